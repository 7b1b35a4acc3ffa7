/*
 * Sends the order number and the nearby drivers alongside the login credentials, with the drivers
 * held as one JSON string field.
 */
package com.example.funrunpassenger.bean.request;

import com.google.gson.Gson;

import java.util.List;

/**
 * 刷新订单请求，附近司机列表同下单一样转成JSON文本
 */
public class RefreshOrderRequest extends BaseParams {

    private String order_num;
    private String driver_infos;

    public RefreshOrderRequest(String auth_time, String auth, int id, String order_num, List<DriverBean> driver_infos) {
        super(auth_time, auth, id);
        this.order_num = order_num;
        // Gson turns a null list into the text "null" and an empty one into "[]".
        this.driver_infos = new Gson().toJson(driver_infos);
    }
}
