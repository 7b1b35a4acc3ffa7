/*
 * Receives push SDK callbacks and acts on pass-through messages. Each payload is decoded to text,
 * logged and parsed by Gson into a GeTuiDataBean. A message of type 5 opens WebActivity with the
 * pushed url and title. Any other type is posted on the default EventBus for whatever subscribers
 * are registered. The client id, online state and command-result callbacks are only logged.
 */
package com.example.funrunpassenger.service;

import android.content.Context;
import android.content.Intent;

import com.example.funrunpassenger.bean.GeTuiDataBean;
import com.example.funrunpassenger.bean.response.PushInfo;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.view.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import de.greenrobot.event.EventBus;

/**
 * GeTuiIntentService
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */


public class GeTuiIntentService extends GTIntentService {
	/**
	 * Holds the most recently parsed message and is overwritten by each payload; a parse failure
	 * returns before assignment and leaves the previous value in place.
	 */
	private GeTuiDataBean data;

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// The bytes are decoded with the platform default charset.
		String result = new String(msg.getPayload());

		Logger.info("dev_透传", result);
		try {
			// Malformed JSON throws JsonSyntaxException and that message is dropped silently.
			data = new Gson().fromJson(result, GeTuiDataBean.class);
		} catch (JsonSyntaxException e) {
			// 无法解析的透传消息不处理
			return;
		}
		// An empty payload parses to null, so it is dropped here as well.
		if (data == null) {
			return;
		}
		// Only type 5 is handled inside this service; every other type is left to subscribers.
		if (data.getType() == 5){
			PushInfo pushInfo = data.getPushInfo();
            Intent intent = new Intent(context,WebActivity.class);
            intent.putExtra("url",pushInfo.getUrl());
            intent.putExtra("title",pushInfo.getTitle());
            // A service has no activity task, so the new-task flag is required to start an
            // activity from this context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            // The parsed bean is posted as the event object, so subscribers receive it by its
            // GeTuiDataBean type.
            EventBus.getDefault().post(data);
        }
	}

	
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		// The client id is only logged; it is not stored or sent anywhere in this method.
		Logger.info("dev 个推 " , "onReceiveClientId -> " + "clientid = " + clientid);	
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Logger.info("dev 个推","onReceiveOnlineState = " + online);
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Logger.info("dev 个推","onReceiveCommandResult = " + cmdMessage);

	}
}
