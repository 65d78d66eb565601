package com.app.youjindi.mlmm.mainManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of uploadData/getUploadDataDay: today's weight, type "1" morning, "2" evening. DataDTO goes into an Intent.
 */
public class MorAndMonWeightModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {

        private String type;
        private double weight;

        public String getType() {
            return type;
        }

        public double getWeight() {
            return weight;
        }
    }
}
