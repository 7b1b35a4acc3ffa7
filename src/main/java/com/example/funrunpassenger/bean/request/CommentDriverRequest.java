/*
 * Request body for rating a driver; it only holds one CommentDriverParams object, given at
 * construction and replaceable through setParams.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 评价司机Request类
 */

public class CommentDriverRequest extends BaseRequest {

    private CommentDriverParams params;

    public CommentDriverRequest(CommentDriverParams params) {
        this.params = params;
    }
    public CommentDriverParams getParams() {
        return params;
    }

    public void setParams(CommentDriverParams params) {
        this.params = params;
    }


}
