/*
 * Lets the user cancel an order by typing or composing a reason and submitting it from the menu. A
 * three-column grid shows the preset reasons in mItems, and tapping one toggles its flag in
 * mSelected and adds or removes its text in the reason field. The submit item sends the orderNo
 * extra from the starting Intent together with the reason text. On success the cached order detail
 * in DrivingOrderManager is cleared and MainActivity is brought forward with CLEAR_TOP before this
 * screen finishes.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;

public class CancelUsingOrder extends BaseActivity {
    private RecyclerView mRecyclerView;
    private EditText cancelReason;
    private Context context;

    /**
     * Index i here matches index i in mSelected and position i in the grid.
     */
    private String[] mItems = new String[]{"不想用车", "车不好看", "司机太慢"};
    /**
     * Every flag starts false, since no preset is chosen yet.
     */
    private boolean[] mSelected = new boolean[mItems.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_using_order);
        cancelReason = findView(R.id.reason);
        mRecyclerView = findView(R.id.recycler_view);
        context = this;
        // Three columns fit the three presets in a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(new SuggestionAdapter());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cancel_using_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.submit) {
            // TextUtils.isEmpty tests the length only, so a field holding nothing but spaces is
            // still sent.
            if (!TextUtils.isEmpty(cancelReason.getText().toString())) {

                mYFHttpClient.cancelDrivingOrderForCustomer(getIntent().getStringExtra("orderNo"), cancelReason.getText().toString(), new YFAjaxCallBack<Object>() {
                    @Override
                    public void onReceiveError(String data, String msg) {

                    }

                    @Override
                    public void onReceiveData(Object data, String msg) {
                        // Clears the cached order detail before leaving, so the cancelled order is
                        // no longer held there.
                        DrivingOrderManager.getInstance(context).setCustomerOrderDetail(null);
                        showMessage("您已取消订单");
                        // CLEAR_TOP finishes any activities above an existing MainActivity in the
                        // task, so this screen and the order screens beneath it are dropped.
                        startActivity(new Intent(getActivity(),MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }

                    @Override
                    public Class<?> getResultClass() {
                        return Object.class;
                    }
                });
            } else {
                showMessage("请输入取消理由！");
            }
            // The submit item counts as handled whether or not the request was sent.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }


    class SuggestionAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.grid_item_cancel, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv.setText(mItems[position]);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the flag at this fixed position; the list of presets never changes, so
                    // the captured index stays valid.
                    boolean selected = !mSelected[position];
                    mSelected[position] = selected;
                    if (!selected) {
                        // Deletes every occurrence of the preset text, including any the user
                        // typed, but keeps its two leading spaces, so "  不想用车" becomes "  ".
                        cancelReason.setText(cancelReason.getText().toString().replace(mItems[position],""));
                    } else {
                        // Two spaces separate each appended preset from what came before it.
                        cancelReason.append("  " + mItems[position]);
                    }
                    // Mirrors the flag in the view's selected state.
                    holder.tv.setSelected(selected);

                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }
    }

    /**
     * Holds each row's text view, looked up once when the row is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
