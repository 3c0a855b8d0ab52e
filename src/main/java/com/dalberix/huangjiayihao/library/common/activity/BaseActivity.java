/*
 * Shared helpers for every screen that extends it: the singleton HTTP client, typed view lookup,
 * TextView text access, one reusable progress dialog, toasts, a mobile-number check and the
 * version name. Its onClick does nothing, so a subclass can pass this as a click listener and
 * override onClick.
 */
package com.dalberix.huangjiayihao.library.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalberix.huangjiayihao.library.common.network.YFHttpClient;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;

import java.util.regex.Pattern;

/**
 * Base of every screen: the shared HTTP client, view and text helpers, a progress dialog, toasts,
 * and a click listener that subclasses extend.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * Every activity gets the same YFHttpClientImpl instance, so a token set through one screen is
     * seen by all of them.
     */
    protected YFHttpClient mYFHttpClient = YFHttpClientImpl.getInstance();
    private ProgressDialog mProgressDialog;

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog(String text) {
        // The dialog is made once per activity and reused, and setCancelable(false) stops the back
        // key from closing it, so each show needs a matching cancelProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        showMessage(text);
    }

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public boolean isMobileNO(String text) {
        // matches() needs the whole string to fit, so "13912345678" passes but " 13912345678" or a
        // twelve-digit number fails; null gives false.
        return text != null && MOBILE.matcher(text).matches();
    }

    public String getTextViewText(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    public void setTextViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** Hides the status bar; called before super.onCreate. */
    public void initFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
    }
}
