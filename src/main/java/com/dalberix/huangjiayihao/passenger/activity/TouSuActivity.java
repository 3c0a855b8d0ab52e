/*
 * Complaint screen for one order. Three preset reasons sit in a grid and toggle their text in and
 * out of a free-text field. The confirm menu item sends that text as feedback for the order number
 * passed in the starting intent. If the field is empty, nothing is sent and a prompt is shown. On
 * success the current order is cleared from DrivingOrderManager and the user returns to
 * MainActivity.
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

public class TouSuActivity extends BaseActivity {

    private String[] mItems = {"联系不上司机", "到目的地无司机", "司机逗我玩"};
    /**
     * One flag per preset reason, indexed like mItems, recording whether that reason's text was
     * last added to the field.
     */
    private boolean[] mSelected = new boolean[mItems.length];
    private EditText mEditText;

    private RecyclerView mRecyclerView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_su);
        mEditText = findView(R.id.et_request);
        context = this;

        mRecyclerView = findView(R.id.recycler_view);

        // Three columns, so the three reasons fit in a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(new SuggestionAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tou_su, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.confirm) {
            // The order number comes from the "orderNo" extra of the launching intent.
            String orderNo = getIntent().getStringExtra("orderNo");
            if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                // Sends the typed text as feedback type 0 for that order.
                mYFHttpClient.addFeedBack(0, orderNo, mEditText.getText().toString(), new YFAjaxCallBack<Object>() {
                    @Override
                    public Class<?> getResultClass() {
                        return Object.class;
                    }

                    @Override
                    public void onReceiveData(Object data, String msg) {
                        showMessage("已投诉");
                        // The order is dropped from DrivingOrderManager before going back.
                        // CLEAR_TOP brings an existing MainActivity forward by removing the
                        // activities above it.
                        DrivingOrderManager.getInstance(context).setCustomerOrderDetail(null);
                        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }

                    @Override
                    public void onReceiveError(String data, String msg) {
                        showMessage("网络问题");
                    }
                });
            } else {
                showMessage("请输入投诉内容");
            }
            // Consumes the menu item whether or not a request was sent.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class SuggestionAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.grid_item_cancel, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(mItems[position]);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selecting appends two spaces and the reason. Deselecting deletes every
                    // occurrence of the reason text but leaves its spaces. Picking reasons 0 and 1
                    // and then dropping 0 leaves four spaces followed by reason 1.
                    boolean selected = !mSelected[position];
                    mSelected[position] = selected;

                    if (!selected) {
                        mEditText.setText(mEditText.getText().toString().replace(mItems[position], ""));

                    } else {
                        mEditText.append("  " + mItems[position]);
                    }

                    // Marks the chip as selected so that state-dependent drawables can show the
                    // toggle.
                    holder.tv.setSelected(selected);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);

        }

    }

}
