/*
 * An absent data field leaves the int at 0, which reads as unpaid.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 订单支付状态：1已支付，0未支付
 */
public class CheckPayStatusResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
