/*
 * Lets the user pick an address on a Baidu map and returns it to the caller. Typing in the text
 * box runs a city keyword POI search that fills a suggestion list. Tapping a suggestion or a
 * nearby-place row moves the map and writes the place name into the box. When the map stops
 * moving, its centre is reverse-geocoded to refill the nearby-place list. Two flags stop one
 * listener's side effect from re-triggering another: mIsClicked suppresses one keyword search, and
 * mIsClikedByMap suppresses one reverse-geocode. Submit returns the name and coordinates only
 * while the box text still equals the chosen place's name.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.fragment.BaiduMapFragment;
import com.dalberix.huangjiayihao.library.common.manager.LocationManagerImpl;
import com.dalberix.huangjiayihao.library.common.utils.MapUtils;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.adapter.AddressSuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends BaseActivity {

	/**
	 * Holds both the search keyword and the final address; its text must equal poiInfo.name for
	 * submit to return a result.
	 */
	private EditText mEditTextAddr;
	private ListView mListView;

	/**
	 * POI keyword search for the suggestion list; released when the screen is destroyed.
	 */
	PoiSearch mPoiSearch;

	private ListView mListViewSuggesstion;
	BaiduMapFragment mMapFragment;
	/**
	 * The current choice, set from either list; submit reads its name and location.
	 */
	PoiInfo poiInfo;
	/**
	 * While true, the next text change hides the suggestion list and clears this flag instead of
	 * starting a new search.
	 */
	private boolean mIsClicked;
	/**
	 * While true, the next map-move-finished callback clears this flag and skips reverse
	 * geocoding.
	 */
	private boolean mIsClikedByMap;

	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.menu_choose_map);
		// Created before any listener can search, and destroyed in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
		mEditTextAddr = findView(R.id.et);
		mListView = findView(R.id.list);
		mListViewSuggesstion = findView(R.id.suggesstion_list);
		submit = findView(R.id.submit);
		mListView.setHeaderDividersEnabled(true);
		mMapFragment = (BaiduMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.maps);
		LatLng mLatLng = LocationManagerImpl.getInstance(this)
				.getCurrentLatlng();
		// With no known location the map is not moved here, so the nearby list stays empty until
		// the map is moved.
		if (mLatLng != null) {
			animateToMapStatus(mLatLng);
		}
		// 点击列表item滑到图标
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Set so that the setText below, which fires afterTextChanged, does not start a
				// keyword search.
				mIsClicked = true;
				// The ListView adapter accounts for the header row, so position maps to the right
				// POI; the header itself is added as non-selectable and never reaches this
				// listener.
				poiInfo = (PoiInfo) mListView.getAdapter().getItem(position);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(poiInfo.location);
				// The map move below must not reverse-geocode and replace the list being picked from.
				mIsClikedByMap = true;
				mMapFragment.getBaiduMap().animateMapStatus(mapStatusUpdate);

				mEditTextAddr.setText(poiInfo.name);

			}
		});
		// 设置header
		View mHeaderView = getLayoutInflater().inflate(
				R.layout.list_item_addr_suggestion, mListView, false);
		((ImageView) mHeaderView.findViewById(R.id.icon))
				.setImageResource(R.drawable.pic_dangqianweizhi);
		TextView name = (TextView) mHeaderView.findViewById(R.id.name);
		TextView addr = (TextView) mHeaderView.findViewById(R.id.address);
		// Submit, search, suggestion and map-move listeners are attached only inside this branch,
		// so without a current address none of them are active.
		if (LocationManagerImpl.getInstance(this).getCurrentAddr() != null) {
			name.setText("当前位置："
					+ LocationManagerImpl.getInstance(this).getCurrentAddr());
			addr.setText(LocationManagerImpl.getInstance(this).getStreet());
			// The false flag makes the current-location header unclickable.
			mListView.addHeaderView(mHeaderView, null, false);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mStringAddr = mEditTextAddr.getText().toString();
					// If the user edits the text after picking a place, the names no longer match
					// and the tap does nothing.
					if (!TextUtils.isEmpty(mStringAddr) && poiInfo != null
							&& mStringAddr.equals(poiInfo.name)) {
						Intent intent = new Intent();
						intent.putExtra("addr", mStringAddr);
						intent.putExtra("latitude", poiInfo.location.latitude);
						intent.putExtra("longitude", poiInfo.location.longitude);
						setResult(RESULT_OK, intent);
						finish();

					}

				}
			});
			// 设置输入框焦点监听
			mEditTextAddr
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// The suggestion list is shown only while the address box has focus.
							mListViewSuggesstion
									.setVisibility(hasFocus ? View.VISIBLE
											: View.GONE);

						}
					});
			// 设置输入框文本改变监听
			mEditTextAddr.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					Log.i("Tag", s.toString());
					Log.i("Tag", mIsClicked + "第一次");
					// 先判断是否点击
					if (mIsClicked) {
						mListViewSuggesstion.setVisibility(View.GONE);
						mIsClicked = false;
						Log.i("Tag", s.toString() + "!!!");
					} else {
						// 获取搜索的数据
						PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
						// Searches one fixed city, first page only, with at most 50 results.
						poiCitySearchOption.city("郑州市").keyword(s.toString())
								.pageNum(0).pageCapacity(50);
						mPoiSearch.searchInCity(poiCitySearchOption);

					}
				}
			});

			mPoiSearch
					.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

						@Override
						public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
						}

						@Override
						public void onGetPoiResult(PoiResult poiResult) {
							// A null result does nothing; a result with no POI list shows a "not
							// found" message.
							if (poiResult != null) {
								List<PoiInfo> list = poiResult.getAllPoi();
								List<PoiInfo> rlist = new ArrayList<PoiInfo>();
								if (list != null) {
									for (PoiInfo poiInfo : list) {
										// Bus lines, bus stations and subway lines are collected
										// and then removed, so only other place types are offered.
										if (poiInfo.type == PoiInfo.POITYPE.BUS_LINE
												|| poiInfo.type == PoiInfo.POITYPE.BUS_STATION
												|| poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE) {
											rlist.add(poiInfo);
										}
									}
									list.removeAll(rlist);
									mListViewSuggesstion
											.setAdapter(new AddressSuggestionAdapter(
													getActivity(), list));
									mListViewSuggesstion
											.setVisibility(View.VISIBLE);
									// Arms the flag so that the setText from a later suggestion
									// tap closes the list rather than searching on the chosen
									// name.
									mIsClicked = true;
								} else {
									showMessage("未找到搜索结果");
								}
							}

						}
					});
			mListViewSuggesstion.setOnItemClickListener(new ListView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							PoiInfo mPoiInfo = (PoiInfo) mListViewSuggesstion
									.getAdapter().getItem(position);
							// Also reverse-geocodes the chosen point, refreshing the nearby list.
							animateToMapStatus(mPoiInfo.location);
							poiInfo = mPoiInfo;
							mEditTextAddr.setText(mPoiInfo.name);
							Log.i("Tag", "改变没111" + mIsClicked);
							Log.i("Tag", "改变没2222" + mIsClicked);
							mListViewSuggesstion.setVisibility(View.GONE);

						}
					});
			mMapFragment.getBaiduMap().setOnMapStatusChangeListener(
					new BaiduMap.OnMapStatusChangeListener() {

						@Override
						public void onMapStatusChangeStart(MapStatus mapStatus) {

						}

						@Override
						public void onMapStatusChange(MapStatus mapStatus) {

						}

						@Override
						public void onMapStatusChangeFinish(MapStatus mapStatus) {
							if (mIsClikedByMap) {
								mIsClikedByMap = false;
							} else {
								// Uses the centre of the visible bounds as the point the user
								// dragged to.
								reverseGeo(mapStatus.bound.getCenter());
							}
						}
					});
		}

	}

	/**
	 * Shows the given point on the map, then reverse-geocodes it to fill the nearby list.
	 */
	private void animateToMapStatus(LatLng latLng) {
		MapUtils.showMyLocation(mMapFragment.getMapView(), latLng, 0);
		reverseGeo(latLng);
	}

	// 反向地理编码
	private void reverseGeo(LatLng latLng) {
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		// A new GeoCoder is made for each lookup; the final local lets the callback release it.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		reverseGeoCodeOption.location(latLng);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult reverseGeoCodeResult) {
				// A null POI list leaves the previous nearby rows in place.
				List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
				if (list != null) {
					mListView.setAdapter(new AddressSuggestionAdapter(
							getActivity(), list));
				}
				// One geocoder per lookup, released once it has answered.
				geoCoder.destroy();
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}
		});
	}

	// 重写返回键
	@Override
	public void onBackPressed() {
		// Back first closes an open suggestion list; only a second press leaves the screen.
		if (mListViewSuggesstion.getVisibility() == View.VISIBLE) {
			mListViewSuggesstion.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search created in onCreate.
		mPoiSearch.destroy();
	}

}
