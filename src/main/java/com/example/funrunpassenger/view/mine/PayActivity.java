/*
 * Collects payment for a finished trip, by Alipay or by cash, and moves to the driver evaluation
 * screen once payment succeeds. onCreate reads the order passed under "info" and asks the server
 * which payment types to offer, hiding the rest. For cash, the pay button's server reply settles
 * the payment. For Alipay, the reply carries an order string that a background thread passes to
 * the Alipay SDK; its result comes back through paymentHandler and is then confirmed with
 * checkPayStatus. The back key and the toolbar back button are disabled, and goToEvaluate finishes
 * the screen.
 */
package com.example.funrunpassenger.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.example.funrunpassenger.bean.AliPayResponse;
import com.example.funrunpassenger.bean.GetOrderInfo;
import com.example.funrunpassenger.bean.PayResult;
import com.example.funrunpassenger.bean.request.AliPayRequest;
import com.example.funrunpassenger.bean.request.CashPayRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.CheckPayStatusResponse;
import com.example.funrunpassenger.bean.response.CheckPayTypeResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.weight.MyLinearLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;
import java.util.Map;

public class PayActivity extends BaseBackActivity {

	private TextView priceText;
	private MyLinearLayout alipayLayout;
	private MyLinearLayout cashLayout;
	private TextView payButton;

	/**
	 * Points at whichever of alipayCheck or cashCheck was picked last; null until the user taps a
	 * payment row.
	 */
	private CheckBox selectedCheck;
	private CheckBox alipayCheck;
	private CheckBox cashCheck;
	private GetOrderInfo orderInfo;
	private LoadingDialog loadingDialog;

	/**
	 * Filled by payWithCash or payWithAlipay. checkPayStatus reads it, so it relies on
	 * payWithAlipay having run first.
	 */
	private UserBean user;

	/**
	 * Created as a field on the main thread, so messages sent from the payment thread are handled
	 * on the UI thread, where the dialog and toasts can be used.
	 */
	private Handler paymentHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Matches the what value set by the Runnable in payWithAlipay; msg.obj is the map
			// returned by PayTask.payV2.
			case 444: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The dialog stays up until the status request in checkPayStatus ends.
					loadingDialog.show();

					// 向服务端确认支付状态
					checkPayStatus();

				} else {
					// Any status other than 9000 ends here, with no server check.
					Toaster.showCenteredToast(context, "支付失败");
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Asks the server whether the order is paid, reusing the cash payment request body; the order
	 * counts as paid only when data equals 1.
	 */
	private void checkPayStatus() {
		CashPayRequest mBody = new CashPayRequest(user.getStringAuth_time(),
				user.getAuth(), user.getId(), orderInfo.getOrder_num());
		JsonAbsRequest<CheckPayStatusResponse> request = new JsonAbsRequest<CheckPayStatusResponse>(
				"https://www.rideapp.example/passenger/getOrderPayStatus", mBody) {
		};
		request.setHttpListener(new HttpListener<CheckPayStatusResponse>() {
			@Override
			public void onSuccess(CheckPayStatusResponse t,
					Response<CheckPayStatusResponse> r) {
				super.onSuccess(t, r);
				// A rejected reply, or any data other than 1, leaves the user on this screen with
				// no message.
				if (t == null || t.getCode() != 1) {
					return;
				}
				
				if (t.getData() == 1) {
					Toaster.showCenteredToast(context, "支付成功");
					goToEvaluate();
				}

			}

			@Override
			public void onFailure(HttpException e, Response r) {
				super.onFailure(e, r);
				Logger.info("dev 支付状态", "支付失败");
				NetworkTips.showNetError(context);
			}

			@Override
			public void onEnd(Response response) {
				super.onEnd(response);
				loadingDialog.dismiss();
			}
		});
		HttpClientHolder.getHttpClient().executeAsync(request);

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitle(R.string.journey_over);
		loadingDialog = new LoadingDialog(context);
		toolbar.hideLeftButton();
		// orderInfo is null if the intent lacks the extra; initView checks for that before showing
		// the price.
		orderInfo = (GetOrderInfo) getIntent().getSerializableExtra("info");
		initView();

		// 获取支持的支付方式
		loadPayTypes();
	}

	/**
	 * Sends no body and only hides options: a null reply, a code other than 1 or a network failure
	 * leaves both payment rows visible. Example: data ["2"] hides the Alipay row and keeps the
	 * cash row.
	 */
	private void loadPayTypes() {
		JsonAbsRequest<CheckPayTypeResponse> request = new JsonAbsRequest<CheckPayTypeResponse>(
				"https://www.rideapp.example/tool/getPayType") {
		};
		request.setHttpListener(new HttpListener<CheckPayTypeResponse>() {
			@Override
			public void onSuccess(CheckPayTypeResponse t,
					Response<CheckPayTypeResponse> r) {
				super.onSuccess(t, r);
				if (t == null) {
					return;
				}
				if (t.getCode() != 1) {
					return;
				}
				List<String> payTypes = t.getData();
				if (!payTypes.contains("1")) {
					alipayLayout.setVisibility(View.GONE);
				}
				if (!payTypes.contains("2")) {
					cashLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(HttpException e, Response r) {
				super.onFailure(e, r);
			}
		});
		HttpClientHolder.getHttpClient().executeAsync(request);
	}

	private void initView() {
		priceText = (TextView) findViewById(R.id.tv_price);

		alipayLayout = (MyLinearLayout) findViewById(R.id.ll_zhifubao);
		cashLayout = (MyLinearLayout) findViewById(R.id.ll_cash);
		payButton = (TextView) findViewById(R.id.tv_enter_pay);
		alipayCheck = (CheckBox) findViewById(R.id.cb_zhifubao);
		cashCheck = (CheckBox) findViewById(R.id.cb_cash);
		alipayLayout.setOnClickListener(this);
		cashLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);

		if (orderInfo != null) {
			String price = "共<font color=\"#CAB874\"> " + orderInfo.getPrice()
					+ "</font>元";
			priceText.setText(orderInfo.getStringPrice());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_zhifubao:
			selectPayType(alipayCheck);
			break;
		case R.id.ll_cash:
			selectPayType(cashCheck);
			break;
		case R.id.tv_enter_pay:
			// With nothing selected, neither branch below matches, so only the toast appears.
			if (selectedCheck == null) {
				Toaster.showCenteredToast(context, "请先选择支付方式");
			}
			if (selectedCheck == alipayCheck) {
				payWithAlipay();
			} else if (selectedCheck == cashCheck) {
				payWithCash();
			}
			break;
		}
	}

	private void payWithCash() {
		loadingDialog.show();

		// Reloads the stored user for the request credentials and also sets the field that
		// checkPayStatus later reads.
		user = UserStorage.loadUser(context);
		CashPayRequest requestBody = new CashPayRequest(
				user.getStringAuth_time(), user.getAuth(), user.getId(),
				orderInfo.getOrder_num());

		JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(
				"https://www.rideapp.example/passenger/doCashPay", requestBody) {
		};
		request.setHttpListener(new HttpListener<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse t, Response<BaseResponse> r) {
				super.onSuccess(t, r);
				if (t == null) {
					return;
				}
				if (t.getCode() != 1) {
					Toaster.showToast(context, t.getMsg());
					return;
				}

				Toaster.showLongToast(context, "使用现金支付成功");
				goToEvaluate();
			}

			@Override
			public void onFailure(HttpException e, Response r) {
				super.onFailure(e, r);
				NetworkTips.showNetError(context);
			}

			@Override
			public void onEnd(Response response) {
				super.onEnd(response);
				loadingDialog.dismiss();
			}
		});
		HttpClientHolder.getHttpClient().executeAsync(request);
	}

	private void goToEvaluate() {
		// 支付成功，跳转评价页面
		Intent evaluateIntent = new Intent(context,
				EvaluateDriverActivity.class);
		evaluateIntent.putExtra("info", orderInfo);
		startActivity(evaluateIntent);
		// finish closes this screen, so it is not left on the back stack behind the evaluation
		// screen.
		finish();
	}

	/**
	 * Gets an order string from the server, then hands it to the Alipay SDK off the main thread.
	 */
	private void payWithAlipay() {
		loadingDialog.show();

		user = UserStorage.loadUser(context);
		AliPayRequest requestBody = new AliPayRequest(
				user.getStringAuth_time(), user.getAuth(), user.getId(),
				orderInfo.getOrder_num());

		JsonAbsRequest<AliPayResponse> request = new JsonAbsRequest<AliPayResponse>(
				"https://www.rideapp.example/passenger/pay") {
		};

		request.setMethod(HttpMethods.Post)
				.setHttpBody(new JsonBody(requestBody))
				.setHttpListener(new HttpListener<AliPayResponse>() {
					@Override
					public void onSuccess(AliPayResponse t,
							Response<AliPayResponse> r) {
						super.onSuccess(t, r);
						if (t == null) {
							return;
						}
						if (t.getCode() != 1) {
							Toaster.showToast(context, t.getMsg());
							return;
						}
						// aop is the string from the server's reply; it is passed unchanged to
						// payV2.
						final String aop = t.getData().getAop();

						// payV2 blocks until the Alipay flow ends, so it runs on a new thread and
						// reports back through paymentHandler instead of touching views directly.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(PayActivity.this);
								// The second argument asks the SDK to show its own loading
								// indicator.
								Map<String, String> result = alipay.payV2(aop,
										true);
								Message msg = new Message();
								msg.what = 444;
								msg.obj = result;
								paymentHandler.sendMessage(msg);
								Log.i("dev 发送支付消息", "");
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}

					@Override
					public void onFailure(HttpException e, Response r) {
						super.onFailure(e, r);
						NetworkTips.showNetError(context);
					}

					@Override
					public void onEnd(Response response) {
						super.onEnd(response);
						// Runs when the server request ends, before the SDK result arrives; the
						// handler shows the dialog again for the status check.
						loadingDialog.dismiss();
					}
				});
		HttpClientHolder.getHttpClient().executeAsync(request);
	}

	/**
	 * Unchecks the previous choice and checks the new one. Example: with Alipay selected, tapping
	 * cash unchecks Alipay and checks cash. On the first tap both steps touch the same box, which
	 * ends checked.
	 */
	private void selectPayType(CheckBox payType) {
		if (selectedCheck == null) {
			selectedCheck = payType;
		}
		selectedCheck.setChecked(false);
		payType.setChecked(true);
		selectedCheck = payType;
	}

	/**
	 * Consuming the back key, together with hideLeftButton in onCreate, stops the back controls
	 * from leaving this screen before payment.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 什么都不需要做，即对返回键无反应
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
