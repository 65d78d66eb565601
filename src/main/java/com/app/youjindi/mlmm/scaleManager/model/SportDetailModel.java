/*
 * Maps an int status and a list of plans. Each plan has image path, title, explains, duration,
 * calorie and num as Strings, plus a nested list of its actions. Each action entry carries its own
 * id, an image field named imgs and an action name.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of sportsPlan/getSportsPlanInfoById: one plan and its actions.
 */
public class SportDetailModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String imgUrl;
        private String title;
        private String explains;
        private String duration;
        private String calorie;
        private String num;
        /**
         * The nested actions of this plan, in the order the server sends them.
         */
        private List<ListDTO> list;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getExplains() {
            return explains;
        }

        public String getDuration() {
            return duration;
        }

        public String getCalorie() {
            return calorie;
        }

        public String getNum() {
            return num;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private String id;
            /**
             * A single String despite the plural name; the JSON key must be imgs for it to fill.
             */
            private String imgs;
            private String actionName;

            public String getId() {
                return id;
            }

            public String getImgs() {
                return imgs;
            }

            public String getActionName() {
                return actionName;
            }
        }
    }
}
