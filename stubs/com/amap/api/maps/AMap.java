// Stand-in for AMap's AMap: keeps the camera, reports camera changes and map load, places markers by pixels.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Linear projection: the camera target sits at the view's centre, 256 * 2^zoom pixels per 360 degrees. */
    public class Projection {
        public Point toScreenLocation(LatLng point) {
            // This is equirectangular, unlike AMap's Mercator projection: at zoom 10, 256*1024/360
            // ≈ 728 px per degree on both axes.
            double scale = 256 * Math.pow(2, camera.zoom) / 360;
            return new Point((int) Math.round(view.getWidth() / 2.0 + (point.longitude - camera.target.longitude) * scale),
                    (int) Math.round(view.getHeight() / 2.0 - (point.latitude - camera.target.latitude) * scale));
        }
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(30.2741, 120.1551), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        // Moves at once, and the listeners hear both change and finish on the next main-loop turn;
        // there is no gradual movement.
        final CameraPosition position = camera = update.position;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(position);
                cameraListener.onCameraChangeFinish(position);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // There is no animation: this is the same as moveCamera.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires once, on the view's first layout, not when map tiles load.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onMapLoaded();
            }
        });
    }

    public Projection getProjection() {
        return new Projection();
    }

    public Marker addMarker(MarkerOptions options) {
        // The options are ignored, so the marker has no geographic position until
        // setPositionByPixels is called.
        return new Marker(view, () -> infoWindowAdapter);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Nothing is drawn, so the my-location layer has nothing to show.
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
