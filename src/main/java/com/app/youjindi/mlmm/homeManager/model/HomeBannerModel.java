package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

/**
 * Answer of rotatePictures/getRotatePicturesByClassId as banner pages; lunboImg1 is the image path.
 */
public class HomeBannerModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String lunboImg1;

        public String getLunboImg1() {
            return lunboImg1;
        }
    }
}
