/*
 * Binds each CreditInfo of the list to one row: a row view is inflated only when none is recycled,
 * its three text views are looked up, and each is overwritten with the entry's creation time, its
 * signed points change and its source label.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.bean.BalanceRecordSources;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.CreditDetail;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.List;

/** One row per points-log entry: its date, the points changed (with a sign) and the source. */
public class CreditDetailAdapter extends ListBaseAdapter<CreditDetail.CreditInfo> {

    public CreditDetailAdapter(Context context, List<CreditDetail.CreditInfo> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_credit_detail, parent, false);
        }
        TextView date = ViewHolder.get(convertView, R.id.credit_date);
        TextView changed = ViewHolder.get(convertView, R.id.credit_changed);
        TextView source = ViewHolder.get(convertView, R.id.credit_source);
        CreditDetail.CreditInfo info = getList().get(position);
        date.setText(info.getCreationTime());
        // Only positive values get a prefix, because negatives already carry their minus: 20 shows
        // "+20", -5 shows "-5" and 0 shows "0".
        changed.setText((info.getChangedIntegral() > 0 ? "+" : "") + info.getChangedIntegral());
        // The raw source value is never shown; BalanceRecordSources turns it into the label text.
        source.setText(BalanceRecordSources.getBalanceRecordSources(info.getIntegralSources()));
        return convertView;
    }
}
