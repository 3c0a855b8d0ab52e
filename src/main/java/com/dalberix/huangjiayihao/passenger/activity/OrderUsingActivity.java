/*
 * Collects the inputs for a reservation order (start, destination, passenger and time) and stores
 * each in the PassengerMangerImpl singleton as soon as it is chosen. The address and passenger
 * pickers are opened for a result with request codes 100, 200 and 66, and onActivityResult sends
 * each result back to its TextView and manager fields. The time comes from a date dialog chained
 * into a time dialog; the two parts are joined in one StringBuilder and accepted only if later
 * than now. The next button checks time, start and destination before opening ChooseModelActivity
 * with orderType 1 and finishing.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 下约车订单的页面
 */
public class OrderUsingActivity extends BaseActivity {

	PassengerMangerImpl passengerManger;
	String mStringDestination;
	/**
	 * These two flags make each picker callback append to the time string at most once per pick,
	 * so the date or time is never added twice.
	 */
	boolean flagHasSetDate = false;
	boolean flagHasSetTime =false;
	private TextView  orginPoint,destination, passenger,timeShow;  //用于显示起点终点乗车人
	private Context context; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_using);
			
		orginPoint = findView(R.id.input_orgin_point);
		destination = findView(R.id.input_destination);
		passenger = findView(R.id.ll_passenger);
		timeShow = findView(R.id.time);
		context = this;
		passengerManger = PassengerMangerImpl.getInstance(context);
		// Fills the passenger field from the logged-in customer before the user picks anyone else.
		getUserInfo(); //获取乗客信息
		
		findViewById(R.id.point_of_origin).setOnClickListener(new View.OnClickListener() {  //设置出发点
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(getActivity(), ChooseAddressActivity.class), 100); // 跳到选择地址的页面
			}
		});

		findViewById(R.id.ll_destination).setOnClickListener(new View.OnClickListener() { //设置目的地
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(getActivity(), ChooseAddressActivity.class), 200); 
			}
		});

		findViewById(R.id.ll_use_request).setOnClickListener(new View.OnClickListener() {  //下约车特殊用车需求
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UsingRequestActivity.class));
			}
		});

		findViewById(R.id.rl_for_who).setOnClickListener(new View.OnClickListener() {  //乗车人
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), PassengerInfor.class), 66); //返回乗车人姓名
			}
		});
		findViewById(R.id.using_car_time).setOnClickListener(new View.OnClickListener() { //用车时间
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {  //点击下一步
			@Override
			public void onClick(View v) {
				mStringDestination = destination.getText().toString();
				// Checks run in the order time, origin, destination; the first empty field shows
				// its message and stops.
				if (TextUtils.isEmpty(getTextViewText(R.id.time))) { 
					showMessage("请输入预约时间");
				} else if (TextUtils
						.isEmpty(getTextViewText(R.id.input_orgin_point))) {
					showMessage("请输入出发地");
				} else if (TextUtils.isEmpty(mStringDestination)) {
					showMessage("请输入目的地");
				}else {
						// Finishing here means going back from the model choice screen does not
						// return to this form.
						startActivity(new Intent(getActivity(),
								ChooseModelActivity.class).putExtra("orderType", 1));
					finish();
				}
			}
		});
	}
	
	private void getUserInfo(){
		mYFHttpClient.getCurrentCustomerLoginInfo(new YFAjaxCallBack<Customer>() {
			@Override
			public Class<?> getResultClass() {
				return Customer.class;
			}		
			@Override
			public void onReceiveData(Customer data, String msg) {
				if(data!=null){
					// The surname is shown unless it is null or the literal text "null"; in that
					// case the phone number is shown. The manager's phone always comes from the
					// login mobile, whichever was displayed.
					if(data.customer.surname!=null&&!"null".equals(data.customer.surname)){
						passenger.setText(data.customer.surname);
					}else{
						passenger.setText(data.customer.phoneNumber);
					}
					passengerManger.setPassengerName(passenger.getText().toString());
					passengerManger.setPassengerPhone(LoginManagerImpl.getInstance(context).getMobile());
				}
			}		
			@Override
			public void onReceiveError(String data, String msg) {
			}
		});
	}
	private void showDatePickerDialog(){
		// One builder is shared by both callbacks: the date part is written first, then the time.
		// Nothing is zero-padded, so month index 2 is written as "3" and 9:05 as "9:5".
		final StringBuilder str = new StringBuilder("");
		Calendar calendar = Calendar.getInstance();
		flagHasSetDate = false;
		Dialog dateDialog = new DatePickerDialog(OrderUsingActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				if(!flagHasSetDate){
					// DatePicker months start at zero, so one is added.
					str.append(year + "-" + (month+1) + "-" + dayOfMonth + " ");
					Calendar time = Calendar.getInstance();
					Dialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
							if(!flagHasSetTime){
								str.append(hourOfDay+":"+minute);
								AfterCurrentTimeOrNot(str);
								flagHasSetTime = true;
							}
						}
					}, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
					timeDialog.setTitle("选择时间");
					timeDialog.show();
					// Set only after the time dialog is shown. flagHasSetTime is cleared so the
					// new dialog's callback can append exactly once.
					flagHasSetDate = true;
					flagHasSetTime = false;
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setTitle("请选择日期");
		dateDialog.show();
	}

	private void AfterCurrentTimeOrNot(StringBuilder str) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Formatting and then parsing the current time cuts it down to whole minutes. after()
			// is strict, so a time in the current minute is rejected.
			Date currTime = df.parse(df.format(new Date(System
					.currentTimeMillis())));
			Date inputDate = df.parse(str.toString());
			if (inputDate.after(currTime)) {
				timeShow.setText(str.toString());
				// The accepted text is what the manager stores as the order time.
				PassengerMangerImpl.getInstance(context).setOrderTime(timeShow.getText().toString());
			} else {
				new AlertDialog.Builder(context).setTitle("提示")
						.setMessage("请输入大于当前时间的预约时间").show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Pickers that were cancelled are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//获取出发点
			case 100:
				if (data != null) {
					orginPoint.setText(data.getStringExtra("addr"));
					String mStringOrginPoint = orginPoint.getText().toString();
					// The start is saved only when the returned address is not empty. Missing
					// coordinates default to 0.
					if(!TextUtils.isEmpty(mStringOrginPoint)){
						PassengerMangerImpl.getInstance(this).setStartPoint(mStringOrginPoint);
						PassengerMangerImpl.getInstance(this).setStartDimension(data.getDoubleExtra("latitude", 0));
						PassengerMangerImpl.getInstance(this).setStartLongitude(data.getDoubleExtra("longitude", 0));
					}
				}
				break;
			//获取目的地
			case 200:
				
				if(data!=null){
					destination.setText(data.getStringExtra("addr"));
					// Unlike the start, the destination is saved even when the returned address is
					// empty.
					PassengerMangerImpl.getInstance(this).setDestination(destination.getText().toString());
					PassengerMangerImpl.getInstance(this).setEndDimension(data.getDoubleExtra("latitude", 0));
					PassengerMangerImpl.getInstance(this).setEndLongitude(data.getDoubleExtra("longitude", 0)); 
				}
				break;
			//获取乗客人
			case 66:
				if (data != null) {
					// Only the label is updated here; PassengerInfor has already written the name
					// and phone into the manager before returning.
					passenger.setText(data.getStringExtra("name"));
				}
				break;
			default:
				break;
			}
		}
	}
}
