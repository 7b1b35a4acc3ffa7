// Stand-in data for AMap's search servers: the places and drivers of /amap-data.json, read once.
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AmapData {
    public static class Place {
        public String name, address, district, city;
        public double lat, lng;
    }

    public static class Driver {
        public String id;
        public double lat, lng;
    }

    /** Roads are this much longer than the straight line. */
    public static final float ROAD_FACTOR = 1.3f;

    public List<Place> places;
    public List<Driver> drivers;
    private static AmapData data;

    public static synchronized AmapData get() {
        if (data == null) {
            data = new Gson().fromJson(new InputStreamReader(AmapData.class.getResourceAsStream("/amap-data.json"),
                    StandardCharsets.UTF_8), AmapData.class);
        }
        return data;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : get().places) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1) / 2, dLng = Math.toRadians(lng2 - lng1) / 2;
        double h = Math.sin(dLat) * Math.sin(dLat)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng) * Math.sin(dLng);
        // Haversine with a 6371 km Earth radius; one degree of latitude comes to about 111 195 m.
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
