/*
 * Nests two levels: the answer's data list holds a summary with two totals, and that summary's own
 * list holds the records. The record history is reached through the first data element's list.
 */
package com.app.youjindi.mlmm.mineManager.model;

import java.util.List;

/**
 * Answer of integralDetails/getIntegralDetailsByUserId: one element with the balance, the total
 * earned and the records.
 */
public class PointModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Both totals are Strings, so any arithmetic on points needs a parse first.
         */
        private String integral;
        private String totalIntegral;
        private List<ListDTO> list;

        public String getIntegral() {
            return integral;
        }

        public String getTotalIntegral() {
            return totalIntegral;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * Each record pairs a content text and an integral value with an order code and a creation
         * time, all Strings.
         */
        public static class ListDTO {

            private String content;
            private String integral;
            private String orderCode;
            private String createTime;

            public String getContent() {
                return content;
            }

            public String getIntegral() {
                return integral;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
