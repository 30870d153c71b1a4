package com.alvirix.cloud.app.mine.MyReservation;

import java.util.List;

/**
 * 有预约的日期: data.appoint_data holds a time (unix seconds, as text) on each such day.
 */
public class DecorBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> appoint_data;

        public List<String> getAppoint_data() {
            return appoint_data;
        }

        public void setAppoint_data(List<String> appoint_data) {
            this.appoint_data = appoint_data;
        }
    }
}
