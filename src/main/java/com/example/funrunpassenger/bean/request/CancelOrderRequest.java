/*
 * Request body for cancelling an order: it wraps one CancelParams, which adds the order number to
 * the auth_time, auth and id passed up to the BaseParams constructor.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 取消订单请求类
 */
public class CancelOrderRequest extends BaseRequest {

    /**
     * params : {"order_num":"xxx"}
     */


    private CancelParams params;

    public CancelOrderRequest(CancelParams params) {
        this.params = params;
    }

    public CancelParams getParams() {
        return params;
    }

    public void setParams(CancelParams params) {
        this.params = params;
    }

    public static class CancelParams extends BaseParams {
        private String order_num;

        /**
         * Leaves order_num null until setOrder_num is called.
         */
        public CancelParams(String auth_time, String auth, int id) {
            super(auth_time, auth, id);
        }

        /**
         * Same as the three-argument form, but also stores the order number.
         */
        public CancelParams(String auth_time, String auth, int id, String order_num) {
            super(auth_time, auth, id);
            this.order_num = order_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }
    }
}
