// Stand-in for AMap's NearbySearch: the data file's drivers within the query radius, nearest first.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AmapData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NearbySearch {
    public interface NearbyListener {
        void onUserInfoCleared(int code);

        void onNearbyInfoSearched(NearbySearchResult result, int code);

        void onNearbyInfoUploaded(int code);
    }

    public static class NearbyQuery {
        LatLonPoint center;
        int radius;

        public void setCenterPoint(LatLonPoint center) {
            this.center = center;
        }

        // The data file has a single coordinate system.
        public void setCoordType(int coordType) {
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        // Straight-line distance is the only search here.
        public void setType(NearbySearchFunctionType type) {
        }
    }

    private static NearbySearch instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new ArrayList<>();

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    // A listener added again is still told once per search.
    public void addNearbyListener(NearbyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void searchNearbyInfoAsyn(NearbyQuery query) {
        List<NearbyInfo> infos = new ArrayList<>();
        // Every result gets the search time as its timestamp, whereas AMap's NearbyInfo carries
        // the time that user's position was uploaded.
        long now = System.currentTimeMillis();
        for (AmapData.Driver d : AmapData.get().drivers) {
            float distance = AmapData.distance(query.center.getLatitude(), query.center.getLongitude(), d.lat, d.lng);
            if (distance <= query.radius) {
                infos.add(new NearbyInfo(d.id, new LatLonPoint(d.lat, d.lng), Math.round(distance), now));
            }
        }
        infos.sort(Comparator.comparingInt(NearbyInfo::getDistance));
        final NearbySearchResult result = new NearbySearchResult(infos);
        for (final NearbyListener l : new ArrayList<>(listeners)) {
            handler.post(() -> l.onNearbyInfoSearched(result, 1000));
        }
    }
}
