package com.dalberix.huangjiayihao.passenger.payutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalberix.huangjiayihao.passenger.activity.CommitOrderOkActivity;
import com.dalberix.huangjiayihao.passenger.activity.PayForCarSuccess;
import com.dalberix.huangjiayihao.passenger.app.AppContext;

/**
 * Pays one order through Alipay. The pay call blocks, so it runs off the main thread; its answer
 * is read on the main thread: "9000" is paid, anything else failed.
 */
public class StartAlipay {

    private final Context context;
    private final int type;

    /** type is Alipay's payment_type (1: goods); the order number is the one pay() is given. */
    public StartAlipay(Context context, String orderNo, int type) {
        this.context = context;
        this.type = type;
    }

    /** price is in yuan, e.g. "39.98". */
    public void pay(String subject, String body, String price, String orderNo) {
        final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&payment_type=\"" + type + "\"";
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask((Activity) context).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result) {
        int start = result.indexOf("resultStatus={") + "resultStatus={".length();
        String status = result.substring(start, result.indexOf('}', start));
        if (!"9000".equals(status)) {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
        if (AppContext.PAY_FROM == 0) {
            context.startActivity(new Intent(context, CommitOrderOkActivity.class));
        } else if (AppContext.PAY_FROM == -1) {
            context.startActivity(new Intent(context, PayForCarSuccess.class));
        }
    }
}
