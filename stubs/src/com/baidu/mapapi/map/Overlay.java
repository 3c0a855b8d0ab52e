// Stand-in for Baidu's map SDK: something drawn on the map (com.baidu.mapapi.map.Overlay).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
