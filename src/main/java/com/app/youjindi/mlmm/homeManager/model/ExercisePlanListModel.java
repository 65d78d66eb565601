package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

/**
 * Answer of the sports plan lists. The id is read back with getStringExtra, so it is a String.
 */
public class ExercisePlanListModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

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
