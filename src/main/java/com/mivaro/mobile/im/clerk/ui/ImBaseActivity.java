/*
 * Base for the app's activities: creating one makes it the static current activity, registers it
 * with ActivityRegistry and sets up an image cache config and an ImageFetcher, which the lifecycle
 * methods pause, flush and close. Messages go through a lazily built MessageHandler to the
 * subclass's processMessage. checkForUpdate compares a server version from a Bundle with the
 * installed version code and may open showUpdateDialog. That dialog's buttons start
 * DownloadActivity, store a URL and exit the app, or turn off future update prompts.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.app.AppManager;
import com.mivaro.mobile.im.clerk.core.ActivityRegistry;
import com.mivaro.mobile.im.clerk.core.HandlerProvider;
import com.mivaro.mobile.im.clerk.core.MessageCallback;
import com.mivaro.mobile.im.clerk.core.MessageHandler;
import com.mivaro.mobile.im.clerk.imageloader.ImageCache;
import com.mivaro.mobile.im.clerk.imageloader.ImageRequestManager;
import com.mivaro.mobile.im.clerk.util.AppVersion;
import com.mivaro.mobile.imageloader.ImageCacheConfig;
import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.settings.DownloadActivity;
import com.mivaro.mobile.microshop.ui.settings.SettingsActivity;
import com.mivaro.mobile.util.LogUtil;

import java.util.List;

/**
 * This class represents action bar activity
 */
public abstract class ImBaseActivity extends BaseActivity implements HandlerProvider,MessageCallback{

	protected List<String> items;
	/** Pictures (paths or addresses) a page shows in its picture grid. */
	protected java.util.ArrayList<String> pictureSource = new java.util.ArrayList<String>();
	/**
	 * Set in both onCreate and onResume, so it holds the instance most recently created or
	 * resumed; image setup and update checks read it.
	 */
	static ImBaseActivity currentActivity;
	/**
	 * Shared by every instance and overwritten by each onCreate with the id that registration
	 * returns.
	 */
	public  static String clerkId;
	protected MessageHandler handler;
	public  static final ImageCache imageCache = new ImageCache();
	protected ImageCacheConfig imageConfig;
	public ImageFetcher imageLoader;
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before initImageConfig and showLoadingImage, which both build objects
		// from currentActivity.
		currentActivity = ImBaseActivity.this;
		clerkId = ActivityRegistry.getInstance().register(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must run before showLoadingImage, because addImageCache reads imageConfig.
		initImageConfig();
		showLoadingImage(R.drawable.topic_category_defult_loading);
	}
	
	private void initImageConfig() {
		imageConfig = new ImageCacheConfig(ImBaseActivity.currentActivity);
		imageConfig.setCacheSizePercent((float) 0.8);
	}
	@Override
	protected void onDestroy() {
		// Unregistering and cancelling this activity's image requests happen before
		// super.onDestroy, while the instance is still valid.
		ActivityRegistry.getInstance().unregister(this);
		ImageRequestManager.getInstance().cancelRequests(this);
		if (imageLoader != null)
			imageLoader.closeCache();
		super.onDestroy();

	}
	
	protected MessageHandler ensureHandler() {
		if (handler == null) {
			// Built once and then reused, so every caller of ensureHandler or attachLoadingView
			// gets the same handler.
			handler = new MessageHandler(this) {

				@Override
				public void handleMessage(Message msg) {
						// Null messages are dropped; the boolean returned by processMessage is
						// ignored here.
						if (msg == null)
							return;
						processMessage(msg);
				}

			};
		}
		return handler;
	}
	
	/**
	 * Handles messages delivered to this activity's handler.
	 */
	public abstract boolean processMessage(Message msg);
	
	@Override
    public boolean onMessage(Message msg) {
    	// Accepts every message without looking at it; subclasses override this to react.
    	return true;
    }
    @Override
    public List<String> getItems(){
    	return items;
    }
    
	protected EditText findEditText(int ResId) {
		EditText et = (EditText) findViewById(ResId);
    	if (et == null)
    		return null;
    	return et;
	}
	protected void showLoadingImage(int resId) {
		// Each call replaces imageLoader with a new fetcher; onPause, onResume and onDestroy act
		// on whichever fetcher is current.
		imageLoader = new ImageFetcher(ImBaseActivity.currentActivity, 320);
		imageLoader.setLoadingImage(resId);
		imageLoader.addImageCache(ImBaseActivity.currentActivity, imageConfig);
	}
	
	@Override
	public MessageHandler attachLoadingView() {
		return ensureHandler();
	}
	@Override
	protected void onPause() {
		// Pending loads are told to stop early, paused work is released so it does not stay
		// blocked, and cached images are written out; onResume undoes only the exit-early flag.
		if (imageLoader != null) {
			imageLoader.setPauseWork(false);
			imageLoader.setExitTasksEarly(true);
			imageLoader.flushCache();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		currentActivity = ImBaseActivity.this;
		if (imageLoader != null) {
			imageLoader.setExitTasksEarly(false);
		}
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The action bar's home item behaves like the Back key; other items go to the superclass.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	public void checkForUpdate(Bundle bundle, final boolean showDialog) {
		if (bundle != null) {
			// Values missing from the bundle fall back to defaults: "0.0" for the two version
			// strings and "" for the rest.
			int version = AppVersion.getVersionCode(ImBaseActivity.this);
			String switchTitle = bundle.getString("switchTitle", "");
			String switchValue = bundle.getString("switchValue", "0.0");
			String fourceUpdateValue = bundle.getString("fourceUpdateValue", "0.0");
			String switchUrl = bundle.getString("switchUrl", "");
			String switchDetail = bundle.getString("switchDetail", "");
			String diffUpdateValue = bundle.getString("diffUpdateValue", "");
			String diffUrl = bundle.getString("diffUrl", "");
			LogUtil.debug("MeActivity", "当前版本号:" + version + " 检查返回版本号:" + switchValue + " 强制更新版本:" + fourceUpdateValue);
			// diffUrl/newVersion/currentVersion/patch-currentVersion-newVersion.patch
			String patchPath = String.format("%s/%s/%s/patch-%s-%s.patch", diffUrl, switchValue, version, version, switchValue);
			LogUtil.info("lh", "差分包地址：" + patchPath);

			try {
				// Example: switchValue "16" and installed version 15 gives 16.0 > 15, so the
				// update path runs. When showDialog is true, the dialog is not shown here and
				// message 820 is sent to handler instead.
				if (Double.valueOf(switchValue) > version) {
					if (!showDialog) {
						// A plain substring test on the raw string, not a parsed list.
						boolean isDiffUpdate = diffUpdateValue.contains(String.valueOf(version));
						boolean isFourceUpdate = false;
						// Each comma-separated entry is parsed as a double. A non-numeric entry
						// throws, and the catch below then treats the check as already up to date.
						String[] fourceUpdateVersions = fourceUpdateValue.split(",");
						for (String fv : fourceUpdateVersions) {
							if (Double.valueOf(fv) == version) {
								isFourceUpdate = true;
								break;
							}
						}
						boolean bUpdateDialog = ClientConfig.getBoolean(16,
								"show_update_version_dialog",
								true);
						// The dialog appears from SettingsActivity even after the user has
						// declined before, and it always appears for a forced update.
						if (currentActivity.getClass().equals(SettingsActivity.class) || bUpdateDialog || isFourceUpdate) {
							showUpdateDialog(switchTitle, switchDetail, switchUrl, patchPath, isFourceUpdate, isDiffUpdate);
						}
					} else {
						handler.sendEmptyMessage(820);
					}
				}else {
					// The "already latest" toast is shown only when the check runs from
					// SettingsActivity with showDialog false.
					if (!showDialog && currentActivity.getClass().equals(SettingsActivity.class)) {
						showToast("当前已经是最新版本");
					}
				}
			} catch (Exception e) {
				LogUtil.error("WD","异常",e);
				if (!showDialog && currentActivity.getClass().equals(SettingsActivity.class)) {
					showToast("当前已经是最新版本");
				}
			}
		}else {
			if (!showDialog && currentActivity.getClass().equals(SettingsActivity.class)) {
				showToast("当前已经是最新版本");
			}
		}

	}
	public void showUpdateDialog(final String title, String detail, final String url, final String patchUrl, final boolean isFourceUpdate, final boolean isShowPatchUpdate) {
		// show() runs before setContentView so the custom layout replaces the dialog's default
		// content.
		final AlertDialog dialog = new AlertDialog.Builder(ImBaseActivity.this).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_update);
		TextView titleTv = (TextView) window.findViewById(R.id.update_title);
		titleTv.setText(title);
		TextView detailTv = (TextView) window.findViewById(R.id.update_des);
		detailTv.setText(detail);

		Button btn_update = (Button) window.findViewById(R.id.btn_update);
		Button btn_spare_update = (Button) window.findViewById(R.id.btn_spare_update);
		Button btn_no = (Button) window.findViewById(R.id.btn_no);
		View update_line = window.findViewById(R.id.update_line);
		// A forced update makes the dialog non-cancelable and turns the decline button into an
		// exit.
		if (isFourceUpdate) {
			btn_no.setText("退出");
			dialog.setCancelable(false);
		} else {
			btn_no.setText("残忍拒绝");
			dialog.setCancelable(true);
		}

		if (isShowPatchUpdate) {
			update_line.setVisibility(View.VISIBLE);
			btn_spare_update.setVisibility(View.VISIBLE);
		} else {
			update_line.setVisibility(View.GONE);
			btn_spare_update.setVisibility(View.GONE);
		}

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				// A forced update only stores the full-package URL in ClientConfig and exits the
				// app; no download starts here.
				if (isFourceUpdate) {
					ClientConfig.putString(16, "force_update_url", url);
					AppManager.getInstance().exitApp(currentActivity);
				} else {
					// The download starts only when external storage is mounted. Otherwise only a toast is shown.
					if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						// 有SD卡
						Intent intent = new Intent(ImBaseActivity.this, DownloadActivity.class);
						intent.putExtra("downloadUrl", url);
						intent.putExtra("isDiff", false);
						startActivity(intent);
					} else {
						// 无SD卡
						showToast("请插入SD卡再进行更新操作哦！");
					}
				}
			}
		});

		// Same flow as btn_update, but it uses the patch URL and marks the download as a diff.
		btn_spare_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				if (isFourceUpdate) {
					ClientConfig.putString(16, "force_update_url", patchUrl);
					AppManager.getInstance().exitApp(currentActivity);
				} else {
					if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						// 有SD卡
						Intent intent = new Intent(ImBaseActivity.this, DownloadActivity.class);
						intent.putExtra("downloadUrl", patchUrl);
						intent.putExtra("isDiff", true);
						startActivity(intent);
					} else {
						// 无SD卡
						showToast("老板，请插入SD卡再进行更新操作哦~");
					}
				}
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Declining a forced update closes the app. Declining an optional one stores
				// false, which hides later prompts unless they come from SettingsActivity or are
				// forced.
				if (isFourceUpdate) {
					AppManager.getInstance().exitApp(currentActivity);
					finish();
				} else {
					ClientConfig.putBoolean(16, "show_update_version_dialog", false);
				}
			}
		});
	}
	
}
