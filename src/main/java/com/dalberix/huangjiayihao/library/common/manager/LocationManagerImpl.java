package com.dalberix.huangjiayihao.library.common.manager;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

/**
 * The device's last known position and its address, as LocationProviderService found them. The
 * position is null, and latitude and longitude 0, until the first fix.
 */
public class LocationManagerImpl {
    private static LocationManagerImpl sInstance;

    private LatLng mCurrentLatlng;
    private double mCurrentLat;
    private double mCurrentLng;
    private String mCurrentAddr;
    private String mStreet;

    public static synchronized LocationManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManagerImpl();
        }
        return sInstance;
    }

    public LatLng getCurrentLatlng() {
        return mCurrentLatlng;
    }

    public void setCurrentLatlng(LatLng latLng) {
        mCurrentLatlng = latLng;
        mCurrentLat = latLng.latitude;
        mCurrentLng = latLng.longitude;
    }

    public double getCurrentLat() {
        return mCurrentLat;
    }

    public double getCurrentLng() {
        return mCurrentLng;
    }

    /** The address of the position; null until it is known. */
    public String getCurrentAddr() {
        return mCurrentAddr;
    }

    public void setCurrentAddr(String currentAddr) {
        mCurrentAddr = currentAddr;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }
}
