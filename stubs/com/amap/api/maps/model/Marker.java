// Stand-in for AMap's Marker: a pixel position and a title; its info window is the adapter's view, added to the map view.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;

import java.util.function.Supplier;

public class Marker {
    private final ViewGroup mapView;
    private final Supplier<AMap.InfoWindowAdapter> adapter;
    private int x;
    private int y;
    private String title;
    private View infoWindow;

    public Marker(ViewGroup mapView, Supplier<AMap.InfoWindowAdapter> adapter) {
        this.mapView = mapView;
        this.adapter = adapter;
    }

    public void setPositionByPixels(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        hideInfoWindow();
        AMap.InfoWindowAdapter a = adapter.get();
        // getInfoContents is never asked, unlike AMap, which falls back to it when getInfoWindow
        // gives null.
        infoWindow = a == null ? null : a.getInfoWindow(this);
        if (infoWindow != null) {
            // Its own size, centred just above the marker's pixel.
            infoWindow.measure(0, 0);
            infoWindow.setX(x - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setY(y - infoWindow.getMeasuredHeight());
            mapView.addView(infoWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }
}
