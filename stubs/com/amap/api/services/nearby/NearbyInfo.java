// Stand-in for AMap's NearbyInfo: one driver found near the search centre.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;
    private final float distance;
    private final int drivingDistance;
    private final long timeStamp;

    NearbyInfo(String userID, LatLonPoint point, float distance, int drivingDistance, long timeStamp) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
        this.drivingDistance = drivingDistance;
        this.timeStamp = timeStamp;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getDistance() {
        return distance;
    }

    /** Road distance in metres; 0 unless the query asked for DRIVING_DISTANCE_SEARCH. */
    public int getDrivingDistance() {
        return drivingDistance;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
