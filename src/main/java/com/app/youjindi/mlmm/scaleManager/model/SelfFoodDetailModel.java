/*
 * Maps an int status and a list of the foods in one plan, each with title, image path, energy and
 * num as Strings.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of dietPlan/getDietPlanInfoById: the foods of one diet plan.
 */
public class SelfFoodDetailModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String title;
        private String imgUrl;
        /**
         * energy and num are text, so any arithmetic on them needs both parsed first.
         */
        private String energy;
        private String num;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getEnergy() {
            return energy;
        }

        public String getNum() {
            return num;
        }
    }
}
