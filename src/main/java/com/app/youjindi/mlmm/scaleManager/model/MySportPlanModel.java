/*
 * Maps an int status and a list of the user's plans, each with a title, image path and difficulty
 * as Strings.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of orderPlanSum/mySportsPlan: the plans the user added.
 */
public class MySportPlanModel {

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
         * Named planId, not id, so the JSON key must be planId for this field to fill.
         */
        private String planId;
        private String title;
        private String imgUrl;
        private String difficulty;

        public String getPlanId() {
            return planId;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDifficulty() {
            return difficulty;
        }
    }
}
