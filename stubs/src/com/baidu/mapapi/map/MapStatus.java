// Stand-in for Baidu's map SDK: what the map shows (com.baidu.mapapi.map.MapStatus).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    // Half the height and width of the area shown, in degrees (a few streets).
    private static final double HALF_SPAN = 0.005;

    public final LatLng target;
    public final LatLngBounds bound;

    MapStatus(LatLng target) {
        this.target = target;
        this.bound = new LatLngBounds(
                new LatLng(target.latitude + HALF_SPAN, target.longitude + HALF_SPAN),
                new LatLng(target.latitude - HALF_SPAN, target.longitude - HALF_SPAN));
    }
}
