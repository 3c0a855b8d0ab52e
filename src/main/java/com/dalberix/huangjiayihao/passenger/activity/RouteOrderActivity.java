/*
 * Lists the passenger's driving orders under two tabs, current trips and past trips, fetched from
 * the server one page at a time into a single shared list. Selecting a tab swaps the order states
 * held in mOrderStates, clears the list and requests again from offset zero. Pull-down reloads
 * from zero, and pull-up asks for the page after the rows already held. Each reply extends the
 * list and rebuilds the adapter. Tapping a still-active order hands its detail to
 * DrivingOrderManager and opens the waiting-for-driver screen.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.bean.DriveOrderState;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.RouteOrderAdapter;
import com.dalberix.huangjiayihao.passenger.bean.RouteOrder;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;

import java.util.ArrayList;
import java.util.List;

public class RouteOrderActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private PullToRefreshListView mListView;
    private RouteOrderAdapter routeOrderAdapter;
    /**
     * Rows of whichever tab is selected. Fetch callbacks clear or extend it, the adapter is built
     * on it, and its size is the skip count for the next page.
     */
    private List<CustomerOrderDetail> list;
    private Context context;
    private DriveOrderState orderStatus;
    /**
     * Order states sent with every list request. The two state helpers overwrite it, so it decides
     * which tab's orders the server returns.
     */
    private List<DriveOrderState> mOrderStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_order);
        context = this;
        mTabLayout = findView(R.id.tabs);
        mTabLayout.addTab(mTabLayout.newTab().setText("当前行程"));
        mTabLayout.addTab(mTabLayout.newTab().setText("历史行程"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        list = new ArrayList<>();

        // Starts with the current-trip states to match the first tab, before initView fires the
        // first request.
        mOrderStates.clear();
        getCurrentOrderStatusList();
        initView();

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is current trips and position 1 is history. Both paths clear the rows
                // first, so the new tab's first page starts from an empty list.
                if (tab.getPosition() == 0) {
                    list.clear();
                    getCurrentOrderStatusList();
                    getRouteOrderList(0);
                }
                if (tab.getPosition() == 1) {
                    list.clear();
                    getDoneOrderStatus();
                    getRouteOrderList(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * History states: paid, plus the three kinds of cancellation.
     */
    private void getDoneOrderStatus() {
        mOrderStates.clear();
        mOrderStates.add(DriveOrderState.AlreadyPaid);
        mOrderStates.add(DriveOrderState.CustomerCreatedCancel);
        mOrderStates.add(DriveOrderState.CustomerRobbedCancel);
        mOrderStates.add(DriveOrderState.DriverCancel);
    }

    /**
     * Unfinished states, from newly created through served but unpaid.
     */
    private void getCurrentOrderStatusList() {
        mOrderStates.clear();
        mOrderStates.add(DriveOrderState.ServiceEndUnpaid);
        mOrderStates.add(DriveOrderState.Serving);
        mOrderStates.add(DriveOrderState.Created);
        mOrderStates.add(DriveOrderState.RobbedWaitingService);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.list);
        getRouteOrderList(0);
        // BOTH enables pull-down and pull-up, which the listener below maps to a reload and to the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRouteOrderList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The skip count is the number of rows already held. With 20 rows loaded, the
                // request asks for the 10 that follow them.
                getRouteOrderList(list.size());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = 0;
                if (list == null) {
                    return;
                }

                // Click positions include the list's header views, so those are subtracted to
                // index into list. With one header, the first order at position 1 maps to index 0.
                i = position - mListView.getRefreshableView().getHeaderViewsCount();

                // Only the four listed status labels open the waiting screen. Any other status
                // falls through the switch, and the tap does nothing.
                switch (DriveOrderState.getCustomerOrderString(list.get(i).getOrderStatus())) {
                    case "待支付":
                    case "待抢单":
                    case "待上车":
                    case "服务中":
                        // The detail is stored before the next screen starts, so it is available
                        // there along with the orderNum extra.
                        DrivingOrderManager.getInstance(getActivity()).setCustomerOrderDetail(list.get(i));
                        Intent intent = new Intent(getActivity(), WaitingForDriverActivity.class);
                        intent.putExtra("orderNum", list.get(i).getOrderNo());
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    private void getRouteOrderList(final int skipCount) {
        // Captures the tab selected when the request is sent, so the reply can be checked against
        // the tab shown when it arrives.
        final int tab = mTabLayout.getSelectedTabPosition();
        // Asks for 10 orders after skipCount rows, filtered by the current mOrderStates.
        mYFHttpClient.getDrivingOrderList(10, skipCount, mOrderStates, new YFAjaxCallBack<RouteOrder>() {
            @Override
            public Class<?> getResultClass() {
                return RouteOrder.class;
            }

            @Override
            public void onReceiveData(RouteOrder data, String msg) {
                // A page asked for under the other tab is dropped, so the two lists never mix.
                if (tab != mTabLayout.getSelectedTabPosition()) {
                    return;
                }
                // A zero offset means a full reload, so earlier rows are replaced rather than
                // duplicated.
                if (skipCount == 0) {
                    list.clear();
                }
                mListView.onRefreshComplete();
                list.addAll(data.items);
                showAdapter(list);
            }

            @Override
            public void onReceiveError(String data, String msg) {
                // Only stops the refresh spinner; the rows already shown stay.
                mListView.onRefreshComplete();
            }
        });
    }


    /**
     * A new adapter is built on every reply rather than notifying the old one.
     */
    public void showAdapter(List<CustomerOrderDetail> list) {
        routeOrderAdapter = new RouteOrderAdapter(context, list);
        mListView.setAdapter(routeOrderAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_route, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.apply_receipt) {
            startActivity(new Intent(getActivity(), ApplyReceiptActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen asks for the page after the rows already held. With no rows
        // yet, the offset is 0 and this becomes a full load.
        getRouteOrderList(list.size());
    }
}
