// Stand-in for AMap's PoiItem: only the getters the app logs (nothing here runs a POI search).
package com.amap.api.services.core;

public class PoiItem {
    /**
     * Nothing sets these, so every getter returns null, unlike AMap's searched items.
     */
    private String adName, direction, provinceName, title, snippet, typeDes, website, parkingType;

    public String getAdName() {
        return adName;
    }

    public String getDirection() {
        return direction;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getWebsite() {
        return website;
    }

    public String getParkingType() {
        return parkingType;
    }
}
