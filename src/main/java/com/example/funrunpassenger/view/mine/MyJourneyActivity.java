/*
 * Lists the passenger's orders in a pull-to-refresh list that fetches them a page of ten at a
 * time. Pull to refresh and pull to load more set the refreshing and loadingMore flags and call
 * requestOrders, which builds page parameters from those flags and posts them as JSON. The success
 * callback then replaces or appends to orders and adjusts the paging state. loadingMore keeps the
 * two gestures from overlapping, noMoreData turns off loading more once a short page arrives, and
 * an empty view replaces the list whenever no orders are held.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.adapter.OrderAdapter;
import com.example.funrunpassenger.bean.request.OrderListRequest;
import com.example.funrunpassenger.bean.response.OrderBean;
import com.example.funrunpassenger.bean.response.OrderListResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.weight.listView.XListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;

public class MyJourneyActivity extends BaseBackActivity implements XListView.XListViewListener {
	private ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
	/**
	 * The last page merged into orders; 0 until the first successful refresh sets it to 1.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	private UserBean user;
	/**
	 * Starts true, so the request sent from onCreate asks for page 1 and replaces the list.
	 */
	private boolean refreshing = true;
	private XListView listView;
	private OrderAdapter adapter;
	private LinearLayout emptyView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_journey);
		setTitle(R.string.my_journey);
		user = UserStorage.loadUser(context);
		initView();
		requestOrders();
	}

	private void requestOrders() {

		final OrderListRequest.Params params = buildParams();

		JsonAbsRequest<OrderListResponse> request = new JsonAbsRequest<OrderListResponse>(
				"https://www.rideapp.example/passenger/ordersList") {
		};
		request.setMethod(HttpMethods.Post)
				.setHttpBody(new JsonBody(params))
				.setHttpListener(new HttpListener<OrderListResponse>() {

					@Override
					public void onSuccess(OrderListResponse t,
							Response<OrderListResponse> r) {
						super.onSuccess(t, r);
						if (t == null || t.getCode() != 1) {
							if (t != null) {
								Toaster.showCenteredToast(context, t.getMsg());
							}
							listView.stopRefresh();
							setLoadingMore(false);
							return;
						}

						// Example: a page of 7 orders is under pageSize 10, so loading more is
						// switched off; a full page of 10 switches it back on if it was off.
						if (t.getData().size() < pageSize) {
							// 请求数据小于一页的时候，说明没有更多数据了
							setNoMoreData(true);
							listView.setPullLoadEnable(false);
						} else {
							if (noMoreData) {
								// 尝试刷新成功后，修改该状态
								setNoMoreData(false);
								listView.setPullLoadEnable(true);
							}
						}

						// A refresh resets to page 1 and discards older results. A load-more
						// advances pageNum by one only on success, so a failed load-more asks for
						// the same page again.
						if (refreshing) {
							orders.clear();
							pageNum = 1;
							listView.stopRefresh();
						} else {
							pageNum++;
							listView.stopLoadMore();

						}
						orders.addAll(t.getData());
						adapter.notifyDataSetChanged();

						setLoadingMore(false);
						// Shows the empty view when nothing is held, for example when a refresh
						// returns zero orders.
						if (orders.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(HttpException e, Response r) {
						super.onFailure(e, r);
						listView.stopRefresh();
						setLoadingMore(false);
						Toaster.showCenteredToast(context, R.string.check_net);


						// On failure, orders keeps whatever was loaded before, so the list stays
						// visible unless it was already empty.
						if (orders.size() == 0) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}

					}

				});
		HttpClientHolder.getHttpClient().executeAsync(request);
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		adapter = new OrderAdapter(context, orders);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
	}

	/**
	 * Uses the user loaded in onCreate for credentials. Example: after a refresh pageNum is 1, so
	 * a load-more asks for page 2.
	 */
	private OrderListRequest.Params buildParams() {

		final OrderListRequest.Params params = new OrderListRequest.Params(
				user.getId(), user.getAuth(), user.getStringAuth_time());

		if (refreshing) {
			params.setPage(1);
		} else {
			params.setPage(pageNum + 1);
		}
		return params;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

	/**
	 * Set by onRefresh and onLoadMore before they send a request; both callbacks clear it with
	 * setLoadingMore(false).
	 */
	private boolean loadingMore = false;

	/**
	 * Starts true, so onLoadMore does nothing until a full page has been received.
	 */
	private boolean noMoreData = true;

	@Override
	public void onRefresh() {
		// A refresh that arrives during a pending load-more is dropped and its spinner is stopped,
		// leaving refreshing unchanged.
		if (loadingMore) {
			listView.stopRefresh();
			return;
		}
		setRefreshing(true);
		setLoadingMore(true);
		requestOrders();
	}

	@Override
	public void onLoadMore() {
		// Ignored while a request is pending or after a short page.
		if (noMoreData || loadingMore) {
			return;
		}
		setRefreshing(false);
		setLoadingMore(true);
		requestOrders();
	}

	@Override
	public void onComplete() {

	}

}
