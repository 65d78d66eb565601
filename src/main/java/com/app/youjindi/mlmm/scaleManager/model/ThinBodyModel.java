/*
 * Holds a status code and a list of posts, each with a nickname, text and image address; the
 * fields have only getters, so they are filled from the JSON keys of the same names.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of slimmingShow/getSlimmingShowList: the slimming posts, newest first.
 */
public class ThinBodyModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String nickname;
        private String content;
        private String imgUrl;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
