/*
 * Sends only the inherited login credentials, with no fields of its own.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 查询乘客当前状态请求
 */
public class CheckPassengerRequest extends BaseParams {

    public CheckPassengerRequest(String auth_time, String auth, int id) {
        super(auth_time, auth, id);
    }
}
