/*
 * Maps the JSON reply of an int status, a msg and a list whose entries carry only an id, from
 * which the new order's id is read.
 */
package com.app.youjindi.mlmm.orderManager.model;

import java.util.List;

/**
 * Answer of orderSum/addOrderSum: the new order's id.
 */
public class AddOrderModel {

    private int status;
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

        public String getId() {
            return id;
        }
    }
}
