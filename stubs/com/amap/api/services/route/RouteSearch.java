// Stand-in for AMap's RouteSearch: a driving route is the great-circle distance times a road factor, at city speed.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AmapData;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    static final float SPEED = 30 / 3.6f; // metres per second

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Only fromAndTo is kept; mode, passedBy, avoidPolygons and avoidRoad are ignored, whereas
         * AMap plans the route by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result = new DriveRouteResult();
        LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
        if (from != null && to != null) {
            float distance = AmapData.ROAD_FACTOR * AmapData.distance(from.getLatitude(), from.getLongitude(),
                    to.getLatitude(), to.getLongitude());
            if (distance > 0) {
                result.getPaths().add(new Path(distance, Math.round(distance / SPEED)));
            }
        }
        final int code = result.getPaths().isEmpty() ? 3003 : 1000;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDriveRouteSearched(result, code));
    }
}
