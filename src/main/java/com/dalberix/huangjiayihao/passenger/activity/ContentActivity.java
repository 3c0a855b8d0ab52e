/*
 * Shows a paged list of activities in a pull-to-refresh list. Pulling down reloads from offset 0.
 * Pulling up requests the next 10 starting at the number of items already held. getActivityList
 * appends each page to list and sets a new adapter over it; a null response stops the refresh and
 * shows a dialog saying there are no activities.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.ActivityListAdapter;
import com.dalberix.huangjiayihao.passenger.bean.ActivityList;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity{

	private PullToRefreshListView activityListView;
	private Context context;

	/**
	 * All activity items loaded so far; its size is the skip offset for the next page.
	 */
	List<ActivityList.ActivityDetail> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		context = this;
		list=new ArrayList<>();
		initView();
	}

	private void initView() {

		activityListView = findView(R.id.activity_listView);
		// The first page is requested before the refresh mode and listener are set up.
		getActivityList(0);

		activityListView.setMode(PullToRefreshBase.Mode.BOTH);
		activityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getActivityList(0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getActivityList(list.size());
			}
		});
	}

	private void getActivityList(final int skipCount){
		mYFHttpClient.getActivityPagedList(10, skipCount, new YFAjaxCallBack<ActivityList>() {
			@Override
			public Class<?> getResultClass() {
				return ActivityList.class;
			}

			@Override
			public void onReceiveData(ActivityList item, String rawData) {
				if (item==null){
					activityListView.onRefreshComplete();
					new AlertDialog.Builder(getActivity())
							.setTitle("提示")
							.setMessage("暂时没有活动哟！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
				}else {
					// Offset 0 means a fresh load, so old items are dropped before the new page is
					// added.
					if (skipCount==0){
						list.clear();
					}
					activityListView.onRefreshComplete();
					List<ActivityList.ActivityDetail> items=item.items;
					list.addAll(items);
					ActivityListAdapter adapter=new ActivityListAdapter(context,list);
					activityListView.setAdapter(adapter);
					// addAll has already copied the elements into list, so clearing the response's
					// own list leaves the displayed items in place.
					items.clear();
				}



			}

			@Override
			public void onReceiveError(String rawData, String errorMsg) {
				// A failed request only stops the refresh indicator; items already loaded stay on
				// screen.
				activityListView.onRefreshComplete();

			}
		});
	}


}
