/*
 * Request body for user feedback: it wraps one FeedBackParams, which adds the message text to the
 * auth_time, auth and id passed up to BaseParams.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 意见反馈接口请求参数类
 *
 */
public class FeedBackRequest extends BaseRequest {

    private FeedBackParams params;

    public FeedBackRequest(FeedBackParams params) {
        this.params = params;
    }

    public FeedBackParams getParams() {
        return params;
    }

    public void setParams(FeedBackParams params) {
        this.params = params;
    }

    public static class FeedBackParams extends BaseParams {

        private String back_msg;

        /**
         * Leaves back_msg null until setBack_msg is called.
         */
        public FeedBackParams(String auth_time, String auth, int id) {
            super(auth_time, auth, id);
        }

        /**
         * Also stores the given feedback message text.
         */
        public FeedBackParams(String auth_time, String auth, int id, String back_msg) {
            super(auth_time, auth, id);
            this.back_msg = back_msg;
        }



        public String getBack_msg() {
            return back_msg;
        }

        public void setBack_msg(String back_msg) {
            this.back_msg = back_msg;
        }

    }
}
