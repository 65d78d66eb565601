/*
 * Holds a goods list answer as a status code and entries of id, title, image path, spec text and
 * two prices. Every entry field is a String, so prices stay as the server's text and no arithmetic
 * or formatting happens here.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the shop goods lists. DataBean goes into an Intent.
 */
public class ShopGoodsListModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable only works while every field is serializable too; all six are Strings, so a new
     * field of another type would have to keep that true.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String title;
        private String img;
        private String spec;
        private String price;
        private String discountPrice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }
    }
}
