/*
 * Drives the passenger's ride-request screen: it shows a map, takes a one-shot location fix,
 * reverse-geocodes the map centre into the pickup point and lets the user pick a start and a
 * destination, which arrive as Tip events on the event bus. Once a destination is set, it plans a
 * driving route, computes a suggested fare and slides in a price panel. Submitting first runs a
 * nearby-driver search and then posts the order with that driver list. Push events and the startup
 * passenger-state check share one handler that switches between the driver-assigned panel,
 * cancellation, arrival (payment screen) and an unfinished order. startTip, endTip, autoLocate,
 * pickTarget, pendingCall and nearbyDrivers are shared by these callbacks, so the order in which
 * they are set matters.
 */
package com.example.funrunpassenger.view.riding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.GeTuiDataBean;
import com.example.funrunpassenger.bean.GetOrderInfo;
import com.example.funrunpassenger.bean.request.CheckPassengerRequest;
import com.example.funrunpassenger.bean.request.DriverBean;
import com.example.funrunpassenger.bean.request.OrderRequest;
import com.example.funrunpassenger.bean.response.CheckPassengerResponse;
import com.example.funrunpassenger.bean.response.OrderResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.config.AppConfig;
import com.example.funrunpassenger.system.CallUtils;
import com.example.funrunpassenger.system.NotificationHelper;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.util.NetworkTips;
import com.example.funrunpassenger.util.FareCalculator;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.Validator;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.mine.PayActivity;
import com.example.funrunpassenger.view.mine.RegisterActivity;
import com.example.funrunpassenger.widget.BitmapCropTransform;
import com.example.funrunpassenger.widget.LoadingDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 叫车页面
 */

public class RidingFragment extends Fragment implements View.OnClickListener,AMapLocationListener,
		AMap.InfoWindowAdapter,AMap.OnMarkerClickListener,GeocodeSearch.OnGeocodeSearchListener,NearbySearch.NearbyListener,RouteSearch.OnRouteSearchListener{

    /**
     * Dials driverPhone when tapped.
     */
    private ImageView callDriverButton;
    /**
     * Filled from the pushed order's driver mobile number; while it is null or empty, the call
     * button only shows an error toast.
     */
    private String driverPhone;
    private ImageView driverHeadView;
    private TextView driverNameView;
    private TextView driverStarView;
    private TextView carIdView;
    private TextView carTypeView;
    private Context context;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private LinearLayout startEndLayout;
    private LinearLayout priceInputLayout;
    private LinearLayout driverOrderLayout;
    private TextView startLocationView;
    private TextView endLocationView;
    private ImageView myLocationButton;
    /**
     * Configured for a single fix, so each startLocation call produces one onLocationChanged
     * callback.
     */
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;
    /**
     * Set only by a successful fix taken while autoLocate is true; it supplies the city to the
     * location picker and stays null until then.
     */
    private AMapLocation lastLocation;
    /**
     * Null until a destination is picked; slideOutPanel and resetOrderPanel set it back to null.
     * planRoute and submitOrder read its name and point.
     */
    private Tip endTip;
    private RouteSearch routeSearch;
    private int pendingState = 1;
    private LoadingDialog orderDialog;
    private UserBean user;
    private LoadingDialog locatingDialog;
    private TextView suggestPriceView;
    /**
     * Always holds an object: it starts as an empty Tip and is filled by a location fix, by a
     * reverse geocode of the map centre while autoLocate is true, or replaced by a picked Tip.
     */
    private Tip startTip = new Tip();
    private EditText priceEditText;
    private TextView callDriverView;
    // 1000：选择起点，1001：选择终点
    private int pickTarget = 1000;
    private TextView cancelOrderView;
    /**
     * Taken in metres from the first driving path; submitOrder divides it by 1000, so 5400 m is
     * sent as 5.4 km.
     */
    private float routeDistance = 0f;
    /**
     * Duration of the first driving path; passed to FareCalculator together with the distance.
     */
    private float routeDuration = 0f;
    /**
     * Stays at 9 until a route has been computed; it is sent in the order next to the price the
     * user typed.
     */
    private float suggestedPrice = 9f;
    private Marker startMarker;
    private GeocodeSearch geocodeSearch;
    /**
     * Camera target, refreshed when the marker is placed and whenever the camera stops.
     * onRegeocodeSearched uses its value at callback time as the start coordinates.
     */
    private LatLng centerLatLng;
    /**
     * While true, location fixes and camera moves rewrite the start point. It becomes false once
     * both ends are chosen, so panning the map no longer overwrites a picked start.
     * resetOrderPanel and slideOutPanel set it back to true.
     */
    private boolean autoLocate = true;
    /**
     * Rebuilt from each successful nearby search. It is sent with the order, and its size is
     * passed to the waiting screen.
     */
    ArrayList<DriverBean> nearbyDrivers = new ArrayList<>();
    /**
     * Set by the call-driver button and consumed by the next successful nearby search, which then
     * submits the order, so the order always carries a freshly built driver list.
     */
    private boolean pendingCall = false ;
    /**
     * Gates the driver-count toast so it appears once per locate; the my-location button sets it
     * back to true.
     */
    private boolean firstLocate = true ;

    /**
     * The bus is registered before checkPassengerState starts, so the posted response reaches
     * onEventMainThread. The passenger-state check only runs for a logged-in user loaded from
     * storage.
     */
    @Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		View root = inflater.inflate(R.layout.fragment_riding, null);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        locatingDialog = new LoadingDialog(context, "正在定位...");
        orderDialog = new LoadingDialog(context);
        user = UserStorage.loadUser(context);
        bindViews(root);
        initMap(root, savedInstanceState);
        if (Validator.isLoggedIn(user)) {
            checkPassengerState();
        }
        return root;
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first fix 300 ms later through the handler, after the view, dialogs and
        // location client built in onCreateView exist.
        handler.sendEmptyMessageDelayed(LOCATING,300);
    }

	/**
	 * Looks up the panels and text views and routes every click to onClick.
	 */
	private void bindViews(View root) {
        startEndLayout = (LinearLayout) root.findViewById(R.id.ll_start_end_location);
        driverOrderLayout = (LinearLayout) root.findViewById(R.id.ll_driver_get_order);
        priceInputLayout = (LinearLayout) root.findViewById(R.id.ll_input_price);
        startLocationView = (TextView) root.findViewById(R.id.tv_where_start);
        endLocationView = (TextView) root.findViewById(R.id.tv_where_end);
        priceEditText = (EditText) root.findViewById(R.id.et_input_price);
        myLocationButton = (ImageView) root.findViewById(R.id.iv_my_location);
        suggestPriceView = (TextView) root.findViewById(R.id.tv_paopao_suggest_price);
        priceEditText = (EditText) root.findViewById(R.id.et_input_price);
        callDriverView = (TextView) root.findViewById(R.id.tv_enter_call_driver);
        driverNameView = (TextView) root.findViewById(R.id.tv_driver_name);
        driverHeadView = (ImageView) root.findViewById(R.id.iv_driver_head);
        driverStarView = (TextView) root.findViewById(R.id.tv_driver_star);
        carIdView = (TextView) root.findViewById(R.id.tv_driver_car_id);
        carTypeView = (TextView) root.findViewById(R.id.tv_driver_car_type);
        callDriverButton = (ImageView) root.findViewById(R.id.iv_call_driver);
        cancelOrderView = (TextView) root.findViewById(R.id.tv_cancel_order);
        cancelOrderView.setOnClickListener(this);
        callDriverView.setOnClickListener(this);
        startLocationView.setOnClickListener(this);
        endLocationView.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);
        callDriverButton.setOnClickListener(this);
	}

	/**
	 * mapView.onCreate must receive the saved state before getMap is called. geocodeSearch is
	 * created at the end, but it is only used from camera callbacks that fire after this method
	 * returns.
	 */
	private void initMap(View root, Bundle savedInstanceState) {
        mapView = (MapView) root.findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.location_bg));
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位的类型为定位模式，定位（LOCATION_TYPE_SHOW）、跟随（LOCATION_TYPE_FOLLOW）
        aMap.setInfoWindowAdapter(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With single-fix mode, relocating needs another startLocation call, as made by the
        // my-location button, resetOrderPanel and the handler.
        locationOption.setOnceLocation(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // The marker is added only after the map has loaded, because converting the camera target
        // to screen pixels needs a laid-out map.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addStartMarker();
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Each time the camera stops, the new centre is reverse-geocoded within 500 m; the
                // answer arrives in onRegeocodeSearched.
                centerLatLng = aMap.getCameraPosition().target;
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude), 500, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        });

        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
	}

    /**
     * Sends the stored auth time, auth token and id asynchronously. A non-null response is
     * re-posted on the bus so it is handled on the main thread by
     * onEventMainThread(CheckPassengerResponse). A null body is ignored, and a failure shows the
     * network error tip.
     */
    private void checkPassengerState() {
        CheckPassengerRequest checkRequest = new CheckPassengerRequest(user.getStringAuth_time(), user.getAuth(), user.getId());
        JsonAbsRequest<CheckPassengerResponse> passResquest = new JsonAbsRequest<CheckPassengerResponse>(
                "https://www.ride-service.example/passenger/currentState", checkRequest) {
        };
        passResquest.setHttpListener(new HttpListener<CheckPassengerResponse>() {
            @Override
            public void onSuccess(CheckPassengerResponse o, Response<CheckPassengerResponse> response) {
                super.onSuccess(o, response);
                if (o != null) {
                    // 拿到接单信息，执行发送
                    EventBus.getDefault().post(o);
                    Logger.info("dev 乘客状态",o.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<CheckPassengerResponse> response) {
                super.onFailure(e, response);
                NetworkTips.showNetError(context);
            }
        });
        HttpClientHolder.getHttpClient().executeAsync(passResquest);
    }

    private void addStartMarker(){
        // Pins the start marker to the screen pixel of the map centre, so it stays centred while
        // the map pans underneath. The point under it is the one the reverse geocode describes.
        centerLatLng = aMap.getCameraPosition().target;
        Point centerPoint = aMap.getProjection().toScreenLocation(centerLatLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_start_marker)));
        startMarker = aMap.addMarker(markerOptions);
        // 通过pixel设置marker的Position，pixel相对于地图左上角，像素为单位，这里置于地图的中央
        startMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The dialog is dismissed first, so it closes on success, on an error code and on a null
        // location alike.
        locatingDialog.dismiss();
        if (location != null) {
            // Error code 0 means success. The camera animation and nearby search run even when
            // autoLocate is false; only the start text and startTip are left alone.
            if (location.getErrorCode() == 0) {
                if(autoLocate){
                    lastLocation = location;
                    // Street and POI name are joined with no separator. The animated camera move
                    // below triggers a reverse geocode that may later replace this text with the
                    // formatted address.
                    String locationStr = location.getStreet() + location.getPoiName();
                    startLocationView.setText(locationStr);
                    // 设置好startTip，否则后续步骤会出现错误
                    startTip.setPostion(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                    startTip.setName(locationStr);
                }
                animateCameraTo(location.getLatitude(), location.getLongitude());
                searchNearbyDrivers(location.getLatitude(),location.getLongitude());
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        } else {
            Toaster.showCenteredToast(context, "定位失败,");
        }
    }

    /**
     * Animated move at zoom 15.
     */
    private void animateCameraTo(double latitude, double longitude) {
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(latitude, longitude), 15));
    }

    /**
     * Jumps without animation to zoom 15 with tilt and bearing 0; this still fires
     * onCameraChangeFinish.
     */
    private void moveCameraTo(double latitude, double longitude){
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,longitude),15,0,0)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_location:// 重新定位
                // Resetting this lets the next nearby result show the driver-count toast again.
                firstLocate = true ;
                locatingDialog.show();
                locationClient.startLocation();
                break;
            case R.id.iv_call_driver:// 呼叫司机
                if (driverPhone == null || driverPhone.equals("")) {
                    Toaster.showToast(context, R.string.driver_data_error);
                } else {
                    CallUtils.callPhone(context, driverPhone);
                }
                break;
            case R.id.tv_enter_call_driver:// 点击叫司机
                // The order is not sent here. The flag is raised and a nearby search runs around
                // the start point; onNearbyInfoSearched submits once the driver list is rebuilt.
                // This needs startTip to already have a point.
                pendingCall = true ;
                searchNearbyDrivers(startTip.getPoint().getLatitude(),startTip.getPoint().getLongitude());
                break;
            case R.id.tv_cancel_order:// 取消订单
                ((MainActivity) context).showCancelConfirm();
                break;
            case R.id.tv_where_start:// 点击“你的位置”
                if (checkLoggedIn()) {
                    // pickTarget is set before the picker opens, so the Tip that comes back lands
                    // in the start slot.
                    pickTarget = 1000;
                    Intent intent = new Intent(context, SelectLocationActivity.class);
                    if (lastLocation != null) {
                        // 可能未定位就进行了选取位置
                        intent.putExtra("city", lastLocation.getCity());
                    }
                    intent.putExtra("hint", "从哪出发");
                    startActivity(intent);
                }
                break;
            case R.id.tv_where_end:// 点击“你要去哪儿”
                if (checkLoggedIn()) {
                    // Marks the returning Tip as the destination. The city extra is only added
                    // once a fix exists.
                    pickTarget = 1001;
                    Intent intent = new Intent(context, SelectLocationActivity.class);
                    if (lastLocation != null) {
                        intent.putExtra("city", lastLocation.getCity());
                    }
                    intent.putExtra("hint", "到哪儿去");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Has a side effect: when the user is not logged in, it opens the registration screen as well
     * as returning false.
     */
    private boolean checkLoggedIn() {
        // 检查是否登录
        if (!Validator.isLoggedIn(user)) {
            Toaster.showCenteredToast(context, R.string.login_first);
            startActivity(new Intent(context, RegisterActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Called from the push handlers and the cancel dialog. It clears both ends, restores
     * autoLocate and starts a new fix, which fills the start point again.
     */
    public void resetOrderPanel() {
        // 讲订单界面显示状态修改
        if (driverOrderLayout != null) {
            driverOrderLayout.setVisibility(View.GONE);
        }
        if (startEndLayout != null) {
            startEndLayout.setVisibility(View.VISIBLE);
        }
        startTip = new Tip();
        startLocationView.setText(R.string.where_start);
        endTip = null;
        endLocationView.setText(R.string.where_end);
        autoLocate = true ;
        locatingDialog.show();
        locationClient.startLocation();
    }

    private void submitOrder() {
        // Reloads the user so the credentials sent are the ones currently stored. An empty price
        // or one below AppConfig.minPrice stops with a toast before anything is sent.
        user = UserStorage.loadUser(context);
        // Metres to kilometres, e.g. 3200 becomes 3.2.
        float distanceKilometer = routeDistance / 1000;
        String value = priceEditText.getText().toString().trim();
        if (value == null || value.equals("")) {
            Toaster.showCenteredToast(context, R.string.input_price);
            return;
        }
        float payPrice = Float.valueOf(value);// 由用户输入的价格
        if (payPrice < AppConfig.minPrice) {
            Toaster.showCenteredToast(context, "输入价格不能低于" + AppConfig.minPrice + "元");
            return;
        }
        // Coordinates are sent as strings, longitude before latitude, for both ends, followed by
        // the current nearbyDrivers list.
        OrderRequest.Params params = new OrderRequest.Params(user.getStringAuth_time(), user.getAuth(),
                user.getId(), distanceKilometer, suggestedPrice, payPrice, startTip.getName(), endTip.getName(),"" + startTip.getPoint().getLongitude(),
                "" + startTip.getPoint().getLatitude(), "" + endTip.getPoint().getLongitude(), "" + endTip.getPoint().getLatitude(),
                nearbyDrivers);

        orderDialog.show();
        JsonAbsRequest<OrderResponse> orderRequest = new JsonAbsRequest<OrderResponse>("https://www.ride-service.example/passenger/order") {
        };
        // POST with a JSON body. onEnd runs after both success and failure, so the dialog opened
        // above always closes.
        orderRequest.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(params))
                .setHttpListener(new HttpListener<OrderResponse>() {
                    @Override
                    public void onSuccess(OrderResponse o, Response<OrderResponse> response) {
                        super.onSuccess(o, response);
                        if (o != null) {
                            // Code 1 means the order was accepted; any other code shows the
                            // server's message instead.
                            if (o.getCode() == 1) {
                                Toaster.showCenteredToast(context, "下单成功");
                                onOrderPlaced(o.getData().getOrder_num());
                            } else {
                                Toaster.showCenteredToast(context, o.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<OrderResponse> response) {
                        super.onFailure(e, response);
                        NetworkTips.showNetError(context);
                    }

                    @Override
                    public void onEnd(Response<OrderResponse> response) {
                        super.onEnd(response);
                        orderDialog.dismiss();
                    }
                });

        HttpClientHolder.getHttpClient().executeAsync(orderRequest);
    }

    /**
     * Stores the order number for later use, hides and clears the price panel, and passes the
     * driver count to the host's waiting state.
     */
    public void onOrderPlaced(String orderNum) {
        UserStorage.saveLastOrderNum(getActivity(), orderNum);
        priceInputLayout.setVisibility(View.GONE);
        priceEditText.setText("");
        priceInputVisible = false ;
        ((MainActivity) context).showWaitingState(nearbyDrivers.size());
    }

    /**
     * The cleanup waits for onAnimationEnd so the panel stays visible while sliding. Whatever
     * panel is animated, the end step hides the price panel, clears the destination and restores
     * autoLocate.
     */
    public void slideOutPanel(View panel) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_to_down);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (priceInputLayout != null) {
                    priceInputLayout.setVisibility(View.GONE);
                }
                priceEditText.setText("");
                priceInputVisible = false ;
                startEndLayout.setVisibility(View.VISIBLE);
                endTip = null;
                endLocationView.setText(R.string.where_end);
                autoLocate = true ;
            }
        });
        panel.startAnimation(animation);
    }

    /**
     * Public flag read outside this class. It is true once the route result shows the price panel,
     * and false after an order is placed or the panel slides out.
     */
    public boolean priceInputVisible = false ;

    public void slideInPanel(View panel) {
        panel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_down));
    }

    /**
     * Creates a new RouteSearch on each call and asks for one default driving route with no
     * waypoints or avoid areas; the answer comes back in onDriveRouteSearched.
     */
    private void planRoute() {
        /**
         * 设置算路的起终点，不必设置多个点
         * */
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startTip.getPoint(), endTip.getPoint());
        /**
         * 初始化routeSearch 对象
         */
        routeSearch = new RouteSearch(context);
        /**
         * 设置查询监听
         */
        routeSearch.setRouteSearchListener(this);
        RouteSearch.DriveRouteQuery drivequery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        /**
         * 开始异步算路
         */
        routeSearch.calculateDriveRouteAsyn(drivequery);
    }

    /**
     * Public entry for sliding the price panel away and clearing the destination.
     */
    public void slideOutPriceInput() {
        slideOutPanel(priceInputLayout);
    }

    /**
     * The only message the handler acts on.
     */
    private static final int LOCATING = 1000 ;

    /**
     * Shows the locating dialog and starts one fix when LOCATING arrives, which happens after the
     * delay set in onActivityCreated.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOCATING:
                    locatingDialog.show();
                    locationClient.startLocation();
                    break;
            }
        }
    };

    /**
     * Releases the map, stops and destroys the location client, destroys the nearby-search
     * singleton and unregisters from the bus, matching what onCreateView set up.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();// 销毁定位客户端，同时销毁本地定位服务。
        }
        NearbySearch.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must receive the fragment's lifecycle calls; resume, pause and save-state
        // are forwarded here and below.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only the first path is used; rCode is not read, so any non-empty result counts as
        // success.
        if (result != null && result.getPaths().size() > 0 && result.getPaths().get(0) != null) {
            Path path = result.getPaths().get(0);
            Logger.info("提示信息Distance ==", "" + path.getDistance());
            Logger.info("提示信息Duration ==", "" + path.getDuration());
            routeDistance = path.getDistance();
            routeDuration = path.getDuration();
            // The fare is derived from the path's metres and duration. The start/end panel is then
            // swapped for the price panel, and the host is asked to show its back control.
            suggestedPrice = FareCalculator.calculateFare(routeDistance, routeDuration);
            suggestPriceView.setText(suggestedPrice + "元");
            startEndLayout.setVisibility(View.GONE);
            priceInputLayout.setVisibility(View.VISIBLE);
            priceInputVisible = true ;
            ((MainActivity) context).showMainBack();
            slideInPanel(priceInputLayout);
        } else {
            Toaster.showCenteredToast(context, R.string.count_distance_error);
        }


    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * The bus calls this on the main thread for each posted Tip. pickTarget decides whether it
     * fills the start or the destination. A start pick jumps the camera, which triggers a reverse
     * geocode of the new centre.
     */
    public void onEventMainThread(Tip tip) {
        if (pickTarget == 1000) {
            startTip = tip;
            startLocationView.setText(tip.getName());
            Logger.info("dev","选择开始位置移动地图");
            moveCameraTo(tip.getPoint().getLatitude(),tip.getPoint().getLongitude());

        } else {
            endTip = tip;
            endLocationView.setText(tip.getName());
        }
        // startTip always holds an object, so the route is planned as soon as a destination
        // exists. autoLocate then turns off, so later camera moves stop rewriting the start.
        if (startTip != null && endTip != null) {
            planRoute();
            autoLocate = false ;
        }
    }

    /**
     * Types other than 1 to 4 are ignored.
     */
    public void onEventMainThread(GeTuiDataBean info) {

        // 司机派单
        if (info.getType() == 1) {
            // Type 1 fills the driver panel, loads the avatar with the default head as placeholder
            // and error image, stores the phone for the call button, and resets the host's
            // countdown.
            NotificationHelper.showNotification(context);
            final GetOrderInfo order = info.getSendOrderInfo();
            ((MainActivity) context).hideMainBack();
            ((MainActivity) context).hideWaiting();
            driverOrderLayout.setVisibility(View.VISIBLE);
            carTypeView.setText(order.getCarType());
            carIdView.setText(order.getLicense_plate());
            driverStarView.setText(order.getEvaluate() + "分");
            driverNameView.setText(order.getD_name());
            Glide.with(this).load(order.getD_avatar_url())
                    .transform(new BitmapCropTransform(context))
                    .error(R.mipmap.default_head_iv).placeholder(R.mipmap.default_head_iv)
                    .into(driverHeadView);
            driverPhone = order.getD_mobile();
            ((MainActivity) context).resetCountdown();
            slideInPanel(driverOrderLayout);
            Logger.info("dev ", "司机接单");
            // 司机取消订单
        } else if (info.getType() == 2) {
            NotificationHelper.showNotification(context);
            // The panel is reset here, and the dialog's button resets it again once the user
            // confirms.
            driverOrderLayout.setVisibility(View.GONE);
            resetOrderPanel();
            showCancelDialog();
            ((MainActivity) context).resetCountdown();
            Logger.info("dev ", "司机取消订单");

        } else if (info.getType() == 3) {
            // 司机已到达
            NotificationHelper.showNotification(context);
            GetOrderInfo driverArrived = info.getSendOrderInfo();
            driverOrderLayout.setVisibility(View.GONE);
            resetOrderPanel();
            // The pushed order info is passed to the payment screen under the "info" key.
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("info", driverArrived);
            Logger.info("dev ", "司机点击已到达");
            startActivity(intent);

        } else if (info.getType() == 4) {
            // 有未完成的订单
            NotificationHelper.showNotification(context);
            ((MainActivity) context).showCancelDialog();
            // Stores the unfinished order's number so later steps can refer to it.
            UserStorage.saveLastOrderNum(context, info.getOrderinfo().getOrder_num());
            Logger.info("dev ", "有未完成订单");

        }
    }

    // 乘客状态监测
    public void onEventMainThread(CheckPassengerResponse info) {
        // Unwraps the startup state check into the push handler, so both paths restore the screen
        // the same way.
        onEventMainThread(info.getData());
    }

    /**
     * Not cancelable, so the user must press the button, which resets the panel.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.driver_cancel_order);
        builder.setNegativeButton(R.string.enter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetOrderPanel();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Replaces the in-memory user. submitOrder still reloads the user from storage before sending.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default handling.
        return false;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code; a failed search (for example with no network) keeps the start.
        if (rCode != 1000) {
            return;
        }
        Logger.info("dev getFormatAddress", result.getRegeocodeAddress().getFormatAddress());
        String address = result.getRegeocodeAddress().getFormatAddress();
        // Only while autoLocate is true does the map centre become the start, named with the
        // formatted address. The marker title is set in both cases.
        if(autoLocate){
            startTip.setPostion(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude));
            startTip.setName(address);
            startLocationView.setText(address);
        }
        startMarker.setTitle("在这里上车");
        // Hiding and then showing again makes the map rebuild the info window through
        // getInfoWindow, so the new title is displayed.
        startMarker.hideInfoWindow();
        startMarker.showInfoWindow();
    }

    // 周边查询
    public void searchNearbyDrivers(double latitude,double longitude) {
        // Registers this fragment as a listener on the shared instance, then searches within 2000
        // m of the given point, ordered by straight-line distance; results arrive in
        // onNearbyInfoSearched.
        NearbySearch.getInstance(getContext());
        NearbySearch.getInstance(getContext()).addNearbyListener(RidingFragment.this);
        Logger.debug("location", "location---->" + latitude);
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        // 设置圆形搜索区域信息
        query.setCenterPoint(new LatLonPoint(latitude, longitude));
        // 设置查询的坐标体系。
        query.setCoordType(1);
        // 设置周边搜索的范围
        query.setRadius(2000);
        // 设置查询的模式，DISTANCE表示距离最近，默认；DRIVING表示可以根据驾车距离最近。
        query.setType(NearbySearchFunctionType.DISTANCE_SEARCH);
        // 查询接口
        NearbySearch.getInstance(getContext()).searchNearbyInfoAsyn(query);
    }

    @Override
    public void onUserInfoCleared(int rCode) {

    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult result, int rCode) {
        String str = "";
        if (rCode == 1000) {
            if (result != null && result.getNearbyInfoList() != null) {
                List<NearbyInfo> infoList = result.getNearbyInfoList();
                // Builds a log line; each pass overwrites it, so only the last driver is logged.
                for (NearbyInfo nearbyInfo : infoList) {
                    str = "周边搜索结果为size " + result.getNearbyInfoList().size() + "first："
                            + nearbyInfo.getUserID()+ "  " + nearbyInfo.getDistance()
                            + "  " + nearbyInfo.getDrivingDistance() + "  "
                            + nearbyInfo.getTimeStamp() + "  "
                            + nearbyInfo.getPoint().toString();
                }
                // The driver list is rebuilt before the pending order is submitted, so the request
                // carries this result.
                buildDriverList(infoList);

                if(pendingCall){
                    pendingCall = false ;
                    submitOrder();
                }
                String idList = "" ;
                for (DriverBean bean:nearbyDrivers){
                    idList += bean.getDriver_id() + "," ;
                }

                if(firstLocate) {
                    Toaster.showCenteredToast(context, "您周围有" + (nearbyDrivers.size()+2) + "位小乘司机");
                    firstLocate = false ;
                }
            } else {
                str = "周边搜索结果为空";
                Toaster.showCenteredToast(context, R.string.near_no_driver);
            }

        } else {
            str = "周边搜索出现异常，异常码为：" + rCode;
        }
        Log.d("search", "search---->" + str);
    }

    @Override
    public void onNearbyInfoUploaded(int rCode) {

    }

    /**
     * Clears and refills nearbyDrivers, converting each distance from metres to kilometres, e.g.
     * 1500 becomes 1.5.
     */
    private String buildDriverList(List<NearbyInfo> infoList) {
        StringBuilder builder = new StringBuilder();
        nearbyDrivers.clear();
        for (NearbyInfo nearbyInfo : infoList) {
            float distanceKm = nearbyInfo.getDistance() / 1000f;
            DriverBean bean = new DriverBean(nearbyInfo.getUserID(),distanceKm,nearbyInfo.getPoint().getLatitude(),nearbyInfo.getPoint().getLongitude());
            nearbyDrivers.add(bean);
        }
        return builder.toString();
    }

    /**
     * Returns the live list rather than a copy, so it changes on the next search.
     */
    public List<DriverBean> getNearbyDrivers(){
        return nearbyDrivers ;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.info_window, null);

        /**
         * 通过view 和各个控件的关系，把marker的属性值返给对应的控件即可
         */

        TextView title = (TextView) infoWindow.findViewById(R.id.tv_title);
        title.setText(marker.getTitle());

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_window, null);

        /**
         * 通过view 和各个控件的关系，把marker的属性值返给对应的控件即可
         */

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(marker.getTitle());

        return view;
    }
}
