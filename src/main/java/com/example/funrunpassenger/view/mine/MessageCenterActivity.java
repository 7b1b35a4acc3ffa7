/*
 * Shows a list of messages fetched from the server and opens each one as a web page. onCreate
 * builds the list view, then sends one asynchronous request. A successful reply with code 1
 * refills the message list and refreshes the adapter. Tapping a row reads that same list by
 * position and launches WebActivity with the message's H5 address.
 */
package com.example.funrunpassenger.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.adapter.MessageAdapter;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.example.funrunpassenger.bean.request.MsgListRequest;
import com.example.funrunpassenger.bean.response.MsgBean;
import com.example.funrunpassenger.bean.response.MsgListResponse;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.view.WebActivity;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseBackActivity {

	private LoadingDialog loadingDialog;
	private RecyclerView recyclerView;
	/**
	 * Handed to the adapter in initViews and indexed by adapter position in the click handler, so
	 * the request callback clears and refills this same list in place rather than assigning a new
	 * one.
	 */
	private List<MsgBean> datas = new ArrayList<MsgBean>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		setTitle(R.string.message_center);
		// Created before requestMsgList, which shows it at once; onEnd dismisses it when the
		// request finishes.
		loadingDialog = new LoadingDialog(context);
		initViews();
		// requestMsgList is called only from here, so the list changes only when the activity is
		// created again.
		requestMsgList();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new MessageAdapter(context, datas);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MsgBean msgBean = datas.get(position);
				
				Intent intent = new Intent(context,WebActivity.class);
				intent.putExtra("url", msgBean.getH5_url());
				intent.putExtra("title", "消息中心");
				startActivity(intent);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void requestMsgList() {
		loadingDialog.show();

		MsgListRequest requestBody = new MsgListRequest();
		JsonAbsRequest<MsgListResponse> request = new JsonAbsRequest<MsgListResponse>(
				"https://www.rideapp.example/tool/msgList", requestBody) {
		};
		request.setHttpListener(new HttpListener<MsgListResponse>() {
			@Override
			public void onSuccess(MsgListResponse t,
					Response<MsgListResponse> r) {
				super.onSuccess(t, r);
				// A null reply or any code other than 1 keeps the current list and shows no
				// message; onEnd still dismisses the dialog.
				if (t == null || t.getCode() != 1) {
					return;
				}
				datas.clear();
				datas.addAll(t.getData());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException e, Response r) {
				super.onFailure(e, r);
				NetworkTips.showNetError(context);
			}

			@Override
			public void onEnd(Response response) {
				super.onEnd(response);
				// Dismissing in onEnd covers accepted replies, rejected replies and network
				// failures alike.
				loadingDialog.dismiss();
			}
		});
		HttpClientHolder.getHttpClient().executeAsync(request);
	}

}
