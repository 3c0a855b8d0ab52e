// Stand-in for Baidu's map renderer view (com.baidu.mapapi.map.MapView): a plain view holding its map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }
}
