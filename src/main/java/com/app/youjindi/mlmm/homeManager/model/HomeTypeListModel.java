/*
 * Holds the category answer as a status code and a list of entries, each with an id, a display
 * title and an image URL, all kept as plain Strings.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

/**
 * Answer of sportsProducts/getSportsProductsList: the home goods categories.
 */
public class HomeTypeListModel {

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
         * A String, so a numeric id arrives as text and is never parsed here.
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
