// Stand-in for AMap's BitmapDescriptor: a marker or location icon; nothing is drawn, so it holds nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
