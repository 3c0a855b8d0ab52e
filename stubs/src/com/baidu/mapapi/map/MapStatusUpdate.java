// Stand-in for Baidu's map SDK: a change of the map status (com.baidu.mapapi.map.MapStatusUpdate).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng mTarget;

    MapStatusUpdate(LatLng target) {
        mTarget = target;
    }

    MapStatus apply(MapStatus current) {
        return new MapStatus(mTarget);
    }
}
