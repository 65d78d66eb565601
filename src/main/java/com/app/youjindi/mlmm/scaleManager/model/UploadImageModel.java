package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of fileUpload/GenerateImage: the path the server keeps the picture under.
 */
public class UploadImageModel {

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

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
