// Stand-in for AMap's MarkerOptions: nothing is drawn, so the icon is not kept.
package com.amap.api.maps.model;

public class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
