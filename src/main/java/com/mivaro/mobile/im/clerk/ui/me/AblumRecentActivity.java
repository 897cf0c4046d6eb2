/*
 * Picks photos from the device gallery or the camera, either to return them to the caller or to
 * send them into a chat session. onCreate reads the launch extras, and initViews wires the grid
 * and starts a thread whose loadAlbums fills allImages and albums. handler2 then shows every image
 * on the main thread. Grid taps return one photo, open a pager preview, or, with chat_tag set,
 * start the camera from the first cell. A result from AblumListActivity narrows the grid to one
 * album. Checked photos are kept in the grid adapter's map, capped at nine, and initImageLoader
 * queues each one to be sent as an image message before closing.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.ablumloader.AlbumLoader;
import com.mivaro.mobile.ablumloader.ImageInfo;
import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.ablumloader.PhotoScanner;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.control.messages.MessageManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.CameraImageFiles;
import com.mivaro.mobile.im.clerk.view.HackyViewPager;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.task.TaskExecutor2;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public class AblumRecentActivity extends BaseStoreActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static reference to the most recently created instance, assigned in onCreate and not cleared
	 * in this class.
	 */
	public static AblumRecentActivity instance = null;
	private RelativeLayout albumListLayout;
	private RelativeLayout sendButton2;
	/**
	 * Taken from the "single_tag" extra, which defaults to true. The grid tap handler only returns
	 * or previews a photo when this is set.
	 */
	boolean singleSelect;
	private AlbumLoader albumLoader;
	private List<ImageInfo> imageInfos = new LinkedList<ImageInfo>();
	private boolean previewMode;
	/**
	 * The grid's current images. After loading finishes it holds all images, and after
	 * AblumListActivity returns it holds one album. Tap handling falls back to allImages while it
	 * is null or empty.
	 */
	List<SingleImageInfo> albumImages = new ArrayList<SingleImageInfo>();// 当前相册的图片
	List<SingleImageInfo> allImages = new ArrayList<SingleImageInfo>();// 所有图片
	private List<SingleImageInfo> previewImages;
	List<ImageInfo> albums = new LinkedList<ImageInfo>();// 相册列表
	/**
	 * Holds the last micro thumbnail fetched to check that a tapped photo decodes. The previous
	 * thumbnail is recycled before each new fetch.
	 */
	Bitmap thumbnail;//预览缩略图
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the path survives if the activity
	 * is recreated while the camera is open.
	 */
	private String tempPath;//拍照临时文件路径
	PhotoGridAdapter gridAdapter;
	String title;
	private String sessionId;
	Sessions sessions;
	private boolean publicChat;
	GridView gridView;
	/**
	 * Taken from the "chat_tag" extra. When set, grid cell 0 is the camera entry, so grid
	 * positions run one ahead of image indices.
	 */
	boolean isChatTag;// 聊天拍照标签

	/**
	 * Handles a finished camera shot (request 103). With a session, it continues to preview or
	 * finish. Otherwise the file is registered through PhotoScanner and returned alone in
	 * "CheckedItems", with only its path set in ablum.
	 */
	private void returnCapturedOrSelected() {
		if (sessions != null) {
			openPreviewOrFinish();
		} else {
			new PhotoScanner(this, tempPath).scan(false);
			ArrayList<SingleImageInfo> list = new ArrayList<SingleImageInfo>();
			SingleImageInfo imageInfo = new SingleImageInfo();
			imageInfo.ablum = tempPath;
			list.add(imageInfo);

			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("CheckedItems", list);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void openPreviewOrFinish() {
		if (isChatTag) {
			Logger.debug("CameraPreviewActivity", "taskPhotoPath= " + tempPath);
			new PhotoScanner(this, tempPath).scan(false);
			Intent intent = new Intent(this, CameraPreviewActivity.class);
			intent.putExtra("prePath", tempPath);
			if (sessions != null) {
				sessionId = sessions.getSessionId();
			}
			// The same session id is sent under both the session key and the group key.
			intent.putExtra("preSessionId", sessionId);
			intent.putExtra("preGroupId", sessionId);
			intent.putExtra("mSessions", sessions);
			intent.putExtra("public_chat", publicChat);

			// onActivityResult acts only on 103 and 105, so this preview's result is not processed
			// here.
			startActivityForResult(intent, 104);
		} else {
			finish();
		}
	}

	// 更新相册
	Handler handler2 = new Handler() {
		// Message 1 is sent by loadAlbums from the loader thread. This handler was created on the
		// main thread, so the grid update runs there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateAdapter();
				break;
			default:
				break;
			}
		}

		/** 更新GridView列表 */
		private void updateAdapter() {
			if (allImages != null) {
				// All images become the current set and a new adapter is built; albums is used
				// later by the album list button.
				albumImages = allImages;
				gridAdapter = new PhotoGridAdapter(AblumRecentActivity.this, AblumRecentActivity.this, albumImages,
						imageLoader, isChatTag);
				gridView.setAdapter(gridAdapter);
				// Kept so hidePreview can restore this title after a preview.
				title = "所有相册";
			}
		}
	};

	/**
	 * Starts the system camera with request 103 and writes the shot to a file. In chat mode the
	 * file gets a fresh path from CameraImageFiles; otherwise it is head.png under
	 * AppConfig.savePath.
	 */
	final void launchCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			if (isChatTag) {
				tempPath = CameraImageFiles.newImagePath();
			} else {
				tempPath = AppConfig.savePath + "/head.png";
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
			startActivityForResult(intent, 103);
		} catch (final Exception e) {
			Logger.error("WD", "异常", e);
		}
	}

	/**
	 * Back first leaves the pager preview. Only from the grid does it close the activity.
	 */
	private void onBackRequested() {
		if (previewMode) {
			hidePreview();
		} else {
			finish();

			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/**
	 * Shows images in the pager at position and hides the grid and the album controls. The album
	 * list button is disabled while previewing. The check box is shown and bound to the image on
	 * display.
	 */
	private void showPreview(int position, List<SingleImageInfo> images) {
		previewImages = images;

		PhotoPagerAdapter previewAdapter = new PhotoPagerAdapter(this, this, previewImages, imageLoader);
		viewPager.setAdapter(previewAdapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);

		viewPager.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		albumListLayout.setVisibility(View.GONE);
		sendButton2.setEnabled(false);
		checkLayout.setVisibility(View.VISIBLE);

		previewMode = true;

		setTitle2("预览");
		updateCheckBox(previewImages.get(position));
	}

	/**
	 * 从AblumListActivity返回数据
	 */
	private void onAlbumPicked(Intent data) {
		if (data.getBooleanExtra("exit", false)) {
			finish();
		} else {
			int position = data.getIntExtra("position", 0);
			/** 单个相册 */
			albumImages = albums.get(position).tag;
			title = albums.get(position).displayName;
			setTitle2(title);
			gridAdapter.setImages(albumImages);
			// Setting the adapter again makes the grid rebuild its cells for the new album.
			gridView.setAdapter(gridAdapter);
			// Exactly one album ends up marked "1", the one just chosen. Every other album gets
			// "0".
			for (ImageInfo album : albums) {
				album.isCheckAblum = "0";
			}
			albums.get(position).isCheckAblum = "1";
		}
	}

	/** 选中图片改变 */
	private void updateCheckBox(final SingleImageInfo info) {
		final String id = info.id;
		pictureCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				CheckBox cb = (CheckBox) v;
				// A photo whose file is missing cannot be checked: the box is reset and the map is
				// left unchanged.
				if (!BitmapIo.fileExists(info.ablum)) {
					showToast(getString(R.string.load_photo_error));
					cb.setChecked(false);
					return;
				}
				if (cb.isChecked()) {
					// Nine is the cap. With 9 already checked, ticking a tenth image unchecks it
					// again and the map stays at 9.
					if (gridAdapter.getCheckedItems().size() >= 9) {
						cb.setChecked(false);
						return;
					}
					gridAdapter.getCheckedItems().put(id, info.ablum);

				} else {
					gridAdapter.getCheckedItems().remove(id);
				}

				if (gridAdapter.getCheckedItems().isEmpty()) {
					setBottomText("");
				} else {
					// For example, 3 checked images show "发送3/9" as the menu text, while an empty
					// map clears the text.
					setBottomText(String.format("发送%d/9", gridAdapter.getCheckedItems().size()));
				}

			}
		});

		// setChecked does not fire the click listener, so restoring the state here never alters
		// the checked map.
		if (gridAdapter.getCheckedItems().containsKey(id)) {
			pictureCheck.setChecked(true);
		} else {
			pictureCheck.setChecked(false);
		}
	}

	private void sendImage(String imagePath, CompressFormat compressFormat) {
		// Builds a message with content type 2 for the local file in the current session and hands
		// it to MessageManager together with the session and the public flag.
		Messages messages = new Messages();
		messages.setSession_id(sessionId);
		messages.setLocalPath(imagePath);
		messages.setContentType(2);

		MessageManager.getInstance().sendMessage(messages, sessions, publicChat);
	}

	View.OnClickListener clickListener3 = new OnClickListener() {
		private void openAlbumList() {
			Intent intent = new Intent(AblumRecentActivity.this, AblumListActivity.class);

			// The cast selects the Serializable putExtra overload, because List itself is not
			// Serializable.
			intent.putExtra("list", (LinkedList<ImageInfo>) albums);

			startActivityForResult(intent, 105);
			// This entry animation is the mirror of the exit animation AblumListActivity plays
			// when it closes.
			overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn: {
				openAlbumList();
			}
				break;
			}
		}
	};

	private void setBottomText(String text) {
		setMenuText(text);
	}

	private RelativeLayout checkLayout;
	private HackyViewPager viewPager;
	private CheckBox pictureCheck;

	private void initViews() {
		viewPager = (HackyViewPager) findViewById(R.id.item_pics_viewpager);
		checkLayout = (RelativeLayout) findViewById(R.id.check_layout);
		pictureCheck = (CheckBox) findViewById(R.id.picture_check);

		gridView = (GridView) findViewById(R.id.ablumPhoto);
		albumListLayout = (RelativeLayout) findViewById(R.id.btnAblumList);
		sendButton2 = (RelativeLayout) findViewById(R.id.btn);
		sendButton2.setOnClickListener(clickListener3);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 聊天模式下第一格是拍照入口
				if (isChatTag) {
					if (position == 0) {
						launchCamera();
					} else {
						List<SingleImageInfo> images;
						// The grid shows albumImages, falling back to allImages while that list is
						// null or empty.
						if (albumImages == null || albumImages.isEmpty()) {
							images = allImages;
						} else {
							images = albumImages;
						}
						// Cell 0 is the camera, so grid position 3, for example, maps to image
						// index 2.
						SingleImageInfo info = images.get(position - 1);
						if (!BitmapIo.fileExists(info.ablum)) {
							showToast(getString(R.string.load_photo_error));
						} else {
							BitmapIo.recycle(thumbnail);//释放预览图片
							// info.id is parsed as the MediaStore image id. The micro thumbnail
							// serves only as a decode check: a null or zero-size result shows the
							// load error.
							thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
									Long.parseLong(info.id), Thumbnails.MICRO_KIND, new Options());// 缩小预览图
							if (thumbnail == null) {
								showToast(getString(R.string.load_photo_error));
							} else if (thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
								// Without singleSelect a valid tap does nothing. With a session
								// the image opens in the pager; otherwise it is returned alone in
								// "CheckedItems".
								if (singleSelect) {
									if (sessions != null) {
										showPreview(position - 1, images);
									} else if (gridAdapter != null) {
										ArrayList<SingleImageInfo> list = new ArrayList<SingleImageInfo>();
										list.add(images.get(position - 1));

										Intent intent = new Intent();
										intent.putParcelableArrayListExtra("CheckedItems", list);
										setResult(RESULT_OK, intent);
										finish();
									}
								}
							} else {
								showToast(getString(R.string.load_photo_error));
							}
						}
					}
				} else {
					List<SingleImageInfo> images;
					if (albumImages == null || albumImages.isEmpty()) {
						images = allImages;
					} else {
						images = albumImages;
					}
					// Outside chat mode there is no camera cell, so the grid position equals the
					// image index.
					SingleImageInfo info = images.get(position);
					if (!BitmapIo.fileExists(info.ablum)) {
						showToast(getString(R.string.load_photo_error));
					} else {
						BitmapIo.recycle(thumbnail);//释放预览图片
						thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
								Long.parseLong(info.id), Thumbnails.MICRO_KIND, new Options());// 缩小预览图
						if (thumbnail == null) {
							showToast(getString(R.string.load_photo_error));
						} else if (thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
							if (singleSelect && gridAdapter != null) {
								ArrayList<SingleImageInfo> list = new ArrayList<SingleImageInfo>();
								list.add(images.get(position));

								Intent intent = new Intent();
								intent.putParcelableArrayListExtra("CheckedItems", list);
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							showToast(getString(R.string.load_photo_error));
						}
					}
				}
			}
		});

		// Media is queried off the main thread, and the results reach the grid through handler2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadAlbums();
			}
		}).start();
	}

	/** 隐藏视图及预览状态 */
	private void hidePreview() {
		viewPager.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		albumListLayout.setVisibility(View.VISIBLE);
		sendButton2.setEnabled(true);
		checkLayout.setVisibility(View.GONE);
		previewMode = false;
		gridAdapter.notifyDataSetChanged();
		setTitle2(title);

	}

	/**
	 * imageInfos must be loaded first because loadAlbums builds the album list from it. If any
	 * step throws, the error is logged, handler2 gets no message and the grid keeps no adapter.
	 */
	final void loadAlbums() {
		try {
			albumLoader = new AlbumLoader(AblumRecentActivity.this);
			imageInfos = albumLoader.loadImageInfos();
            allImages = albumLoader.loadAllImages();//查找所有图片
			albums = albumLoader.loadAlbums(imageInfos);
			handler2.sendEmptyMessage(1);
		} catch (final Exception e) {
			Logger.error("WD", "异常", e);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			tempPath = savedInstanceState.getString("temp");
		}
		setContentView(R.layout.activity_ablum_recent);
		instance = this;

		setTitle2("所有相册");
		sessionId = getIntent().getStringExtra("preSessionId");
		sessions = (Sessions) getIntent().getSerializableExtra("mSessions");
		publicChat = getIntent().getBooleanExtra("public_chat", false);
		singleSelect = getIntent().getBooleanExtra("single_tag", true);
		isChatTag = getIntent().getBooleanExtra("chat_tag", false);

		ActivityStack.add(this);

		initViews();//加载图片资源
		// The back icon and the cancel text appear only when a chat session was passed in.
		if (sessions != null) {
			showBackIcon();
			setBackText("取消");
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled results are ignored. 103 is a camera shot and 105 is an album pick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 103:
				returnCapturedOrSelected();
				break;
			case 105:
				onAlbumPicked(data);
				break;
			default:
				break;
			}
		}
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		// Back is consumed here and routed to onBackRequested, which closes an open preview before
		// it closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackRequested();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		switch (item.getItemId()) {
		// The home button is treated as back, and every item is reported as handled.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("temp", tempPath);
	}

	@Override
	protected void initManagers() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the check box bound to the page now on screen.
		updateCheckBox(previewImages.get(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void initImageLoader() {
		super.initImageLoader();
		// Each checked path is queued on TaskExecutor2 and sent as an image message. The activity
		// then finishes without waiting for the sends.
		for (Entry<String, String> entry : gridAdapter.getCheckedItems().entrySet()) {
			// Each task captures its own final copy of the path, so every queued send uses its own
			// entry.
			final String imagePath = entry.getValue().toString();
			TaskExecutor2.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					sendImage(imagePath, CompressFormat.JPEG);
				}
			});
		}
		this.finish();
	}
}
