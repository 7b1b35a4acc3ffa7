/*
 * Lets the passenger edit their profile and replace their avatar. The stored user fills the form
 * first. Sex is picked in a separate activity (request 201, result 200), and birthday comes from a
 * date picker. The toolbar's right button posts the fields as JSON. The avatar flow runs from the
 * bottom dialog to the camera (request 1) or gallery (request 0), then the system cropper (request
 * 2). The cropped bitmap is written to avatar.png and uploaded as multipart. Each successful
 * update changes the cached user and posts it on EventBus. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.example.funrunpassenger.view.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.widget.BitmapCropTransform;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.example.funrunpassenger.bean.request.UpdateInfoRequest;
import com.example.funrunpassenger.bean.response.ChangeHeadResponse;
import com.example.funrunpassenger.bean.response.UpdateInfoResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.bean.response.UserInfo;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditDataActivity extends BaseBackActivity {
    private EditText nameEdit;
    private TextView sexView;
    private EditText signatureEdit;
    private TextView birthdayView;
    private ImageView avatarImage;
    private TextView changeHeadView;
    private LinearLayout changeHeadLayout;
    private TextView shootButton;
    private TextView selectButton;
    private TextView cancelButton;
    private Dialog headDialog;
    /**
     * Holds the label returned by the sex picker. submitInfo later reads the label back from
     * sexView rather than from this field.
     */
    private String selectedSex;
    /**
     * Only takePhoto sets this. Until a photo has been taken it is null, so the camera path built
     * in onActivityResult ends in "null".
     */
    private String tempPhotoName;
    /**
     * Loaded once in initViews and used by submitInfo. uploadAvatar replaces it with a fresh load
     * from storage. Both success paths change this object and post it.
     */
    private UserBean user;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        setTitle(R.string.persion_data);
        loadingDialog = new LoadingDialog(context);
        // Registration needs the onEventMainThread handler further down. This activity's own posts
        // of UserBean are delivered to that handler too.
        EventBus.getDefault().register(this);
        initViews();
        initHeadDialog();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        sexView = (TextView) findViewById(R.id.tv_sex);
        signatureEdit = (EditText) findViewById(R.id.et_signature);
        birthdayView = (TextView) findViewById(R.id.tv_years);
        avatarImage = (ImageView) findViewById(R.id.iv_head);
        changeHeadView = (TextView) findViewById(R.id.tv_change_head);
        changeHeadLayout = (LinearLayout) findViewById(R.id.ll_change_head);
        sexView.setOnClickListener(this);
        changeHeadLayout.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        // The toolbar's right text serves as the submit button; its clicks reach onClick as
        // toolbar_rightbutton.
        toolbar.showRightText();
        toolbar.setRightText(R.string.over);
        toolbar.setRightButtonOnClickLinster(this);
        // Every field in the form starts from the stored user, so unsaved edits from an earlier
        // visit are not kept.
        user = UserStorage.loadUser(context);
        fillUserInfo(user);
    }

    /**
     * While the avatar URL loads, and if it fails, Glide shows the default head image.
     */
    private void fillUserInfo(UserBean user) {
        Glide.with(this)
                .load(user.getAvatar_url())
                .transform(new BitmapCropTransform(context))
                .placeholder(R.mipmap.default_head_iv)
                .error(R.mipmap.default_head_iv)
                .into(avatarImage);
        nameEdit.setText(user.getName());
        sexView.setText(user.getStringSex());
        birthdayView.setText(user.getBirthday());
        signatureEdit.setText(user.getPerson_sign());
    }

    /**
     * Builds the avatar-source dialog once. Its three buttons share this activity's onClick, so
     * their ids are handled in the same switch as the screen's views.
     */
    private void initHeadDialog() {
        headDialog = new Dialog(context, R.style.dialog_head_view);
        /****************初始化视图****************/
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_headview_select, null);
        shootButton = (TextView) view.findViewById(R.id.tv_shoot_new);
        selectButton = (TextView) view.findViewById(R.id.tv_select_new);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        shootButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        headDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        /****************调整dialog位置****************/
        Window dialogWindow = headDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.buttom_dialog);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Moving the window down by the full display height pushes it as far toward the bottom as
        // the screen allows.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        // The changed attributes take effect only once they are passed back to the dialog here.
        headDialog.onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_change_head:
                headDialog.show();
                break;
            case R.id.tv_sex:
                // Request code 201 must match the check in onActivityResult, or the chosen sex is
                // ignored.
                startActivityForResult(new Intent(context, SexWheelViewActivity.class),201);
                break;
            case R.id.tv_years:
                showDatePicker(birthdayView);
                break;
            case R.id.toolbar_rightbutton:
                submitInfo();
                break;
            case R.id.tv_cancel:
                headDialog.dismiss();
                break;
            case R.id.tv_shoot_new:
                takePhoto();
                break;
            case R.id.tv_select_new:
                pickPhoto();
                break;
        }
    }

    private void submitInfo() {
        String userName = nameEdit.getText().toString().trim();
        String birthday = birthdayView.getText().toString().trim();
        String signature = signatureEdit.getText().toString().trim();
        String sexString = sexView.getText().toString();
        // The displayed sex label is turned into the integer code sent to the server. It stays 0
        // when no branch matches.
        int sex = 0;
        if (sexString.equals("")) {
            sex = 1;
        } else if (sexString.equals("")) {
            sex = 2;
        } else if (sexString.equals("")) {
            sex = 3;
        }
        // The birthday is sent as the displayed text. The date picker writes it without zero
        // padding, for example 2018-3-5.
        UpdateInfoRequest.UpdataInfoParam updataInfoParam = new UpdateInfoRequest.UpdataInfoParam(user.getStringAuth_time(), user.getAuth(), user.getId(), userName, sex, birthday, signature);
        loadingDialog.show();
        JsonAbsRequest jsonAbsRequest = new JsonAbsRequest<UpdateInfoResponse>("https://www.passenger-service.example/passenger/updateUserInfo") {
        };
        jsonAbsRequest.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(updataInfoParam)).setHttpListener(new HttpListener<UpdateInfoResponse>() {
            @Override
            public void onSuccess(UpdateInfoResponse data, Response<UpdateInfoResponse> response) {
                super.onSuccess(data, response);
                // A null body or a code other than 1 leaves the screen open. A code other than 1
                // shows the server's message.
                if (data != null) {
                    if (data.getCode() == 1) {
                        // The cached user takes the server's returned values rather than the form
                        // text, then gets saved, posted to subscribers, and the screen closes. The
                        // avatar URL is left as it was.
                        UserInfo userInfo = data.getData();
                        user.setPerson_sign(userInfo.getPerson_sign());
                        user.setBirthday(userInfo.getBirthday());
                        user.setSex(userInfo.getSex());
                        user.setName(userInfo.getName());
                        UserStorage.saveUser(context, user);
                        Toaster.showCenteredToast(context, R.string.update_info_success);
                        EventBus.getDefault().post(user);
                        finish();
                    } else {
                        Toaster.showCenteredToast(context, data.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<UpdateInfoResponse> response) {
                super.onFailure(e, response);
                NetworkTips.showNetError(context);
            }

            @Override
            public void onEnd(Response<UpdateInfoResponse> response) {
                super.onEnd(response);
                loadingDialog.dismiss();
            }
        });
        // Logs the serialized JSON body before the request starts.
        Logger.info("", jsonAbsRequest.getHttpBody().toString());
        HttpClientHolder.getHttpClient().executeAsync(jsonAbsRequest);
    }
    /**
     * The camera writes its full-size image to temp.jpg at the external storage root. The result
     * for request 1 then crops that file.
     */
    public void takePhoto() {
        tempPhotoName = "temp.jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempPhotoName)));
        startActivityForResult(intent, 1);
    }

    /**
     * A gallery pick returns the image's content URI in the result intent, and request 0 sends
     * that URI to cropImage.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 设置数据源
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Results are dispatched by request code. 201 with result 200 is the sex picker. Otherwise
     * only RESULT_OK goes on: 0 and 1 start the cropper, and 2 carries the cropped bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201 && resultCode == 200) {
            selectedSex = data.getStringExtra("");
            sexView.setText(selectedSex);
        } else if (resultCode == RESULT_OK) {
            // Both files are built for every OK result, even when only one request code uses them.
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/" + tempPhotoName);
            File headImageFile = new File(Environment.getExternalStorageDirectory(), "avatar.png");
            // 从相册
            if (requestCode == 0) {
                cropImage(data.getData());
            }
            // 拍照
            if (requestCode == 1) {
                cropImage(Uri.fromFile(temp));
            }
            // With return-data set, the cropper puts its output in the extras as a Bitmap under
            // "data". Null extras skip saving and the upload.
            if (requestCode == 2) {
                Bundle extras = data.getExtras();
                Bitmap photo = null;
                String imgPath;
                if (extras != null) {
                    if (isSdcardMounted()) {
                        // Any earlier avatar.png is deleted first, so the upload always reads the
                        // newly written image.
                        if (headImageFile.exists()) {
                            headImageFile.delete();
                        }
                        photo = extras.getParcelable("data");
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(
                                    headImageFile);
                            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                            photo.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            imgPath = headImageFile.getPath();
                            uploadAvatar(imgPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toaster.showCenteredToast(context, R.string.change_mask_failed);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toaster.showCenteredToast(context, R.string.change_mask_failed);
                        }
                    } else {
                        Toaster.showCenteredToast(context, R.string.no_found_sdcard);
                    }
                }
                // The camera temp file is removed after each crop result. avatar.png stays on disk
                // because the upload started above reads it asynchronously.
                if (temp != null) {
                    try {
                        temp.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (headImageFile != null) {
                    try {
                        headImageFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private void uploadAvatar(String imgPath) {
        // Reloads the user so the auth_time, auth and id parts come from storage. This also
        // replaces the user instance used by the rest of the activity.
        user = UserStorage.loadUser(context);
        File imageFile = new File(imgPath);
        MultipartBody multipartBody = new MultipartBody();
        multipartBody.addPart(new StringPart("auth_time", user.getStringAuth_time()));
        multipartBody.addPart(new StringPart("auth", user.getAuth()));
        multipartBody.addPart(new StringPart("", "" + user.getId()));
        multipartBody.addPart(new FilePart("avatar", imageFile, "image/png"));
        Logger.info("", imageFile.toString());
        loadingDialog.show();
        HttpListener httpListener = new HttpListener<String>(true, false, true) {
            @Override
            public void onSuccess(String data, Response<String> response) {
                super.onSuccess(data, response);
                Logger.info("成功返回的数据", data);
                Gson gson = new Gson();
                // The reply arrives as a raw string and is parsed with Gson here. A null body
                // gives a null response and falls through to the failure toast.
                ChangeHeadResponse changeHeadResponse = data == null ? null : gson.fromJson(data, ChangeHeadResponse.class);
                if (changeHeadResponse != null && changeHeadResponse.getCode() == 1) {
                    Logger.info("", changeHeadResponse.toString());
                    response.printInfo();
                    // On success the data field holds the new avatar URL. It is shown at once,
                    // saved on its own through saveAvatarUrl, set on the user and posted.
                    String avatarUrl = changeHeadResponse.getData();
                    Glide.with(context)
                            .load(avatarUrl)
                            .error(R.mipmap.default_head_iv)
                            .placeholder(R.mipmap.default_head_iv)
                            .transform(new BitmapCropTransform(context))
                            .into(avatarImage);
                    UserStorage.saveAvatarUrl(context, avatarUrl);
                    user.setAvatar_url(avatarUrl);
                    EventBus.getDefault().post(user);
                    Toaster.showCenteredToast(context, R.string.change_head_success);
                } else {
                    Toaster.showCenteredToast(context, R.string.change_mask_failed);
                }
                // Both the success and failure callbacks close the source dialog. The loading
                // dialog is closed separately in onEnd.
                headDialog.dismiss();
            }
            @Override
            public void onFailure(HttpException e, Response<String> response) {
                super.onFailure(e, response);
                Logger.info("", "");
                response.printInfo();
                NetworkTips.showNetError(context);
                headDialog.dismiss();
            }
            @Override
            public void onEnd(Response<String> response) {
                super.onEnd(response);
                loadingDialog.dismiss();
            }
        };
        // Uses the same empty anonymous subclass pattern as the JSON requests. The cast gives back
        // the StringRequest type after the chained setters.
        StringRequest stringRequest = (StringRequest) new StringRequest("https://www.passenger-service.example/passenger/upload_avatar") {
        }.setMethod(HttpMethods.Post).setHttpBody(multipartBody)
                .setHttpListener(httpListener);
        HttpClientHolder.getHttpClient().executeAsync(stringRequest);
    }

    /**
     * Starts the system crop activity. The result comes back under request code 2 and is handled
     * in onActivityResult.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 1:1 aspect ratio with a 250×250 output gives a small square bitmap, small enough to
        // return inside the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪切图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    // 判断sdcard是否被挂载
    public static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts. A card mounted read-only returns false, because the avatar
        // file has to be written.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Empty handler. It gives EventBus a subscriber method for the registration in onCreate, and
     * any UserBean posted here, including this activity's own, is ignored.
     */
    public void onEventMainThread(UserBean userBean) {
    }

    /**
     * Writes the picked date into the given TextView. The dialog opens on a fixed date and does
     * not read the current text.
     */
    private void showDatePicker(final TextView textView) {
        // Months here are zero-based, so the initial month value 1 means February 2017. onDateSet
        // adds 1, so picking March 5, 2018 gives "2018-3-5".
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, 2017, 1, 1);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
