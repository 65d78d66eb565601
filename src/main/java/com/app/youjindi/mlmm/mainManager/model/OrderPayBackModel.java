/*
 * Serializable holder of three values, an int typeFrom and the strings payOrder and payForMoney.
 * The constructor sets all three together, and each can be read or replaced through its getter and
 * setter. Being Serializable lets it travel in an Intent or Bundle extra.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.io.Serializable;

public class OrderPayBackModel implements Serializable {

    private int typeFrom;
    private String payOrder;
    private String payForMoney;

    public OrderPayBackModel(int typeFrom, String payOrder, String payForMoney) {
        this.typeFrom = typeFrom;
        this.payOrder = payOrder;
        this.payForMoney = payForMoney;
    }

    public int getTypeFrom() {
        return typeFrom;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public String getPayForMoney() {
        return payForMoney;
    }

    public void setPayForMoney(String payForMoney) {
        this.payForMoney = payForMoney;
    }
}
