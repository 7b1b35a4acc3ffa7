/*
 * Serializable pair of an order number and an int count named second, both set at construction and
 * changeable through setters; toString prints both.
 */
package com.example.funrunpassenger.bean;

import java.io.Serializable;

/**
 * 用于订单环任务图创单后一系列后继操作所需关键bean类
 */

public class OrderingInfo implements Serializable {

    private String order_num;
    /**
     * Plain int with no range check in this class; whatever the constructor or setSecond receives
     * is kept as is.
     */
    private int second;

    public OrderingInfo(String order_num, int second) {
        this.order_num = order_num;
        this.second = second;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "OrderingInfo{" +
                "order_num='" + order_num + '\'' +
                ", second=" + second +
                '}';
    }
}
