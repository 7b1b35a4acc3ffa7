// Stand-in for AMap's NearbyInfo: one driver found near the search centre.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;
    private final int distance;
    private final long timeStamp;

    NearbyInfo(String userID, LatLonPoint point, int distance, long timeStamp) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
        this.timeStamp = timeStamp;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Straight-line distance in whole metres. */
    public int getDistance() {
        return distance;
    }

    /** Road distance in metres: 0, as a straight-line search has none. */
    public int getDrivingDistance() {
        return 0;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
