/*
 * Carries the inherited login credentials plus the number of the order that the payment string is
 * requested for.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 获取支付宝支付订单串请求
 */
public class AliPayRequest extends BaseParams {

    private String order_num;

    public AliPayRequest(String auth_time, String auth, int id, String order_num) {
        super(auth_time, auth, id);
        this.order_num = order_num;
    }
}
