/*
 * Maps the reply as an int status plus a list of address entries. Each entry is a flat set of
 * String fields with an int default flag. The fields have no setters, so they are filled only from
 * the parsed JSON.
 */
package com.app.youjindi.mlmm.orderManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of userAddress/getUserAddressListByUserId. DataDTO goes into an Intent ("AddressBean").
 */
public class AddressListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Serializable so that a whole entry can travel in an Intent; every field is a String or int,
     * which keeps that working.
     */
    public static class DataDTO implements Serializable {

        private String id;
        private String nickname;
        private String phone;
        private String province;
        private String city;
        private String town;
        private String address;
        /**
         * An int flag, not a boolean.
         */
        private int isDefault;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getTown() {
            return town;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
