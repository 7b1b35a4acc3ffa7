/*
 * Nests Params, which adds a page number to the login credentials; page stays 0 until setPage is
 * called.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 我的行程（订单列表）请求
 */
public class OrderListRequest {

    public static class Params extends BaseParams {

        private int page;

        /**
         * The parameters come as id, auth, auth_time, the reverse of BaseParams' order, so callers
         * must pass them in this order.
         */
        public Params(int id, String auth, String auth_time) {
            super(auth_time, auth, id);
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
