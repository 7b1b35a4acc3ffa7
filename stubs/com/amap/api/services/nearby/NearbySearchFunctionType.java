// Stand-in for AMap's NearbySearchFunctionType.
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    /**
     * AMap's enum also has DRIVING_DISTANCE_SEARCH.
     */
    DISTANCE_SEARCH
}
