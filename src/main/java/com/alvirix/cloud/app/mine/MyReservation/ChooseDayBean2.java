/*
 * Mirrors the nested response data.appoint_data.list for one day's reservations, and the field
 * names copy the response keys, underscores included. Each list item holds display strings plus
 * content_arr, a list of maps, which is the shape ReservationDetailAdapter takes.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 某天的预约列表: data.appoint_data.list.
 */
public class ChooseDayBean2 {
    /**
     * Null until set. Each nested level stays null when it was never set, so reading
     * data.appoint_data.list needs a null check at every step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private AppointDataBean appoint_data;

        public AppointDataBean getAppoint_data() {
            return appoint_data;
        }

        public void setAppoint_data(AppointDataBean appoint_data) {
            this.appoint_data = appoint_data;
        }

        public static class AppointDataBean {
            /**
             * Null until set, so an empty day and an unset list must be told apart by the caller.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * 一条预约: ap_time is unix seconds as text; status "0", "1", "2" and "9" are
             * passed, any other rejected; content_arr holds the booking's details.
             */
            public static class ListBean implements Serializable {
                /**
                 * ListBean is Serializable so it can be put in a Bundle. That also requires the
                 * List and Map objects held in content_arr to be serializable.
                 */
                private String name;
                /**
                 * Seconds held as text. For a millisecond time, parse it and multiply by 1000:
                 * "1600000000" gives 1600000000000.
                 */
                private String ap_time;
                /**
                 * The status is a string, so it must be compared with equals("0") and so on;
                 * comparing with == or parsing it as an int would not match.
                 */
                private String status;
                private String class_name;
                private String agent_name;
                /**
                 * One map may hold several name/value pairs. The order within a map is whatever
                 * order that Map instance iterates in.
                 */
                private List<Map<String, String>> content_arr;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAp_time() {
                    return ap_time;
                }

                public void setAp_time(String ap_time) {
                    this.ap_time = ap_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getClass_name() {
                    return class_name;
                }

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
                }

                public String getAgent_name() {
                    return agent_name;
                }

                public void setAgent_name(String agent_name) {
                    this.agent_name = agent_name;
                }

                public List<Map<String, String>> getContent_arr() {
                    return content_arr;
                }

                public void setContent_arr(List<Map<String, String>> content_arr) {
                    this.content_arr = content_arr;
                }
            }
        }
    }
}
