/*
 * Holds a goods list answer as a status code and entries of id, title, image path and two prices.
 * Every entry field is a String, so prices stay as the server's text and are never parsed here.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of sportsGoods/getSportsGoodsList. DataDTO goes into an Intent.
 */
public class SportGoodsListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Serialization needs every field to be serializable as well; all five are Strings, and a new
     * field must keep that true.
     */
    public static class DataDTO implements Serializable {

        private String id;
        private String title;
        private String img;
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

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }
    }
}
