/*
 * Shows the album list handed over by the caller and reports which album was tapped. findViews
 * copies the serialized "list" extra into a LinkedList and binds it to the ListView through an
 * album adapter. A tap writes the row position into the launching intent and returns it with
 * RESULT_OK. initManagers instead returns the "exit" flag, which AblumRecentActivity reads in
 * onAlbumPicked to close itself as well.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.mivaro.mobile.ablumloader.CompactAlbumListAdapter;
import com.mivaro.mobile.ablumloader.ImageInfo;
import com.mivaro.mobile.imageloader.ImageLoaderAdapter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 所有相册
 */

public class AblumListActivity extends BaseStoreActivity implements OnItemClickListener {
	/**
	 * Rows keep the order of the list that was sent, so a returned position indexes the caller's
	 * album list directly.
	 */
	private List<ImageInfo> imageList;
	private ListView listView;
	/**
	 * Chooses the adapter in findViews: 1 selects AlbumListAdapter, and any other value selects
	 * CompactAlbumListAdapter.
	 */
	private int adapterMode = 1;
	private ImageLoaderAdapter adapter;

	/**
	 * 结束activity并播放退出动画
	 */
	private void finishWithAnimation() {
		finish();

		// Slides in from the left and out to the right, the reverse of the animation the caller
		// plays when it opens this screen.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void findViews() {
		super.findViews();

		ArrayList<ImageInfo> list = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("list");
		imageList = new LinkedList<ImageInfo>(list);
		listView = (ListView) this.findViewById(R.id.lvAblumlist);

		listView.setOnItemClickListener(this);

		if (adapterMode == 1) {
			adapter = new com.mivaro.mobile.ablumloader.AlbumListAdapter(this, imageList, imageDisplayer);
		} else {
			adapter = new CompactAlbumListAdapter(this, imageList, imageDisplayer);
		}

		listView.setAdapter(adapter);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ablum_list);
		showBackIcon();
		setBackText("取消");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();

		// The launching intent is reused, so the result carries the original "list" extra along
		// with the chosen row index.
		intent.putExtra("position", position);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the animation, and the key is still passed on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initManagers() {
		Intent intent = getIntent();
		intent.putExtra("exit", true);
		setResult(RESULT_OK, intent);

		finishWithAnimation();
	}
}
