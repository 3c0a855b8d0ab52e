// Stand-in for Baidu's search SDK: the address of a point and the places near it
// (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String street;
    }

    private final LatLng mLocation;
    private final String mAddress;
    private final AddressComponent mAddressDetail = new AddressComponent();
    private final List<PoiInfo> mPoiList;

    ReverseGeoCodeResult(LatLng location, String address, String street, List<PoiInfo> poiList) {
        mLocation = location;
        mAddress = address;
        mAddressDetail.street = street;
        mPoiList = poiList;
        error = address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    /** The address of the nearest place; null when nothing was found. */
    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    /** The places near the point, nearest first; null when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
