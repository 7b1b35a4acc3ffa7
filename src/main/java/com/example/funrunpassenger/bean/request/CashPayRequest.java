/*
 * Pairs an order number with the inherited credentials, so one object identifies both the caller
 * and the order.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 现金支付与支付状态查询的查询参数
 */
public class CashPayRequest extends BaseParams {

    private String order_num;

    public CashPayRequest(String auth_time, String auth, int id, String order_num) {
        super(auth_time, auth, id);
        this.order_num = order_num;
    }
}
