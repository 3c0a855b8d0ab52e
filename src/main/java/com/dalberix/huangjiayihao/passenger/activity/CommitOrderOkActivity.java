/*
 * Confirmation screen shown after an order is committed, with two ways out. One link opens the
 * mall screen and the other opens product management. Each finishes this screen after starting the
 * next one, so Back does not return to the confirmation.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class CommitOrderOkActivity extends BaseActivity {
	private TextView back_button;
	private TextView manage_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order_ok);
		back_button = (TextView) findViewById(R.id.back_button);
		manage_order = (TextView) findViewById(R.id.manage_order);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MallActivity.class));
				finish();

			}
		});
		manage_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						ProductManageActivity.class));
				finish();

			}
		});

	}
}
