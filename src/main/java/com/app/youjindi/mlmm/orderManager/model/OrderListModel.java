/*
 * Maps a reply whose top-level status is an int, while each order in data has its own String
 * status, so the two are not compared the same way. Each order carries summary fields, the buyer's
 * contact and address as plain Strings, and a nested LogisticsInfoBean. OrderLogisticsActivity
 * reads only the first order's logistics.
 */
package com.app.youjindi.mlmm.orderManager.model;

import java.util.List;

/**
 * Answer of orderSum/myOrderSum and orderSum/getOrderSumInfoById. The order's status is a String
 * "0" to "4"; payType "1" means paid by Alipay. The contact, address and logistics are read by the
 * details and logistics screens.
 */
public class OrderListModel {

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
        private String orderCode;
        /**
         * A String, so callers must compare it with equals, not ==.
         */
        private String status;
        private String img;
        private String title;
        /**
         * The price is kept as the server's text and must be parsed before any arithmetic.
         */
        private String discountPrice;
        private String payType;
        private String createTime;
        private String nickname;
        private String phone;
        private String address;
        /**
         * May be null; OrderLogisticsActivity then keeps its screen as filled from the Intent.
         */
        private LogisticsInfoBean logistics;

        public String getId() {
            return id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getPayType() {
            return payType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public LogisticsInfoBean getLogistics() {
            return logistics;
        }
    }
}
