/*
 * Shows Baidu map POI search results as a list, one row per PoiInfo with its name and address; the
 * ListBaseAdapter base holds the list and the inflater that this class reads back.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.dalberix.huangjiayihao.passenger.R;

import java.util.List;

/**
 * 地址建议列表的Adapter　继承自ListBaseAdapter
 */

public class AddressSuggestionAdapter extends ListBaseAdapter<PoiInfo> {

    public AddressSuggestionAdapter(Context context, List<PoiInfo> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // 初始化一个convertView
        if (convertView == null) {
            // Inflates a new row only when there is no recycled view to reuse; passing false keeps
            // the parent's layout params without attaching the row to the parent.
            convertView = getInflater().inflate(R.layout.list_item_addr_suggestion, parent, false);
        }

        // 从view中取得所有控件
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView addr = ViewHolder.get(convertView, R.id.address);

        // 设置控件值
        PoiInfo poiInfo = getList().get(position);
        name.setText(poiInfo.name);
        addr.setText(poiInfo.address);
        return convertView;
    }
}
