// Stand-in for AMap's WalkRouteResult (only driving routes are planned).
package com.amap.api.services.route;

public class WalkRouteResult {
}
