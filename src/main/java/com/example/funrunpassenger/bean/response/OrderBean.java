/*
 * Serializable holder for one order record: ids, distance, price, start and end position text,
 * coordinate strings, a numeric status and timestamp strings. Each setter writes one field and
 * each getter returns it unchanged. Until set, numeric fields stay 0 and strings and d_id stay
 * null. Only getStringStatus derives a value, turning the numeric status into a display label.
 */
package com.example.funrunpassenger.bean.response;

import java.io.Serializable;

public class OrderBean implements Serializable{
	private int id;
	/**
	 * Typed as Object, unlike the int ids beside it, so callers get back whatever value was set
	 * and must check or cast it before use.
	 */
	private Object d_id ;
	private int p_id;
	private float distance;
	private float price;
	private String start_position;
	private String end_position;
	private String start_long_lat;
	private String end_long_lat;
	private int status;
	private String created_at;
	private String updated_at;
	
	public void setId(int id) {
		this.id = id;
	}
	public void setD_id(Object d_id) {
		this.d_id = d_id;
	}
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setStart_position(String start_position) {
		this.start_position = start_position;
	}
	public void setEnd_position(String end_position) {
		this.end_position = end_position;
	}
	public void setStart_long_lat(String start_long_lat) {
		this.start_long_lat = start_long_lat;
	}
	public void setEnd_long_lat(String end_long_lat) {
		this.end_long_lat = end_long_lat;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	
	public int getId() {
		return id;
	}
	public Object getD_id() {
		return d_id;
	}
	public int getP_id() {
		return p_id;
	}
	public float getDistance() {
		return distance;
	}
	public float getPrice() {
		return price;
	}
	public String getStart_position() {
		return start_position;
	}
	public String getEnd_position() {
		return end_position;
	}
	public String getStart_long_lat() {
		return start_long_lat;
	}
	public String getEnd_long_lat() {
		return end_long_lat;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Maps status 1 to not finished, 2 to cancelled and 3 to finished. Any other value, including
	 * the default 0, returns an empty string rather than null.
	 */
	public String getStringStatus() {
		String statusString = "";
		if(status == 1){
			statusString = "未完成";
		} else if(status == 2){
			statusString = "取消订单";
		} else if(status == 3){
			statusString = "已完成";
		}
		return statusString;
	}
	public String getCreated_at() {
		return created_at;
	}
	public String getUpdated_at() {
		return updated_at;
	}
	
	
}
