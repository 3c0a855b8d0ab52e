/*
 * Receives the WeChat payment result. The SDK's handleIntent, called for the launching intent and
 * for any later one, dispatches to onResp, which shows a toast, may navigate, and always finishes
 * the activity. On success the target screen depends on AppContext.PAY_FROM; on error the static
 * flag decides whether to return to MainActivity.
 */
package com.dalberix.huangjiayihao.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalberix.huangjiayihao.passenger.activity.CommitOrderOkActivity;
import com.dalberix.huangjiayihao.passenger.activity.MainActivity;
import com.dalberix.huangjiayihao.passenger.activity.PayForCarSuccess;
import com.dalberix.huangjiayihao.passenger.app.AppContext;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	public static int flag=0;
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step with the result now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		PayResp pay =(PayResp)resp;
		String result = "";
		System.out.println("onResp.flag = "+flag);
		if(pay.errCode == 0){
			result="支付成功！";
			// A PAY_FROM of 0 returns to CommitOrderOkActivity; any other value opens
			// PayForCarSuccess in a new task.
			if(AppContext.PAY_FROM==0){
				Intent intent=new Intent(WXPayEntryActivity.this, CommitOrderOkActivity.class);
				intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else{
                this.startActivity(new Intent(this,PayForCarSuccess.class)
                        .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}else if(pay.errCode == -2){
			result = "支付已取消！";
		}else if(pay.errCode == -1){
			result = "发生错误，支付失败！";
			
			if(flag==1){
				Intent intent=new Intent(WXPayEntryActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
		// For an errCode other than 0, -1 or -2, result stays empty, so an empty toast is shown.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
