package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

    private String orderId;
    private String orderTitle;
    private long orderTime;
    private float orderAmount;
    private int orderState;
    private int payState;
    private String relationInfo;
    private List<RelationListBean> relationList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getPayState() {
        return payState;
    }

    public String getRelationInfo() {
        return relationInfo;
    }

    public List<RelationListBean> getRelationList() {
        return relationList;
    }

    public static class RelationListBean implements Serializable {

        private String name;
        private String icon;
        private String companyName;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
