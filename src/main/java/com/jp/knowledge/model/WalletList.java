package com.jp.knowledge.model;

import java.io.Serializable;

public class WalletList implements Serializable {

    private String title;
    private double amount;
    private long time;
    private int type;
    private boolean showGetamount;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isShowGetamount() {
        return showGetamount;
    }

    public void setShowGetamount(boolean showGetamount) {
        this.showGetamount = showGetamount;
    }
}
