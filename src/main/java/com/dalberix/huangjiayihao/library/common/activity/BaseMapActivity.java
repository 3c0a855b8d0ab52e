/*
 * Subclasses receive the MapView of the BaiduMapFragment found under the id maps each time the
 * content view changes.
 */
package com.dalberix.huangjiayihao.library.common.activity;

import com.baidu.mapapi.map.MapView;
import com.dalberix.huangjiayihao.library.common.R;
import com.dalberix.huangjiayihao.library.common.fragment.BaiduMapFragment;

public abstract class BaseMapActivity extends BaseActivity {

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        BaiduMapFragment mapFragment = (BaiduMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps);
        // With no such fragment in the layout, onAttachMap is skipped entirely.
        if (mapFragment != null) {
            onAttachMap(mapFragment.getMapView());
        }
    }

    public abstract void onAttachMap(MapView mapView);

}
