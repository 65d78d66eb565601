/*
 * Maps an int status and a list of person records, with the one person arriving as the first
 * entry. Height, waistline and birthday are all Strings, so callers parse them themselves.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of userInfo/getUserInfoByUserId and userInfo/getUserInfoById: one person's record.
 */
public class MemberDataModel {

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
        private String nickname;
        private String height;
        private String waistline;
        private String birthday;
        /**
         * A String code, compared as text.
         */
        private String sex;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeight() {
            return height;
        }

        public String getWaistline() {
            return waistline;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }
    }
}
