// Stand-in for AMap's DriveRouteResult.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private final List<Path> paths = new ArrayList<>();

    public List<Path> getPaths() {
        return paths;
    }
}
