/*
 * Displays the static points-rules layout opened from the points screen's menu; it does nothing
 * beyond inflating that layout.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class CreditRuleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_rule);
	}
}
