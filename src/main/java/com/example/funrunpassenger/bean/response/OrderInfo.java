/*
 * Serializable holder for order details sent to the passenger. It covers the order id, order
 * number and fare, the assigned driver's id, name, phone and avatar, the car's brand, type, plate
 * and colour code, the passenger's id and phone, and the rating given to the driver. It only
 * stores values: each setter writes one field and each getter returns it unchanged. Numeric fields
 * stay 0 and strings stay null until set.
 */
package com.example.funrunpassenger.bean.response;

import java.io.Serializable;

/**
 * 推送过来的订单信息
 * */
public class OrderInfo implements Serializable {
	private int o_id;//订单编号
	private String order_num;// 订单编号
	private float price;//订单费用
	/**
	 * Typed as int here, while OrderBean holds its d_id as Object, so a driver id cannot be copied
	 * between the two beans without a conversion.
	 */
	private int d_id;//司机编号
	private String d_name;//司机姓名
	private String d_mobile;//司机电话号
	private String d_avatar_url;//司机头像地址
	private String brand_name;//品牌类型；
	private String type_name;//车类型
	private String license_plate;//车牌
	private String color;//车颜色标识（颜色码）
	private int p_id;//乘客编号
	private String p_mobile;//乘客号码
	/**
	 * No range is enforced on this value; it stays 0 until setEvaluate is called.
	 */
	private int evaluate;//对司机评价

	public void setO_id(int o_id) {
		this.o_id = o_id;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
    public void setPrice(float price) {
		this.price = price;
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

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setLicense_plate(String license_plate) {
		this.license_plate = license_plate;
	}

	public void setColor(String color) {
		this.color = color;
	}


	public void setP_id(int p_id) {
		this.p_id = p_id;
	}

	public void setP_mobile(String p_mobile) {
		this.p_mobile = p_mobile;
	}

	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}


	public int getO_id() {
		return o_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public float getPrice() {
		return price;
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

	public String getBrand_name() {
		return brand_name;
	}

	public String getType_name() {
		return type_name;
	}

	public String getLicense_plate() {
		return license_plate;
	}

	public String getColor() {
		return color;
	}

	public int getP_id() {
		return p_id;
	}

	public String getP_mobile() {
		return p_mobile;
	}

	public int getEvaluate() {
		return evaluate;
	}

}
