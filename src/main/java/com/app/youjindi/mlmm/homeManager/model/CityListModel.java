package com.app.youjindi.mlmm.homeManager.model;

/**
 * Only the type of one province row is used (CommonCode.listProvince, which nothing fills).
 */
public class CityListModel {

    public static class DataBean {
    }
}
