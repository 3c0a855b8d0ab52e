/*
 * Listens for push broadcasts that carry a JSON "data" extra. For certain order push types it
 * fetches the order detail, stores it in the shared DrivingOrderManager and posts a notification
 * that opens WaitingForDriverActivity. The receiver exists only between onCreate, which registers
 * it, and onDestroy, which unregisters it.
 */
package com.dalberix.huangjiayihao.passenger.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.service.PushMessageService;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.activity.WaitingForDriverActivity;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;

public class PushMsgService extends PushMessageService
{
	private NotificationManager mgr = null;
	private OrderStateReceiver mReceiver;
	/**
	 * These hold the last parsed push and its raw JSON, and each broadcast overwrites them, so
	 * they only ever reflect the most recent message.
	 */
	PushMessage pushMessage;
	DrivingOrderManager drivingOrderManager;
	String data;

	@Override
	public void onCreate() {
		super.onCreate();
		drivingOrderManager = DrivingOrderManager.getInstance(this);
		mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mReceiver = new OrderStateReceiver();
		IntentFilter intentFilter = new IntentFilter(PUSH_ACTION);
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	public class OrderStateReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (PUSH_ACTION.equals(action)) {
				data = intent.getStringExtra("data");
				pushMessage = JsonUtils.parse(data, PushMessage.class);
				// A null parse result ends handling here, so no request is made and no
				// notification is posted.
				if (null == pushMessage)
					return;
				// order-related push types: reload the order and show a notification
				switch (pushMessage.PushType) {
					case 101:
					case 102:
					case 103:
					case 120:
						// Content is passed on as the order number for the request and Title as
						// the notification text; any other PushType is dropped.
						getOrderList(context,pushMessage.PushType,pushMessage.Content,pushMessage.Title);
						break;
				}

			}
		}
	}

	static class PushMessage {
		int PushType;
		String Content;
		String Title;
	}

	private void getOrderList(final Context context, final int pushType, final String orderNo, final String pushContent) {
		mYFHttpClient.getDrivingOrderDetail(orderNo, new YFAjaxCallBack<CustomerOrderDetail>() {

			@Override
			public void onReceiveData(CustomerOrderDetail data, String msg) {
				drivingOrderManager.setCustomerOrderDetail(data);
				changeNotificationContent(pushType,orderNo,pushContent,context);
			}

			// Errors are ignored, so a failed lookup leaves the manager's order unchanged and
			// shows no notification.
			@Override
			public void onReceiveError(String status, String msg) {

			}

			@Override
			public Class<?> getResultClass() {
				return CustomerOrderDetail.class;
			}
		});
	}

	private void changeNotificationContent(int pushType,String orderNo,String content,Context context) {
		// The push type is the request code and FLAG_UPDATE_CURRENT is set, so there is one
		// pending intent per type, and each newer push replaces its orderNum extra.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				pushType,
				new Intent(context, WaitingForDriverActivity.class)
						.putExtra("orderNum", orderNo)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification myNotify = new Notification.Builder(context)
				.setSmallIcon(R.drawable.pic_logo1)
				.setContentTitle("煌家一号")
				.setContentText(content)
				.setContentIntent(contentIntent).build();
		myNotify.flags |= Notification.FLAG_AUTO_CANCEL;

		// The push type is the notification id, so a later push of the same type replaces the
		// earlier entry, while types 101 and 102 show as two entries.
		mgr.notify(pushType, myNotify);
	}


}
