/*
 * Shows one mall product, passed as the "detail" parcelable: its image, prices, name and an HTML
 * description in a WebView, plus a quantity counter limited by stock and the per-order maximum.
 * Every clickable view is registered with this activity, so onClick handles them all by view id.
 * Buying while logged in stores integral, price and product id in ProductOrderInfoManager and
 * opens ConfirmPaymentActivity with the count and product. When not logged in, the "curTime" value
 * in the "LoginInfo" preferences decides the next step. If the current time is still before it,
 * refreshToken gets a new OAuth token, saves it, marks the user logged in, starts the push and
 * location services and loads the customer profile. Otherwise the user is sent to login.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.service.LocationProviderService;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.bean.ProductMall;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.ProductOrderInfoManager;
import com.dalberix.huangjiayihao.passenger.service.PushMsgService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;

public class ProductDetailActivity extends BaseActivity {
    private ProductMall productMall;
    private TextView mTextViewPrice, mTextViewProductName, mTextViewOrdinaryPrice, mTextViewCount;
    private ImageView goodsImg, add, minus;
    /**
     * The quantity starts at 1. The minus button never takes it below 1.
     */
    private int count = 1;
    private Button buy;
    private ProductOrderInfoManager manager;
    private Context context;
    private SharedPreferences sp;
    private LoginManagerImpl mLoginManger;
    private AuthToken authToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        manager = ProductOrderInfoManager.getInstance(this);
        context = this;
        // These preferences supply curTime, refreshToken and mobile to the login-recovery path
        // below.
        sp=getSharedPreferences("LoginInfo",MODE_PRIVATE);
        mLoginManger= LoginManagerImpl.getInstance(this);
        if(mLoginManger==null){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        productMall = getIntent().getParcelableExtra("detail");
        initView();
        buy = (Button) findViewById(R.id.buy_now);
        // buy is registered after initView, and like the other views it uses this activity's
        // onClick.
        buy.setOnClickListener(this);
    }

    private void initView() {
        mTextViewPrice = findView(R.id.tv_price_now);
        goodsImg = findView(R.id.goods_img);
        add = findView(R.id.bt_add);
        minus = findView(R.id.bt_minus);
        mTextViewCount = findView(R.id.product_count);
        mTextViewOrdinaryPrice = findView(R.id.ordinary_price);
        mTextViewProductName = findView(R.id.tv_product_desc);
        AppContext.displayImg(goodsImg, productMall.getImages());
        mTextViewPrice.setText("￥" + productMall.getCurrentPrice());
        mTextViewProductName.setText(productMall.getName());
        mTextViewOrdinaryPrice.setText("原价" + productMall.getOriginalPrice() + "元");
        WebView webView = (WebView) findViewById(R.id.webview_product_detail);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        String data = productMall.getDetailHtml();
        // Relative links and image paths inside the detail HTML resolve against this base URL.
        webView.loadDataWithBaseURL("http://rides.example:13327", data, "text/html", "utf-8", null);
        add.setOnClickListener(this);
        minus.setOnClickListener(this);
        mTextViewCount.setOnClickListener(this);
        findView(R.id.call_shopper).setOnClickListener(this);
        // Resets the counter and its label to 1 each time the view is built.
        setCount(1);
    }

    /**
     * Keeps the count field and the label showing it in step. Every change to the quantity goes
     * through here.
     */
    public void setCount(int count) {
        this.count = count;
        mTextViewCount.setText("" + count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_minus:
                // --count already changes the field, and setCount then stores the same value and
                // updates the text. For example, 3 becomes 2, and at 1 nothing happens.
                if (count > 1) {
                    setCount(--count);
                }
                break;
            case R.id.bt_add:
                //添加判断最大购买 值
                if (!TextUtils.isEmpty(productMall.getStock()) && Integer.parseInt(productMall.getStock()) > 0) {
                    if (Integer.parseInt(productMall.getMaximumBuy()) == 0) {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("无法购买").show();
                    } else {
                        if (count >= Integer.parseInt(productMall.getStock())) {
                            new AlertDialog.Builder(this).setTitle("提示").setMessage("库存不足").show();
                        } else if (count >= Integer.parseInt(productMall.getMaximumBuy())) {
                            new AlertDialog.Builder(this).setTitle("提示").setMessage("最多能购买" + productMall.getMaximumBuy() + "件").show();
                        } else {
                            setCount(++count);
                        }
                    }
                } else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("没有库存").show();
                }
                break;
            case R.id.buy_now:
                //判断是否登陆
                if(LoginManagerImpl.getInstance(this).getState()){
                    // The manager is filled before ConfirmPaymentActivity starts, so that screen
                    // can read these values from the shared instance.
                    manager.setIntegral(productMall.getIntegral());
                    manager.setPrice(productMall.getCurrentPrice());
                    manager.setProductId(productMall.getId());
                    Intent intent=new Intent(getActivity(), ConfirmPaymentActivity.class);
                    intent.putExtra("count",count);
                    intent.putExtra("productOrderDetail",productMall);
                    startActivity(intent);
                }else {
                    // curTime is read in this exact pattern. The current time is formatted and
                    // then parsed again, which drops milliseconds so both sides compare at
                    // whole-second precision.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if(!TextUtils.isEmpty(sp.getString("curTime",""))){
                        try {
                            Date tokenTime=sdf.parse(sp.getString("curTime",""));
                            Date now=sdf.parse(sdf.format(new Date()));
                            // For example, with curTime at 10:00:00 and now at 09:59:59 the token
                            // is refreshed. At 10:00:00 or later the user goes to login. A
                            // successful refresh does not continue the purchase, so the user taps
                            // buy again.
                            if(now.before(tokenTime)){
                                refreshToken();
                            }else{
                                showMessage("您还未登录，请先登录");
                                // These flags clear the whole task, so login becomes the only
                                // activity in it.
                                startActivity(new Intent(this,LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showMessage("您还未登录，请先登录");
                            startActivity(new Intent(this,LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        }
                    }else{
                        showMessage("您还未登录，请先登录");
                        startActivity(new Intent(this,LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }
                break;
            case R.id.call_shopper://拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:0000-00000000"));
                // Without CALL_PHONE it asks for the permission with request code 300 and returns
                // without dialing. The call is only placed on a tap made while the permission is
                // already granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},300);
                    return;
                }
                context.startActivity(intent);
                break;
        }
    }
    /**
     * Sends the stored refresh token, or an empty string if none is saved, to the token endpoint.
     */
    private void refreshToken(){
        mYFHttpClient.refreshAuth("http://rides.example:13327/OAuth/Token",sp.getString("refreshToken",""), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                authToken=JsonUtils.parse(responseInfo.result,AuthToken.class);
                // The new access token is stored in three places: the static
                // JavaHttpConnection.token, the shared HTTP client and the preferences below.
                JavaHttpConnection.token = authToken.getAccess_token();
                mYFHttpClient.setAuthToken(authToken);
                SharedPreferences.Editor editor=sp.edit();
                editor.putLong("expire_in",authToken.getExpires_in());
                editor.putString("authToken",authToken.getAccess_token());
                editor.putString("refreshToken",authToken.getRefresh_token());
                // commit() writes the preferences synchronously before the login state changes.
                editor.commit();
                // Marks the user logged in and restores the mobile number saved in preferences.
                LoginManagerImpl.getInstance(getActivity()).setState(true);
                LoginManagerImpl.getInstance(getActivity()).setMobile(sp.getString("mobile",""));
                startService(new Intent(getActivity(),PushMsgService.class));
                startService(new Intent(getActivity(), LocationProviderService.class));
                getUserInfo();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, login opens on top of this screen, which stays in the back stack.
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        });
    }
    private void getUserInfo(){
        mYFHttpClient.getCurrentCustomerLoginInfo(new YFAjaxCallBack<Customer>() {
            @Override
            public Class<?> getResultClass() {
                return Customer.class;
            }

            @Override
            public void onReceiveData(Customer data, String msg) {
                // Only a non-null response updates the stored customer. Errors are ignored, so the
                // login state set above stays in place.
                if(data!=null){
                    LoginManagerImpl.getInstance(getActivity()).setCustomer(data.customer);
                }
            }

            @Override
            public void onReceiveError(String data, String msg) {

            }
        });
    }
}
