/*
 * Holds seven integer wallet values as a mutable bean, each read and written only through its own
 * getter and setter, with no checks or derived values; it is Serializable, so an instance can pass
 * through standard Java object serialization.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

public class Wallet implements Serializable{

    /**
     * All seven fields are ints that start at 0 until set; setters accept any int, including
     * negatives, and nothing recomputes the totals from the other amounts.
     */
    private int isBind;
    private int isSubscribe;
    private int receivedAmount;
    private int sendAmount;
    private int totalAmount;
    private int totalReceived;
    private int totalSend;

    public int getIsBind() {
        return isBind;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getReceivedAmount() {
        return receivedAmount;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalReceived() {
        return totalReceived;
    }

    public int getTotalSend() {
        return totalSend;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setReceivedAmount(int receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public void setSendAmount(int sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalReceived(int totalReceived) {
        this.totalReceived = totalReceived;
    }

    public void setTotalSend(int totalSend) {
        this.totalSend = totalSend;
    }
}
