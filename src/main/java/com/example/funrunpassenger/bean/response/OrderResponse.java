/*
 * Response wrapper that adds an OrderNum payload to the BaseResponse fields.
 */
package com.example.funrunpassenger.bean.response;

public class OrderResponse extends BaseResponse {
	private OrderNum data;

	public OrderNum getData() {
		return data;
	}

	public void setData(OrderNum data) {
		this.data = data;
	}
	
}
