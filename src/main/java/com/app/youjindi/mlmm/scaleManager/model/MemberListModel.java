/*
 * Maps an int status and a list of members, each a flat set of String fields. Unlike
 * MemberDataModel, it carries age rather than birthday and has no waistline.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of userInfo/getUserInfoListByUserId: the family members (age in whole years, sex "1"/"2").
 */
public class MemberListModel {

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
        /**
         * Already in whole years as text; no birthday is sent to work it out from.
         */
        private String age;
        private String height;
        private String sex;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getSex() {
            return sex;
        }
    }
}
