/*
 * Lets the passenger settle the current ride order, which is read from DrivingOrderManager, by
 * points, Alipay or WeChat Pay, each behind a yes/no confirmation dialog. The points path runs in
 * two steps. payForOrderByJiFen first sends the service score taken from the "serviceScore" extra.
 * Then, whatever that call returns, toPay posts the points payment; on success it clears the
 * stored order and goes back to MainActivity. The Alipay and WeChat paths set AppContext.PAY_FROM
 * to -1 and hand the order number and amount to the payment helpers. The back key is swallowed on
 * this screen.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.payutils.StartAlipay;
import com.dalberix.huangjiayihao.passenger.payutils.StartWeChatPay;
import com.dalberix.huangjiayihao.passenger.wxapi.WXPayEntryActivity;

public class PayForUseCar extends BaseActivity {
    private Context context;
    private DrivingOrderManager dManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_use_car);
        context=this;
        dManager=DrivingOrderManager.getInstance(this);
        findView(R.id.select_jifen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("您确定要支付吗").setNegativeButton("否",null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order number is read from the manager at tap time, not when the
                        // screen was created.
                        payForOrderByJiFen(dManager.getCustomerOrderDetail().getOrderNo());
                    }
                }).show();
            }
        });
        findView(R.id.select_zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("您确定要支付吗").setNegativeButton("否",null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.PAY_FROM=-1;
                        StartAlipay alipay=new StartAlipay(context,dManager.getCustomerOrderDetail().getOrderNo(),1);
                        // The amount goes to Alipay as a yuan string built by string
                        // concatenation, so a settlement amount of 12.5 is sent as "12.5".
                        alipay.pay("打车支付","打车支付",""+dManager.getCustomerOrderDetail().getSettlementAmount(),dManager.getCustomerOrderDetail().getOrderNo());
                    }
                }).show();
            }
        });
        findView(R.id.select_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("您确定要支付吗").setNegativeButton("否",null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.PAY_FROM=-1;
                        // WeChat takes the amount as an integer count of hundredths. For example,
                        // 12.5 * 100 gives 1250. Math.round turns a product that lands slightly
                        // off a whole number into the nearest integer instead of cutting it down.
                        StartWeChatPay weChatPay=new StartWeChatPay(context, (int) Math.round(dManager.getCustomerOrderDetail().getSettlementAmount()*100), dManager.getCustomerOrderDetail().getOrderNo(),"打车支付",1);
                        // The static flag is set before pays() starts the WeChat request.
                        WXPayEntryActivity.flag=1;
                        weChatPay.pays();
                    }
                }).show();
            }
        });
    }
    private void payForOrderByJiFen(final String orderNo){
        // The score defaults to 1 when the starting intent carries no "serviceScore" extra.
        mYFHttpClient.driverServiceScore(orderNo, getIntent().getIntExtra("serviceScore", 1), new YFAjaxCallBack<Object>() {
            @Override
            public Class<?> getResultClass() {
                return Object.class;
            }

            @Override
            public void onReceiveData(Object data, String msg) {
                // Rating success and rating failure both continue to toPay, so a failed score call
                // does not stop the payment.
                toPay(orderNo);
            }

            @Override
            public void onReceiveError(String data, String msg) {
                // Same as on success: the payment request is still sent.
                toPay(orderNo);
            }
        });
    }
    private void toPay(final String orderNo){
        mYFHttpClient.payForDrivingOrder("http://rides.example:13327/Pay/IntegralPay",orderNo, new YFAjaxCallBack<Object>() {
            @Override
            public Class<?> getResultClass() {
                return Object.class;
            }

            @Override
            public void onReceiveData(Object data, String msg) {
                showMessage("支付成功");
                // Clearing the stored order detail means later reads of getCustomerOrderDetail()
                // no longer see the paid order.
                DrivingOrderManager.getInstance(context).setCustomerOrderDetail(null);
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the back stack, the activities
                // above it are finished, so the user lands on the existing main screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onReceiveError(String data, String msg) {
                // Every failure of the points payment is shown as insufficient points, whatever
                // the server's reason was.
                showMessage("积分不足");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen cannot be left that way; all other
        // keys go to the default handling.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
