/*
 * Resets a passenger's password in two steps: sending an SMS code to the phone, then submitting
 * phone, code and the new password twice. sendAuthCode validates the phone and disables the code
 * button while its request runs. On success it starts a 60-second countdown, which
 * countdownHandler advances once per second through message 201 until the button is re-enabled.
 * resetPassword validates the phone and password pair, then POSTs the reset behind a loading
 * dialog and closes the screen on code 1. onDestroy removes pending countdown messages.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.request.GetCodeRequest;
import com.example.funrunpassenger.bean.request.RegisterRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.Validator;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * 乘客更改密码Activity
 */
public class ForgetPasswordActivity extends BaseBackActivity {

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    /**
     * Serves as both the send-code button and the countdown display; its text and clickability are
     * driven by sendAuthCode and countdownHandler.
     */
    private TextView getAuthCodeText;
    private TextView enterButton;

    // 加载对话框
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(R.string.forget_pw_act);

        // 加载对话框
        loadingDialog = new LoadingDialog(context);

        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_enter_password);

        enterButton = (TextView) findViewById(R.id.tv_enter);
        getAuthCodeText = (TextView) findViewById(R.id.tv_get_auth_code);

        enterButton.setOnClickListener(this);
        getAuthCodeText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_enter:
                resetPassword();
                break;
            case R.id.tv_get_auth_code:
                sendAuthCode();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入并提交重置密码请求
     */
    private void resetPassword() {

        final String phone = phoneEdit.getText().toString();
        String authCode = authCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        // Only the phone and the password pair are validated before sending; the auth code goes to
        // the server as typed, and untrimmed.
        if (Validator.validatePhone(context, phone) && Validator.validatePassword(context, password, confirmPassword)) {
            // 开启加载对话框
            loadingDialog.show();

            String url = "https://api.service.example/passenger/forgetPassword";
            JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(url) {
            };

            // 设置请求方式为POST并且设置请求参数和对请求结果的监听器
            request.setMethod(HttpMethods.Post)
                    .setHttpBody(new JsonBody(new RegisterRequest.Params(phone, authCode, password, confirmPassword)))
                    .setHttpListener(new HttpListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse t, Response<BaseResponse> rawRes) {
                            super.onSuccess(t, rawRes);
                            if (t != null) {
                                // Code 1 confirms the change and closes the screen; any other code
                                // shows the server's message and keeps the inputs for a retry.
                                if (t.getCode() == 1) {
                                    Toaster.showCenteredToast(context, R.string.change_password_success);
                                    finish();
                                } else {
                                    Toaster.showCenteredToast(context, t.getMsg());
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<BaseResponse> rawResponse) {
                            super.onFailure(e, rawResponse);
                            Toaster.showCenteredToast(context, R.string.check_net);
                        }

                        @Override
                        public void onEnd(Response<BaseResponse> rawRes) {
                            // Runs after success or failure, so the dialog is closed once on
                            // either path.
                            super.onEnd(rawRes);
                            // 关闭加载对话框
                            loadingDialog.dismiss();
                        }
                    });

            // 默认使用异步方式提交请求
            HttpClientHolder.getHttpClient().executeAsync(request);
        }
    }

    /**
     * 发送验证码到用户手机
     */
    private void sendAuthCode() {
        String phone = phoneEdit.getText().toString().trim();
        // A running countdown (value above 0) blocks a new send with a "send later" toast.
        if (countdownSeconds > 0) {
            Toaster.showCenteredToast(context, R.string.please_send_later);
        } else if (Validator.validatePhone(context, phone)) {
            // Disabled while the request is in flight to stop duplicate sends. The failure and
            // non-success branches re-enable it; on success it stays disabled until the countdown
            // ends.
            getAuthCodeText.setClickable(false);

            // 构建请求参数对象
            GetCodeRequest requestParams = new GetCodeRequest(phone);

            String url = "https://api.service.example/passenger/getPasswordMsg";
            // Unlike the reset request, the parameters are passed to the constructor and no method
            // is set, so the library's default request method applies.
            JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(url, requestParams) {
            };

            // 设置对请求结果的监听器
            request.setHttpListener(new HttpListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse t, Response<BaseResponse> rawRes) {
                    super.onSuccess(t, rawRes);
                    if (t != null) {
                        if (t.getCode() == 1) {
                            Toaster.showCenteredToast(context, R.string.send_code_success);
                            // Starts the countdown: the label shows "60", and the first tick is
                            // posted one second later.
                            countdownSeconds = 60;
                            getAuthCodeText.setText(countdownSeconds + "");
                            countdownHandler.sendEmptyMessageDelayed(201, 1000L);
                        } else {
                            Toaster.showCenteredToast(context, t.getMsg());
                            getAuthCodeText.setClickable(true);
                        }
                    } else {
                        // A null body re-enables the button but leaves its text unchanged.
                        getAuthCodeText.setClickable(true);
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponse> rawResponse) {
                    super.onFailure(e, rawResponse);
                    Toaster.showCenteredToast(context, R.string.check_net);
                    // Restores the "send again" label and the click so the user can retry at once.
                    getAuthCodeText.setText(R.string.send_code_again);
                    getAuthCodeText.setClickable(true);
                }
            });

            // 使用异步方式提交请求
            HttpClientHolder.getHttpClient().executeAsync(request);
        }
    }

    /**
     * Shared by sendAuthCode, the success callback and countdownHandler; 0 means no countdown is
     * running.
     */
    private int countdownSeconds = 0;

    /**
     * Created in a field initializer on the main thread, so ticks run on the UI thread and may
     * touch views. Each message 201 lowers the count by one and reschedules itself one second
     * later.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    // Trace: from 60 the label shows 59, 58 and so on down to "0". The following
                    // tick finds 0, so the label reads "send again" and the button is clickable
                    // again, about 61 seconds after the send.
                    if (countdownSeconds == 0) {
                        getAuthCodeText.setText(R.string.send_code_again);
                        getAuthCodeText.setClickable(true);
                    } else {
                        countdownSeconds--;
                        getAuthCodeText.setText(countdownSeconds + "");
                        sendEmptyMessageDelayed(201, 1000L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any queued tick so the handler does not update views of a destroyed activity.
        countdownHandler.removeMessages(201);
        super.onDestroy();
    }

}
