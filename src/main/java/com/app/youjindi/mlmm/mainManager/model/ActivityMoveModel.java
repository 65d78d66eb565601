/*
 * Holds one page of activities as a status code and entries of id, title, image URL and cutoff
 * time. cutoffTime is the server's text, so any comparison with the current time has to parse it
 * first.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.util.List;

/**
 * Answer of activity/getActivityList: one page of activities.
 */
public class ActivityMoveModel {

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
        private String title;
        private String imgUrl;
        private String cutoffTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCutoffTime() {
            return cutoffTime;
        }
    }
}
