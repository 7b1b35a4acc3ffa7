/*
 * Its data holds the OrderBean rows that OrderAdapter displays, one page per response.
 */
package com.example.funrunpassenger.bean.response;

import java.util.List;

/**
 * 订单列表响应，一页订单
 */
public class OrderListResponse extends BaseResponse {

    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }
}
