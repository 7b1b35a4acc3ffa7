/*
 * Not a BaseResponse: it carries no code or msg, only the order number.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 下单成功返回的订单号
 */
public class OrderNum {

    private String order_num;

    public String getOrder_num() {
        return order_num;
    }
}
