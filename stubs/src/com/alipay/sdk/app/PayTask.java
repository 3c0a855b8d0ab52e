// Stand-in for the Alipay SDK's PayTask. A billing stand-in: a payment answers unpaid (6001) unless
// a test sets answersPaid; then it answers 9000 with the order it was given.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Only tests set this. */
    public static boolean answersPaid = false;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call: run it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (answersPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
