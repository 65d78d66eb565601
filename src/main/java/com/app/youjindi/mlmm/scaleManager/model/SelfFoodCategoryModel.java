/*
 * Maps an int status and a list of plan summaries: an id, a creation time and the plan's total
 * energy, all as Strings.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of dietPlan/getDietPlanListByUserId: the user's saved diet plans.
 */
public class SelfFoodCategoryModel {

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
        private String createTime;
        /**
         * The total energy arrives as text and must be parsed before comparing or adding.
         */
        private String totalEnergy;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTotalEnergy() {
            return totalEnergy;
        }
    }
}
