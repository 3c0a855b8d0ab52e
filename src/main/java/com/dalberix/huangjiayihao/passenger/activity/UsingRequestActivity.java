/*
 * Lets the rider write a free-text special-request remark, with help from a three-column grid of
 * preset labels that toggle their own text in and out of the edit box. The remark is loaded from
 * PassengerMangerImpl when the screen opens and saved back in finish(), so both the confirm menu
 * item and any other call to finish store the current text. Each label's selected state is derived
 * from the edit text every time its cell is bound.
 */
package com.dalberix.huangjiayihao.passenger.activity;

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
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;

/**
 * 特殊要求
 */
public class UsingRequestActivity extends BaseActivity {

    private EditText mEditTextRequest;// 特殊要求
    private RecyclerView mRecyclerView;
    private String[] mItems = {"多人乘车", "需要安静", "外籍乘客"};
    /**
     * Must stay the same length as mItems. Each label is bound as selected when the restored
     * remark already contains it.
     */
    private boolean[] mSelected=new boolean[3];
    PassengerMangerImpl passengerManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_request);
        mEditTextRequest = findView(R.id.et_request);
        mRecyclerView = findView(R.id.recycler_view);
        passengerManger =PassengerMangerImpl.getInstance(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setAdapter(new SuggestionAdapter());
        // An empty stored remark leaves the edit box with its inflated contents.
        if(!TextUtils.isEmpty(passengerManger.getRemark())){
            mEditTextRequest.setText(passengerManger.getRemark());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_using_request, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.confirm){
            // Saves here, and finish() then saves the same text a second time.
            passengerManger.setRemark(mEditTextRequest.getText().toString());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The edit box can still be read after super.finish(), because finish only schedules the
        // activity's teardown.
        passengerManger.setRemark(mEditTextRequest.getText().toString());
    }

    class SuggestionAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.grid_item_request, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv.setText(mItems[position]);
            // Selection is recomputed from the text on every bind, so a label typed by hand also
            // shows as selected when its cell rebinds. For example, a remark containing mItems[1]
            // binds position 1 as selected.
            mSelected[position] = mEditTextRequest.getText().toString().contains(mItems[position]);
            holder.tv.setSelected(mSelected[position]);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting removes every occurrence of the label but leaves the space that
                    // was added in front of it. Selecting appends a space plus the label. So one
                    // on-off toggle leaves one extra space in the remark.
                    boolean isSelected=!mSelected[position];
                    mSelected[position]=isSelected;
                    if(!isSelected)
                        mEditTextRequest.setText(mEditTextRequest.getText().toString().replace(mItems[position], ""));
                    else
                        mEditTextRequest.append(" "+mItems[position]);
                    holder.tv.setSelected(isSelected);
                    mEditTextRequest.setFocusableInTouchMode(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }
    }

    /**
     * Caches the TextView with id text from grid_item_request so each bind can set its label and
     * selection.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
       TextView tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
