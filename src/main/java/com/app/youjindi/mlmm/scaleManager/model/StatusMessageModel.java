package com.app.youjindi.mlmm.scaleManager.model;

/**
 * Answer of the calls that only report success or failure.
 */
public class StatusMessageModel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
