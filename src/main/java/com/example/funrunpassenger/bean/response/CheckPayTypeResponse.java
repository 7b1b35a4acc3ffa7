/*
 * Payment types arrive as strings, so callers compare with "1" and "2", not with ints.
 */
package com.example.funrunpassenger.bean.response;

import java.util.List;

/**
 * 支持的支付方式："1"支付宝，"2"现金
 */
public class CheckPayTypeResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
