/*
 * Handles a payment-method choice for a mall product order, in one of two modes picked by the
 * "payFrom" extra. When payFrom is 1, or the extra is missing, a tap returns RESULT_OK with
 * "payStyle" set to the chosen method and closes the screen. Any other value pays the "order"
 * parcelable directly through Alipay or WeChat Pay after a confirm dialog, first setting
 * AppContext.PAY_FROM to 0. In these dialogs the 确定 label sits on the negative button and 取消 on
 * the positive one.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrder;
import com.dalberix.huangjiayihao.passenger.payutils.StartAlipay;
import com.dalberix.huangjiayihao.passenger.payutils.StartWeChatPay;
import com.dalberix.huangjiayihao.passenger.wxapi.WXPayEntryActivity;

public class PayModelActivity extends BaseActivity {
    private Context context;
    private ProductOrder productOrder;
    private RelativeLayout selectAlipay,selectWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_model);
        context=this;
        // productOrder is only read in the direct-payment branches.
        productOrder = getIntent().getParcelableExtra("order");
        selectAlipay= (RelativeLayout) findViewById(R.id.select_zhifubao);
        selectWeChat= (RelativeLayout) findViewById(R.id.select_weixin);

        selectAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing extra defaults to 1, so a caller that passes nothing gets picker mode.
                if(getIntent().getIntExtra("payFrom",1)==1){
                    // The target class in this result intent is never launched. setResult only
                    // delivers the extras to whichever activity started this one for a result.
                    Intent intent =new Intent(getActivity(), ConfirmPaymentActivity.class);
                    intent.putExtra("payStyle","支付宝");
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    new AlertDialog.Builder(context).setTitle("提示").setMessage("确定支付").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppContext.PAY_FROM = 0;
                            StartAlipay alipay=new StartAlipay(context,productOrder.getOrderNo(),1);
                            // getTotalPrice() holds the amount in hundredths as a string. It is
                            // turned into yuan with two decimals, so "1250" becomes 12.5 and is
                            // sent as "12.50".
                            alipay.pay(productOrder.productDuplicateObj.getName(), productOrder.productDuplicateObj.getName(),String.format("%.02f",Double.parseDouble(productOrder.getTotalPrice())/100), productOrder.getOrderNo());
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        selectWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getIntExtra("payFrom",1)==1){
                    Intent intent =new Intent(getActivity(), ConfirmPaymentActivity.class);
                    intent.putExtra("payStyle","微信");
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    new AlertDialog.Builder(context).setTitle("提示").setMessage("确定支付").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppContext.PAY_FROM = 0;
                            // WeChat gets the hundredths value directly, so the string must be a
                            // plain integer such as "1250". Integer.parseInt would throw
                            // NumberFormatException on "12.50".
                            StartWeChatPay weChatPay=new StartWeChatPay(context,Integer.parseInt(productOrder.getTotalPrice()), productOrder.getOrderNo(),productOrder.productDuplicateObj.getName(),1);
                            // Same static flag as in the ride payment, set before pays() runs.
                            WXPayEntryActivity.flag=1;
                            weChatPay.pays();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }
}
