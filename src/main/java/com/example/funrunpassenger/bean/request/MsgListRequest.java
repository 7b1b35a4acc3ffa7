/*
 * Request body for the personal message list; role_type starts at 1 and is its only field.
 */
package com.example.funrunpassenger.bean.request;

/**
 * @des 获取个人消息请求参数体
 */

public class MsgListRequest extends BaseRequest{

    /**
     * role_type : 1
     */

    private int role_type = 1;

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }
}
