/*
 * Payment-success screen with two actions. Evaluate opens EvaluateOrderActivity and keeps this
 * screen open. Back clears the stored order detail, restarts MainActivity in a cleared task, and
 * finishes.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;

//支付成功界面
public class PayForCarSuccess extends BaseActivity {
	private TextView  evaluate,back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_for_car_success);
		evaluate =(TextView) findViewById(R.id.evaluate);
		back=(TextView)findViewById(R.id.back_shouye);
		evaluate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),EvaluateOrderActivity.class));
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the home path clears the stored order detail in DrivingOrderManager; the
				// evaluate path leaves it set.
				DrivingOrderManager.getInstance(getActivity()).setCustomerOrderDetail(null);
				startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});
	}
}
