// Stand-in for Baidu's geocoding server (com.baidu.mapapi.search.geocode.GeoCoder): a reverse geocode
// answers the address of the nearest place in Places and the places near the point, nearest first,
// on a later turn of the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    /** Places this close to the point are listed as near it. */
    private static final double NEAR_METRES = 2000;
    /** Beyond this from every place the point is outside the data: nothing is found. */
    private static final double COVERED_METRES = 50000;
    private static final int MAX_NEAR = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.mLocation;
        List<Places.Place> points = new ArrayList<Places.Place>();
        for (Places.Place place : Places.all()) {
            if (place.poi.location != null) {
                points.add(place);
            }
        }
        Collections.sort(points, new Comparator<Places.Place>() {
            @Override
            public int compare(Places.Place a, Places.Place b) {
                return Double.compare(Places.distance(point, a.poi.location), Places.distance(point, b.poi.location));
            }
        });
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (Places.Place place : points) {
            if (near.size() == MAX_NEAR || Places.distance(point, place.poi.location) > NEAR_METRES) {
                break;
            }
            near.add(place.poi);
        }
        Places.Place nearest = points.get(0);
        final ReverseGeoCodeResult result = Places.distance(point, nearest.poi.location) > COVERED_METRES
                ? new ReverseGeoCodeResult(point, null, null, null)
                : new ReverseGeoCodeResult(point, nearest.poi.city + nearest.poi.address, nearest.street, near);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the geocoder; answers still on their way are dropped. */
    public void destroy() {
        mListener = null;
    }
}
