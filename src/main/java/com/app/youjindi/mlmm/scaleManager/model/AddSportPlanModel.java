package com.app.youjindi.mlmm.scaleManager.model;

/**
 * Answer of orderPlanSum/addOrderPlanSum: only the message is shown.
 */
public class AddSportPlanModel {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
