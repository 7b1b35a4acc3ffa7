/*
 * Response wrapper that adds a GeTuiDataBean payload to the fields inherited from BaseResponse and
 * includes that payload in toString.
 */
package com.example.funrunpassenger.bean.response;

import com.example.funrunpassenger.bean.GeTuiDataBean;

public class CheckPassengerResponse extends BaseResponse{
    private GeTuiDataBean data;

    public GeTuiDataBean getData() {
        return data;
    }

    public void setData(GeTuiDataBean data) {
        this.data = data;
    }

    @Override
	public String toString() {
		return "CheckPassengerResponse{" +
				"data=" + data +
				'}';
	}
}
