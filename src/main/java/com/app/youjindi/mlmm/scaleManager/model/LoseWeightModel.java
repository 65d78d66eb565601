/*
 * Maps an int status and a list of camps, each holding only an id, a title and an image path, all
 * Strings.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of slimmingCamp/getSlimmingCampList: the weight-loss camps.
 */
public class LoseWeightModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The id is a String even when it looks numeric.
         */
        private String id;
        private String title;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
