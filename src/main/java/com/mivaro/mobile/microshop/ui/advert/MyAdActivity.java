/*
 * Lists the shop's adverts, opens each in a web view, deletes them, and opens a separate screen to
 * add one. Data comes from AdManager, whose results reach the handler as messages: 861 a loaded
 * list, 862 nothing loaded, 813 a finished deletion, 814 a deletion error. Each list passed to
 * showAds is also saved as JSON in ClientConfig, and onCreate falls back to that cache when the
 * network is down. finishWithResult reports the advert count back only when the screen was opened
 * from the store detail screen.
 */
package com.mivaro.mobile.microshop.ui.advert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.MyAdAdapter;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;
import com.mivaro.mobile.microshop.manager.AdManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAdActivity extends BaseStoreActivity {

	private ListView adList;
	/**
	 * 当前广告列表
	 */
	List<AdBean> ads;

	/**
	 * 列表adapter
	 */
	private MyAdAdapter adapter;

	/**
	 * 广告为空使用的提示视图
	 */
	private EmptyView emptyView;

	/**
	 * Request code for the add screen; any result under it triggers a reload without the spinner.
	 */
	private final int addAdRequestCode = 1;

	private String source;

	/**
	 * Row being deleted; -1 until deleteAd records one, and read back when message 813 arrives.
	 */
	private int selectedIndex = -1;

	/**
	 * 删除广告
	 */
	public void deleteAd(AdBean ad, int position) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Stored before the request because the 813 handler reads this field rather than
			// anything in the reply.
			selectedIndex = position;
			showProgress("");
			// AdManager is reached through getInstance, so the handler is set before each call to
			// route replies to this screen.
			AdManager.getInstance().setHandler(handler);
			AdManager.getInstance().deleteAd("1", ad.getId());
		} else {
			showToastRes(R.string.please_check_your_network);
		}
	}

	/**
	 * 加载广告
	 */
	private void loadAds(boolean showLoadingLayout) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (showLoadingLayout) {
				showProgress("");
			}
			AdManager.getInstance().setHandler(handler);
			AdManager.getInstance().loadAdList();
		} else {
			showNoNetwork();
		}
	}

	/**
	 * 显示列表
	 */
	private void showList() {
		adList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 显示无数据页面
	 */
	final void showEmpty() {
		adList.setVisibility(View.GONE);
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText("您还没有添加广告,点击");
		emptyView.setEmptyDesc("右上角添加吧~");
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 无网络的页面
	 */
	private void showNoNetwork() {
		adList.setVisibility(View.GONE);
		emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		emptyView.setEmptyText("店主，请检查网络设置哦~");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示广告
	 */
	private void showAds(List<AdBean> adList) {
		// Copies into the activity's own list instead of keeping the argument, so the adapter and
		// the click listener both read ads.
		ads.clear();
		ads.addAll(adList);
		if (!ads.isEmpty()) {
			// 有数据
			showList();
			// The adapter is created once and reused on later loads.
			if (adapter == null) {
				adapter = new MyAdAdapter(this, ads, imageLoader);
				this.adList.setAdapter(adapter);
			} else {
				adapter.setData(ads);
				adapter.notifyDataSetChanged();
			}
		} else {
			// 无数据
			showEmpty();
		}
		// 存储本地
		ClientConfig.putString(16, "MyAdList", JsonUtil.toJson((Object) ads));
	}

	/**
	 * 在此设置刷新页面UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress is hidden for every message, including ones ignored below.
			hideProgress();
			switch (msg.what) {
			case 861:
				List<AdBean> ads = (List<AdBean>) msg.obj;
				showAds(ads);
				break;
			case 862:
				showEmpty();
				break;
			case 813:
				removeSelectedAd();
				break;
			case 814:
				Bundle bundle = (Bundle) msg.obj;
				showToast(bundle.getString("error_msg", ""));
				break;
			default:
				break;
			}
		};
	};

	final void removeSelectedAd() {
		// Relies on selectedIndex from deleteAd; with three adverts and position 1 deleted, two
		// remain and the list redraws.
		ads.remove(selectedIndex);
		adapter.notifyDataSetChanged();
		// 没有广告
		if (ads.isEmpty()) {
			showEmpty();
		}
	}

	@Override
	public void findViews() {
		super.findViews();
		((TextView) findViewById(R.id.titleTv)).setText("广告推广");
		showBackIcon();
		// 绑定标题栏事件
		setMenuIconResource(R.drawable.title_icon_add_pre);
		adList = (ListView) findViewById(R.id.lv_my_ad);
		emptyView = (EmptyView) findViewById(R.id.no_data_image);

		adList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 广告列表监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
			startActivity(UnifyWebViewActivity.newUrlOnlyIntent(ads.get(position).getUrl()));
		}
	};

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		ads = new ArrayList<AdBean>();
		// source names the launching screen; only "StoreDetailActivity" gets a result back.
		source = getIntent().getExtras().getString("activity", "");
	}

	@Override
	protected void initManagers() {
		// This hook ends the screen through finishWithResult.
		finishWithResult();
	}

	@Override
	protected void initImageLoader() {
		// 添加
		Intent intent = new Intent(this, AdvertAddActivity.class);
		// Passes the current count so the add screen knows how many adverts exist.
		intent.putExtra("addedAdvertCount", ads.size());
		startActivityForResult(intent, addAdRequestCode);
		overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == addAdRequestCode) {
			// 刷新数据
			loadAds(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ad);
		// 加载广告
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// 从本地读取
			String pickCavans = ClientConfig.getString(16, "MyAdList", "");
			if (!TextUtils.isEmpty(pickCavans)) {
				List<AdBean> cache = AdManager.getInstance().parseAdList(pickCavans);
				if (cache != null && cache.size() > 0) {
					showToastRes(R.string.please_check_your_network);
					showAds(cache);
				} else {
					showNoNetwork();
				}
			} else {
				showNoNetwork();
			}
		} else {
			loadAds(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted so leaving also reports the count.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 结束Activity并返回
	 */
	private void finishWithResult() {
		if ("StoreDetailActivity".equals(source)) {
			Intent intent = new Intent();
			intent.putExtra("myAdCount", ads.size());
			setResult(RESULT_OK, intent);
		}
		finish();
		// The exit slides the opposite way from the slide used when opening the add screen.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
