/*
 * Screen for changing the signed-in passenger's password. Clicks on the submit button and the
 * "call us" row come in through onClick. Submit reads the three text fields and loads the stored
 * user. It then posts a JSON request to the modifyPassword endpoint. A loading dialog covers the
 * request while it runs. On a success code the activity shows a toast and closes itself; on any
 * other outcome it stays open and shows a message.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.example.funrunpassenger.bean.request.ChangePWRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ChangePasswordActivity extends BaseBackActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private TextView confirmPassword;
    private TextView submitButton;
    private LoadingDialog loadingDialog;
    private LinearLayout callUsLayout;
    private UserBean user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        setTitle(R.string.change_pw);
        loadingDialog = new LoadingDialog(context);
        initViews();
    }

    private void initViews() {
        oldPassword = (EditText) findViewById(R.id.et_old_pw);
        newPassword = (EditText) findViewById(R.id.et_password);
        confirmPassword = (TextView) findViewById(R.id.et_enter_password);
        callUsLayout = (LinearLayout) findViewById(R.id.ll_call_us);
        submitButton = (TextView) findViewById(R.id.tv_enter);
        submitButton.setOnClickListener(this);
        callUsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_enter:
                submit();
                break;
            case R.id.ll_call_us:
                CallUtils.callUs(context, "");
                break;
        }
    }

    private void submit() {
        // The user is reloaded from storage on each submit, so the auth values sent are whatever
        // was saved most recently.
        user = UserStorage.loadUser(context);
        String oldPassW = oldPassword.getText().toString().trim();
        String newPassW = newPassword.getText().toString().trim();
        String enterPassW = confirmPassword.getText().toString().trim();
        // All three trimmed fields must be non-empty. A field holding only spaces trims to "" and
        // counts as empty, so the request is skipped and the "not full" toast is shown.
        if (oldPassW != null && !oldPassW.equals("") && newPassW != null && !newPassW.equals("") && enterPassW != null && !enterPassW.equals("")) {
            loadingDialog.show();
            // The old, new and confirmation passwords are all sent to the server together with the
            // stored auth_time, auth and id.
            ChangePWRequest.Params params = new ChangePWRequest.Params(user.getStringAuth_time(), user.getAuth(), user.getId(), oldPassW, newPassW, enterPassW);
            // The empty anonymous subclass records BaseResponse as a generic type argument in the
            // class metadata, where reflection can read it to parse the reply.
            JsonAbsRequest request = new JsonAbsRequest<BaseResponse>("https://www.passenger-service.example/passenger/modifyPassword") {
            };
            request.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(params)).setHttpListener(new HttpListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, Response<BaseResponse> response) {
                    super.onSuccess(baseResponse, response);
                    // A null parsed body shows no toast and leaves the screen open.
                    if (baseResponse != null) {
                        // Code 1 is the only value treated as success. For any other code, the
                        // server's own message is shown as the toast.
                        if (baseResponse.getCode() == 1) {
                            Toaster.showToast(context, R.string.change_pw_success);
                            finish();
                        } else {
                            Toaster.showToast(context, baseResponse.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponse> response) {
                    super.onFailure(e, response);
                    NetworkTips.showNetError(context);
                }

                @Override
                public void onEnd(Response<BaseResponse> response) {
                    super.onEnd(response);
                    // This is the only place that dismisses the loading dialog opened before the
                    // request was built.
                    loadingDialog.dismiss();
                }
            });
            // The request runs asynchronously, so submit returns at once and the listener
            // callbacks handle the result later.
            HttpClientHolder.getHttpClient().executeAsync(request);
        } else {
            Toaster.showToast(context, R.string.msg_not_full);
        }
    }
}
