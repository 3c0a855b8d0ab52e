// Stand-in for Baidu's map SDK: a marker image (com.baidu.mapapi.map.BitmapDescriptor).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** The drawable resource the image comes from. */
    public int getResourceId() {
        return mResourceId;
    }
}
