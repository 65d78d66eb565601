/*
 * Maps a two-level reply. Each entry of data is a group with a title and a children list of foods,
 * and each food has its own id, title, energy text and image path.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of foodClass/getFoodClassInfoList: food groups with their foods (energy in kcal).
 */
public class FoodCategoryModel {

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
        private List<ChildrenDTO> children;

        public String getTitle() {
            return title;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public static class ChildrenDTO {

            /**
             * Only foods have an id; groups have just a title.
             */
            private String id;
            private String title;
            /**
             * Text, not a number, so any sum over foods needs parsing first.
             */
            private String energy;
            private String imgUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getEnergy() {
                return energy;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
