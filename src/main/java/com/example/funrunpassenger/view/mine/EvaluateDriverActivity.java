/*
 * Shows the driver of a finished order and sends the passenger's rating of that driver. onCreate
 * reads the order from the "info" intent extra and loads the stored user and last order number.
 * initViews binds the views and fills the driver details. A tap on the submit button runs
 * submitEvaluate, which turns the star rating and the checked tag boxes into a CommentDriverParams
 * body. It then POSTs that body asynchronously while a loading dialog is shown, and closes the
 * screen when the server returns code 1.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.GetOrderInfo;
import com.example.funrunpassenger.bean.request.CommentDriverParams;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.example.funrunpassenger.widget.BitmapCropTransform;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * 评价司机页面
 */
public class EvaluateDriverActivity extends BaseBackActivity {
    /**
     * These driver detail views are filled only in initViews and only when driverOrder is present;
     * otherwise they keep their layout defaults.
     */
    private ImageView driverHeadImage;
    private TextView driverNameText;
    private TextView driverStarText;
    private TextView driverCarIdText;
    private TextView driverCarTypeText;

    private ImageView callDriverButton;
    private TextView submitEvaluateButton;

    /**
     * Tag boxes in fixed order: checkbox N adds the tag number N to the comma-separated list built
     * in submitEvaluate.
     */
    private CheckBox tagCheckBox1;
    private CheckBox tagCheckBox2;
    private CheckBox tagCheckBox3;
    private CheckBox tagCheckBox4;
    private CheckBox tagCheckBox5;
    private CheckBox tagCheckBox6;
    private CheckBox tagCheckBox7;
    private CheckBox tagCheckBox8;

    private RatingBar ratingBar;

    /**
     * Both are loaded once in onCreate and supply the credentials and the order number for the
     * request. The order number comes from UserStorage, not from driverOrder.
     */
    private UserBean user;
    private String orderNum;

    // 加载对话框
    private LoadingDialog loadingDialog;

    /**
     * Taken from the "info" extra and may be null, so every use of it is guarded.
     */
    private GetOrderInfo driverOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_driver);
        setTitle(R.string.evaluate_driver);

        // Set before initViews runs, because initViews reads driverOrder to fill the header.
        driverOrder = (GetOrderInfo) getIntent().getSerializableExtra("info");
        user = UserStorage.loadUser(context);
        orderNum = UserStorage.getLastOrderNum(context);
        loadingDialog = new LoadingDialog(context);

        initViews();
    }

    private void initViews() {
        driverHeadImage = (ImageView) findViewById(R.id.iv_driver_head);
        driverNameText = (TextView) findViewById(R.id.tv_driver_name);
        driverStarText = (TextView) findViewById(R.id.tv_driver_star);
        driverCarIdText = (TextView) findViewById(R.id.tv_driver_car_id);
        driverCarTypeText = (TextView) findViewById(R.id.tv_driver_car_type);

        callDriverButton = (ImageView) findViewById(R.id.iv_call_driver);
        submitEvaluateButton = (TextView) findViewById(R.id.tv_update_evaluate);
        // 标签
        tagCheckBox1 = (CheckBox) findViewById(R.id.checkbox1);
        tagCheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
        tagCheckBox3 = (CheckBox) findViewById(R.id.checkbox3);
        tagCheckBox4 = (CheckBox) findViewById(R.id.checkbox4);
        tagCheckBox5 = (CheckBox) findViewById(R.id.checkbox5);
        tagCheckBox6 = (CheckBox) findViewById(R.id.checkbox6);
        tagCheckBox7 = (CheckBox) findViewById(R.id.checkbox7);
        tagCheckBox8 = (CheckBox) findViewById(R.id.checkbox8);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        callDriverButton.setOnClickListener(this);
        submitEvaluateButton.setOnClickListener(this);
        if (driverOrder != null) {
            // 司机头像
            Glide.with(this).load(driverOrder.getD_avatar_url()).transform(new BitmapCropTransform(context))
                    .placeholder(R.mipmap.default_head_iv).error(R.mipmap.default_head_iv).into(driverHeadImage);

            driverNameText.setText(driverOrder.getD_name());
            // Appending "" turns the value into a String, so the CharSequence overload of setText
            // is used and not setText(int), which takes a resource id.
            driverStarText.setText(driverOrder.getEvaluate() + "");
            driverCarIdText.setText(driverOrder.getLicense_plate());
            driverCarTypeText.setText(driverOrder.getCarType());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_call_driver:
                // Dialing needs the driver's mobile number from the order; without an order the
                // user gets an error toast.
                if (driverOrder != null) {
                    CallUtils.callPhone(context, driverOrder.getD_mobile());
                } else {
                    Toaster.showCenteredToast(context, R.string.driver_data_error);
                }
                break;
            case R.id.tv_update_evaluate:
                submitEvaluate();
                break;
            default:
                break;
        }
    }

    /**
     * 提交乘客对司机的评价
     */
    private void submitEvaluate() {
        // 评分
        int starNumber = (int) ratingBar.getRating();
        // 评价标签
        String goodPoints = "";
        // Each checked box appends its number and a comma in box order; for example, boxes 1, 3
        // and 8 give "1,3,8,". The rating read just above is cast to int, which truncates, so 3.5
        // stars is sent as 3.
        if (tagCheckBox1.isChecked()) {
            goodPoints += "1,";
        }
        if (tagCheckBox2.isChecked()) {
            goodPoints += "2,";
        }
        if (tagCheckBox3.isChecked()) {
            goodPoints += "3,";
        }
        if (tagCheckBox4.isChecked()) {
            goodPoints += "4,";
        }
        if (tagCheckBox5.isChecked()) {
            goodPoints += "5,";
        }
        if (tagCheckBox6.isChecked()) {
            goodPoints += "6,";
        }
        if (tagCheckBox7.isChecked()) {
            goodPoints += "7,";
        }
        if (tagCheckBox8.isChecked()) {
            goodPoints += "8,";
        }
        // Drops the trailing comma, so "1,3,8," becomes "1,3,8". With no box checked the string
        // stays "", and the length check keeps substring(0, -1) from throwing.
        if (goodPoints.length() > 0) {
            goodPoints = goodPoints.substring(0, goodPoints.length() - 1);
        }

        // 构建请求参数对象
        CommentDriverParams requestParams = new CommentDriverParams(user.getStringAuth_time(), user.getAuth(),
                user.getId(), orderNum, starNumber, goodPoints);
        // 开启加载对话框
        loadingDialog.show();

        String url = "https://api.service.example/passenger/comment";
        // The empty anonymous subclass keeps BaseResponse as a generic superclass argument, so the
        // type survives erasure and can be read from the class at runtime.
        JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(url) {
        };

        // 设置请求参数和方式
        request.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(requestParams)).setHttpListener(new HttpListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t, Response<BaseResponse> rawRes) {
                super.onSuccess(t, rawRes);
                // A null parsed body shows nothing; the dialog is still closed in onEnd.
                if (t != null) {
                    // 打印请求结果
                    Logger.info("", t.toString());
                    // Code 1 means the comment was accepted: the user is thanked and the screen
                    // closes. Any other code shows the server's message, and the user stays on the
                    // page to retry.
                    if (t.getCode() == 1) {
                        Toaster.showCenteredToast(context, "感谢您的评价");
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
                super.onEnd(rawRes);
                // Closing the dialog here, and not in onSuccess or onFailure, covers both outcomes
                // with one call.
                loadingDialog.dismiss();
            }
        });

        // 使用异步方式提交请求
        HttpClientHolder.getHttpClient().executeAsync(request);
    }
}
