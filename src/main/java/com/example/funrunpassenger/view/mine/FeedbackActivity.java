/*
 * Collects free-text feedback and sends it to the server. A tap on the commit button trims the
 * text and rejects empty input. Otherwise it loads the stored user and POSTs the user's
 * credentials with the text as JSON, asynchronously, behind a loading dialog. Code 1 shows a
 * success toast and closes the page, any other code shows the server message, and a transport
 * failure shows the shared network-error tip.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.request.FeedBackRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseBackActivity {

    private EditText contentEdit;

    private TextView commitButton;

    /**
     * Assigned on each submission, not in onCreate, so every request uses the credentials stored
     * at the moment of the tap.
     */
    private UserBean user;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feedback);

        // 加载对话框
        loadingDialog = new LoadingDialog(context);

        contentEdit = (EditText) findViewById(R.id.et_content);

        commitButton = (TextView) findViewById(R.id.tv_commit);

        commitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_commit:

                // Trimming makes whitespace-only input count as empty; that case only shows a
                // prompt and sends nothing.
                String content = contentEdit.getText().toString().trim();
                if (content == null || content.equals("")) {

                    Toaster.showCenteredToast(context, R.string.please_input_suggest);
                } else {
                    user = UserStorage.loadUser(context);
                    // 构建请求参数对象
                    FeedBackRequest.FeedBackParams requestParams = new FeedBackRequest.FeedBackParams(user.getStringAuth_time(), user.getAuth(), user.getId(), content);
                    // 开启加载对话框
                    loadingDialog.show();

                    String url = "https://api.service.example/passenger/feedback";
                    // The empty anonymous subclass keeps BaseResponse readable as the response
                    // type at runtime despite erasure.
                    JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(url) {
                    };

                    // 设置请求参数和方式
                    request.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(requestParams)).setHttpListener(new HttpListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse t, Response<BaseResponse> rawRes) {
                            super.onSuccess(t, rawRes);
                            // A null body gives no feedback beyond the dialog closing in onEnd.
                            if (t != null) {
                                if (t.getCode() == 1) {
                                    Toaster.showCenteredToast(context, R.string.feedback_success);
                                    finish();
                                } else {
                                    Toaster.showCenteredToast(context, t.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<BaseResponse> rawResponse) {
                            super.onFailure(e, rawResponse);
                            // Failures use NetworkTips instead of the plain check_net toast used
                            // by the other screens here.
                            NetworkTips.showNetError(context);
                        }

                        @Override
                        public void onEnd(Response<BaseResponse> rawRes) {
                            super.onEnd(rawRes);
                            // Runs after either outcome, so the dialog never stays open once the
                            // request ends.
                            loadingDialog.dismiss();
                        }
                    });

                    // 使用异步方式提交请求
                    HttpClientHolder.getHttpClient().executeAsync(request);
                }
                break;
            default:
                break;
        }
    }

}
