// Stand-in for the WeChat Open SDK's PayReq: a payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    /** Handed back unchanged in the PayResp. */
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
