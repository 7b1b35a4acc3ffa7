/*
 * Its data is the list that MessageAdapter can display directly.
 */
package com.example.funrunpassenger.bean.response;

import java.util.List;

/**
 * 消息列表响应
 */
public class MsgListResponse extends BaseResponse {

    private List<MsgBean> data;

    public List<MsgBean> getData() {
        return data;
    }
}
