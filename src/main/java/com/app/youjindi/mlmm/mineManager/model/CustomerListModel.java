/*
 * Holds a customer list answer as a status code and entries of id, nickname and phone. DataDTO has
 * only String fields, so the whole entry stays serializable as one object.
 */
package com.app.youjindi.mlmm.mineManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of user/getCustomerList. DataDTO goes back to the publish forms in an Intent.
 */
public class CustomerListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {

        private String id;
        private String nickname;
        private String phone;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }
    }
}
