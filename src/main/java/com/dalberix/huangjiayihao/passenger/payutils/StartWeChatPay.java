/*
 * Builds one WeChat PayReq per pays() call and sends it through an IWXAPI registered under APP_ID.
 */
package com.dalberix.huangjiayihao.passenger.payutils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Pays one order through WeChat. WeChat answers by starting this app's wxapi.WXPayEntryActivity,
 * which reports the result.
 */
public class StartWeChatPay {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private final int totalFen;
    private final String orderNo;
    private final String body;

    public StartWeChatPay(Context context, int totalFen, String orderNo, String body, int type) {
        this.context = context;
        this.totalFen = totalFen;
        this.orderNo = orderNo;
        this.body = body;
    }

    public void pays() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // A random UUID without its four dashes gives a 32-character nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds, not milliseconds: 1700000000123 ms gives "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // Order number, fen total and body joined by "|", for example "A1|3998|Ride".
        req.extData = orderNo + "|" + totalFen + "|" + body;
        api.sendReq(req);
    }
}
