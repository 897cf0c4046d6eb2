/*
 * Lists the stores passed in the launching intent under "storeList" and opens a tapped store
 * through MyFriendStoreItemClickListener. The stores field is shared with that listener, which
 * indexes it by the clicked row. Leaving with the back key closes the screen with a
 * slide-to-the-right animation.
 */
package com.mivaro.mobile.microshop.ui.friendstore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.StoreListAdapter;
import com.mivaro.mobile.microshop.entity.StoreBean;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

import java.util.List;

/**
 *页名: MyFriendStoreActivity
 *功能: 明星店铺
 */
public class MyFriendStoreActivity extends BaseStoreActivity {
	
	private ListView listView;
	private StoreListAdapter adapter;
	List<StoreBean> stores;
	
	private AdapterView.OnItemClickListener itemClickListener = new MyFriendStoreItemClickListener(this);
	
	/**
	 * 关闭界面，并设置向右滑出的动画
	 */
	private void finishWithAnimation(){
		finish();
		// The transition is overridden right after finish, so this exit uses the slide animation
		// and not the default one.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		setMenuIconResource(R.drawable.title_icon_add_pre);
		
		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("明星店铺");
		
		listView = (ListView) findViewById(R.id.lv_friendstore);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onViewsReady() {
		// Uses listView, so findViews must already have run.
		super.onViewsReady();
		// Read unchecked from the intent. The same list backs the adapter and the click listener,
		// so row positions match list indexes.
		stores = (List<StoreBean>) getIntent().getSerializableExtra("storeList");
		adapter = new StoreListAdapter(this, imageLoader);
		adapter.setStores(stores);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendstore);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the animated finish replaces the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initManagers() {
		finishWithAnimation();
	}
}
