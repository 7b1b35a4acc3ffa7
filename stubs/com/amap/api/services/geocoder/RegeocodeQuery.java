// Stand-in for AMap's RegeocodeQuery: the point to reverse geocode (the nearest known place answers at any radius).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /**
     * The radius and type are ignored here, whereas AMap searches within the radius and reads type
     * as the point's coordinate system.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
    }
}
