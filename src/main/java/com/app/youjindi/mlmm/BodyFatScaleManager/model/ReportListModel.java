/*
 * A read-only response holder: a status and DataDTO rows. Each row is one weighing, identified by
 * dataId, with its date, time, weight and bfr plus the changes addWeight and addBfr. Every value
 * is a string kept as given, and only getters exist.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.model;

import java.util.List;

/**
 * Answer of uploadHistory/getUploadHistoryList: one month of weighings. addWeight and addBfr carry
 * their sign ("+0.4", "-1.2").
 */
public class ReportListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String dataId;
        private String date;
        private String time;
        private String weight;
        /**
         * The sign is part of the text, so a caller that parses it as a number gets a negative
         * value for a decrease.
         */
        private String addWeight;
        private String bfr;
        private String addBfr;

        public String getDataId() {
            return dataId;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getWeight() {
            return weight;
        }

        public String getAddWeight() {
            return addWeight;
        }

        public String getBfr() {
            return bfr;
        }

        public String getAddBfr() {
            return addBfr;
        }
    }
}
