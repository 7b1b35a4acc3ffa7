// Stand-in for AMap's AMapLocationClient: one fix per startLocation from Android's last known GPS location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AmapData;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, unlike in AMap, which would honour a continuous mode.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(() -> listener.onLocationChanged(locate()));
    }

    private AMapLocation locate() {
        // Reads only the GPS provider's last known location; the real client takes a live fix.
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            return failure(4, "没有可用的定位结果");
        }
        AMapLocation location = new AMapLocation(last);
        AmapData.Place place = AmapData.nearest(last.getLatitude(), last.getLongitude());
        location.city = place.city;
        location.street = place.address;
        location.poiName = place.name;
        return location;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
    }
}
