/*
 * Shows the customer's product orders in a pull-to-refresh list that loads pages of 10. Each
 * onResume reloads the first page, including the first start. Pulling down also reloads it, while
 * pulling up asks for the next page by skipping as many orders as are already shown. A response
 * for skip 0 replaces the list, other responses append to it, and the adapter wraps the same list
 * object throughout. The action-bar menu leads to ApplyReceiptActivity.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.ProductOrderAdapter;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrder;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrderList;

import java.util.ArrayList;
import java.util.List;

public class ProductManageActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private Context context;
    /**
     * The adapter holds this same list instance, so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<ProductOrder> list;
    private ProductOrderAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
        context=this;
        list=new ArrayList<>();
        initView();
    }

    private void initView(){
        listView= (PullToRefreshListView) findViewById(R.id.lv_order);
        // BOTH turns on pull-down and pull-up gestures together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page skips everything already shown. For example, with 20 orders loaded
                // the request asks for 10 more after skipping 20.
                loadData(list.size());
            }
        });
    }
    private void loadData(final int skipCount){
        mYFHttpClient.getProductOrderList(10, skipCount, new YFAjaxCallBack<ProductOrderList>() {
            @Override
            public Class<?> getResultClass() {
                return ProductOrderList.class;
            }

            @Override
            public void onReceiveData(ProductOrderList data, String msg) {
                // Clearing happens here in the callback, not before the request, so the old rows
                // stay visible until the first page arrives.
                if(skipCount==0){
                    list.clear();
                }
                // The refresh spinner is stopped on success and on error alike, so it never stays
                // spinning after a reply.
                listView.onRefreshComplete();
                list.addAll(data.items);
                showAdapter();
            }

            @Override
            public void onReceiveError(String data, String msg) {
                listView.onRefreshComplete();
            }
        });
    }
    private void showAdapter(){
        // Set once; later pages only refresh it, so the list keeps its place
        if (adapter == null) {
            adapter=new ProductOrderAdapter(this,list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The apply_receipt item opens the receipt application screen. Any other item goes to the
        // default handling.
        if (id == R.id.apply_receipt) {
            startActivity(new Intent(getActivity(),ApplyReceiptActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from skip 0 here replaces any further pages that were loaded before the user
        // left this screen.
        loadData(0);
    }
}
