// Stand-in for AMap's AMapLocation: a fix with the city, street and POI name of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city;
    String street;
    String poiName;
    /**
     * Stays 0 for a fix, which AMap treats as success; only failure() sets another code.
     */
    int errorCode;
    String errorInfo;

    AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
