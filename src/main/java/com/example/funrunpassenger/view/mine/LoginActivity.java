/*
 * Signs a passenger in with phone and password and links to the register, forgot-password and
 * call-us actions. login validates the input, then POSTs LoginRequest.Params as JSON
 * asynchronously behind a loading dialog. Code 1 saves the returned UserBean through UserStorage,
 * broadcasts it on the default EventBus, and closes the screen. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and onEventMainThread is its subscriber
 * method for UserBean events.
 */
package com.example.funrunpassenger.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.request.LoginRequest;
import com.example.funrunpassenger.bean.response.LoginResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Validator;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import de.greenrobot.event.EventBus;

/**
 * 乘客登录Activity
 */
public class LoginActivity extends BaseBackActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView forgetButton;

    // 加载对话框
    private LoadingDialog loadingDialog;

    // 咨询电话
    private LinearLayout callUsLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.driver_login);
        // 注册显示EventBus
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * 初始化视图和toolbar
     */
    private void initViews() {
        // 加载对话框
        loadingDialog = new LoadingDialog(context);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (TextView) findViewById(R.id.tv_login);
        forgetButton = (TextView) findViewById(R.id.tv_forget);
        callUsLayout = (LinearLayout) findViewById(R.id.ll_call_us);
        forgetButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        callUsLayout.setOnClickListener(this);

        // The toolbar's right text acts as the register entry; its clicks arrive in onClick with
        // the id toolbar_rightbutton.
        toolbar.setRightText(R.string.register);
        toolbar.setRightButtonOnClickLinster(this);
        toolbar.showRightText();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget:
                Intent forgetIntent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.toolbar_rightbutton:
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_call_us:
                CallUtils.callPhone(context, "");
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The phone must pass Validator first. The password is only checked for being non-empty
        // after trimming, and its trimmed form is what gets sent.
        if (Validator.validatePhone(context, phone)) {
            if (password.length() == 0) {
                Toaster.showCenteredToast(context, R.string.pwd_can_not_be_success);
            } else {
                // 开启加载对话框
                loadingDialog.show();

                String url = "https://api.service.example/passenger/registerLogin";
                JsonAbsRequest<LoginResponse> request = new JsonAbsRequest<LoginResponse>(url) {
                };

                // 设置请求方式为POST并且设置对请求结果的监听器
                request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse t, Response<LoginResponse> rawRes) {
                        super.onSuccess(t, rawRes);
                        // Order matters: the user is saved before the event is posted, so a
                        // subscriber that reads UserStorage on receipt sees the new login.
                        // finish() comes last.
                        if (t != null && t.getCode() == 1) {
                            // 打印请求结果
                            Logger.info("", t.toString());
                            Toaster.showCenteredToast(context, R.string.login_success);
                            // 保存到本地
                            UserBean user = t.getData();
                            UserStorage.saveUser(context, user);
                            EventBus.getDefault().post(user);
                            finish();
                        } else if (t != null) {
                            Toaster.showCenteredToast(context, t.getMsg());
                            // 打印请求结果
                            Logger.info("", t.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<LoginResponse> rawResponse) {
                        super.onFailure(e, rawResponse);
                        // Logs both the exception and the raw response before the generic network
                        // toast.
                        Logger.info("", e.toString());
                        Logger.info("", rawResponse.toString());
                        Toaster.showCenteredToast(context, R.string.check_net);
                    }

                    @Override
                    public void onEnd(Response<LoginResponse> rawRes) {
                        // Called after success or failure, so the dialog is always closed here.
                        super.onEnd(rawRes);
                        // 关闭加载对话框
                        loadingDialog.dismiss();
                    }
                });

                // 构建请求参数对象，并转换成JSON
                LoginRequest.Params requestParams = new LoginRequest.Params(phone, password);

                // The body is set after the listener; this is allowed because the request is not
                // sent until executeAsync.
                request.setHttpBody(new JsonBody(requestParams));

                // 默认使用异步方式提交请求
                HttpClientHolder.getHttpClient().executeAsync(request);
            }
        }

    }

    /**
     * The public onEventMainThread name makes this EventBus's subscriber for UserBean posts,
     * delivered on the main thread. That includes the one login() posts, since this activity stays
     * registered until onDestroy; the body does nothing with it.
     */
    public void onEventMainThread(UserBean userEvent) {
    }

    @Override
    protected void onDestroy() {
        //解除EventBus订阅
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onDestroy, so no event reaches the activity while it is being
        // destroyed.
        super.onDestroy();
    }

}
