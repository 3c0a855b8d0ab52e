/*
 * Signs a passenger in with a phone number and a one-time SMS code. Tapping get_code asks the
 * server for a code, and the reply also tells whether the number is already registered. Submit
 * then requests an OAuth token directly, or registers the number first and then requests it. On
 * success the token goes into the HTTP client and the static SignalR connection token. The mobile
 * number, token, refresh token and computed expiry are saved to the "LoginInfo" preferences that
 * MainActivity reads, the push and location services start, and the main screen replaces this
 * task.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.bean.PhoneValidCode;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.service.LocationProviderService;
import com.dalberix.huangjiayihao.library.common.view.CountDownValidCodeButton;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.service.PushMsgService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "Login";
    private EditText regMobile;
    private EditText code;
    /**
     * Snapshots of the two input fields, taken on each tap; getAuthToken sends these fields, so
     * they must be set before it runs.
     */
    private String strMobile, strcode;
    private Context context;
    private LoginManagerImpl loginManager;
    /**
     * Result of the last code request; its isRegistered flag decides on submit whether to register
     * first. Until a request succeeds it is the empty object created in onCreate.
     */
    private PhoneValidCode mValidCode;
    private AuthToken authToken;
    private SharedPreferences sp;
    private TextView tvRegAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mValidCode = new PhoneValidCode();
        context = this;
        loginManager = LoginManagerImpl.getInstance(context);
        // Same preferences file that MainActivity reads to check the saved token expiry.
        sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        findView(R.id.btn_submit).setOnClickListener(this);
        findView(R.id.get_code).setOnClickListener(this);
        regMobile = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.valid_code);
        tvRegAgreement = (TextView) findViewById(R.id.tv_agreement);
        // Prefer the number held by the login manager, and fall back to the last number saved
        // after a successful login.
        if (loginManager.getMobile() != null) {
            regMobile.setText(loginManager.getMobile());
        } else if (!TextUtils.isEmpty(sp.getString("mobile", ""))) {
            regMobile.setText(sp.getString("mobile", ""));
        }


    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code:
                strMobile = regMobile.getText().toString();
                strcode = code.getText().toString();
                if (TextUtils.isEmpty(strMobile)) {
                    showMessage("手机号不能为空");
                } else if (!isMobileNO(strMobile)) {
                    showMessage("请输入正确的手机号码！");
                } else {
                    // The request uses the phone field's current text and the fixed role string
                    // "Customer".
                    showProgressDialog("正在发送...");
                    mYFHttpClient.generatePhoneNumberToken(getTextViewText(R.id.phone), "Customer", new YFAjaxCallBack<PhoneValidCode>() {

                        @Override
                        public Class<?> getResultClass() {
                            return PhoneValidCode.class;
                        }

                        @Override
                        public void onReceiveData(PhoneValidCode data, String msg) {

                            // The tapped view starts its count-down only when it is a
                            // CountDownValidCodeButton.
                            if (v instanceof CountDownValidCodeButton) {
                                ((CountDownValidCodeButton) v).startCount();
                            }
                            mValidCode = data;
                            // The returned code is written into the code field, so the user can
                            // submit without typing it.
                            setTextViewText(R.id.valid_code, mValidCode.code);
                            cancelProgressDialog();

                        }

                        @Override
                        public void onReceiveError(String data, String msg) {
                            // On error only the dialog closes; mValidCode keeps its previous
                            // value.
                            cancelProgressDialog();
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                strcode = code.getText().toString();
                strMobile = regMobile.getText().toString();
                if (TextUtils.isEmpty(strcode) || TextUtils.isEmpty(strMobile)) {
                    showMessage("手机号和验证码都不能为空");
                } else {
                    showProgressDialog("登录中...");
                    // Registered numbers go straight to the token request; otherwise reg()
                    // registers the number and then requests the token itself.
                    if (mValidCode.isRegistered) {
                        getAuthToken(strcode);
                    } else {
                        reg();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void registrationAgreement(View view) {

        startActivity(new Intent(this, RegisterAgreementActivity.class).putExtra("link", "http://app.example/xieyi/ck/注册协议.html"));

    }


    /**
     * Exchanges mobile and code for an OAuth token using the fields set in onClick. Example
     * expiry: expires_in 7200 returned at 10:00:00 stores curTime at 12:00:00, which MainActivity
     * compares with the current time before trying a refresh.
     */
    private void getAuthToken(String code) {
        mYFHttpClient.outhByCode("http://app.example:13327/OAuth/Token", strMobile, strcode, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                showToast(msg);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                authToken = JsonUtils.parse(responseInfo.result, AuthToken.class);
                // The token goes to both the SignalR connection's static field and the shared HTTP
                // client, so later requests and the push connection use it.
                JavaHttpConnection.token = authToken.getAccess_token();
                mYFHttpClient.setAuthToken(authToken);
                //登录成功后把手机号码、过期时间保存到本地
                loginManager.setMobile(strMobile);
                loginManager.setState(true);
                Date now = new Date();
                Date curTime = addSeconds(now, authToken.getExpires_in());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("curTime", sdf.format(curTime));
                editor.putString("mobile", strMobile);
                editor.putString("authToken", authToken.getAccess_token());
                editor.putString("refreshToken", authToken.getRefresh_token());
                // commit writes synchronously, so the values are on disk before the main screen
                // reads them.
                editor.commit();
                Intent pushService = new Intent(getActivity(), PushMsgService.class);
                startService(pushService);
                Intent locationService = new Intent(getActivity(), LocationProviderService.class);
                startService(locationService);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, this one included, so
                // pressing back on the main screen does not return here.
                startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                cancelProgressDialog();
                finish();
            }
        });
    }

    /**
     * Calendar.add carries overflow into larger fields, so adding 3600 to 23:30 gives 00:30 the
     * next day; a negative value moves backwards.
     */
    public Date addSeconds(Date date, int expireIn) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, expireIn);// expireIn是过期的时间，单位是秒
        return calendar.getTime();
    }

    private void reg() {
        mYFHttpClient.registerByPhoneToken(getTextViewText(R.id.phone), getTextViewText(R.id.valid_code), "", 0, new YFAjaxCallBack<PhoneValidCode>() {

            @Override
            public Class<?> getResultClass() {
                return PhoneValidCode.class;
            }

            @Override
            public void onReceiveData(PhoneValidCode data, String msg) {
                // Marking the number as registered means a retry after a failed token request
                // skips registration.
                mValidCode.isRegistered = true;
                getAuthToken(data.code);
            }

            @Override
            public void onReceiveError(String data, String msg) {
                cancelProgressDialog();
                // Only this exact server message gets an alert; other errors just close the
                // progress dialog.
                if ("手机验证码错误".equals(msg)) {
                    new AlertDialog.Builder(context).setMessage("手机验证码错误").show();
                }
            }

        });
    }


}
