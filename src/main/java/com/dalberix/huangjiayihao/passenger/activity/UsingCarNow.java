/*
 * Collects the start point, destination and rider for an immediate ride, then hands off to
 * vehicle-model selection. Each choice is made in a child activity started for a result.
 * onActivityResult writes the returned text into the matching TextView and copies it, with any
 * coordinates, into the PassengerMangerImpl obtained from getInstance. When the screen is created,
 * the current customer's profile is fetched to prefill the rider. The next button checks only that
 * both address fields hold text, then starts ChooseModelActivity with orderType 0 and closes this
 * screen.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;

/**
 * 现在用车界面
 * 1.选择上车点，目的地
 * 2.选择乘车人
 * 3.有特殊要求
 * 4.下一步选择用车类型
 */
public class UsingCarNow extends BaseActivity {

    private Context context;
    private TextView orginPoint;
    private TextView destination;
    private TextView passenger;
    /**
     * Receives the chosen addresses, coordinates, rider name and phone. Both getUserInfo and
     * onActivityResult write the rider name, so whichever runs last decides the stored value.
     */
    private PassengerMangerImpl passengerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_car_now);
        context = getActivity();
        orginPoint = findView(R.id.input_orgin_point);
        destination = findView(R.id.input_destination);
        passenger = findView(R.id.ll_passenger);

        passengerManager = PassengerMangerImpl.getInstance(context);

        // The reply comes back through a callback and can arrive after the user has already picked
        // a rider.
        getUserInfo();	// 获取用户信息


        // Request code 100 marks the start point. Both address rows open the same
        // ChooseAddressActivity, so only the request code tells onActivityResult which field and
        // which coordinates to fill.
        findViewById(R.id.point_of_origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ChooseAddressActivity.class), 100);
            }
        });
        findViewById(R.id.ll_destination).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ChooseAddressActivity.class), 200);
            }
        });

        findViewById(R.id.rl_for_who).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 66 expects the chosen rider back in the "name" extra.
                startActivityForResult(new Intent(getActivity(), PassengerInfor.class), 66);
            }
        });
        findViewById(R.id.ll_use_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result because UsingRequestActivity saves the remark to the
                // passenger manager itself.
                startActivity(new Intent(getActivity(), UsingRequestActivity.class));
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the displayed text is checked. The origin is checked first, so when both
                // fields are empty only the origin message appears.
                if (TextUtils.isEmpty(orginPoint.getText().toString())){
                    showMessage("出发地不能为空");
                }else if (TextUtils.isEmpty(destination.getText().toString())){
                    showMessage("目的地不能为空");
                }else {
                    // finish() removes this screen, so pressing back from model selection does not
                    // return here.
                    startActivity(new Intent(getActivity(), ChooseModelActivity.class).putExtra("orderType", 0));
                    finish();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        mYFHttpClient.getCurrentCustomerLoginInfo(new YFAjaxCallBack<Customer>() {
            @Override
            public Class<?> getResultClass() {
                return Customer.class;
            }

            @Override
            public void onReceiveData(Customer result, String backText) {
                if (result != null) {
                    // surname is rejected both when it is null and when it is the literal text
                    // "null". In either case the phone number from the response is shown instead.
                    if (result.customer.surname != null && !"null".equals(result.customer.surname)) {
                        passenger.setText(result.customer.surname);
                    } else {
                        passenger.setText(result.customer.phoneNumber);
                    }
                    // The stored name is whatever the view now shows, surname or phone number. The
                    // stored phone comes from LoginManagerImpl, not from the response.
                    passengerManager.setPassengerName(passenger.getText().toString());
                    passengerManager.setPassengerPhone(LoginManagerImpl.getInstance(context).getMobile());
                }
            }

            // On error the rider field keeps its layout text and the manager is not updated.
            @Override
            public void onReceiveError(String message, String backText) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so earlier values stay in both the views and the manager.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    if (data != null) {
                        passenger.setText(data.getStringExtra("name"));
                        passengerManager.setPassengerName(passenger.getText().toString());
                    }
                    break;
                case 100:
                    if (data != null) {
                        orginPoint.setText(data.getStringExtra("addr"));
                        passengerManager.setStartPoint(orginPoint.getText().toString());
                        // If the latitude or longitude extra is missing, 0.0 is stored. Latitude
                        // goes to setStartDimension.
                        passengerManager.setStartDimension(data.getDoubleExtra("latitude", 0.0));
                        passengerManager.setStartLongitude(data.getDoubleExtra("longitude", 0.0));
                    }
                    break;
                case 200:
                    if (data != null) {
                        destination.setText(data.getStringExtra("addr"));
                        passengerManager.setDestination(destination.getText().toString());
                        passengerManager.setEndDimension(data.getDoubleExtra("latitude", 0.0));
                        passengerManager.setEndLongitude(data.getDoubleExtra("longitude", 0.0));
                    }
                    break;
            }
        }
    }
}
