/*
 * A read-only response holder: a status code and a list of DataDTO rows, each row carrying eleven
 * measurement values as strings. Only getters exist, so nothing in this class sets or converts a
 * value. Each getter returns its stored field unchanged, which is null if the field was never
 * filled.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.model;

import java.util.List;

/**
 * Answer of uploadData/getUploadDataInfoById: the one weighing in data[0].
 */
public class ReportDetailModel {

    private int status;
    /**
     * getData returns this field as it is, so a caller must check for null or an empty list before
     * reading index 0.
     */
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * All values are kept as text, so any number parsing or formatting is left to whoever
         * reads them.
         */
        private String weight;
        private String bmi;
        private String bfr;
        private String sfr;
        private String uvi;
        private String rom;
        private String bmr;
        private String bm;
        private String vwc;
        private String bodyAge;
        private String pp;

        public String getWeight() {
            return weight;
        }

        public String getBmi() {
            return bmi;
        }

        public String getBfr() {
            return bfr;
        }

        public String getSfr() {
            return sfr;
        }

        public String getUvi() {
            return uvi;
        }

        public String getRom() {
            return rom;
        }

        public String getBmr() {
            return bmr;
        }

        public String getBm() {
            return bm;
        }

        public String getVwc() {
            return vwc;
        }

        public String getBodyAge() {
            return bodyAge;
        }

        public String getPp() {
            return pp;
        }
    }
}
