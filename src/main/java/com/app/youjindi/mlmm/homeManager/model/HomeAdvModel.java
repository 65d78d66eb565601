/*
 * Holds the home advert answer as a status code and a list of entries, each carrying only an image
 * path in lunboImg1.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

/**
 * Answer of rotatePictures/getRotatePicturesByClassId (classId 2): the home ad image.
 */
public class HomeAdvModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String lunboImg1;

        public String getLunboImg1() {
            return lunboImg1;
        }
    }
}
