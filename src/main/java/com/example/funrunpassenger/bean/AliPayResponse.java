/*
 * Payment response that extends BaseResponse with one AliPayBean as its data, given at
 * construction and replaceable through setData.
 */
package com.example.funrunpassenger.bean;

import com.example.funrunpassenger.bean.response.BaseResponse;

public class AliPayResponse extends BaseResponse {

    private AliPayBean data;

    public AliPayResponse(AliPayBean data) {
        this.data = data;
    }

    public AliPayBean getData() {
        return data;
    }

    public void setData(AliPayBean data) {
        this.data = data;
    }
}
