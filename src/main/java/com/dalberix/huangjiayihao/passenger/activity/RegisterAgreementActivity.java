/*
 * Runs the same flow as the activity-link screen with its own layout: the WebViewClient is set
 * before loadUrl, so the first page and any link followed from it stay inside this WebView.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

/** Shows the registration agreement whose address comes in the "link" extra. */
public class RegisterAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        WebView webView = findView(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
