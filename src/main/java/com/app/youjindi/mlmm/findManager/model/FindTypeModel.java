/*
 * A read-only holder of a status and the list of categories, each with an id and a title as
 * strings.
 */
package com.app.youjindi.mlmm.findManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of findClass/getFindClassInfoList: the find categories. DataBean goes into an Intent.
 */
public class FindTypeModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * FindTypeListActivity reads a row back under "TypeBean", showing its title and posting its
     * id.
     */
    public static class DataBean implements Serializable {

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
