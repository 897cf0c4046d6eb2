/*
 * Shows a city picker, then returns the chosen city name to the activity that started it. onCreate
 * first uses the city list cached in AccountManager. Only when that list is empty and the network
 * is up does it ask BrandRequestManager for cities, and the reply arrives in InnerUIHandler. The
 * list is sorted and shown under a header that opens a tip dialog. A letter overlay, added
 * straight to the WindowManager, shows the sort key of the top visible row while scrolling and is
 * hidden by a delayed task. A 825 reply saves selectedCity through AccountManager and ends the
 * activity with RESULT_OK.
 */
package com.mivaro.mobile.microshop.ui.mystore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.view.MyLetterListView;
import com.mivaro.mobile.util.NetworkChecker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 功能 城市列表界面
 */
public class CityListActivity extends ImBaseActivity implements View.OnClickListener {
	
	/**
	 * Default title. initIntentData replaces it with the "cityName" extra, and it is also passed
	 * to CityListAdapter.
	 */
	String cityName = "所在城市";
	List<CityModel> cities;
	CityModel selectedCity;
	ListView cityListView;
	TextView titleView;
	LinearLayout hasDataLayout,noDataLayout;
	ImageView msgImage;
	TextView msgText;
	private WindowManager windowManager;
	TextView letterOverlay;
	private BaseAdapter cityAdapter;
	private MyLetterListView letterListView;
	String[] sectionLetters;
	HashMap<String, Integer> letterPositions;
	private Handler overlayHandler;
	private OverlayHideTask overlayHider;
	/**
	 * Built at field initialisation so it already exists when onCreate registers it with
	 * BrandRequestManager.
	 */
	private InnerUIHandler uiHandler = new InnerUIHandler();

	/**
	 * Handles replies from BrandRequestManager, registered in onCreate and removed in onDestroy. The
	 * progress indicator is hidden first for every reply, including unknown codes.
	 */
	public class InnerUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			//城市列表请求成功
			case 823:
				// Re-reads the list from AccountManager instead of taking it from the message, so
				// the request layer has to have stored it there before sending 823.
				cities = AccountManager.getCityList();
				displayCities(cities);
				
				break;
			//城市列表为空
			case 824:
				hasDataLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				msgImage.setImageResource(R.drawable.img_no_message);
				msgText.setText(R.string.no_city_data);
				// Both failure codes expect msg.obj to be a Bundle that carries the text under
				// "errorMsg".
				showToast(((Bundle)msg.obj).getString("errorMsg"));
				break;
				
			//城市保存结果处理
			case 825:
				// The city is saved before finishWithCity, so the caller sees the stored value and
				// the returned name together.
				AccountManager.saveCity(selectedCity.getCityId(), selectedCity.getCityName(), 
						selectedCity.getProvinceCode(), selectedCity.getLogisticsId());
				finishWithCity(selectedCity.getCityName());

				break;
			case 826:
				showToast(((Bundle)msg.obj).getString("errorMsg"));
				break;
				
			default:
				break;
			}
		}
	}

	private void displayCities(List<CityModel> cities) {
		// Sorts the passed list in place before building the adapter. The scroll listener reads
		// cities by adapter position, so the list and the rows have to stay in the same order.
		Collections.sort(cities, new CityNameComparator(this));
		cityAdapter = new CityListAdapter(
				this, this, cities,cityName);
		cityListView.setAdapter(cityAdapter);
		// The adapter is still set for an empty list. The empty case only swaps to the no-data
		// panel with the no-city message.
		if (cities.size() == 0) {
			hasDataLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			msgImage.setImageResource(R.drawable.img_no_message);
			msgText.setText(R.string.no_city_data);
		}
	}

	final void showLetterOverlay(String letter) {
		letterOverlay.setText(letter);
		letterOverlay.setVisibility(View.VISIBLE);
		// Cancelling the pending hide before posting it again restarts the timer. If letters
		// arrive at 0 ms and 600 ms, the overlay hides at 1600 ms, not at 1000 ms.
		overlayHandler.removeCallbacks(overlayHider);
		overlayHandler.postDelayed(overlayHider, 1000);
	}
	
	/**
	 * The name goes back under the "city" key with RESULT_OK. StoreDecorateActivity reads that key
	 * for request code 34.
	 */
	final void finishWithCity(String title) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("city", title);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The guard avoids indexing a null or empty list while the list is still loading or
			// has no data.
			if (cities != null && cities.size() > 0) {
				String sortKey = (cities.get(firstVisibleItem)).getNameSort();
				showLetterOverlay(sortKey);
			}
		}
	};

	private void initIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			// If the extra is missing from a non-null bundle, the same default label is kept.
			cityName = bundle.getString("cityName", "所在城市");
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTv);
		titleView.setText(cityName);

		findViewById(R.id.backView).setOnClickListener(this);

		cityListView = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView)findViewById(R.id.cityLetterListView);
		hasDataLayout = (LinearLayout) findViewById(R.id.hasData);
		noDataLayout = (LinearLayout) findViewById(R.id.noData);
		msgImage = (ImageView) findViewById(R.id.msgIv);
		msgText = (TextView) findViewById(R.id.msgTv);
		
		// The header is added here, before displayCities sets any adapter, so it is the first row
		// of the list.
		initHeaderView();
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_city_list_head, null);
        headerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFunctionTip();
			}
		});
        cityListView.addHeaderView(headerView);
	}

	final void showFunctionTip(){
		View.OnClickListener onPositivelistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            }
        };
        
        View.OnClickListener onNegtivelistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        
        // The dialog has the app name as its title and the HTML-formatted tip as its body. Its
        // single "got it" button has an empty click listener.
        DialogUtil.showDialog(this, DialogUtil.createDialog(this, onPositivelistener, 
        		null, null), getString(R.string.app_name),
        		Html.fromHtml(getString(R.string.text_function_set_city)), 
        		getString(R.string.gotIt), null);

	}
	
	private void initListeners() {
		letterListView
				.setOnLetterChangedListener(new LetterTouchListener(this));
		// The map, the handler and the hide task are created before the scroll listener is
		// attached. onScroll calls showLetterOverlay, which needs overlayHandler, overlayHider and
		// letterOverlay to exist.
		letterPositions = new HashMap<String, Integer>();
		overlayHandler = new Handler();
		overlayHider = new OverlayHideTask(this);
		createOverlayView();
		cityListView.setOnScrollListener(scrollListener);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
	
	private void createOverlayView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		letterOverlay = (TextView) inflater.inflate(R.layout.layout_letter_overlay,
				null);
		letterOverlay.setVisibility(View.INVISIBLE);
		// FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCHABLE lets touches pass through the overlay to the
		// list below. TRANSLUCENT allows a see-through background.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(letterOverlay, lp);
	}
	
	@Override
	public boolean processMessage(Message message) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);

		// The handler is registered before any requestCities call so that a quick reply is not
		// lost.
		BrandRequestManager.getInstance().registerHandler(uiHandler);
		
		initIntentData();
		initViews();
		initListeners();
		setPageName("城市列表");
		
		// Cached cities are shown at once. A request with a progress spinner is made only when the
		// cache is null or empty and the network is available. Otherwise the no-network panel
		// appears.
		cities = AccountManager.getCityList();
		if (cities != null && cities.size() != 0){
			displayCities(cities);
		} else {
			if (NetworkChecker.isNetworkAvailable(this)){
	            showProgress("");
	            BrandRequestManager.getInstance().requestCities();
	        }else {
	        	hasDataLayout.setVisibility(View.GONE);
	        	noDataLayout.setVisibility(View.VISIBLE);
	        	msgImage.setImageResource(R.drawable.date_pic_nocontent);
				msgText.setText(R.string.please_check_your_network);
	        }
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the handler first stops late replies from reaching views that are being
		// destroyed. The overlay was added straight to the WindowManager, so it has to be removed
		// by hand; windowManager is non-null only after createOverlayView has run.
		BrandRequestManager.getInstance().removeHandler(uiHandler);
		super.onDestroy();
		if (windowManager != null) {
			windowManager.removeView(letterOverlay);
		}
	}

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
        switch (id) {
            // The action-bar home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;

        }
		return super.onOptionsItemSelected(item);
    }
}
