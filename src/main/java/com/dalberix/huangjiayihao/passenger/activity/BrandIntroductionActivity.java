/*
 * Shows the brand introduction layout; it has no logic beyond setting the content view.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class BrandIntroductionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_introduction);
    }
}
