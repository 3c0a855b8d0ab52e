// Stand-in for the WeChat Open SDK's WXAPIFactory and the WeChat app behind it. A billing stand-in:
// a payment answers unpaid unless a test sets payAnswersPaid. Every request sent is kept in lastReq.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** Only tests set this: payments then answer paid (errCode 0) instead of unpaid (-1). */
    public static boolean payAnswersPaid = false;
    /** The last request any IWXAPI sent (a payment or a share), so a run can read it. */
    public static BaseReq lastReq;

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXT_DATA = "_wxapi_payresp_extdata";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                if (req instanceof PayReq) {
                    // WeChat answers a payment by starting <package>.wxapi.WXPayEntryActivity.
                    String pkg = context.getPackageName();
                    Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                            .putExtra(ERR_CODE, payAnswersPaid ? 0 : -1)
                            .putExtra(EXT_DATA, ((PayReq) req).extData);
                    if (!payAnswersPaid) {
                        answer.putExtra(ERR_STR, "unpaid");
                    }
                    if (!(context instanceof Activity)) {
                        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(ERR_STR);
                resp.extData = intent.getStringExtra(EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
