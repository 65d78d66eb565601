package com.norridor.huibase.BaseAction;

/**
 * A reply that carries only status (1 = success) and msg.
 */
public class StatusMsg {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
