// Stand-in for AMap's RideRouteResult (only driving routes are planned).
package com.amap.api.services.route;

public class RideRouteResult {
}
