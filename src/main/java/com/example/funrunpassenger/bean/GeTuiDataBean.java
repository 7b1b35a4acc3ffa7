/*
 * Serializable body of a push pass-through message: an int type plus three optional payloads, a
 * PushInfo, an OrderingInfo and a GetOrderInfo, each with its own getter and setter.
 */
package com.example.funrunpassenger.bean;

import com.example.funrunpassenger.bean.response.PushInfo;

import java.io.Serializable;

/**
 * 个推透传消息体Bean类
 */
public class GeTuiDataBean implements Serializable {
    private int type;
    /**
     * Read and written through getPushInfo and setPushInfo, even though the field itself is named
     * pushMsg.
     */
    private PushInfo pushMsg;
    /**
     * Backs both getOrderInfo/setOrderInfo and getOrderinfo/setOrderinfo, so either pair reads and
     * writes this same value.
     */
    private OrderingInfo orderInfo;
    private GetOrderInfo sendOrderInfo;


    public OrderingInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderingInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PushInfo getPushInfo() {
        return pushMsg;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushMsg = pushInfo;
    }

    public OrderingInfo getOrderinfo() {
        return orderInfo;
    }

    public void setOrderinfo(OrderingInfo orderinfo) {
        this.orderInfo = orderinfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSendOrderInfo(GetOrderInfo sendOrderInfo) {
        this.sendOrderInfo = sendOrderInfo;
    }

    public int getType() {
        return type;
    }

    public GetOrderInfo getSendOrderInfo() {
        return sendOrderInfo;
    }

    @Override
    public String toString() {
        return "GeTuiDataBean{" +
                "type=" + type +
                ", sendOrderInfo=" + sendOrderInfo +
                ", orderinfo=" + orderInfo +
                '}';
    }
}
