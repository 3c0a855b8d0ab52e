/*
 * Only shows the order price list layout; no other logic is attached.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class OrderPriceList extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_price_list);
	}
}
