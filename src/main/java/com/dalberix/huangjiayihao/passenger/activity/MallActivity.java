/*
 * Shows mall products in a pull-to-refresh grid, fetched from the HTTP client in pages of 20.
 * onCreate creates the empty product list and calls initView. initView loads the first page and
 * wires two gestures: pull-down reloads from offset zero, and pull-up asks for the next page
 * starting at the current list size. Each response is added to the shared productlist, handed to
 * ProductDetailManager, and shown through an adapter that is built once and only notified after
 * that. Finishing this screen also relaunches MainActivity in a cleared task.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.ProductImgsAdapter;
import com.dalberix.huangjiayihao.passenger.bean.ProductList;
import com.dalberix.huangjiayihao.passenger.bean.ProductMall;
import com.dalberix.huangjiayihao.passenger.manager.ProductDetailManager;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity{
	private Context context;
	private PullToRefreshGridView mgridView;
	/**
	 * Page size, sent as the result count on every request.
	 */
	private int maxResultCount = 20;
	private ProductMall mProductMall;
	/**
	 * The one list this activity owns. The adapter is built on this same instance, so clearing or
	 * appending here and then notifying is enough to update the grid.
	 */
	private List<ProductMall> productlist;
	private ProductImgsAdapter productImgsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		context=this;
		productlist=new ArrayList<ProductMall>();
		initView();
	}
public void initView(){
	mgridView=(PullToRefreshGridView) findViewById(R.id.gv_product);
	loadData(0);	//一进来的数据
	//获取更多的
	mgridView.setMode(PullToRefreshBase.Mode.BOTH);
	mgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			loadData(0);	//刷新，重新获取数据
		}
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			// Example: after two full pages the list holds 40 items, so the next request skips 40.
			loadData(productlist.size());	//跳过已加载的数据，继续加载更多
		}
	});
}
	/**
	 * A skipCount of 0 means a full refresh that replaces the list; any other value appends.
	 */
	public void loadData(final int skipCount){
		mYFHttpClient.getProductList(maxResultCount,skipCount,new YFAjaxCallBack<ProductList>() {
			@Override
			public Class<?> getResultClass() {			
				return ProductList.class;
			}
			@Override
			public void onReceiveData(ProductList data, String msg) {
				//刷新数据的时候必须清空原数据
				if(skipCount==0){
					// Clearing before the add keeps a refresh from showing the same items twice.
					productlist.clear();
				}
				// The refresh indicator is ended on both success and error, so the grid never
				// stays in its loading state.
				mgridView.onRefreshComplete();
				productlist.addAll(data.items);
				// The manager always receives the whole accumulated list, not just the newest
				// page.
				ProductDetailManager.getInstance(context).setProList(productlist);
				showAdapter(productlist);
			}
			@Override
			public void onReceiveError(String data, String msg) {
			mgridView.onRefreshComplete();
			}
		});
	}
	public void showAdapter(List<ProductMall> productlist){
		// The adapter is set once; later loads only refresh it, so the grid keeps its place.
		if (productImgsAdapter == null) {
			productImgsAdapter=new ProductImgsAdapter(this,productlist);
			mgridView.setAdapter(productImgsAdapter);
		} else {
			productImgsAdapter.notifyDataSetChanged();
		}
	}
	//关闭商城页面时回到主页
	@Override
	public void finish() {
		super.finish();
		// CLEAR_TASK together with NEW_TASK makes MainActivity the only activity left in a fresh
		// task.
		startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}
