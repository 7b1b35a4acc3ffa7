// Stand-in for AMap's BusRouteResult (only driving routes are planned).
package com.amap.api.services.route;

public class BusRouteResult {
}
