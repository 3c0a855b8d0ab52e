/*
 * Shows a static confirmation layout and has no behaviour beyond inflating it.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class CommitBillOk extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_bill_ok);
	}

}
