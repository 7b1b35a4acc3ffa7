/*
 * Lets a passenger register or log in with a phone number and an auth code, in two network steps.
 * A click on the code button validates the phone and sends it to the getCode endpoint. On a
 * response code of 1 it starts a 60-second countdown run by countdownHandler, and the shared
 * countdown field both labels the button and blocks repeat requests. A click on sign up checks the
 * agreement box and the phone, then posts the number and code. On success it stores the returned
 * user, broadcasts it on EventBus and closes the screen.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.request.GetCodeRequest;
import com.example.funrunpassenger.bean.request.NewLoginRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.LoginResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.UserStorage;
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

import de.greenrobot.event.EventBus;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseBackActivity {


    private EditText phoneEdit;//手机号
    private EditText authCodeEdit;//验证码
    private TextView signUpView;//注册
    private TextView getAuthCodeView;//获取验证码

    private CheckBox agreeCheckBox;
    private LinearLayout callUsLayout;

    /**
     * Seconds left before another code may be requested; 0 means a request is allowed. Only
     * requestAuthCode and the handler write it.
     */
    private int countdown = 0;//倒数时间

    private LoadingDialog loadingDialog;

    /**
     * Runs the countdown at one message 201 per second. It is created on the thread constructing
     * the activity, so its updates run there and may touch views. Starting from 60, ticks show 59
     * down to 0, and the tick after 0 restores the resend label, so the button stays locked about
     * 61 seconds.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 201:
                    // Reaching 0 ends the chain: no further message is scheduled and the button
                    // becomes clickable again.
                    if (countdown == 0){
                        getAuthCodeView.setText(R.string.send_code_again);
                        getAuthCodeView.setClickable(true);
                    }else{
                        countdown--;
                        getAuthCodeView.setText(countdown+"");
                        // Each tick schedules the next one; onDestroy removes any pending tick to
                        // break the chain.
                        countdownHandler.sendEmptyMessageDelayed(201, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.register_login);
        initViews();
    }

    private void initViews() {
        // The loading dialog is built once here and reused for every sign-up attempt.
        loadingDialog = new LoadingDialog(context);

        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        signUpView = (TextView) findViewById(R.id.tv_sign_up);
        getAuthCodeView = (TextView) findViewById(R.id.tv_get_auth_code);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        callUsLayout = (LinearLayout) findViewById(R.id.ll_call_us);

        // The activity itself handles all three clicks in onClick, dispatching by view id.
        signUpView.setOnClickListener(this);
        getAuthCodeView.setOnClickListener(this);
        callUsLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_auth_code:
                requestAuthCode();
                break;
            case R.id.tv_sign_up:
                registerLogin();
                break;
            case R.id.ll_call_us:
                CallUtils.callPhone(context, "");
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        String phoneNumber = phoneEdit.getText().toString().trim();

        // A running countdown rejects the request with a wait hint instead of sending again.
        if (countdown > 0){
            Toaster.showCenteredToast(context, R.string.please_send_later);
        }else {
            if (Validator.validatePhone(context, phoneNumber)){
                // Locking the button before the async call keeps a second tap from sending a
                // duplicate request while this one is in flight. Every outcome below either
                // unlocks it or hands it to the countdown.
                getAuthCodeView.setClickable(false);
                GetCodeRequest requestEntity = new GetCodeRequest(phoneNumber);
                JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>("https://www.service.example/passenger/getCode", requestEntity){};
                request.setHttpListener(new HttpListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, Response<BaseResponse> response) {
                        super.onSuccess(baseResponse, response);
                        // Only a response code of 1 counts as sent; any other code shows the
                        // server's message and unlocks the button.
                        if (baseResponse != null && baseResponse.getCode() == 1){
                            Toaster.showCenteredToast(context, R.string.send_code_success);
                            // Sets the 60-second wait, shows it at once and schedules the first
                            // tick one second later. The button stays unclickable until the
                            // handler reaches 0.
                            countdown = 60;
                            getAuthCodeView.setText(countdown+"");
                            countdownHandler.sendEmptyMessageDelayed(201, 1000);
                        }else if (baseResponse != null){
                            Toaster.showCenteredToast(context, baseResponse.getMsg());
                            getAuthCodeView.setClickable(true);
                        }else{
                            // A null parsed body carries no message, so the button is just
                            // unlocked.
                            getAuthCodeView.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponse> response) {
                        super.onFailure(e, response);
                        Toaster.showCenteredToast(context, R.string.check_net);
                        // Restores the resend label and unlocks the button so the user can retry.
                        getAuthCodeView.setText(R.string.send_code_again);
                        getAuthCodeView.setClickable(true);
                    }
                });
                HttpClientHolder.getHttpClient().executeAsync(request);
            }
        }
    }

    /**
     * 注册登陆
     */
    private void registerLogin(){

        String phoneNumber = phoneEdit.getText().toString();
        String authCode = authCodeEdit.getText().toString();

        // The agreement box is checked first, so an unchecked box shows the agreement hint even
        // when the phone is invalid. The network request is made only when both checks pass.
        if (!agreeCheckBox.isChecked()){
            Toaster.showLongCenteredToast(context, R.string.agree_paopao_agreement);
        }else if (Validator.validatePhone(context, phoneNumber)){
            // Shown before the request and dismissed in onEnd, which the listener gets after
            // either onSuccess or onFailure, so the dialog closes on every outcome.
            loadingDialog.show();
            JsonAbsRequest<LoginResponse> request = new JsonAbsRequest<LoginResponse>("https://www.service.example/passenger/registerLogin"){};
            request.setMethod(HttpMethods.Post)
                    .setHttpBody(new JsonBody(new NewLoginRequest(phoneNumber, authCode)))
                    .setHttpListener(new HttpListener<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse loginResponse, Response<LoginResponse> response) {
                            super.onSuccess(loginResponse, response);
                            if (loginResponse!=null && loginResponse.getCode() == 1){
                                Logger.info("", loginResponse.toString());
                                Toaster.showCenteredToast(context, R.string.login_success);
                                // The returned user is saved through UserStorage and then posted
                                // on the default EventBus, so screens registered for UserBean
                                // events receive it. finish then returns to the previous screen.
                                UserBean userBean = loginResponse.getData();
                                UserStorage.saveUser(context, userBean);
                                EventBus.getDefault().post(userBean);
                                finish();
                            }else if (loginResponse != null){
                                Toaster.showCenteredToast(context, loginResponse.getMsg());
                                Logger.info("", loginResponse.toString());
                            }
                        }

                        @Override
                        public void onEnd(Response<LoginResponse> response) {
                            super.onEnd(response);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException e, Response<LoginResponse> response) {
                            super.onFailure(e, response);
                            Logger.info("", e.toString());
                            Logger.info("", response.toString());
                            Toaster.showCenteredToast(context, R.string.check_net);
                        }
                    });
            // Logs the JSON body that will be posted, before the asynchronous send.
            Logger.info("", request.getHttpBody().toString());
            HttpClientHolder.getHttpClient().executeAsync(request);
        }else{
            // A phone that fails validation ends here with the add_msg hint and no request.
            Toaster.showLongCenteredToast(context, R.string.add_msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending tick messages stops the countdown chain, so the handler no longer
        // updates views of a destroyed activity.
        countdownHandler.removeMessages(201);
        super.onDestroy();
    }
}
