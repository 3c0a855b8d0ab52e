/*
 * Lets the passenger pick a car class and then places a driving order. The chosen class, trip
 * points, passenger details and remark all live on the PassengerMangerImpl singleton, which must
 * already be filled when Next is tapped. Next first creates the order and stores the returned
 * detail in DrivingOrderManager. It then pushes that order by its number, because the push reads
 * the number back from the manager. A successful push opens the waiting screen with the order
 * number and closes this one.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;
import com.dalberix.huangjiayihao.passenger.manager.SurroundingDriverInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseModelActivity extends BaseActivity {

	private RelativeLayout shushi;
	private RelativeLayout shangwu;
	private RelativeLayout haohua;
	private Context context;
	/**
	 * Read from the launching intent, defaulting to 0; a value of 1 makes the order use the stored
	 * order time.
	 */
	private int orderType;
	private String time;
	private DrivingOrderManager mDrivingOrderManager;
	private SurroundingDriverInfoManager surDriverInfoManager;
	PassengerMangerImpl manger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_model);
		context = this;
		shushi = findView(R.id.rl_shushi);
		shangwu = findView(R.id.rl_shangwu);
		haohua = findView(R.id.rl_haohua);
		mDrivingOrderManager = DrivingOrderManager.getInstance(this);
		surDriverInfoManager = SurroundingDriverInfoManager.getInstance();
		manger = PassengerMangerImpl.getInstance(this);
		// Resets the class to "Cozy" on every launch so that it matches the row highlighted on the
		// next line.
		manger.setCarType("Cozy");
		setSelected(findViewById(R.id.rl_shushi));
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				createDrivingAnOrder();

			}
		});
		orderType = getIntent().getIntExtra("orderType", 0);
	}

	// 1创建订单
	private void createDrivingAnOrder() {
		// For type 1 the time comes from the manager; otherwise it is the current time, formatted
		// as year-month-day hour:minute:second.
		if (orderType == 1) {
			time = manger.getOrderTime();
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			time = df.format(new Date());// new Date()为获取当前系统时间
		}
		showProgressDialog("发起中...");
		// Only the start and destination names are checked; if either is missing, the request is
		// skipped and the dialog is closed at once.
		if (manger.getStartPoint() != null && manger.getDestination() != null) {
			mYFHttpClient.createDrivingOrder(1, manger.getPassengerName(),
					manger.getPassengerPhone(), manger.getRemark(), orderType,
					manger.getCarType(), manger.getStartPoint(),
					manger.getStartLongitude(), manger.getStartDimension(),
					manger.getDestination(), manger.getEndLongitude(),
					manger.getEndDimension(), "200", time,
					new YFAjaxCallBack<CustomerOrderDetail>() {

						@Override
						public Class<?> getResultClass() {
							return CustomerOrderDetail.class;
						}

						@Override
						public void onReceiveData(CustomerOrderDetail data,
								String msg) {
							cancelProgressDialog();
							// Must be stored before pushing, since pushDrivingAnOrder reads the
							// order number from this manager.
							mDrivingOrderManager.setCustomerOrderDetail(data);
							pushDrivingAnOrder();

						}

						@Override
						public void onReceiveError(String data, String msg) {
							cancelProgressDialog();
							showMessage("发单失败");

						}

					});
		} else {
			cancelProgressDialog();
			showMessage("出错，请重新创建订单");
		}
	}

	// 2推单
	private void pushDrivingAnOrder() {
		mYFHttpClient.pushDrivingOrder(mDrivingOrderManager
				.getCustomerOrderDetail().getOrderNo(), "10000",
				new YFAjaxCallBack<SurroundingPushDriverInfo>() {

					@Override
					public Class<?> getResultClass() {
						return SurroundingPushDriverInfo.class;
					}

					@Override
					public void onReceiveData(SurroundingPushDriverInfo data,
							String msg) {
						showMessage("发单成功，请等待");
						surDriverInfoManager.setSurDriverInfo(data);
						// Clears the remark so that the next order does not reuse it.
						PassengerMangerImpl.getInstance(getActivity())
								.setRemark(null);
						Intent intent = new Intent(getActivity(),
								WaitingForDriverActivity.class);
						intent.putExtra(
								"orderNum",
								mDrivingOrderManager.getCustomerOrderDetail()
										.getOrderNo());
						startActivity(intent);
						finish();
					}

					@Override
					public void onReceiveError(String data, String msg) {
						showMessage("发单失败");
					}

				});
	}

	/**
	 * Highlights the tapped row, then maps its id to a class name; an id not listed only changes
	 * the highlight.
	 */
	public void switchModel(View v) {
		setSelected(v);
		switch (v.getId()) {
		case R.id.rl_jingji:
			manger.setCarType("Economy");
			break;
		case R.id.rl_shushi:
			manger.setCarType("Cozy");
			break;
		case R.id.rl_shangwu:
			manger.setCarType("Business");
			break;
		case R.id.rl_haohua:
			manger.setCarType("Luxury");
			break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_choose_model, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu's one handled item opens the billing rules screen.
		if (item.getItemId() == R.id.choose_car) {
			startActivity(new Intent(ChooseModelActivity.this,
					BillingRuleActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Marks only the direct child of the model container that is v as selected; if v is not such a
	 * child, every row ends up unselected.
	 */
	private void setSelected(View v) {
		ViewGroup model = (ViewGroup) findViewById(R.id.ll_model);
		int count = model.getChildCount();
		for (int i = 0; i < count; i++) {
			model.getChildAt(i).setSelected(v == model.getChildAt(i));
		}

	}
}
