/*
 * Shows the user's points balance, passed in the "integral" extra, above a paged points log
 * fetched 20 entries per request. Pulling down reloads from offset 0, and pulling up loads from
 * the current list size. Each response is appended to list and shown through a new adapter. The
 * menu opens CreditRuleActivity.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.CreditDetailAdapter;
import com.dalberix.huangjiayihao.passenger.bean.CreditDetail;

import java.util.ArrayList;
import java.util.List;

public class CreditActivity extends BaseActivity  {

	private PullToRefreshListView creditListView;
	private TextView credit;
	/**
	 * Every log entry loaded so far; its size is the skip offset for the next page.
	 */
	private List<CreditDetail.CreditInfo> list;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		context=this;
		credit=findView(R.id.credit);

		if(getIntent() != null){
			// The balance comes only from the intent and shows 0 when the extra is absent.
			credit.setText(getIntent().getIntExtra("integral",0)+"");
		}

		list=new ArrayList<>();
		initView();
	}
 
	private void initView(){
		creditListView=(PullToRefreshListView)findViewById(R.id.lv_credit_detail);
		displayCreditDetail(0);

		creditListView.setMode(PullToRefreshBase.Mode.BOTH);
		creditListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				displayCreditDetail(0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				displayCreditDetail(list.size());
				}
			});
		}







	private void displayCreditDetail(final int skipCount){
		mYFHttpClient.getIntegralLogList(20, skipCount, new YFAjaxCallBack<CreditDetail>() {
			@Override
			public Class<?> getResultClass() {
				return CreditDetail.class;
			}

			@Override
			public void	onReceiveData(CreditDetail creditDetail, String msg) {
				creditListView.onRefreshComplete();
				// Offset 0 means a reload, so old entries are cleared before the new page is
				// appended.
				if (skipCount==0){
					list.clear();
				}
				list.addAll(creditDetail.items);
				showAdapter(list);
			}

			@Override
			public void onReceiveError(String rawData, String errorMsg) {
				creditListView.onRefreshComplete();
			}
		});
	}
	/**
	 * Wraps the whole accumulated list in a new adapter each time a page arrives.
	 */
	public void showAdapter(List<CreditDetail.CreditInfo> creditList) {
		CreditDetailAdapter creditDetailAdapter = new CreditDetailAdapter(context,creditList);
		creditListView.setAdapter(creditDetailAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_credit_rule, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the rules item is handled here; other items go to the default handling.
		if(item.getItemId()==R.id.credit_rule){
			startActivity(new Intent(getActivity(),CreditRuleActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
