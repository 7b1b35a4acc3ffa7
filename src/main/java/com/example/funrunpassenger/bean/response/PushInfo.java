/*
 * Being Serializable, an instance can travel as an Intent or Bundle extra; it holds a page address
 * and its title.
 */
package com.example.funrunpassenger.bean.response;

import java.io.Serializable;

/**
 * 推送的网页消息
 */
public class PushInfo implements Serializable {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
