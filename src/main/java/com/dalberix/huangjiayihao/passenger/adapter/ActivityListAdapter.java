/*
 * Fills one list row for each ActivityDetail in the adapter's list: initView inflates the row
 * layout only when no recycled view is passed in, then rebinds the image and title from the item
 * at that position on every call.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.app.YFBaseAppContext;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.ActivityList;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.List;

/** One row per activity: its image and title. */
public class ActivityListAdapter extends ListBaseAdapter<ActivityList.ActivityDetail> {

    public ActivityListAdapter(Context context, List<ActivityList.ActivityDetail> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it, since the list view attaches rows itself.
            convertView = getInflater().inflate(R.layout.list_item_activity, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.activity_image);
        TextView title = ViewHolder.get(convertView, R.id.activity_title);
        ActivityList.ActivityDetail detail = getList().get(position);
        // Set on every call, recycled or not, so a reused row never keeps the picture of the item
        // it showed before.
        YFBaseAppContext.displayImg(image, detail.getImage());
        title.setText(detail.getTitle());
        return convertView;
    }
}
