/*
 * Holds the notice answer as a status code and a list of entries, each giving only an id and a
 * title.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

/**
 * Answer of Article/GetNoticeList.ashx: the notices; id is the notice's page (index/findInfo?ID=).
 */
public class NoticeListModel {

    /**
     * An int, so it reads 0 when never set.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
