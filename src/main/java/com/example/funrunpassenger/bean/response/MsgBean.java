/*
 * Fields are filled from JSON by name. id has no getter, MessageAdapter shows title, content and
 * created_at as given, and h5_url is exposed separately.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 消息中心的一条消息
 */
public class MsgBean {

    private int id;
    private String title;
    private String content;
    private String h5_url;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getCreated_at() {
        return created_at;
    }
}
