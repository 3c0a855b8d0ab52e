// Stand-in for Baidu's POI search server (com.baidu.mapapi.search.poi.PoiSearch): searches the names
// and addresses of the places in Places and answers one page on a later turn of the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Places.Place place : Places.all()) {
            PoiInfo poi = place.poi;
            if (poi.city.contains(option.mCity) && !option.mKeyword.isEmpty()
                    && (poi.name.contains(option.mKeyword) || poi.address.contains(option.mKeyword))) {
                found.add(poi);
            }
        }
        int from = option.mPageNum * option.mPageCapacity;
        List<PoiInfo> page = from < found.size()
                ? new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.mPageCapacity)))
                : null;
        final PoiResult result = new PoiResult(page);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search; answers still on their way are dropped. */
    public void destroy() {
        mListener = null;
    }
}
