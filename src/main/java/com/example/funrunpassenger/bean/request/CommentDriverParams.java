/*
 * Adds the rated order number, the star count and the tag string to the login credentials; for
 * example, "1,3" names two tags.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 评价司机参数：星级与逗号分隔的标签序号
 */
public class CommentDriverParams extends BaseParams {

    private String order_num;
    private int star;
    private String tags;

    public CommentDriverParams(String auth_time, String auth, int id, String order_num, int star, String tags) {
        super(auth_time, auth, id);
        this.order_num = order_num;
        this.star = star;
        this.tags = tags;
    }
}
