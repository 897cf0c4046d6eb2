/*
 * Lists the device's videos in a grid and lets the user switch albums through a popup; a tapped
 * video opens VideoPlaybackActivity in mode 1. Scanning runs on a worker thread that fills albums,
 * allVideos and albumList and then posts message 1. loadHandler receives it on the main thread,
 * sets the grid adapter and drops any open popup. Choosing an album from the popup swaps the grid
 * to that album's list and marks it as the checked one.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.ablumloader.AlbumGridAdapter;
import com.mivaro.mobile.ablumloader.AlbumScanner;
import com.mivaro.mobile.ablumloader.ImageInfo;
import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.ui.BaseWeiboActivity;
import com.mivaro.mobile.im.clerk.ui.me.AlbumListPopup;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoSelectActivity extends BaseWeiboActivity{
	/**
	 * Replaced on the worker thread and read on the main thread only after loadHandler receives
	 * message 1.
	 */
	List<SingleImageInfo> allVideos = new ArrayList<SingleImageInfo>();
	GridView photoGrid;
	private RelativeLayout albumListButton;
	private List<ImageInfo> albums = new LinkedList<ImageInfo>();
	private AlbumScanner albumLoader;
	AlbumListPopup albumPopup;
	private Button confirmButton;
	private static final String storageRootPath = Environment
			.getExternalStorageDirectory() + "/";
	public static VideoSelectActivity instance = null;
	private Bitmap thumbnail;

	/**
	 * 加载相册信息
	 */
	private void initImageLoader() {
		photoGrid = (GridView) findViewById(R.id.ablumPhoto);
		confirmButton = ((Button) findViewById(R.id.btnConfirm));
		albumListButton = ((RelativeLayout) findViewById(R.id.btnAblumList));
		final TextView ablumList = (TextView) findViewById(R.id.btnAblum_text);
		ablumList.setText("全部视频");
		this.confirmButton.setOnClickListener(clickListener4);
		this.albumListButton.setOnClickListener(clickListener4);
		// Storage scanning stays off the main thread; the grid stays empty until loadMedia
		// finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadMedia();
			}
		}).start();
	}
	
	/**
	 * 若干异步操作
	 */
	final void loadMedia(){
		// buildAlbumList needs the albums loaded on the line before it; the message is sent only
		// if every step succeeds, otherwise the grid stays empty.
		try {
			albumLoader = new AlbumScanner(this, storageRootPath);
			albums = albumLoader.loadAlbums();
			allVideos = albumLoader.loadAllItems();
			albumList = albumLoader.buildAlbumList(albums);
			loadHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			Logger.e("WD", "异常", e);
		}
	}
	
	/**
	 * Uses info.ablum as the file path; a missing file, a null thumbnail or a zero-sized one each
	 * stop with the same toast.
	 */
	public void playVideo(SingleImageInfo info) {
		String path = info.ablum;
		if(!BitmapIo.fileExists(path)){
			showToast(getString(R.string.load_video_error));
			return;
		}
		// Frees the previous probe thumbnail so the activity holds at most one.
		BitmapIo.recycleBitmap(thumbnail);
		// The thumbnail only checks that the file decodes as video with a non-zero size.
		thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
		if(thumbnail==null){
			showToast(getString(R.string.load_video_error));
			return;
		}
		int width = thumbnail.getWidth();
		int height = thumbnail.getHeight();
		if (width <= 0 || height <= 0) {
			showToast(getString(R.string.load_video_error));
			return;
		}
		// Mode 1 plays the file directly and never reads the message, so null is passed.
		Intent intent = VideoPlaybackActivity.newIntent(this, null, path, 1);
		startActivity(intent);
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ablum_recent);
		setTitle(R.string.weibo_video_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		instance = this;
		ActivityStack.activities.add(this);
		initImageLoader();
	}

	/**
	 * 选项菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 菜单选项
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Consumes every item selection, not just home.
		return true;
	}

	
	/**
	 * Popup row positions index into this list, so it must match the list the popup was built
	 * with.
	 */
	List<ImageInfo> albumList = new LinkedList<ImageInfo>();
	Handler loadHandler = new Handler() {

		private void updateGrid(){
			if (allVideos != null) {
				gridAdapter = new AlbumGridAdapter(VideoSelectActivity.this, allVideos, imageDisplayer);
				photoGrid.setAdapter(gridAdapter);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				updateGrid();
				if (albumPopup != null) {
					// Nulling the popup makes the next open build a fresh one from the loaded
					// albumList.
					albumPopup.dismiss();
					albumPopup = null;
				}
				break;
			}
		}
	};

	
	/**
	 * 显示相册列表弹窗，选中相册后刷新视频列表
	 */
	protected void initManagers() {
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.btn);

		// The item listener is set again each time the popup opens.
		albumPopup.showAtLocation(parent, Gravity.TOP, 0, 0);
		albumPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) 
			{
				// The picked album's tag list becomes the grid's content through a new adapter.
				List<SingleImageInfo> newSelectedAblumsCheckBox = albumList.get(position).tag;
				selectedVideos = newSelectedAblumsCheckBox;
				((TextView) VideoSelectActivity.this.findViewById(R.id.btnAblum_text)).setText(albumList.get(position).displayName);
				gridAdapter = new AlbumGridAdapter(VideoSelectActivity.this, selectedVideos, imageDisplayer);
				photoGrid.setAdapter(gridAdapter);

				// Afterwards only the picked album carries "1"; every other album is reset to "0".
				for (ImageInfo SingleAblumInfo : albumList) {
					SingleAblumInfo.isCheckAblum = "0";
				}
				albumList.get(position).isCheckAblum = "1";
				albumPopup.dismiss();
			}
		});
	}
	
	/**
	 * Holds the current album's list after a popup pick; allVideos stays unchanged.
	 */
	List<SingleImageInfo> selectedVideos = new ArrayList<SingleImageInfo>();

	View.OnClickListener clickListener4 = new View.OnClickListener() {
		private void openAlbumList() {
			// Built on first open from albumList as it is at that moment, then reused until loading
			// finishes.
			if (albumPopup == null) {
				albumPopup = new AlbumListPopup(VideoSelectActivity.this, albumList, imageDisplayer, 2);
			}
			initManagers();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The confirm button shares this listener but has no case here, so its clicks do
			// nothing.
			case R.id.btnAblumList:
				openAlbumList();
				break;
			}
		}
	};
	AlbumGridAdapter gridAdapter;
}
