/*
 * Holds a people list answer as a status code and entries of id, nickname, phone and label.
 * DataDTO has only String fields, which keeps the whole entry serializable as one object.
 */
package com.app.youjindi.mlmm.mineManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of user/getButlerList. DataDTO goes back to the publish form in an Intent.
 */
public class BluterListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * A new field must stay serializable, or putting the entry into an extra fails.
     */
    public static class DataDTO implements Serializable {

        private String id;
        private String nickname;
        private String phone;
        private String label;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getLabel() {
            return label;
        }
    }
}
