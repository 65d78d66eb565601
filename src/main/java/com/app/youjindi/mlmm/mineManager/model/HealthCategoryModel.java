/*
 * Holds the health file answer as a status code and entries of four free-text Strings: want,
 * weekly, health and diet. Nothing is parsed here; each value is whatever text the server sent.
 */
package com.app.youjindi.mlmm.mineManager.model;

import java.util.List;

/**
 * Answer of healthyDetails/getHealthyDetailsByUserId: the user's health file.
 */
public class HealthCategoryModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String want;
        private String weekly;
        private String health;
        private String diet;

        public String getWant() {
            return want;
        }

        public String getWeekly() {
            return weekly;
        }

        public String getHealth() {
            return health;
        }

        public String getDiet() {
            return diet;
        }
    }
}
