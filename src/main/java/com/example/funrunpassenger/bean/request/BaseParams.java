/*
 * Holds the login time, auth value and user id shared by every authenticated request; subclasses
 * add their own fields beside these three.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 带登录凭证的请求参数基类；作为查询参数时其字段也进入查询串
 */
public class BaseParams extends BaseRequest {

    private String auth_time;
    private String auth;
    private int id;

    public BaseParams(String auth_time, String auth, int id) {
        this.auth_time = auth_time;
        this.auth = auth;
        this.id = id;
    }
}
