/*
 * Map page that either places one driving order at once from the passenger's current location, or
 * opens DaiJiaoActivity and closes itself. The direct button creates an order that uses the
 * logged-in mobile number as both name and phone, and the current location as both start and end.
 * On success it pushes that order to nearby drivers and opens the waiting page with the order
 * number. When the map attaches, it shows a location marker at the stored position.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.dalberix.huangjiayihao.library.common.activity.BaseMapActivity;
import com.dalberix.huangjiayihao.library.common.app.YFBaseAppContext;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.manager.LocationManagerImpl;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.utils.MapUtils;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.SurroundingDriverInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DesignatedActivity extends BaseMapActivity {
    /**
     * Timestamp of the latest create request, as year-month-day hours:minutes:seconds.
     */
    private String time;
    private LoginManagerImpl loginManager;
    private DrivingOrderManager mDrivingOrderManager;
    /**
     * Shared holder that receives the driver info from the push reply.
     */
    private SurroundingDriverInfoManager surDriverInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designated);
        mDrivingOrderManager = DrivingOrderManager.getInstance(this);
        loginManager = LoginManagerImpl.getInstance(this);
        surDriverInfoManager = SurroundingDriverInfoManager.getInstance();
        findView(R.id.directDrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDrivingAnOrder();
            }
        });
        findView(R.id.drive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DaiJiaoActivity.class));
                // Finishing here means going back from DaiJiaoActivity does not return to this map
                // page.
                finish();
            }
        });
    }


    /**
     * Shows the progress dialog first, then sends the request only when the location manager
     * instance is non-null.
     */
    private void createDrivingAnOrder() {
        // SimpleDateFormat类(注意是java.text.SimpleDateFormat)是一个以语言环境敏感的方式来格式化 和解析日期的具体类
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * Date类代表了一个确切的时间
         */
        time = df.format(new Date());
        showProgressDialog("发起中...");
        if (LocationManagerImpl.getInstance(this) != null) {

            // Start and end are both the current address with longitude then latitude, so the
            // order begins and ends at the passenger's position. The fifth argument is 2 here,
            // against 3 in DaiJiaoActivity.
            mYFHttpClient.createDrivingOrder(1,
                    loginManager.getMobile(),
                    loginManager.getMobile(),
                    "",
                    2, "",
                    LocationManagerImpl.getInstance(this).getCurrentAddr(),
                    LocationManagerImpl.getInstance(this).getCurrentLng(),
                    LocationManagerImpl.getInstance(this).getCurrentLat(),
                    LocationManagerImpl.getInstance(this).getCurrentAddr(),
                    LocationManagerImpl.getInstance(this).getCurrentLng(),
                    LocationManagerImpl.getInstance(this).getCurrentLat(),
                    "200",
                    time,
                    new YFAjaxCallBack<CustomerOrderDetail>() {
                        @Override
                        public Class<?> getResultClass() {
                            return CustomerOrderDetail.class;
                        }

                        @Override
                        public void onReceiveData(CustomerOrderDetail data, String msg) {
                            // Stored before the push, which reads the order number back from the
                            // manager.
                            mDrivingOrderManager.setCustomerOrderDetail(data);
                            pushDrivingAnOrder();
                        }

                        @Override
                        public void onReceiveError(String data, String msg) {
                            // A failed creation only closes the dialog; no message is shown and
                            // the page stays open.
                            cancelProgressDialog();
                        }
                    });

        }

    }

    /**
     * A success stores the driver info, closes the dialog and replaces this page with the waiting
     * page for the stored order number. A failure reports it and stays here.
     */
    private void pushDrivingAnOrder() {
        mYFHttpClient.pushDrivingOrder(mDrivingOrderManager.getCustomerOrderDetail().getOrderNo(), "10000", new YFAjaxCallBack<SurroundingPushDriverInfo>() {
            @Override
            public Class<?> getResultClass() {
                return SurroundingPushDriverInfo.class;
            }

            @Override
            public void onReceiveData(SurroundingPushDriverInfo data, String msg) {
                surDriverInfoManager.setSurDriverInfo(data);
                cancelProgressDialog();
                showMessage("发单成功，请等待");
                Intent intent = new Intent(getActivity(), WaitingForDriverActivity.class);
                intent.putExtra("orderNum", mDrivingOrderManager.getCustomerOrderDetail().getOrderNo());
                startActivity(intent);
                finish();
            }

            @Override
            public void onReceiveError(String data, String msg) {
                cancelProgressDialog();
                showMessage("发单失败");
            }
        });
    }


    @Override
    public void onAttachMap(MapView mapView) {
        // The marker goes at the position held in YFBaseAppContext, passed latitude first, and not
        // at the location manager's current values.
        MapUtils.showMyLocation(mapView, YFBaseAppContext.lat, YFBaseAppContext.lng, R.drawable.pic_location);
    }

}
