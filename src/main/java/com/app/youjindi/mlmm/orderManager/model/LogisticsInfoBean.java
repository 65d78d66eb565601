/*
 * Holds one shipment-tracking answer as plain strings: carrier and tracking codes, a state, an
 * order code, a business id, and a success flag with its reason. It also holds an ordered list of
 * trace entries, each with a time, a station text and an untyped remark. Every accessor only reads
 * or assigns its field, so nothing is checked or converted.
 */
package com.app.youjindi.mlmm.orderManager.model;

import java.util.List;

public class LogisticsInfoBean {

    private String LogisticCode;
    private String ShipperCode;
    private String State;
    private String OrderCode;
    private String EBusinessID;
    /**
     * Success is text, not a boolean, so callers must compare its string value to tell success
     * from failure.
     */
    private String Success;
    private String Reason;
    /**
     * Stays null until set. The getter hands back the very list stored, so changes made through it
     * show in this bean.
     */
    private List<TracesListBean> TracesList;

    public String getLogisticCode() {
        return LogisticCode;
    }

    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public List<TracesListBean> getTracesList() {
        return TracesList;
    }

    public void setTracesList(List<TracesListBean> TracesList) {
        this.TracesList = TracesList;
    }

    /**
     * Static, so entries can be built without an enclosing bean.
     */
    public static class TracesListBean {

        private String AcceptTime;
        private String AcceptStation;
        /**
         * Typed as Object, so any value may be stored here and readers must check or cast it.
         */
        private Object Remark;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }
    }
}
