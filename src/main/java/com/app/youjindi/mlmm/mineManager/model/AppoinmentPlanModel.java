/*
 * Holds an appointment list answer as a status code and entries of id, title, both parties' names,
 * date, time, address and free-text content. Every field is a String and nothing is parsed here.
 */
package com.app.youjindi.mlmm.mineManager.model;

import java.util.List;

/**
 * Answer of appointPlan/getAppointPlanList and appointPlan/getUserAppointPlanList.
 */
public class AppoinmentPlanModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String id;
        private String title;
        private String butlerName;
        private String customerName;
        /**
         * Date and time arrive as two separate Strings, so showing or ordering by the exact moment
         * means combining them first.
         */
        private String date;
        private String time;
        private String address;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getButlerName() {
            return butlerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }
    }
}
