/*
 * Shows a list of product categories and returns the clicked row to the caller. The launching
 * intent gets the 0-based "position" extra and is set as a RESULT_OK result before the activity
 * closes with a slide animation. storeInfo is read from the intent once the views are ready, and
 * the list's adapter is built then.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

public class LabelListActivity extends BaseStoreActivity {

	// 店铺详情
	StoreInfo storeInfo;
	// 分类列表
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_label_list);
		this.setTitle2("商品分类");
		showBackText();
	}

	@Override
	protected void initManagers() {
		Intent intent = getIntent();
		intent.putExtra("exit", true);
		setResult(Activity.RESULT_OK, intent);
		exitWithAnimation();
	}

	/**
	 * overridePendingTransition is called right after finish so the slide animation replaces the
	 * default close transition.
	 */
	final void exitWithAnimation() {
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void findViews() {
		super.findViews();
		listView = (ListView) findViewById(R.id.lvLabellist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result, adding the clicked row's 0-based
				// index.
				Intent intent = getIntent();
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				exitWithAnimation();
			}
		});
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		storeInfo = (StoreInfo) getIntent().getSerializableExtra("storeInfo");
		LabelAdapter adapter = new LabelAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the animated finish and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

}
