/*
 * Plain record of one schedule entry of an order: order id, integer state, remarks, schedule id
 * and a creation time kept as a string, not a number.
 */
package com.jp.knowledge.my.model;

/**
 * 医生订单进度
 */
public class OrderDetailScheduleModel {

    private String createtime;
    private String orderId;
    private int orderState;
    private String remarks;

    public String getCreatetime() {
        return createtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Declared after the accessors that use it, which Java allows; source order of fields has no
     * effect here.
     */
    private String scheduleId;
}
