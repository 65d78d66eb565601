/*
 * Holds the log-in answer: a status, a server message and a list of users. LoginActivity reads
 * only the first DataBean and passes all twelve of its fields to saveUserLoginInfo. Every user
 * field is a String, age, height and sex included, so nothing numeric is parsed here.
 */
package com.app.youjindi.mlmm.loginManager.model;

import java.util.List;

/**
 * Answer of user/login: the logged-in user.
 */
public class LoginModel {

    private int status;
    /**
     * Shown as-is by LoginActivity when status is not 1 or the user list is empty.
     */
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String phone;
        private String nickName;
        private String headImg;
        private String userType;
        private String inviteCode;
        private String stewardCode;
        private String shopId;
        private String age;
        private String height;
        private String sex;
        private String referralCode;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUserType() {
            return userType;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getStewardCode() {
            return stewardCode;
        }

        public String getShopId() {
            return shopId;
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

        public String getReferralCode() {
            return referralCode;
        }
    }
}
