// Stand-in for Baidu's search SDK: one place found (com.baidu.mapapi.search.core.PoiInfo).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
    }

    public String name;
    /** For a station, the lines that stop there; for a line, its stops. */
    public String address;
    public String city;
    /** Null for a line. */
    public LatLng location;
    public POITYPE type;
}
