/*
 * Pins the input checks in CommonUtils: phone numbers by length and leading digits, passwords by
 * length and spaces.
 */
package com.alvirix.cloud.app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules SMS login, phone binding and password reset check input against. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void mobileNumbersAreElevenDigitsWithAKnownPrefix() {
        assertTrue(CommonUtils.isMobileNum("13800000000"));
        assertTrue(CommonUtils.isMobileNum("17012345678"));
        // A leading 12 fails while 13 and 17 pass; the 10- and 12-digit numbers below fail on
        // length alone.
        assertFalse(CommonUtils.isMobileNum("12800000000"));
        assertFalse(CommonUtils.isMobileNum("1380000000"));
        assertFalse(CommonUtils.isMobileNum("138000000000"));
        assertFalse(CommonUtils.isMobileNum(""));
    }

    @Test
    public void passwordsAreEightToThirtyTwoWithoutSpaces() {
        // Seven characters fail and eight pass; at the top end, 32 characters pass and 33 fail.
        assertFalse(CommonUtils.isCorrectPwd("abc1234"));
        assertTrue(CommonUtils.isCorrectPwd("abc12345"));
        assertTrue(CommonUtils.isCorrectPwd("a1234567890123456789012345678901"));
        assertFalse(CommonUtils.isCorrectPwd("a12345678901234567890123456789012"));
        // A space fails the check even though the length of nine is in range.
        assertFalse(CommonUtils.isCorrectPwd("abc 12345"));
    }
}
