/*
 * Collects an origin, a destination, a passenger phone and a driver count from one to five, then
 * places that many driving orders. The address and contact pickers return through
 * onActivityResult, which stores names, phones and coordinates in the shared passenger manager.
 * Order creation later reads them back from there. On the next button, a background thread creates
 * one order every two seconds, and each successful creation at once asks the server to push that
 * order to nearby drivers. Each push reply posts a message to mHandler, which opens the waiting
 * page for a single order or the route order page for several.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;
import com.dalberix.huangjiayihao.passenger.manager.SurroundingDriverInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 代叫司机页面
 */
public class DaiJiaoActivity extends BaseActivity {

    /**
     * Address labels. The next button checks their text for emptiness, and onActivityResult copies
     * it into the passenger manager.
     */
    private TextView orginPoint;
    private TextView destination;

    /**
     * Holds the passenger name, phone and both endpoints from the time the pickers return until
     * orders are created; its getters are read on the background thread.
     */
    private PassengerMangerImpl manger;
    private SurroundingDriverInfoManager surDriverInfoManager;
    private LoginManagerImpl loginManager;
    private DrivingOrderManager mDrivingOrderManager;
    /**
     * Number of orders to place, set from the picker in the range 1 to 5; it stays 1 if the count
     * dialog is never confirmed.
     */
    private int count = 1;
    /**
     * Index of the order being created. It is written by the background thread and read by
     * mHandler on the main thread, and volatile makes the latest write visible there. With count 3
     * it takes 1, 2, then 3.
     */
    private volatile int COUNT = 1;
    /**
     * Creation time of the latest order, formatted as year-month-day hours:minutes:seconds.
     */
    private String time;
    private TextView driverCount;
    /**
     * Assigned each time the count dialog opens and read when that dialog is confirmed.
     */
    NumberPicker numberPicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_jiao);
        manger = PassengerMangerImpl.getInstance(this);
        mDrivingOrderManager = DrivingOrderManager.getInstance(this);
        surDriverInfoManager = SurroundingDriverInfoManager.getInstance();
        loginManager = LoginManagerImpl.getInstance(this);
        orginPoint = findView(R.id.orginPoint);
        destination = findView(R.id.destination);
        driverCount = (TextView) findViewById(R.id.driver_count);
        findView(R.id.rl_driver_count).setOnClickListener(this);
        findView(R.id.contact_num_display).setOnClickListener(this);
        findView(R.id.point_of_origin).setOnClickListener(this);
        findView(R.id.ll_destination).setOnClickListener(this);
        findView(R.id.btn_next).setOnClickListener(this);

        // Without a logged-in customer no passenger field is set here, so the manager keeps
        // whatever values it already holds.
        if (loginManager.getCustomer() != null) {
            // A surname that is null, or the literal text "null", falls back to the phone number
            // as the passenger name.
            if (loginManager.getCustomer().getSurname() == null || "null".equals(loginManager.getCustomer().getSurname())) {
                manger.setPassengerName(loginManager.getCustomer().getPhoneNumber());
            } else {

                manger.setPassengerName(loginManager.getCustomer().getSurname());
            }
            manger.setPassengerPhone(loginManager.getCustomer().getPhoneNumber());
            setTextViewText(R.id.passenger, loginManager.getCustomer().getPhoneNumber());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Both address labels must be non-empty before anything is sent; otherwise a
                // message is shown and the click does nothing else.
                if (TextUtils.isEmpty(getTextViewText(R.id.orginPoint))) {
                    showMessage("出发地不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getTextViewText(R.id.destination))) {
                    showMessage("目的地不能为空");
                    return;
                }
                // The dialog stays up until mHandler or an error callback cancels it.
                showProgressDialog("发起中...");
                handleData();
                break;
            case R.id.rl_driver_count:
                showNumberPickDialog();
                break;
            // Request codes 66, 100 and 200 let onActivityResult tell the contact, origin and
            // destination pickers apart; origin and destination open the same picker.
            case R.id.contact_num_display:
                Intent intent = new Intent(getActivity(), ContactNumActivity.class);
                startActivityForResult(intent, 66);
                break;
            case R.id.point_of_origin:
                startActivityForResult(new Intent(getActivity(), ChooseAddressActivity.class), 100);
                break;
            case R.id.ll_destination:
                startActivityForResult(new Intent(getActivity(), ChooseAddressActivity.class), 200);
                break;
        }

    }

    /**
     * Runs the order loop off the main thread, so the two-second pauses do not block the screen.
     * Looper.prepare gives this thread a message queue. Example: with count 3, orders go out at
     * about 0, 2 and 4 seconds, and COUNT is 1, 2 and 3 at each call.
     */
    private void handleData() {

        // 按所选司机数量依次发单，每单间隔两秒
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                for (int i = 1; i <= count; i++) {
                    try {
                        // Set before the call, so a reply that arrives during the pause is
                        // compared against this order's index.
                        COUNT = i;
                        createDrivingAnOrder();

                        // An interruption ends only the current wait; the loop still moves on to
                        // the next order.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Handles the messages already queued on this thread, then lets the thread end.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();

    }


    /**
     * Sends one create request built from the passenger manager's current values and the current
     * time. A success stores the returned order detail and pushes it at once. An error shows the
     * server message and closes the dialog, while the loop in handleData goes on with any
     * remaining orders.
     */
    private void createDrivingAnOrder() {
        // SimpleDateFormat类(注意是java.text.SimpleDateFormat)是一个以语言环境敏感的方式来格式化 和解析日期的具体类
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * Date类代表了一个确切的时间
         */
        time = df.format(new Date());

        // Origin and destination are each sent as name, longitude, then the value kept as
        // dimension, which onActivityResult fills from the latitude extra.
        mYFHttpClient.createDrivingOrder(
                1,
                manger.getPassengerName(),
                manger.getPassengerPhone(),
                "",
                3, "",
                manger.getStartPoint(),
                manger.getStartLongitude(),
                manger.getStartDimension(),
                manger.getDestination(),
                manger.getEndLongitude(),
                manger.getEndDimension(),
                "200",
                time,
                new YFAjaxCallBack<CustomerOrderDetail>() {
                    @Override
                    public Class<?> getResultClass() {
                        return CustomerOrderDetail.class;
                    }

                    @Override
                    public void onReceiveData(CustomerOrderDetail data, String msg) {
                        // Must come before the push, which reads the order number back from this
                        // manager.
                        mDrivingOrderManager.setCustomerOrderDetail(data);
                        pushDrivingAnOrder();
                    }

                    @Override
                    public void onReceiveError(String data, String msg) {
                        showToast(msg);
                        cancelProgressDialog();
                    }
                });

    }

    /**
     * Asks the server to push the most recently stored order. The reply's driver info goes to the
     * shared SurroundingDriverInfoManager, and an empty message to mHandler decides whether to
     * leave this page.
     */
    private void pushDrivingAnOrder() {
        mYFHttpClient.pushDrivingOrder(mDrivingOrderManager.getCustomerOrderDetail().getOrderNo(), "10000", new YFAjaxCallBack<SurroundingPushDriverInfo>() {
            @Override
            public Class<?> getResultClass() {
                return SurroundingPushDriverInfo.class;
            }

            @Override
            public void onReceiveData(SurroundingPushDriverInfo data, String msg) {

                Log.i("surronding", "周围司机" + data + "msg" + msg);

                surDriverInfoManager.setSurDriverInfo(data);

                // The what value 0 is not read; handleMessage decides only from COUNT and count.
                mHandler.sendEmptyMessage(0);

            }

            @Override
            public void onReceiveError(String data, String msg) {
                // A failed push closes the dialog without messaging mHandler, so the page does not
                // change.
                cancelProgressDialog();
                showMessage("发单失败");
            }
        });
    }

    /**
     * Created with the activity on the main thread, so messages are handled there. Replies for
     * earlier orders only close the dialog; the page changes once COUNT equals count, and only
     * once: later replies find the page finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelProgressDialog();
            // Example: with count 2, a reply handled while COUNT is 1 only closes the dialog, and
            // one handled after COUNT becomes 2 opens the route order page.
            if (COUNT == count && !isFinishing()) {
                // A single order passes its order number to the waiting page; several orders go to
                // the route page with no extras.
                if (count == 1) {
                    Intent intent = new Intent(getActivity(), WaitingForDriverActivity.class);
                    intent.putExtra("orderNum", mDrivingOrderManager.getCustomerOrderDetail().getOrderNo());
                    startActivity(intent);
                    finish();
                }
                // count > 1 stops the single-order branch above, which does not return after
                // finish, from also opening the route page.
                if (COUNT == count && count > 1) {
                    Intent intent = new Intent(getActivity(), RouteOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // 代叫乘车人电话
                    if (data != null) {
                        setTextViewText(R.id.passenger, data.getStringExtra("phone"));
                        // The picked phone becomes the passenger name; the passenger phone set in
                        // onCreate stays the logged-in customer's number.
                        manger.setPassengerName(data.getStringExtra("phone"));
                    }
                    break;
                case 100:
                    // 选择发起地址返回
                    if (data != null) {
                        orginPoint.setText(data.getStringExtra("addr"));
                        // The latitude extra goes into the dimension field and longitude into the
                        // longitude field; each defaults to 0 when its extra is missing.
                        manger.setStartPoint(orginPoint.getText().toString());
                        manger.setStartDimension(data.getDoubleExtra("latitude", 0));
                        manger.setStartLongitude(data.getDoubleExtra("longitude", 0));

                    }
                    break;
                case 200:
                    // 选择目的地址返回
                    if (data != null) {
                        destination.setText(data.getStringExtra("addr"));

                        // Same mapping as the origin branch: label text, latitude as dimension,
                        // longitude, each defaulting to 0.
                        manger.setDestination(destination.getText().toString());
                        manger.setEndDimension(data.getDoubleExtra("latitude", 0));
                        manger.setEndLongitude(data.getDoubleExtra("longitude", 0));
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daijiao, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The price list item opens its page and still falls through to the base handling.
        if (item.getItemId() == R.id.price_list) {
            startActivity(new Intent(this, OrderPriceList.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * findViewById on the dialog is called only after show(), once its content exists. The picker
     * range is 1 to 5, which is the bound on count.
     */
    private void showNumberPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_number_pick);
        builder.setTitle("选择数量");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDriverValue();

            }
        });

        AlertDialog show = builder.show();
        numberPicker = (NumberPicker) show.findViewById(R.id.number_pick);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
    }

    /**
     * Shows the value with the 名 suffix and stores it in count, which handleData reads after the
     * next button. Example: picking 3 shows "3名" and sends three orders.
     */
    private void getDriverValue() {
        driverCount.setText(numberPicker.getValue() + "名");
        count = numberPicker.getValue();
    }

}
