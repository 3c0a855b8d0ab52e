package com.dalberix.huangjiayihao.library.common.utils;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Map helpers: centre the map on a point with a marker, and show or hide the info window.
 */
public class MapUtils {
    /** Info windows sit this many pixels above their point, clear of the marker. */
    private static final int INFO_WINDOW_OFFSET = -60;

    /**
     * Centres the map on the point and marks it with the icon; an icon of 0 adds no marker. An
     * unknown point (null) leaves the map as it is.
     */
    public static void showMyLocation(MapView mapView, LatLng latLng, int iconRes) {
        if (latLng == null) {
            return;
        }
        if (iconRes != 0) {
            mapView.getMap().addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(iconRes)));
        }
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public static void showMyLocation(MapView mapView, double latitude, double longitude, int iconRes) {
        showMyLocation(mapView, new LatLng(latitude, longitude), iconRes);
    }

    public static void showInfoWindow(MapView mapView, double latitude, double longitude, View view) {
        mapView.getMap().showInfoWindow(new InfoWindow(view, new LatLng(latitude, longitude), INFO_WINDOW_OFFSET));
    }

    public static void hideInfoWindow(MapView mapView) {
        mapView.getMap().hideInfoWindow();
    }
}
