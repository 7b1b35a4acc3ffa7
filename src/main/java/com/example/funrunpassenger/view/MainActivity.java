/*
 * Runs the passenger home screen: a two-tab pager holding the riding panel and the complaint page,
 * a left drawer with profile and menu entries, and a waiting overlay. showWaitingState opens the
 * overlay and starts a 60-second Handler countdown. When it runs out, a refresh-or-cancel dialog
 * opens and starts its own 10-second countdown that ends in an automatic cancel. Refresh and
 * cancel requests run asynchronously with the cached user's auth fields and the last order number
 * from UserStorage. The current user comes from storage in onCreate and later through EventBus,
 * and it fills the drawer header and binds the push alias.
 */
package com.example.funrunpassenger.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.request.CancelOrderRequest;
import com.example.funrunpassenger.bean.request.RefreshOrderRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.system.VersionChecker;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Validator;
import com.example.funrunpassenger.view.complain.ComplainFragment;
import com.example.funrunpassenger.view.riding.RidingFragment;
import com.example.funrunpassenger.widget.BitmapCropTransform;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.example.funrunpassenger.service.GeTuiIntentService;
import com.example.funrunpassenger.service.GeTuiService;
import com.example.funrunpassenger.view.mine.MessageCenterActivity;
import com.example.funrunpassenger.view.mine.MyJourneyActivity;
import com.example.funrunpassenger.view.mine.PersionDataActivity;
import com.example.funrunpassenger.view.mine.RegisterActivity;
import com.example.funrunpassenger.view.mine.SettingActivity;
import com.example.funrunpassenger.weight.MapViewPager;
import com.igexin.sdk.PushManager;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 应用首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; every dialog, toast, storage call and intent below uses
     * it, so nothing here may run before onCreate.
     */
    private Context context;
    /**
     * Shown just before each refresh or cancel request and dismissed in that request's onEnd
     * callback.
     */
    private LoadingDialog loadingHelper;

    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private MapViewPager viewPager;
    private FragmentManager fragmentManager;

    private DrawerLayout drawerLayout;  // 抽屉
    private ImageView personIcon;       // 打开抽屉的啪啪logo

    private LinearLayout personDataLayout, journeyLayout, callUsLayout;     // 抽屉内个人数据、我的行程、客服电话
    private LinearLayout ticketLayout, messageLayout, settingLayout;        // 我的优惠券、消息中心、设置
    private ImageView headImage, mainBackIcon, backIcon;                    // 头像、首页返回、等待界面返回
    private TextView cancelText, waitSecondText, tellText;                  // 取消订单、等待秒数、已通知的跑客数
    private ImageView circle1, circle2, circle3;                            // 寻找附近跑客的动画小圆点
    public LinearLayout waitLayout;                     // 呼叫跑客的等待界面

    private RidingFragment ridingFragment;      // 首页
    private ComplainFragment complainFragment;  // 投诉

    private UserBean user;
    private PushManager pushManager;
    /**
     * Both binding sites check this flag and then clear it, so the alias is bound at most once for
     * each activity instance.
     */
    private boolean needBindAlias = true;       // 是否还需要绑定别名

    private int waitSeconds = 60;               // 等待跑客的倒计时秒数，归零后询问刷新或取消订单
    /**
     * Kept as a field so message 10 can rewrite its text each second and dismiss it when the
     * countdown ends.
     */
    AlertDialog cancelDialog;
    private int cancelSeconds = 10;             // 询问框的倒计时秒数，归零后自动取消订单
    // 处理等待跑客的倒计时（消息60）和自动取消订单的倒计时（消息10）
    private Handler handler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that builds the activity, which is
        // the main thread, so handleMessage can update views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 60:
                    // Example: starting from 60, the text shows 60, 59 … 1, one value per second;
                    // the tick after 1 finds 0 and opens the dialog without scheduling again,
                    // which stops this countdown.
                    if (waitSeconds == 0) {
                        // 超时60秒等待后，询问是刷新订单还是取消订单
                        showCancelDialog();
                    } else {
                        // The value is displayed before it is decremented, so the first tick shows
                        // the full 60.
                        waitSecondText.setText(waitSeconds + "");
                        handler.sendEmptyMessageDelayed(60, 1000);
                        waitSeconds--;
                    }
                    break;
                case 10:
                    if (cancelDialog != null) {
                        // Example: the first tick comes at once and shows 9, then 8 and so on; the
                        // tick that shows 0 schedules one more, and that one finds 0 and
                        // auto-cancels about 10 seconds after the dialog opened.
                        if (cancelSeconds == 0) {
                            cancelDialog.dismiss();
                            cancelOrder(true);
                            // Restored so that the next dialog counts down from 10 again.
                            cancelSeconds = 10;
                        } else {
                            cancelSeconds--;
                            cancelDialog.setMessage(cancelSeconds + "秒钟后自动取消订单");
                            handler.sendEmptyMessageDelayed(10, 1000);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * waitSeconds is reset here so a later showWaitingState counts from 60. Both buttons call
     * resetCountdown first, which removes the pending message 10 and stops the auto-cancel.
     * setCancelable(false) means the dialog can only be closed through a button or the countdown.
     */
    public void showCancelDialog() {
        waitSeconds = 60;
        cancelDialog = new AlertDialog.Builder(context).setMessage(cancelSeconds + "秒钟后自动取消订单")
                .setPositiveButton(R.string.refresh_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetCountdown();
                        refreshOrder();
                    }
                })
                .setNegativeButton(R.string.cancel_order2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetCountdown();
                        cancelOrder(false);
                    }
                }).setCancelable(false).create();
        cancelDialog.show();
        // Starts the auto-cancel countdown; handleMessage case 10 keeps it running once per
        // second.
        handler.sendEmptyMessage(10);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        loadingHelper = new LoadingDialog(context);

        // Registration lets onEventMainThread receive posted UserBean objects; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);   //注册EventBus
        initPush();     // 初始化个推
        VersionChecker.checkVersion(context);

        // Runtime permissions exist only from Android M onward. Each missing group is requested on
        // its own with request codes 1, 2 and 3, so the user may see several prompts in a row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager has already restored the pager's
        // fragments. FragmentPagerAdapter calls getItem only for pages it cannot find, so the
        // fields must point at those restored instances, not new copies.
        List<Fragment> fragments = fragmentManager.getFragments();   // 获取所有的FragmentList
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {   // 重建时按类型找回FragmentManager中已恢复的Fragment
                if (fragment instanceof RidingFragment) ridingFragment = (RidingFragment) fragment;
                if (fragment instanceof ComplainFragment) complainFragment = (ComplainFragment) fragment;
            }
            if (fragments.contains(ridingFragment)) {
                ridingFragment = (RidingFragment) fragments.get(fragments.indexOf(ridingFragment));
            } else {
                ridingFragment = new RidingFragment();
            }
            if (fragments.contains(complainFragment)) {
                complainFragment = (ComplainFragment) fragments.get(fragments.indexOf(complainFragment));
            } else {
                complainFragment = new ComplainFragment();
            }
        } else {
            ridingFragment = new RidingFragment();
            complainFragment = new ComplainFragment();
        }

        // initViews must come after the fragment fields are set, because the adapter's getItem
        // returns them. updateUser must come after initViews, because it writes into headImage and
        // nameText.
        initViews();        // 初始化视图
        user = UserStorage.loadUser(context);   // 加载缓存用户并更新个人信息
        updateUser(user);
    }

    /**
     * Starts the push SDK with its service classes. It binds the alias only if the user is already
     * logged in at this point; otherwise updateUser binds it later.
     */
    private void initPush() {
        pushManager = PushManager.getInstance();
        pushManager.initialize(getApplicationContext(), GeTuiService.class);
        // 注册个推 intentservice
        pushManager.registerPushIntentService(context, GeTuiIntentService.class);
        if (Validator.isLoggedIn(user) && needBindAlias) {     // 绑定别名
            pushManager.bindAlias(context, user.getMobile());
            Logger.info("", "已经绑定别名 " + user.getMobile());
            needBindAlias = false;
        }
    }

    /**
     * Finds every view and sets this activity as the click listener for the drawer entries, the
     * header and the waiting overlay. It then connects the tabs to the pager.
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (MapViewPager) findViewById(R.id.viewpager);
        personIcon = (ImageView) findViewById(R.id.iv_persion);
        drawerLayout = (DrawerLayout) findViewById(R.id.root_view);
        nameText = (TextView) findViewById(R.id.tv_name);
        personDataLayout = (LinearLayout) findViewById(R.id.ll_persion_data);
        journeyLayout = (LinearLayout) findViewById(R.id.ll_my_journey);
        callUsLayout = (LinearLayout) findViewById(R.id.ll_call_us);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        headImage = (ImageView) findViewById(R.id.iv_head);
        waitLayout = (LinearLayout) findViewById(R.id.ll_wait_paopao);
        mainBackIcon = (ImageView) findViewById(R.id.iv_main_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        circle1 = (ImageView) findViewById(R.id.iv_circle_1);
        circle2 = (ImageView) findViewById(R.id.iv_circle_2);
        circle3 = (ImageView) findViewById(R.id.iv_circle_3);
        tellText = (TextView) findViewById(R.id.tv_tell_paopao);
        waitSecondText = (TextView) findViewById(R.id.tv_wait_second);

        backIcon.setOnClickListener(this);
        mainBackIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        personIcon.setOnClickListener(this);
        personDataLayout.setOnClickListener(this);
        journeyLayout.setOnClickListener(this);
        callUsLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the tab labels come from
        // getPageTitle and tabTitles.
        tabLayout.setupWithViewPager(viewPager);
        // Returning true consumes every touch on the pager, so swiping is turned off and pages
        // change only through the tabs.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 显示找泡泡
     */
    public void showWaitingState(int countDriver) {
        // Shows the overlay with the pulsing dots, fills in the notified count, starts the
        // 60-second countdown, restores the drawer icon and hides the soft keyboard.
        if (waitLayout.getVisibility() != View.VISIBLE)
            waitLayout.setVisibility(View.VISIBLE);
        // The three dots fade between different alpha ranges at the same 500 ms period, so they
        // pulse out of step with each other.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 0.7f);
        // In practice the animations never stop on their own; stopWaitingAnimation clears them.
        alpha.setRepeatCount(Integer.MAX_VALUE);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setDuration(500);
        AlphaAnimation alpha2 = new AlphaAnimation(0.25f, 0.8f);
        alpha2.setRepeatCount(Integer.MAX_VALUE);
        alpha2.setRepeatMode(Animation.REVERSE);
        alpha2.setDuration(500);
        AlphaAnimation alpha3 = new AlphaAnimation(0.4f, 1.0f);
        alpha3.setRepeatCount(Integer.MAX_VALUE);
        alpha3.setRepeatMode(Animation.REVERSE);
        alpha3.setDuration(500);
        circle1.startAnimation(alpha);
        circle2.startAnimation(alpha2);
        circle3.startAnimation(alpha3);
        // The displayed count is the given driver count plus 2; for example, 3 nearby drivers
        // shows 5.
        int count = countDriver + 2;
        tellText.setText(count + "");
        // 开始等待跑客的60秒倒计时
        handler.sendEmptyMessage(60);
        hideMainBack();

        // The keyboard is hidden only when some view holds focus, because hideSoftInputFromWindow
        // needs that view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 停止找泡泡动画
     */
    public void stopWaitingAnimation() {
        circle1.clearAnimation();
        circle2.clearAnimation();
        circle3.clearAnimation();
    }

    /**
     * The user name in the drawer header; initViews finds it and updateUser fills it.
     */
    private TextView nameText;

    /**
     * A single listener sorts every click by view id. Entries that need an account build an intent
     * only if ensureLoggedIn passes, and at most one activity starts after the switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_call_us:
                CallUtils.dial(context, "");
                break;
            case R.id.ll_persion_data:
            case R.id.iv_head:
                if (ensureLoggedIn()) {
                    intent = new Intent(context, PersionDataActivity.class);
                }
                break;
            case R.id.iv_persion:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_main_back:     // 收起价格输入
                ridingFragment.slideOutPriceInput();
                hideMainBack();
                break;
            case R.id.ll_my_journey:
                if (ensureLoggedIn()) {
                    intent = new Intent(context, MyJourneyActivity.class);
                }
                break;
            case R.id.ll_ticket:
                showNotOpenDialog();
                break;
            case R.id.ll_message:
                if (ensureLoggedIn()) {
                    intent = new Intent(context, MessageCenterActivity.class);
                }
                break;
            case R.id.ll_setting:
                if (ensureLoggedIn()) {
                    intent = new Intent(context, SettingActivity.class);
                }
                break;
            // Both the overlay's back icon and its cancel text ask for confirmation before
            // anything is cancelled.
            case R.id.iv_back:
            case R.id.tv_cancel:
                showCancelConfirm();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Informational only; the button just closes the dialog.
     */
    private void showNotOpenDialog() {
        new AlertDialog.Builder(context).setMessage(R.string.not_open).setNegativeButton(R.string.enter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * A confirmed cancel is a manual cancel, so if the request fails the waiting overlay stays up.
     */
    public void showCancelConfirm() {
        new AlertDialog.Builder(context).setMessage(R.string.enter_cancel_order)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(false);
                    }
                }).setCancelable(false).create().show();
    }


    //----------------------------------------------刷新订单----------------------------------------------------

    /**
     * 刷新订单
     */
    private void refreshOrder() {
        // The current nearby drivers go to the server, and the list size also feeds
        // showWaitingState on success.
        final List driverList = ridingFragment.getNearbyDrivers();
        // Reads fields from user and the stored last order number, so a loaded user is required
        // before a refresh.
        RefreshOrderRequest refreshOrder = new RefreshOrderRequest(user.getStringAuth_time(), user.getAuth(), user.getId(), UserStorage.getLastOrderNum(context), driverList);
        loadingHelper.show();
        JsonAbsRequest<BaseResponse> httpReq = new JsonAbsRequest<BaseResponse>("https://www.app.example/passenger/refreshInfo", refreshOrder) {
        };
        httpReq.setHttpListener(new HttpListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o, Response<BaseResponse> response) {
                super.onSuccess(o, response);
                if (o != null) {
                    // Code 1 means success. Any other code shows the server message and leaves the
                    // screen as it is. A null body does nothing apart from onEnd.
                    if (o.getCode() == 1) {
                        Toaster.showCenteredToast(context, R.string.refresh_order_success);
                        ridingFragment.onOrderPlaced(UserStorage.getLastOrderNum(context));
                        resetCountdown();      //刷新订单成功后，倒计时重新计时
                        showWaitingState(driverList.size());
                    } else {
                        Toaster.showCenteredToast(context, o.getMsg());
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
                // onEnd runs after either success or failure, so the loading dialog always closes.
                loadingHelper.dismiss();
            }
        });
        HttpClientHolder.getHttpClient().executeAsync(httpReq);
    }

    /**
     * 隐藏泡泡界面
     */
    public void hideWaiting() {
        // Hides the overlay and stops the dot animations; it does not touch the countdowns.
        waitLayout.setVisibility(View.GONE);
        stopWaitingAnimation();
    }

    /**
     * 取消订单
     * auto为true时（倒计时结束自动取消），即使取消失败也重置下单界面
     */
    private void cancelOrder(final boolean auto) {
        // Uses the same auth fields and last order number as refreshOrder, so it also needs a
        // loaded user.
        CancelOrderRequest.CancelParams cancelParams = new CancelOrderRequest.CancelParams(user.getStringAuth_time(), user.getAuth(), user.getId(), UserStorage.getLastOrderNum(context));
        loadingHelper.show();
        JsonAbsRequest httpReq = new JsonAbsRequest<BaseResponse>("https://www.app.example/passenger/cancelOrder") {
        };
        // The request is sent as a POST with cancelParams serialized as its JSON body.
        httpReq.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(cancelParams));
        httpReq.setHttpListener(new HttpListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o, Response<BaseResponse> response) {
                super.onSuccess(o, response);
                if (o != null) {
                    // On code 1 the server message is shown and the whole order state is reset.
                    // Other codes reset only for an automatic cancel.
                    if (o.getCode() == 1) {
                        Toaster.showCenteredToast(context, o.getMsg());
                        resetOrderState();
                    } else {    //返回码不是1，取消失败
                        Toaster.showCenteredToast(context, o.getMsg());
                        //自动取消
                        if (auto)
                            resetOrderState();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponse> response) {
                super.onFailure(e, response);
                // A network failure gives the same result as a rejected cancel: a reset happens
                // only when auto is true.
                NetworkTips.showNetError(context);
                //自动取消
                if (auto)
                    resetOrderState();
            }

            @Override
            public void onEnd(Response<BaseResponse> response) {
                super.onEnd(response);
                loadingHelper.dismiss();
            }
        });
        HttpClientHolder.getHttpClient().executeAsync(httpReq);
    }

    /**
     * Brings the screen back to a new order: hides the overlay and stops its animations, clears
     * the fragment's order panel, and drops both countdowns.
     */
    private void resetOrderState() {
        hideWaiting();
        ridingFragment.resetOrderPanel();
        resetCountdown();
    }


    /**
     * 显示首页返回图标，隐藏打开抽屉的图标
     */
    public void showMainBack() {
        // The back icon and the drawer icon take the same spot, so showing one always hides the
        // other.
        mainBackIcon.setVisibility(View.VISIBLE);
        personIcon.setVisibility(View.GONE);
    }

    /**
     * 隐藏首页返回图标，显示打开抽屉的图标
     */
    public void hideMainBack() {
        mainBackIcon.setVisibility(View.GONE);
        personIcon.setVisibility(View.VISIBLE);
    }

    /**
     * If the user is not logged in, it shows a prompt and opens RegisterActivity. Its return value
     * tells callers whether to continue.
     */
    private boolean ensureLoggedIn() {
        boolean isLoggedin = Validator.isLoggedIn(user);
        if (!isLoggedin) {
            Toaster.showCenteredToast(context, R.string.login_first);
            startActivity(new Intent(context, RegisterActivity.class));
        }
        return isLoggedin;
    }

    /**
     * 重置倒计时
     */
    public void resetCountdown() {
        // Passing null removes every pending message on this handler, so the wait countdown (60)
        // and the auto-cancel countdown (10) stop together.
        handler.removeCallbacksAndMessages(null);
        waitSeconds = 60;
        cancelSeconds = 10;
    }


    //----------------------------------------------EventBus----------------------------------------------------
    public void onEventMainThread(UserBean newUser) {
        // EventBus calls this on the main thread for each posted UserBean. The new user goes to
        // the riding fragment and the drawer header, and is used for future requests.
        this.user = newUser;
        Logger.info("dev主页eventBus", user.toString());
        if (ridingFragment != null) ridingFragment.setUser(newUser);
        updateUser(newUser);
    }

    private void updateUser(UserBean user) {
        // A logged-in user gets the avatar (with the default image while loading and on error) and
        // their name; otherwise the header shows the default avatar and a login prompt.
        if (Validator.isLoggedIn(user)) {
            Glide.with(MainActivity.this).load(user.getAvatar_url()).transform(new BitmapCropTransform(context)).placeholder(R.mipmap.default_head_iv).error(R.mipmap.default_head_iv).into(headImage);
            nameText.setText(user.getName());
            // Binds the alias only if initPush did not already do it, for example after a login
            // that arrives through EventBus.
            if (needBindAlias) {
                pushManager.bindAlias(context, user.getMobile());
                needBindAlias = false;
            }
        } else {
            headImage.setImageResource(R.mipmap.icon_default_head);
            nameText.setText(R.string.please_login);
        }
    }

    /**
     * Starts at 0, so the first back press always shows the exit prompt and does not exit.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses the price input if it is open. Otherwise two presses within 800 ms
        // go on to the default handling, which exits. Other keys go straight to the default
        // handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ridingFragment != null && ridingFragment.priceInputVisible) {
                ridingFragment.slideOutPriceInput();
                hideMainBack();
            } else {
                long currentTime = System.currentTimeMillis();
                // Example: a press at 0 ms shows the prompt; a second press at 500 ms exits; a
                // second press at 1000 ms shows the prompt again and restarts the timing.
                if ((currentTime - lastBackTime) > 800) {
                    Toaster.showCenteredToast(context, R.string.click_again_to_exit);
                    lastBackTime = currentTime;
                } else flag = super.onKeyDown(keyCode, event);
            }
        } else flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler first stops pending ticks from reaching a destroyed activity. Then
        // the EventBus registration and the user's push alias are released.
        resetCountdown();
        EventBus.getDefault().unregister(this);
        if (user != null)
            PushManager.getInstance().unBindAlias(getApplicationContext(), user.getMobile(), true);
        super.onDestroy();
    }

    /**
     * The order here sets both the tab labels and the page order: index 0 is the riding page,
     * index 1 the complaint page.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_riding, R.string.tab_complain};

    /**
     * Serves the two fragments held in the activity's fields; the page count always matches
     * tabTitles.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the complaint fragment.
            return position == 0 ? ridingFragment : complainFragment;
        }

        /**
         * This method may be called by the ViewPager to obtain a title string
         * to describe the specified page.
         *
         * @param position The position of the title requested
         * @return A title for the requested page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tabTitles[position]);
        }
    }

}
