package com.alvirix.cloud.app.mine.MyReservation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The calendar asks the server for the reservation dots of the month before to the month after. */
public class ReservationUtilsTest {

    @Test
    public void rangeRunsFromFirstOfLastMonthToEndOfNextMonth() {
        assertEquals("20260201", ReservationUtils.getLastFirstDayOfMonth(2026, 3, 31));
        assertEquals("20260430", ReservationUtils.getPreMaxMonthDate(2026, 3, 31));
        // across a year boundary, and a leap February
        assertEquals("20231201", ReservationUtils.getLastFirstDayOfMonth(2024, 1, 15));
        assertEquals("20240229", ReservationUtils.getPreMaxMonthDate(2024, 1, 15));
    }
}
