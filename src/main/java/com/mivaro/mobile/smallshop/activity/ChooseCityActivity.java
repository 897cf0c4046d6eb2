/*
 * Lets the user pick a city and hands the choice back to the calling activity as a result.
 * onCreate inflates the layout, binds the views and reads the located city and its coordinates
 * from the launching intent. It then sets up a three-column hot-city grid inside the list header
 * and an all-city list, registers listeners and starts CityListTask. The network result flattens
 * the grouped cities into cityList. The search box filters that list by substring or spelling
 * prefix, and the side bar uses it to jump to letter sections. Tapping the located city, a hot
 * city or a list row ends the activity through returnCitySelection.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.HotCityAdapter;
import com.mivaro.mobile.smallshop.adapter.CityListAdapter;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.model.SmallAllListBean;
import com.mivaro.mobile.smallshop.task.CityListTask;
import com.mivaro.mobile.smallshop.util.CharacterParser;
import com.mivaro.mobile.smallshop.util.PinyinComparator;
import com.mivaro.mobile.smallshop.util.DisplayUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.SideBar;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择页面
 */
public class ChooseCityActivity extends ShopBaseActivity implements View.OnClickListener {
	/**
	 * Read by every PatchProxy guard in this class; when the hook reports isSupported, the guarded
	 * method returns without running its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static int spanCount = 3;   //  Grid spanCount
	/**
	 * Inflated separately and added as a non-selectable header of allCityList, so the current-city
	 * and hot-city views scroll with the list.
	 */
	private View headerView;
	private EditText searchEdit;
	private TextView searchQuit;
	private ImageView searchDelete;
	private LinearLayout noDataLayout;
	private TextView currentCityView;
	private TextView currentCityTitle;
	private LinearLayout hotCityLayout;
	private TextView hotCityTitle;
	private RecyclerView hotCityList;
	private ListView allCityList;
	private TextView dialogText;
	private SideBar sideBar;
	private RelativeLayout allCityContainer;
//	Adapter
	private HotCityAdapter hotCityAdapter;
	/**
	 * Shows either the full cityList or a filtered copy; the side bar also asks it for section
	 * positions.
	 */
	private CityListAdapter cityAdapter;
//	Data
	private List<CityInfoBean> cityList = new ArrayList<>();
//  Utils
	private PinyinComparator comparator;
	/**
	 * Supplies the spelling of a city name for prefix matching in filterCities.
	 */
	private CharacterParser pinyinHelper;
//	Data
	private String locationCity;
	/**
	 * The located city's coordinates stay as strings and are passed unchanged to the result when
	 * the current city is tapped.
	 */
	private String locationLng;
	private String locationLat;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21137, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// initViews must run before initData, because initData writes to currentCityView and
		// configures the lists that initViews looks up.
		setContentView(R.layout.activity_small_choose_city);
		initViews();
		initData();
		updatePageStatistics(getString(R.string.page_point_city));
	}

	/**
	 *  设置页面统计数据
	 */
	private void updatePageStatistics(String point) {

		if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 21139, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
//		statistics init
		getPageStatisticsData().setPageName(getString(R.string.small_choose_city_statistics) + point);
		getPageStatisticsData().setLayer1("10010");
		getPageStatisticsData().setLayer4(getString(R.string.small_choose_city_statistics) + point);
	}

	private void initViews() {

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21138, new Class[0], Void.TYPE).isSupported) {
			return;
		}
//		search layout
		searchEdit = (EditText) findViewById(R.id.small_search_city_content);
		searchQuit = (TextView) findViewById(R.id.tv_small_choose_city_search_quit);
		searchDelete = (ImageView) findViewById(R.id.small_search_city_delete);
		noDataLayout = (LinearLayout) findViewById(R.id.small_search_no_data);
//		header layout
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_small_hot_city, null);
		currentCityView = (TextView) headerView.findViewById(R.id.tv_small_current_city);
		currentCityTitle = (TextView) headerView.findViewById(R.id.tv_small_choose_city_current);
		hotCityLayout = (LinearLayout) headerView.findViewById(R.id.line_small_city_hot);
		hotCityTitle = (TextView) headerView.findViewById(R.id.tv_small_city_hot);
		hotCityList = (RecyclerView) headerView.findViewById(R.id.recycle_small_hot_city_list);
		allCityList = (ListView) findViewById(R.id.small_all_city_list);
		dialogText = (TextView) findViewById(R.id.tv_small_city_dialog);
		sideBar = (SideBar) findViewById(R.id.bar_small_city);
		allCityContainer = (RelativeLayout) findViewById(R.id.small_relative_all_city);

		currentCityView.setOnClickListener(this);
		searchDelete.setOnClickListener(this);
		searchQuit.setOnClickListener(this);
	}

	/**
	 *  處理城市界面裝配
	 */
	private void initData() {

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21140, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// A missing or empty city name leads to the placeholder text, which onClick later compares
		// against so that taps on a failed location are ignored.
		locationCity = getIntent().getStringExtra("city_name");
		locationLng = getIntent().getStringExtra("city_locLng");
		locationLat = getIntent().getStringExtra("city_locLat");
		if (!TextUtils.isEmpty(locationCity)) {
			currentCityView.setText(locationCity);
		}else {
			currentCityView.setText("定位失败");
		}
//		Config Hot City RecycleView
		hotCityAdapter = new HotCityAdapter();
		GridLayoutManager layoutManager = new GridLayoutManager(this,spanCount);
		hotCityList.setLayoutManager(layoutManager);
		// Adds 10dp above and to the left of every hot-city cell, converting to pixels on each
		// call.
		RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

				if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 21149, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE).isSupported) {
					return;
				}
				outRect.top = DisplayUtil.dip2px(ChooseCityActivity.this,10.0F);
				outRect.left = DisplayUtil.dip2px(ChooseCityActivity.this,10.0F);
			}
		};
		hotCityList.addItemDecoration(decoration);
		hotCityList.setAdapter(hotCityAdapter);
//		config address list
		comparator = new PinyinComparator();
		pinyinHelper = CharacterParser.getInstance();
		cityAdapter = new CityListAdapter(this);
		allCityList.setAdapter(cityAdapter);
		allCityList.addHeaderView(headerView, null, false);
//		listener
		initListeners();
		// Runs after both adapters exist, since the result handler writes into them.
		requestCityList();
	}

	@Override
	public void onClick(View v) {

		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21141, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		switch (v.getId()) {
			case R.id.tv_small_choose_city_search_quit: {  //  取消按钮点击
//				添加統計--搜索地址取消--130026002
				StatisticsTools.setClickEvent("130026002");
				finish();
				break;
			}
			case R.id.tv_small_current_city: {  //  当前定位的城市
				// The placeholder text means no location arrived, so the tap does nothing.
				if (TextUtils.equals(currentCityView.getText().toString().trim(), "定位失败")) break;  //  剔除定位失败
				returnCitySelection(locationCity, locationLng, locationLat);
				break;
			}
			case R.id.small_search_city_delete: {  //  删除搜索内容
				searchEdit.setText("");
				searchDelete.setVisibility(View.GONE);
				// Before the list loads, or after onDestroy, there is nothing to restore, so the
				// adapter and visibility are left as they are.
				if (cityList == null || cityList.isEmpty()) break;
				cityAdapter.setCities(cityList);
				noDataLayout.setVisibility(View.GONE);
				allCityContainer.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private void initListeners() {

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21142, new Class[0], Void.TYPE).isSupported) {
			return;
		}
//		Bar 导航
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onTouchingLetter(String str) {

				if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 21150, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				// Only the first character of the touched letter is used; -1 means no city in that
				// section, and the list is not moved.
				int position = cityAdapter.getPositionForSection(str.charAt(0));
				if (position != -1) {
					allCityList.setSelection(position);
				}
			}
		});
		sideBar.setLetterHint(dialogText);
//		search etContent
		searchEdit.addTextChangedListener(new TextWatcher() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 21151, new Class[]{Editable.class}, Void.TYPE).isSupported) {
					return;
				}
				// The trimmed text picks the mode: a non-blank query filters the list and shows
				// the clear button, and a blank one restores the header sections, hides the clear
				// button and puts back the full list.
				String query = s.toString().trim();
				if (!TextUtils.isEmpty(query)) {
					filterCities(query);
					searchDelete.setVisibility(View.VISIBLE);
				}else {
					currentCityTitle.setVisibility(View.VISIBLE);
					hotCityLayout.setVisibility(View.VISIBLE);
					hotCityTitle.setVisibility(View.VISIBLE);
					hotCityList.setVisibility(View.VISIBLE);
					searchDelete.setVisibility(View.GONE);
					// With no loaded cities, the early return leaves the no-data view and the list
					// container as they were.
					if (cityList == null || cityList.isEmpty()) return;
					cityAdapter.setCities(cityList);
					noDataLayout.setVisibility(View.GONE);
					allCityContainer.setVisibility(View.VISIBLE);
				}
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21152, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
					return;
				}
				if (hasFocus) {  //  搜索框获得焦点时--搜索地址--130026001
					StatisticsTools.setClickEvent("130026001");
				}
			}
		});
//		hot city list item click
		hotCityAdapter.setOnItemClickListener(new HotCityAdapter.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(int pos, CityInfoBean bean) {

				if (PatchProxy.proxy(new Object[]{new Integer(pos), bean}, this, changeQuickRedirect, false, 21153, new Class[]{int.class, CityInfoBean.class}, Void.TYPE).isSupported) {
					return;
				}
//				添加統計
				returnCitySelection(bean.getArsName(), bean.getArsLng(), bean.getArsLat());
				// The code is built from the fixed prefix and the tapped position offset by 3; it
				// is still recorded after returnCitySelection because finish does not stop this
				// method.
				StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130026",pos + 3));

			}
		});
//		all city list item click
		allCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 21154, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
					return;
				}
				// parent.getAdapter() is the list's header-wrapping adapter, so a position that
				// counts the header row still maps to the right city.
				CityInfoBean cityInfo = (CityInfoBean) parent.getAdapter().getItem(position);
				returnCitySelection(cityInfo.getArsName(), cityInfo.getArsLng(), cityInfo.getArsLat());
			}
		});
	}

	/**
	 *  获取城市列表
	 */
	private void requestCityList () {

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21143, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		executeNetTask((SuningNetTask) new CityListTask());
	}

	@Override
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {

		if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21144, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onNetResult(task, result);
		// A result that arrives after the activity has begun finishing is dropped, so the views of
		// a closing screen are not updated.
		if (this.isFinishing()) return;
		if (task instanceof CityListTask) {
			handleCityListResult(task, result);
		}
	}

	/**
	 *  处理城市列表获取请求结果
	 * @param task 网络请求任务
	 * @param result 网络请求结果
	 */
	private void handleCityListResult(SuningJsonTask task, SuningNetResult result) {

		if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21145, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
			return;
		}
		// A failed call or missing data is reported and leaves both lists unchanged.
		if (!result.isSuccess() || (result.getData() == null)) {
			BusiExceptionUtil.reportBusiExceptionForClass(ChooseCityActivity.class, task.getUrl(), "tuike-getAddress-1007", "选择地址-获取城市列表失败");
			return;
		}
		SmallAllListBean bean = (SmallAllListBean) result.getData();
		// Hot cities are replaced only when the response has some; an empty list keeps whatever
		// the grid already shows.
		if (bean.hotCityList != null && !bean.hotCityList.isEmpty()) {
			hotCityAdapter.setCities(bean.hotCityList);
		}
		if (bean.cityList == null || bean.cityList.isEmpty()) {
			BusiExceptionUtil.reportBusiExceptionForClass(ChooseCityActivity.class, task.getUrl(), "tuike-getAddress-1007", "选择地址-获取城市列表失败");
		}else {
			// Each group's cities are appended in response order, so groups of 2 and 3 cities give
			// 5 entries; nothing is sorted here.
			int groupSize = bean.cityList.size();
			List<CityInfoBean> tempCityList = new ArrayList<>();
			for (int i = 0; i < groupSize; ++i) {
				tempCityList.addAll(bean.cityList.get(i).cityList);
			}
			// The list is cleared and refilled in place, so the field keeps the same list object.
			cityList.clear();
			cityList.addAll(tempCityList);
			cityAdapter.setCities(cityList);
		}
	}

	/**
	 *  搜索城市
	 * @param keyWord 关键字
	 */
	private void filterCities(String keyWord) {

		if (PatchProxy.proxy(new Object[]{keyWord}, this, changeQuickRedirect, false, 21146, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		List<CityInfoBean> queryCities = new ArrayList<>();
		//  模糊搜索 --  filter.  All city
		for (CityInfoBean info : cityList) {
			// Null entries and empty names are skipped instead of matched.
			String cityName = info == null ? "" : info.getArsName();
			if (TextUtils.isEmpty(cityName)) continue;  //  防空
			if ((cityName.indexOf(keyWord.toString()) != -1) || pinyinHelper.getSpelling(cityName).startsWith(keyWord.toLowerCase().toString())) {
				queryCities.add(info);
			}
		}
		//  排序操作
		Collections.sort(queryCities, comparator);
		//  一些变化
		//  - 搜索出来的数据为空
		if (queryCities.isEmpty()) {
			// On no match the adapter is not updated; only the no-data view replaces the list
			// container.
			noDataLayout.setVisibility(View.VISIBLE);
			allCityContainer.setVisibility(View.GONE);
		}else {
			cityAdapter.setCities(queryCities);
			noDataLayout.setVisibility(View.GONE);
			allCityContainer.setVisibility(View.VISIBLE);
		}
		// The current-city and hot-city header sections are hidden for any non-blank query,
		// whether it matched or not.
		currentCityTitle.setVisibility(View.GONE);
		hotCityLayout.setVisibility(View.GONE);
		hotCityTitle.setVisibility(View.GONE);
		hotCityList.setVisibility(View.GONE);
	}

	/**
	 *  返回所选城市
	 * @param cityName 城市名
	 * @param cityLngI 经度
	 * @param cityLatI 纬度
	 */
	private void returnCitySelection(String cityName, String cityLngI, String cityLatI) {

		if (PatchProxy.proxy(new Object[]{cityName, cityLngI, cityLatI}, this, changeQuickRedirect, false, 21147, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Result keys match those read in initData. The caller must check for result code
		// 696593 to receive this selection.
		Intent intent = new Intent(this, ChooseAddressActivity.class);
		intent.putExtra("city_name", cityName);
		intent.putExtra("city_locLat", cityLatI);
		intent.putExtra("city_locLng", cityLngI);
		setResult(696593, intent);
		finish();
	}

	@Override
	public void onDestroy() {

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21148, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy();
		// Because the field is nulled here, the click and text handlers check cityList for null
		// before restoring the full list.
		if (cityList != null){
			cityList.clear();
			cityList = null;
		}
	}
}
