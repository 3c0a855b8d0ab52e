// Stand-in for Baidu's map SDK: a view shown above a point of the map (com.baidu.mapapi.map.InfoWindow).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    private final View mView;
    private final LatLng mPosition;

    /** The stand-in shows the view centred on the map; yOffset (pixels above the point) is not drawn. */
    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mPosition = position;
    }

    public View getView() {
        return mView;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
