// Stand-in for Baidu's map SDK: a POI label tapped on the map (com.baidu.mapapi.map.MapPoi).
package com.baidu.mapapi.map;

public final class MapPoi {
}
