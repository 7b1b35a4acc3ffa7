/*
 * Serializable result of a placed order, holding order, driver, passenger and vehicle fields with
 * plain getters and setters. Two helpers, getCarType and getStringPrice, build display text from
 * the vehicle and price fields.
 */
package com.example.funrunpassenger.bean;

import java.io.Serializable;

/**
 * 上传下单成功之后的返回参数实体类
 */

public class GetOrderInfo implements Serializable {

    private int o_id;
    private String order_num;
    private int d_id;
    private String d_name;
    private String d_mobile;
    private String d_avatar_url;
    private int p_id;
    private String p_mobile;
    private float evaluate;
    private String brand_name;
    private String type_name;
    private String license_plate;
    private String color;
    /**
     * Kept as a float, so amounts with cents may carry binary rounding, and getStringPrice prints
     * it without fixed decimals.
     */
    private float price;


    /**
     * Puts a bullet between color and brand and nothing between brand and model, so color "W",
     * brand "B" and type "T" give "W•BT". A null field shows as the text null.
     */
    public String getCarType() {
        return color + "•" + brand_name + type_name;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Appends 元 to the float's default text, so 12.5f gives "12.5元" and a whole 12f gives "12.0元",
     * not "12元".
     */
    public String getStringPrice(){
        return price + "元";
    }


    public void setPrice(float price) {
        this.price = price;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setO_id(int o_id) {
        this.o_id = o_id;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setD_id(int d_id) {
        this.d_id = d_id;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public void setD_mobile(String d_mobile) {
        this.d_mobile = d_mobile;
    }

    public void setD_avatar_url(String d_avatar_url) {
        this.d_avatar_url = d_avatar_url;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public void setP_mobile(String p_mobile) {
        this.p_mobile = p_mobile;
    }

    public void setEvaluate(float evaluate) {
        this.evaluate = evaluate;
    }

    public int getO_id() {
        return o_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getD_id() {
        return d_id;
    }

    public String getD_name() {
        return d_name;
    }

    public String getD_mobile() {
        return d_mobile;
    }

    public String getD_avatar_url() {
        return d_avatar_url;
    }

    public int getP_id() {
        return p_id;
    }

    public String getP_mobile() {
        return p_mobile;
    }

    public float getEvaluate() {
        return evaluate;
    }

    /**
     * Lists all fourteen fields, including the driver and passenger mobile numbers and the avatar
     * URL.
     */
    @Override
    public String toString() {
        return "GetOrderInfo{" +
                "o_id=" + o_id +
                ", order_num='" + order_num + '\'' +
                ", d_id=" + d_id +
                ", d_name='" + d_name + '\'' +
                ", d_mobile='" + d_mobile + '\'' +
                ", d_avatar_url='" + d_avatar_url + '\'' +
                ", p_id=" + p_id +
                ", p_mobile='" + p_mobile + '\'' +
                ", evaluate=" + evaluate +
                ", brand_name='" + brand_name + '\'' +
                ", type_name='" + type_name + '\'' +
                ", license_plate='" + license_plate + '\'' +
                ", color='" + color + '\'' +
                ", price=" + price +
                '}';
    }
}
