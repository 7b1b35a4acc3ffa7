// Stand-in for AMap's UiSettings: there are no zoom controls to show.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
