/*
 * Bridges JavaScript running in the hosting web view to native device, account and navigation
 * features. `execute` maps each action name to a handler. Handlers that start another activity
 * store the caller's `CallbackContext` in `mCallbackContext` and reply later from
 * `onActivityResult`. The picture flow also keeps the upload URL, maximum count and camera file
 * path in fields between the request and its result, so only the most recent request of that kind
 * gets an answer. `onOverrideUrlLoading` inspects each navigation in a fixed order and either
 * handles it natively (login, routing, sharing, closing the page) or lets the web view load it.
 * `pluginInitialize` must run first, because almost every handler uses the cached host activity.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.NetErrorModel;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.e.MemberBasicInfoJSTask;
import com.mivaro.mobile.microshop.base.statistics.SalesSourceTracker;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.common.Constants2;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;
import com.mivaro.mobile.microshop.mine.event.LogoffEvent;
import com.mivaro.mobile.microshop.share.main.ShareActivity;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.UrlParamUtil;
import com.mivaro.mobile.microshop.utils.AsyncRunner;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.microshop.webview.imagechooser.H5AlbumSelectHelper;
import com.mivaro.mobile.microshop.webview.ui.PicFromFolders1Activity;
import com.mivaro.mobile.microshop.webview.utils.AesCipher;
import com.mivaro.mobile.microshop.webview.utils.CalendarEventHelper;
import com.mivaro.mobile.microshop.webview.utils.JSForWapReceiver;
import com.mivaro.mobile.microshop.webview.utils.TraceCompareTask;
import com.mivaro.mobile.microshop.webview.utils.camera.TakePhotoActivity;
import com.mivaro.mobile.microshop.webview.utils.UploadUtils2;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.ucwv.plugin.Args;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginManager;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.utils.CreateShortcutUtil;
import com.mivaro.mobile.ucwv.utils.EncryptUtil;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.mobile.ucwv.utils.shake.ShakeApiForJS;
import com.mivaro.mobile.ucwv.view.DialNumberDialog;
import com.mivaro.mobile.ucwv.view.SelectPictureDialog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.PBECoder;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 基础功能 JS 插件
 *
 */
public class BaseApi extends Plugin {

	/**
	 * Host activity, cached by `pluginInitialize` and used by nearly every handler to show toasts,
	 * start activities, request permissions and finish the page.
	 */
	Activity activity;
	/**
	 * Callback of the latest request that waits on another activity or dialog (`optPictures`,
	 * `optOnePicture`, `takePhoto`, `openContact`). `onActivityResult` and `operationContact`
	 * reply through it, so a newer request replaces the older one and only the newer one is
	 * answered.
	 */
	private CallbackContext mCallbackContext;
	/**
	 * Shake listener from the last "shaking" action. Each "shaking" call replaces it, and
	 * `stopShaking` and `onDestroy` stop it.
	 */
	private ShakeApiForJS shakeForJS;
	/**
	 * Request codes 10001 to 10005 tell `onActivityResult` which launched activity has returned,
	 * so they must stay distinct from each other.
	 */
	private final int REQUESTCODE_SCANCODE = 10001;
	private final int REQCODE_FROM_CAMERA = 10002;
	private final int REQCODE_FROM_IMGDATA = 10003;
	private final int REQCODE_CONTACT = 10004;
	private final int REQUSET_CODE_TAKE_PHOTO = 10005;
	/**
	 * Request codes for the platform permission flow in `requestCameraPermission`;
	 * `onRequestPermissionsResult` matches them.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Absolute path the camera is told to write to. `gotoCapture` sets it, `onActivityResult`
	 * uploads it, and it is cleared only after a successful upload; an empty value means no
	 * capture is pending.
	 */
	private String pathFromCamera = "";
	/**
	 * Upload endpoint from the latest `optPictures` call, passed to both the camera and the
	 * gallery flow.
	 */
	private String imgServerUrl = "";
	/**
	 * Number of pictures the gallery may select; `optPictures` clamps it to the range 1 to 5.
	 */
	private int maxNum = 5, flag;
	/**
	 * Set by `checkLogon` when a passport login URL carries authCode and appCode. The next
	 * `onOverrideUrlLoading` call reads the login cookies and then clears it.
	 */
	private boolean isWebLogin = false;
	private int maxTrasnsPassport = 1;
	private int transCount = 0;
	private static int WILL_TO_CUSTOM = 1;
	/**
	 * Created on first use by `selectAndUploadImageVideos` and reused afterwards.
	 */
	private H5AlbumSelectHelper h5AlbumSelectHelper;
	String permissionName;
	private SelectPictureDialog spd;
	/**
	 * The one permission the camera button requests.
	 */
	private String[] permissions = new String[] { Manifest.permission.CAMERA };
	/**
	 * Permissions granted in the latest camera request. It is cleared before each request so its
	 * size reflects only that answer.
	 */
	private List<String> mPermissionList = new ArrayList<String>();
	/**
	 * Passport login URL being handled. `sendLoginMessage` compares it with the current URL: a
	 * second hit on the same URL resets the login state.
	 */
	private String lastWholeUrl;
	private String parameters1;
    private String parameters2;
	/**
	 * True when a login redirect was caught before the page finished its first load. On login
	 * cancel this forwards a back-key press to the host.
	 */
	private boolean isBackFinish = false;
	protected static final String TAG = "SnappApp";
	/**
	 * Click handler for the picture-source dialog. The camera button asks for CAMERA and opens the
	 * capture only when that permission is granted. The storage button asks for
	 * READ_EXTERNAL_STORAGE and opens the gallery on a grant. If permission is denied, JavaScript
	 * gets no reply.
	 */
	private View.OnClickListener lsnSelect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_picture_selectfrom_camera) {
				// Without this clear, grants from an earlier tap would remain in the list and the
				// size check below would fail.
				mPermissionList.clear();
				//相机
				try {
					PermissionRequester requester = new PermissionRequester(activity);
					// The converter is set on the requester class, not on this instance, so it
					// also applies to later requests elsewhere.
					PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
					requester.requestPermissionsWithCode(permissions, 3, 1, new SNPermissionCallBack() {
						@Override
						public void onPermissionResult(List<PermissionResult> permissionResults) {
							for (int i = 0; i < permissionResults.size(); i++) {
								if (permissionResults.get(i) == null) {
									continue;
								}
								PermissionResult permissionResult = permissionResults.get(i);
								if (permissionResult.isGranted()) {
									mPermissionList.add(permissionResult.getPermissionName());
								}
							}
							// Only one permission is requested, so a size of exactly 1 means the
							// camera was granted in this round.
							if (mPermissionList.size() == 1)
								gotoCapture();
						}
						@Override
						public void onDialogAgreeResult(boolean isAgree) {
						}

						public void setHasClick() {
						}
					});
				} catch (Exception e) {
					SuningLog.e("BaseApi","btn_picture_selectfrom_camera:"+e.toString());
				}
			} else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
				try {
					PermissionRequester requester = new PermissionRequester(activity);
					PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
					requester.requestPermissionsWithCode(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8, 2, new SNPermissionCallBack() {
						@Override
						public void onPermissionResult(List<PermissionResult> permissionResults) {
							for (int i = 0; i < permissionResults.size(); i++) {
								if (permissionResults.get(i) == null) {
									continue;
								}
								PermissionResult permissionResult = permissionResults.get(i);
								if (permissionResult.isGranted()) {
									// One permission is requested, so at most one result is
									// granted and the gallery opens at most once.
									gotoGallery();
								}
							}
						}
						@Override
						public void onDialogAgreeResult(boolean isAgree) {
						}

						public void setHasClick() {
						}
					});
				} catch (Exception e) {
					SuningLog.e("BaseApi","btn_picture_selectfrom_storage:"+e.toString());
				}
			}
			// The dialog closes right after a request starts, whether or not permission is
			// granted. Clicks on other views only close it.
			if (spd != null && spd.isShowing()) {
				spd.dismiss();
			}
		}
	};

	/**
	 * Uses the platform permission API. When a rationale is due, it only shows a tip and asks
	 * nothing. Otherwise it requests the permission, and the answer arrives in
	 * `onRequestPermissionsResult` with `REQUEST_CAMERA` or `REQUEST_IMAGE`. Permission strings
	 * other than these two are ignored.
	 */
	private void requestCameraPermission(String permission) {
		if (permission.equals(Manifest.permission.CAMERA)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
				showTip(activity.getString(R.string.camera_open));
			} else {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			}
		} else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showTip(activity.getString(R.string.gallery_open));
			} else {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_IMAGE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				gotoCapture();
			} else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				gotoCapture();
			} else {
				showTip(activity.getString(R.string.gallery_camera_open));
			}

		} else if (requestCode == REQUEST_IMAGE) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				gotoGallery();
			} else {
				showTip(activity.getString(R.string.gallery_open));
			}
		}
	}

	/**
	 * Builds a target file named cache-dir/<current millis>.jpg and starts the capture intent with
	 * it. From API 24 a content URI from FileProvider with read/write grants is used, because file
	 * URIs passed to another app raise FileUriExposedException there. The authority string must
	 * match the provider declared by the app. Any failure shows a "camera unavailable" toast.
	 */
	public void gotoCapture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("serverUrl", imgServerUrl);
			// The path is stored before launch so that `onActivityResult` knows which file to
			// upload.
			this.pathFromCamera = ensureCacheDirExist() + "/" + System.currentTimeMillis() + ".jpg";
			if (Build.VERSION.SDK_INT >= 24) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", new File(pathFromCamera)));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathFromCamera)));
			}
			// Launching through the web view interface with this plugin routes the result back to
			// this plugin's `onActivityResult`.
			mWebviewInterface.startActivityForResult(this, intent, REQCODE_FROM_CAMERA);
		} catch (Exception e) {
			SuningLog.e("SnappApp", e.getMessage());
			SuningToast.showMessage(activity, "相机不可用");
		}
	}

	/**
	 * Opens the in-app folder picker with the upload URL and count limit. It returns the uploaded
	 * picture URLs in the "picsUrlOnServer" extra.
	 */
	public void gotoGallery() {
		Intent intent1 = new Intent(activity, PicFromFolders1Activity.class);
		intent1.putExtra("serverUrl", imgServerUrl);
		intent1.putExtra("pic_max_num_can_choose", maxNum);
		mWebviewInterface.startActivityForResult(this, intent1, REQCODE_FROM_IMGDATA);
	}

	@Override
	protected void pluginInitialize() {
		// Runs before any action is dispatched, so the host activity is cached for all later
		// handlers.
		activity = mWebviewInterface.getActivity();
	}

	@Override
	public boolean execute(String action, Args data, final CallbackContext callbackContext) throws JSONException {
		if ("getClientInfo".equals(action)) {
			// The reply may arrive later, after a remote user-info query completes inside
			// `getClientInfoAsync`.
			getClientInfoAsync(new ClientInfoCallback() {
				@Override
				public void onBack(JSONObject responseObj) {
					callbackContext.success(responseObj.toString());
				}
			});
			return true;
		} else if ("getIdentifier".equals(action)) {
			// Synchronous: the encrypted identifier is sent back as a JSON string.
			callbackContext.success(getIdentifier().toString());
			return true;

		} else if ("showTip".equals(action)) {
			String tip = data.optString(0);
			showTip(tip);
			callbackContext.success("");
			return true;

		} else if ("enableLoading".equals(action)) {
			String enable = data.optString(0);
			enableLoading(enable);
			callbackContext.success("");
			return true;

		} else if ("copyToClipBoard".equals(action)) {
			String text = data.optString(0);
			copyToClipBoard(text);
			callbackContext.success("");
			return true;

		} else if ("pageRouter".equals(action)) {
			String url = data.optString(0);
			pageRouter(url);
			callbackContext.success("");
			return true;

		} else if ("closeWapPage".equals(action)) {
			// The page is finished first and the callback is answered afterwards.
			mPluginInterface.finishSelf();
			callbackContext.success("");
			return true;

		} else if ("shaking".equals(action)) {
			toShaking(callbackContext);
			return true;

		} else if ("stopShaking".equals(action)) {
			stopShaking();
			return true;
		}
		// 选择照片
		else if ("optPictures".equals(action)) {
			// 上传图片到服务器的url
			String serverUrl = data.optString(0);
			// `optPictures` and `optOnePicture` both pass "1" as the count, so the gallery allows
			// a single picture. Only this action adds a scheme prefix to the URL first.
			serverUrl = Utils.ensureHttpPrefix(serverUrl);
			optPictures(serverUrl,callbackContext,"1");
			return true;
		}else if("openMultiImagePicker".equals(action)){//多图上传新接口
			// The picker is started on a background thread, so its permission request is issued
			// off the main thread. A null argument list returns true with no reply.
			if (data != null) {
				final String uploadUrl = data.optString(0);
				final int maxSelCount=data.optInt(1);
				final int mediaType=data.optInt(2);
				AsyncRunner.runInBackground(new Runnable() {
					@Override
					public void run() {
						openMultiImagePicker(uploadUrl, maxSelCount, mediaType, callbackContext);
					}
				});
			}
			return true;
		}
		// 选择照片
		else if ("optOnePicture".equals(action)) {
			// 上传图片到服务器的url
			String serverUrl = data.optString(0);
			optPictures(serverUrl,callbackContext,"1");
			return true;
		}
		// 设置SA统计标题
		else if ("setSNSATitle".equalsIgnoreCase(action)) {
			String title = data.optString(0);
			mPluginInterface.setSATitle(title);
			return true;
		} else if ("openContact".equals(action)) {// 弹出原生通讯录
			openContact(callbackContext);
			return true;
		} else if ("showRightButtons".equals(action)) {
			showRightButtons(data.optString(0));
			callbackContext.success("");
			return true;
		} else if ("setTitle".equals(action)) {
			setTitle(data.optString(0));
			return true;
		} else if ("enableTitleShow".equals(action) || "hideTitle".equals(action)) {
			enableTitleShow(data.optBoolean(0));
			return true;
		} else if ("enablePullRefresh".equals(action)) {
			enablePullRefresh(data.optBoolean(0));
			return true;
		} else if ("addDesktopShortcut".equals(action)) {
			addDesktopShortcut(data.optString(0), data.optString(1), data.optString(2));
			return true;
		} else if ("takePhoto".equals(action)) {
			// The callback is stored before the launch so the `REQUSET_CODE_TAKE_PHOTO` result can
			// answer it.
			mCallbackContext = callbackContext;
			takePhoto(data.optString(0),data.optString(1),data.optInt(2));
			return true;
		} else if ("dialNumber".equals(action)) {
			if (data.optString(0) != null) {
				DialNumberDialog dialNumberDialog = new DialNumberDialog(activity, data.optString(0));
				dialNumberDialog.show();
			}
			return true;
		} else if ("savePicture".equals(action)) {
			final String url = data.optString(0);
			// 存储权限适配
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				savePicture(url, callbackContext);
			} else {
				ShareUtils.runWithStoragePermission(activity, new Runnable() {
					@Override
					public void run() {
						savePicture(url, callbackContext);
					}
				});
			}
			return true;
		} else if ("ticketEncrypt".equals(action)) {
			ticketEncrypt(data.optString(0), callbackContext);
			return true;
		} else if ("openNotifySetting".equals(action)) {
			openSysNotifySetting();
			return true;
		} else if ("checkAppNofityStatus".equals(action)) {
			checkAppNofityStatus(callbackContext);
			return true;
		} else if("memberInfo".equals(action)) {
			requestBaseInfo(callbackContext);
			return true;
		} else if("calendarRemind".equals(action)) {
			CalendarEventHelper calHelper = new CalendarEventHelper(activity);
			calHelper.addEventToCalendar(data.optString(0), data.optString(1), data.optString(2));
			callbackContext.success("");
			return true;
		} else if("addNotice".equals(action)) {
			addNotice(data.optString(0),data.optString(1),data.optString(2),data.optString(3),data.optString(4));
			callbackContext.success("");
			return true;
		} else if("setNativeClickNo".equals(action)) {
			StatisticsTools.setClickEvent(data.optString(0));
			return true;
		} else if ("getHumanMachine".equals(action)) {
			callbackContext.success(GestureUtils.getParam());
			return true;
		} else if ("getDeviceToken".equals(action)) {
			// The device token reply is the app id from `Constants2`.
			callbackContext.success(Constants2.getAppId());
			return true;
		} else if ("callCustomBlock".equals(action)) {
			String blockName = data.optString(0);
			mPluginInterface.callCustomBlock(blockName);
			return true;
		} else if ("sellSourceForH5".equals(action)) {
			sellSourceForH5(data.optString(0));
			return true;
		} else if ("needWebViewScreenRotation".equals(action)) {// 解除旋屏幕旋转锁定
			changeScreen(data.optString(0));
			return true;
		} else if("isSurportWebGL".equals(action)){//设置webgl支持
			// The listener receives a boolean, while the web view stores the same choice as 1 or
			// 0.
			int webgl=data.optBoolean(0)?1:0;
			if(webView.getWebGLStatusListener()!=null){
				webView.getWebGLStatusListener().surportWebGL(webgl==1);
			}
			webView.setSurportWebGL(webgl);
			return true;
		} else if ("setNewPageTitle".equals(action)) {
			String title=data.optString(0);
			// Only a `WebViewActivity` host shows the title; other hosts ignore the call.
			if(activity instanceof WebViewActivity){
				((WebViewActivity)activity).showTitle(title);
			}
			return true;
		} else if("upLoadContacts".equals(action)) { //上传通讯录
			getContanctsInfo(callbackContext);
			return true;
		} else if ("sendSms".equals(action)) {
			sendSms(data.optString(0));
			return true;
		}
		callbackContext.error("");
		return false;
	}

	/**
	 * Requests READ_CONTACTS and, on a grant, replies with the contacts JSON built by `Utils`. If
	 * the user declines the pre-permission dialog, `toReturn` finishes the host page. A thrown
	 * exception replies with an empty success.
	 */
	private void getContanctsInfo(final CallbackContext callbackContext) {
		try {
			PermissionRequester requester = new PermissionRequester(activity);
			PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
			requester.requestPermissionsWithCode(new String[]{Manifest.permission.READ_CONTACTS}, 6, 1, new SNPermissionCallBack() {
				@Override
				public void onPermissionResult(List<PermissionResult> permissionResults) {
					for (int i = 0; i < permissionResults.size(); i++) {
						if (permissionResults.get(i) == null) {
							continue;
						}
						PermissionResult permissionResult = permissionResults.get(i);
						if (permissionResult.isGranted()) {
							callbackContext.success(Utils.getContactsJson(activity));
						}
					}
				}
				@Override
				public void onDialogAgreeResult(boolean isAgree) {
					if(!isAgree){
						toReturn("");
					}
				}

				public void setHasClick() {
				}
			});
		} catch (Exception e) {
			SuningLog.e("BaseApi","getContanctsInfo:"+e.toString());
			callbackContext.success("");
		}
	}

	/**
	 * Expects JSON such as {"recipients":["a","","b"],"body":"hi"}. Recipients are joined with ";"
	 * and no trailing separator, and an empty entry still adds its separator, so that example
	 * gives "a;;b". A missing or empty recipients array shows a toast and sends nothing. Invalid
	 * JSON is only logged.
	 */
	private void sendSms(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			JSONArray recipients = jo.optJSONArray("recipients");
			if(recipients == null || recipients.length() == 0){
				SuningToast.showMessage(activity, activity.getString(R.string.epp_invite_noselect_contact));
				return ;
			}
			StringBuilder sb = new StringBuilder();
			int length = recipients.length();
			for (int i = 0; i < length; i++) {
				if (!TextUtils.isEmpty(recipients.optString(i))) {
					sb.append(recipients.optString(i));
				}
				if(i == length - 1) {
					break;
				}
				sb.append(";");
			}
			String message = jo.optString("body");
			Utils.sendSms(activity,sb.toString(),message);
		} catch (JSONException e) {
			SuningLog.e("sendSms",e.toString());
		}
	}

	/**
	 * Schedules a one-shot RTC_WAKEUP alarm that broadcasts the title, content and target URL to
	 * `JSForWapReceiver`. `time` is parsed as "yyyy-MM-dd HH:mm:ss" in the device time zone, and
	 * an unparsable time means now. `interval` is in seconds and is added to that time. For
	 * example, "60" fires 60000 ms after the parsed time, and a non-numeric value falls back to
	 * 300000 ms.
	 */
	private void addNotice(String title, String content, String targetUrl, String time, String interval) {
		Intent intent = new Intent("baseApi_add_notice");
		intent.setClass(activity, JSForWapReceiver.class);
		intent.putExtra("title",title);
		intent.putExtra("content",content);
		intent.putExtra("targetUrl",targetUrl);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeMillis = System.currentTimeMillis();
		try {
			Date date = simpleDateFormat.parse(time);
			timeMillis = date.getTime();
		} catch (Exception e) {
			SuningLog.e(this,e);
		}
		long intervals = 5 * 60 * 1000L;
		try {
			intervals = Long.parseLong(interval) * 1000L;
		} catch (NumberFormatException e) {
			SuningLog.e(this,e);
		}
		// Each reminder has its own request code, so a later one neither replaces its alarm nor its title.
		int requestCode = (title + content + targetUrl + time).hashCode();
		// From Android 12 every `PendingIntent` must state its mutability, so `FLAG_IMMUTABLE` is
		// needed there.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis + intervals, pendingIntent);
		}
	}

	/**
	 * Decodes the image on a new thread and reports to a main-looper handler: 701 for success, 702
	 * for failure. Apart from the one fixed download-image URL, which only gets its own success
	 * toast, a success or failure also calls the page's `saveQrCodeCallback` with {"isOk":"1"} or
	 * {"isOk":"0"} and answers the callback with the same JSON.
	 */
	private void savePicture(final String picUrl, final CallbackContext callbackContext) {
		final Handler savePicHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 700:
					SuningToast.showMessage(activity.getApplicationContext(), R.string.baseapi_save_pic_start);
					break;
				case 701:
					if (TextUtils.equals(picUrl,"https://res.shop.example/project/cmsWeb/shop/SNJX/SNJXmini/webImg/download.png")) {
						SuningToast.showMessage(activity.getApplicationContext(), R.string.new_baseapi_save_pic_success);
					} else {
						SuningToast.showMessage(activity.getApplicationContext(), "图片保存成功");
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("isOk", "1");
							webView.loadUrl("javascript:saveQrCodeCallback(" + jsonObject.toString() + ")");
							callbackContext.success(jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					break;
				case 702:
					SuningToast.showMessage(activity.getApplicationContext(), R.string.baseapi_save_pic_failed);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("isOk", "0");
						webView.loadUrl("javascript:saveQrCodeCallback(" + jsonObject.toString() + ")");
						callbackContext.success(jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitMapFromUrl(picUrl);
				if (bitmap != null) {
					try {
						//  Insert it into the gallery
						MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, Long.toString(System.currentTimeMillis()), "");
						// 最后通知图库更新
						activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
						savePicHandler.sendEmptyMessage(701);
					} catch (Exception e) {
						savePicHandler.sendEmptyMessage(702);
					} finally {
						// Runs after both success and failure, once the bitmap is no longer
						// needed, to release its pixel memory.
						bitmap.recycle();
					}
				} else {
					savePicHandler.sendEmptyMessage(702);
				}
			}
		}.start();

	}

	/**
	 * A "data:image" URI is decoded inline; anything else is loaded by `WebviewUtils`. Network
	 * loading must stay off the main thread, which is why `savePicture` calls this from a worker.
	 * An empty or null URL returns null, which leads to the 702 failure.
	 */
	private Bitmap getBitMapFromUrl(String url) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			WebviewUtils webviewUtils = new WebviewUtils();
			if (url.startsWith("data:image")) {
				bitmap = base64ToBitmap(url);
			} else {
				bitmap = webviewUtils.loadBitmaoFromUrl(url);
			}
		}
		return bitmap;
	}

	private Bitmap base64ToBitmap(String base64Data) {
		Bitmap bitmap = null;
		try {
			// Decodes the text after the "base64," marker, 7 characters long. For
			// "data:image/png;base64,QUJD" that is "QUJD". Any decode error is logged and null is
			// returned.
			byte[] bytes = Base64.decode(base64Data.substring(base64Data.indexOf("base64,") + 7, base64Data.length()), Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			SuningLog.e(e.getMessage());
		}
		return bitmap;
	}

	private void addDesktopShortcut(String shortcut_name, String shortcut_url, String shortcut_routeCode) {
		Intent intent = new Intent();
		// An empty name falls back to the app name; the URL and route code are passed as given.
		intent.putExtra("shortcut_name", TextUtils.isEmpty(shortcut_name) ? activity.getString(R.string.app_name) : shortcut_name);
		intent.putExtra("shortcut_url", shortcut_url);
		intent.putExtra("shortcut_routeCode", shortcut_routeCode);
		CreateShortcutUtil.createShortCut(activity, intent);
	}

	/**
	 * The photo activity uploads the picture itself and returns its URL as "picUrl", which
	 * `onActivityResult` forwards.
	 */
	private void takePhoto(String uploadUrl, String title, int size) {
		Intent intent = new Intent(activity, TakePhotoActivity.class);
		intent.putExtra("title",title);
		intent.putExtra("uploadUrl",uploadUrl);
		intent.putExtra("size",size);
		mWebviewInterface.startActivityForResult(this, intent, REQUSET_CODE_TAKE_PHOTO);
	}

	/**
	 * Receives the finished client-info JSON; it may be called on a later callback rather than
	 * inside `getClientInfoAsync`.
	 */
	public interface ClientInfoCallback {
		void onBack(JSONObject responseObj);
	}

	/**
	 * 获取手机基本信息
	 * @param callback
	 */
	public void getClientInfoAsync(ClientInfoCallback callback) {
		DeviceInfoService dis = SuningApplication.getInstance().getDeviceInfoService();
		UserService us = SuningApplication.getInstance().getUserService();
		NetConnectService  serv = SuningApplication.getInstance().getNetConnectService();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("versionCode", "" + dis.versionCode);
			jsonObj.put("version", dis.versionName);
			// Values absent from preferences fall back to the defaults given here.
			jsonObj.put("cityCode", SuningSP.getInstance().getPreferencesVal("cityCode", "025"));
			jsonObj.put("cityName", SuningSP.getInstance().getPreferencesVal("city", activity.getString(R.string.base_send_city)));
			jsonObj.put("gpsCityCode", SuningSP.getInstance().getPreferencesVal("gpsCityCode", "025"));
			jsonObj.put("gpsCity", SuningSP.getInstance().getPreferencesVal("gpsCity", activity.getString(R.string.base_send_city)));
			jsonObj.put("imei", SuningApplication.getUniqueId());
			jsonObj.put("channelId", dis.channelID);
			// Height comes before width, for example "1920*1080".
			jsonObj.put("density", dis.getScreenHeight(activity) + "*" + dis.getScreenWidth(activity));
			jsonObj.put("provinceCode", SuningApplication.getInstance().getLocationService().getProvinceB2CCode());
			jsonObj.put("provinceName", SuningApplication.getInstance().getLocationService().getProvinceName());
			jsonObj.put("imsi", DeviceInfoService.getTelphoneIMSI(activity));
			jsonObj.put("phoneNum", dis.getPhoneNumber());
			jsonObj.put("isRoot", dis.isRootSystem() ? "1" : "0");
			int networkType = serv.getNetworkType();
			// Network type 3 maps to "wifi", 2 to "2G/3G", and any other value to "unknown".
			String phoneType = 3 == networkType ? "wifi" : 2 == networkType ? "2G/3G" : "unknown";
			jsonObj.put("networkType", phoneType);
			jsonObj.put("wifiName", serv.getWifiSSID());
			jsonObj.put("macAddr", SuningApplication.getMacAddress());
			jsonObj.put("phoneBrand", Build.MODEL);
			String installEbuyState = Utils.isEbuyVersionSupported(activity) ? "1" : "0";
			jsonObj.put("isInstallEbuy", installEbuyState);
			if (!TextUtils.isEmpty(ShareUrlStore.getCachedValue())) {
				jsonObj.put("union_head", ShareUrlStore.getCachedValue());
			}
			String custNum = null;
			if (us.isLogin()) {
				if (!TextUtils.isEmpty(us.getCustNum())) {
					custNum = us.getCustNum();
				} else if (us.getUserInfo() != null && !TextUtils.isEmpty(us.getUserInfo().custNum)) {
					custNum = us.getUserInfo().custNum;
				}
				if (!TextUtils.isEmpty(custNum)) {
					jsonObj.put("custNum", custNum);
					callback.onBack(jsonObj);

				} else {
					// The query callback adds to the same `jsonObj`, so the earlier fields are
					// kept in the reply.
					us.queryUserInfo(true, new UserService.QueryUserInfoCallback() {
						@Override
						public void onQuerySuccess(UserInfo userinfo) {
							if (callback != null) {
								try {
									jsonObj.put("custNum", userinfo.custNum);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callback.onBack(jsonObj);
							}
						}

						@Override
						public void onQueryFail(int errorCode, String errorMessage) {
							// A failed query still replies, without a custNum key.
							if (callback != null)
								callback.onBack(jsonObj);
						}
					});
				}
			} else {
				jsonObj.put("custNum", "");
				callback.onBack(jsonObj);
			}
		} catch (JSONException e) {
			SuningLog.e("JSONException",e);
			callback.onBack(jsonObj);
		}
	}

	/**
	 * Builds "appVersion=<code>&mobileLicense=<encoded id>&channel=0&timstamp=<millis>", encrypts
	 * it with the shared AES cipher and returns it Base64-encoded under "data". The key "timstamp"
	 * is sent as spelled. Any failure other than JSONException is swallowed and an empty JSON
	 * object is returned.
	 */
	public JSONObject getIdentifier() {
		DeviceInfoService dis = SuningApplication.getInstance().getDeviceInfoService();
		StringBuffer sbuff = new StringBuffer();

		sbuff.append("appVersion=").append("" + dis.versionCode).append("&");
		sbuff.append("mobileLicense=");
		String imei = SuningApplication.getUniqueId();

		JSONObject result = new JSONObject();
		try {
			// The unique device id is encoded by `PBECoder` before it is placed in the string.
			imei = PBECoder.encode("PBE_PASSWORD_PLACEHOLDER", imei);

			sbuff.append(imei).append("&");
			sbuff.append("channel=0&");
			sbuff.append("timstamp=").append(System.currentTimeMillis());

			byte[] reqData = AesCipher.getInstance().encrypt(sbuff.toString());
			@SuppressWarnings("deprecation")
			String encryIden = new String(org.apache.commons.codec.binary.Base64.encodeBase64(reqData));
			result.put("data", encryIden);
		} catch (JSONException e1) {
			SuningLog.e("JSONException",e1);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 显示提示
	 * @param tip
	 */
	public void showTip(String tip) {
		SuningToast.showMessage(activity, tip);
	}

	/**
	 * 显示或隐藏进度条
	 * @param enableStr
	 */
	public void enableLoading(String enableStr) {
		// Works only for a `BusyWebView`. `Boolean.valueOf` treats "true" in any case as true and
		// everything else as false. The web view flag is set on the calling thread; the activity's
		// loading view is switched on the main thread, where false shows it and true hides it.
		if (!(webView instanceof BusyWebView))
			return;
		final Boolean enableLoading = Boolean.valueOf(enableStr);
		((BusyWebView) webView).enableLoading(enableLoading);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity == null)
					return;
				if (!enableLoading) {
					if (activity instanceof SuningActivity) {
						((SuningActivity) activity).showLoadingView();
					}
				} else {
					if (activity instanceof SuningActivity) {
						((SuningActivity) activity).hideLoadingView();
					}
				}
			}
		});
	}

	/**
	 * API levels above 10 use the content clipboard service; older ones use the text one. The text
	 * is trimmed before copying.
	 */
	public void copyToClipBoard(String copytext) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Object service = activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (currentapiVersion > 10) { // 3.0以上版本使用新的方法
			ClipboardManager copy = (ClipboardManager) service;
			if (copy != null) {
				copy.setText(copytext.trim());
			}
		} else { // 旧版本
			android.text.ClipboardManager copy = (android.text.ClipboardManager) service;
			if (copy != null) {
				copy.setText(copytext.trim());
			}
		}
	}

	/**
	 * For adTypeCode 1013 or 1063, the traceId cookie is captured first; every URL is then handed
	 * to the native router with source code 6.
	 */
	private void pageRouter(String url) {
		if (!TextUtils.isEmpty(url) && (url.contains("adTypeCode=1013") || url.contains("adTypeCode=1063"))) {
			setHigouTraceId();
		}
		MicroshopRouter.getInstance().getDirectionActivity(6, url);
	}

	/**
	 * 自传频道高购返利标识
	 */
	private void setHigouTraceId() {
		final SaleService saleService = SuningApplication.getInstance().getSaleService();
		String cookie = CookieManager.getInstance().getCookie(webView.getCurLoadUrl());
		if (cookie == null) {
			return;
		}
		String traceId = null;
		String[] traceIds = cookie.split(";");
		for (String temp : traceIds) {
			String[] key_value = temp.split("=");
			if ("traceId".equals(key_value[0].trim())) {
				traceId = key_value[1];
				break;
			}
		}
		SuningLog.i("trace id", traceId);
		if (!TextUtils.isEmpty(traceId)) {
			traceId = URLDecoder.decode(traceId);
			String curTraceId = saleService.getTraceId();
			if (TextUtils.isEmpty(curTraceId)) {
				saleService.setTraceId(traceId);
			} else {
				TraceCompareTask task = new TraceCompareTask(curTraceId, traceId);
				task.setOnResultListener(new SuningNetTask.OnResultListener() {
					@Override
					public <T> void onResult(SuningNetTask<T> taskOld, SuningNetResult result) {
						if (result == null || !result.isSuccess()) {
							return;
						}
						String traceIdNew = (String) result.getData();
						saleService.setTraceId(traceIdNew);
					}
				});
				task.execute();
			}
		}
	}

	// 摇一摇
	private void toShaking(CallbackContext callbackContext) {
		// Each call creates a new listener bound to this callback, which receives the shake
		// events.
		shakeForJS = new ShakeApiForJS(activity, callbackContext);
		shakeForJS.startShake();
	}

	// 停止摇一摇
	private void stopShaking() {
		if (shakeForJS != null) {
			shakeForJS.stopShake();
		}
	}

	/**
	 * Stores the callback and upload URL, then parses the count. A non-numeric count keeps the
	 * previous value, and the result is clamped to 1 to 5, so "0" or "9" become 5. The dialog is
	 * built once and reused, and its buttons route through `lsnSelect`.
	 */
	private void optPictures(String serverUrl,CallbackContext callbackContext,String maxNum) {
		mCallbackContext=callbackContext;
		this.imgServerUrl = serverUrl;
		try {
			this.maxNum = Integer.parseInt(maxNum);
		} catch (NumberFormatException e) {
		}
		if (1 > this.maxNum || this.maxNum > 5) {
			this.maxNum = 5;// 数量设置错误 或者缺省 默认为5张
		}
		if (spd == null) {
			spd = new SelectPictureDialog(activity, lsnSelect);
		}
		spd.show();

	}
	/**
	 * 获取客户信息
	 * @param cb
	 */
	private void requestBaseInfo(final CallbackContext cb) {
		// The task holds the callback and replies to JavaScript itself when the member info
		// arrives.
		MemberBasicInfoJSTask task = new MemberBasicInfoJSTask(cb);
		task.setActiveStat("1");
		task.execute();
	}

	/**
	 * Creates <cache>/shop.cache/pin/pic when missing and returns its absolute path; the result of
	 * `mkdirs` is not checked.
	 */
	private String ensureCacheDirExist() {
		File dir = new File(webView.getContext().getCacheDir().getAbsolutePath() + File.separator + "shop.cache" + "/" + "pin" + "/pic/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 显示右边按钮的图标 和文字
	 * @param jsonStr
	 */
	public void showRightButtons(String jsonStr) {
		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			mPluginInterface.setMenuButtonList(jsonArr);
		} catch (JSONException e) {
			SuningLog.e("showRightButtons",e);
		}
	}

	/**
	 * The first use shows a consent dialog, but only when the host is a `SuningActivity`.
	 * Confirming stores "openTeleBook" so later calls open the system contact picker directly, and
	 * cancelling replies "cancel". The picked contact is handled in `onActivityResult`.
	 */
	private void openContact(final CallbackContext callbackcontext) {
		mCallbackContext=callbackcontext;
		final SuningSP config = SuningSP.getInstance();
		final Resources r = activity.getResources();
		boolean openTeleBook = config.getPreferencesVal("openTeleBook", false);
		final Intent intentContact = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		if (openTeleBook) {
			try {
				mWebviewInterface.startActivityForResult(this, intentContact, REQCODE_CONTACT);
			} catch (Exception e) {
			}
		} else {
			View.OnClickListener cleanOnClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is saved before launch, so the dialog is not shown again even if
					// the picker fails to start.
					config.putPreferencesVal("openTeleBook", true);
					try {
						mWebviewInterface.startActivityForResult(BaseApi.this, intentContact, REQCODE_CONTACT);
					} catch (Exception e) {

					}
				}
			};
			View.OnClickListener cancelOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					operationContact("cancel", "", null);
				}
			};
			if (activity instanceof SuningActivity) {
				((SuningActivity) activity).displayDialog(null, r.getString(R.string.permisson_to_use_contacts), r.getString(R.string.app_cancel),
						cancelOnClick, r.getString(R.string.pub_confirm), cleanOnClick);
			}
		}
	}

	/**
	 * Replies with {"operation":type,"userName":name,"phoneNums":[{"phoneNum":...}]}. The
	 * operation is "cancel", "unselect" or "selected"; for example, two valid numbers give two
	 * objects in phoneNums. Nothing is sent when no callback is stored.
	 */
	private void operationContact(String type, String username, String[] phonelist) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("operation", type);
		dataMap.put("userName", username);
		List<Map<String, String>> phoneList = new ArrayList<Map<String, String>>();
		if (phonelist != null && phonelist.length > 0) {
			for (int i = 0; i < phonelist.length; i++) {
				Map<String, String> phoneMap = new HashMap<String, String>();
				phoneMap.put("phoneNum", phonelist[i]);

				phoneList.add(phoneMap);
			}
		}
		dataMap.put("phoneNums", phoneList);
		// `JSONObject`'s map constructor wraps the nested list and maps, so phoneNums becomes a
		// JSON array of objects.
		JSONObject pResult = new JSONObject(dataMap);
		if (mCallbackContext != null) {
			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, pResult.toString()));
		}
	}

	/**
	 * 设置活动显示的标题
	 * @param jsonStr
	 */
	private void setTitle(String jsonStr) {
		JSONObject paramJson = null;
		try {
			paramJson = new JSONObject(jsonStr);
		} catch (JSONException e) {
			SuningLog.e("JSONException",e);
			return;
		}
		final JSONObject json = paramJson;
		new Handler(activity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				mPluginInterface.showTitleFromJsonStr(json);
			}
		}.sendEmptyMessage(0);
	}

	/**
	 * @param visiable
	 * 是否可见
	 */
	private void enableTitleShow(final boolean visiable) {
		// As in `setTitle`, the change is posted to the main looper rather than run on the bridge
		// thread.
		Handler handler = new Handler(activity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				mPluginInterface.enableTitleShow(visiable);
			}
		};

		handler.sendEmptyMessage(0);

	}

	/**
	 * 设置允许下拉刷新
	 * @param enable
	 */
	private void enablePullRefresh(boolean enable) {
		// Unlike the title methods, this runs on the calling thread.
		if (mPluginInterface != null) {
			mPluginInterface.enablePullRefresh(enable);
		} else {
			SuningLog.d(TAG, "the activity do not support the api");
		}
	}

	@Override
	public void onDestroy() {
		if (shakeForJS != null) {
			shakeForJS.stopShake();
		}
		transCount = 0;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent intent) {
		super.onActivityResult(reqCode, resCode, intent);

		if (resCode != Activity.RESULT_OK) {
			if (reqCode == REQCODE_CONTACT) {
				operationContact("unselect", "", null);
			}
			return;
		}
		if (reqCode == REQUESTCODE_SCANCODE) {// 接收扫描结果，回传给js
			// Forwards the scan result's "barCode" extra to the stored callback.
			String barCode = intent.getStringExtra("barCode");
			mCallbackContext.success(barCode);

		} else if (reqCode == REQCODE_FROM_CAMERA) {
			// An empty path means no capture is pending, so there is nothing to upload.
			if (TextUtils.isEmpty(pathFromCamera)) {
				return;
			}
			if (activity instanceof SuningActivity) {
				((SuningActivity) activity).showLoadingView();
			}
			UploadUtils2 uploadUtils = new UploadUtils2();
			Set<String> paths = new HashSet<String>();
			paths.add(pathFromCamera);
			// Uploads the single captured file and reports on the main looper. The loading view is
			// hidden first in every case. What 1102 carries in `msg.obj` is the uploaded URL,
			// which goes to JavaScript; 1101 only toasts its message and leaves the callback
			// unanswered.
			uploadUtils.uploadImages(imgServerUrl, paths, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (activity instanceof SuningActivity) {
						((SuningActivity) activity).hideLoadingView();
					}
					switch (msg.what) {
					case 1102:
						// Cleared only on success, so a failed upload keeps the path.
						pathFromCamera = "";
						String url = (String) msg.obj;
						mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, url));
						break;

					case 1101:
						if (msg.obj != null) {
							String msgString = (String) msg.obj;
							SuningToast.showMessage(activity, msgString);
						}
						break;
					default:
						break;
					}
				}

			});

		} else if (reqCode == REQCODE_FROM_IMGDATA) {
			// The picker activity has already uploaded the files, so only the server URLs it
			// returns are forwarded.
			String picsUrlOnServer = intent.getStringExtra("picsUrlOnServer");
			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, picsUrlOnServer));
		} else if (reqCode == REQCODE_CONTACT) {
			String name = "";
			List<String> phoneList = new ArrayList<String>();
			if (intent != null) {
				ContentResolver reContentResolverol = activity.getContentResolver();
				Uri contactData = intent.getData();
				// `managedQuery` ties the cursor to the activity's lifecycle. The contact's
				// display name and _id are read, then its phone rows are queried by that id. Each
				// number is formatted and kept only if valid, so a contact with one valid and one
				// invalid number yields one entry.
				Cursor cursor = activity.managedQuery(contactData, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					// get phone
					String contactId = cursor.getString(cursor.getColumnIndex("_id"));
					Cursor phone = reContentResolverol.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
							null);
					if (phone != null && phone.getCount() > 0) {
						while (phone.moveToNext()) {
							String strPhoneNumber = phone.getString(phone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							String tempPhoneNum = ResourceUtils.formatPhoneNumber(strPhoneNumber);
							if (ResourceUtils.isValidPhoneNumber(tempPhoneNum)) {
								phoneList.add(tempPhoneNum);
							}
						}
					}
				}
			}
			// Runs even for a null intent, which sends "selected" with an empty name and no
			// numbers.
			operationContact("selected", name, phoneList.toArray(new String[phoneList.size()]));
		} else if (reqCode == REQUSET_CODE_TAKE_PHOTO) {
			String picUrl = intent.getStringExtra("picUrl");
			// An empty URL shows a failure toast and still answers OK with "", so the page always
			// gets a reply.
			if (TextUtils.isEmpty(picUrl)) {
				SuningToast.showMessage(activity, R.string.take_pic_upload_fail);
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
			} else {
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, picUrl));
			}
		}
	}

	// 加密ticket
	private void ticketEncrypt(String ticketStr, CallbackContext callbackContext) {
		// The ticket gets this fixed suffix appended before the MD5 digest.
		String suixin = "TICKET_SALT_PLACEHOLDER";
		JSONObject keyJson = new JSONObject();
		try {
			String ticket = ticketStr + suixin;
			String tis = EncryptUtil.getMD5Str(ticket);
			keyJson.put("destStr", tis);
		} catch (Exception e) {
			SuningLog.e(this, e);
		}

		// Replies {"destStr":<digest>}; if hashing throws, the reply is "{}".
		callbackContext.success(keyJson.toString());
	}
    // 跳转到系统通知设置
	private void  openSysNotifySetting(){
		// Opens the system notification settings by action string, with no app-specific extras.
		Intent intent = new Intent();
		intent.setAction("android.settings.NOTIFICATION_SETTINGS");
		activity.startActivity(intent);
	}
	private void checkAppNofityStatus(final CallbackContext callbackContext){
		// Replies "enable" or "disable" from the post-notification app op. It replies "unknown"
		// below API 18 or when any reflective step fails.
		String result = "unknown";
		if (Build.VERSION.SDK_INT < 18) {
			callbackContext.success("unknown");
			return;
		}
		final ApplicationInfo appInfo = activity.getApplicationInfo();
		String pkg = activity.getApplicationContext().getPackageName();  
		int uid = appInfo.uid;  
		Class appOpsClass = null;
		try {  
			AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);  
			// The op number is read from a field that the SDK does not expose, so it is looked up
			// by reflection.
			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");  

			// The field is static, so `Field.get` ignores its argument.
			int value = (Integer)opPostNotificationValue.get(Integer.class); 
			// Only `MODE_ALLOWED` counts as enabled; every other mode gives "disable".
			boolean isNotifityOpen=((Integer)checkOpNoThrowMethod.invoke(appOps,value,uid,pkg)==AppOpsManager.MODE_ALLOWED)? true : false;
			result=isNotifityOpen?"enable":"disable";
		} catch (ClassNotFoundException e){  
			SuningLog.e(this,e);
		} catch (NoSuchMethodException e){
			SuningLog.e(this,e);
		} catch (NoSuchFieldException e) {
			SuningLog.e(this,e);
		} catch (InvocationTargetException e) {  
			SuningLog.e(this,e);
		} catch (IllegalAccessException e) {  
			SuningLog.e(this,e);
		} catch (Exception e) {
			SuningLog.e(this,e);
		}  
		callbackContext.success(result);
	}


	/**
	 * 当前页面发生跳转后会被调用
	 * @return false表示当前页面发生跳转，true表示不发生跳转。
	 */
	@Override
	public boolean onOverrideUrlLoading(String url) {
		SuningLog.i("onOverrideUrlLoading url " + url);
		if (!TextUtils.isEmpty(url) && "https://microshop.shop.example/backnative".equals(url) || "http://microshop.shop.example/backnative".equals(url)) {
			// The logoff task finishes the page whatever its result is.
			toLogoffReturn(url);
			return true;
		} else if (url.startsWith("shopapp://m.shop.example")) {
			if (url.contains("sntkUnion") && url.contains("adTypeCode=")) {
				HashMap<String, String> maps = UrlParamUtil.parseParamMap(url);
				String typeCode = maps.get("adTypeCode");
				if (typeCode.equals("1013") || typeCode.equals("1165") || typeCode.equals("1214")) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					} catch (Exception e) {
						Log.e("BseApi", e.toString());
					}
					toReturn(url);
				}
			}
			return true;
		} else if (isWebLogin) {
			// Reads cookies stored for the passport login URL. Both ids_r_me and TGC must appear
			// before the login is copied into the network layer, marked as logged in and the page
			// finished.
			String ids_r_me = CookieManager.getInstance().getCookie(SuningUrl.PASSPORT_SUNING_COM + "ids/" + "login");
			if (ids_r_me != null && ids_r_me.contains("ids_r_me") && ids_r_me.contains("TGC")) {
				String[] cookiePairs = ids_r_me.split(";");
				Map<String, String> map = new HashMap<String, String>();
				// Each pair is split at "=", so a value with its own "=" keeps only the part
				// before it; a pair without "=" maps to "". For example, "ids_r_me=a1; TGC=t2"
				// gives ids_r_me→a1 and TGC→t2.
				for (int i = 0; cookiePairs.length > 0 && i < cookiePairs.length; i++) {
					String[] value = cookiePairs[i].split("=");
					map.put(value[0].trim(), value.length > 1 ? value[1].trim() : "");
				}
				SuningLog.i("BaseApi", "before ids_r_me");
				setLoginCookie(map.get("ids_r_me"),map.get("TGC"));
				SuningApplication.getInstance().getUserService().saveAccountLoginCookie();
				SuningApplication.getInstance().getUserService().setLoginState(true);
				SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", true);
				toReturn(url);
			}
			// The flag is cleared even when the cookies were missing, so only one navigation is
			// inspected per detected web login.
			isWebLogin = false;
		}
		if (isOfflineSuccess(url)) {
			// After logout the URL still loads, because this branch falls through to the final
			// false.
			SuningApplication.getInstance().getUserService().logoutByWeb();
		} else if (checkLogon(url)) {
			toLogon(url);
			// If the first page load has not finished, a later login cancel also closes the page
			// through the back-key path.
			isBackFinish=!webView.getSNWebViewClient().isLoadedOneFinish();// 是否是首页跳转调用
			return true;
		} else if (url.contains("adTypeCode=")) {
			if (!url.contains("adTypeCode=1002") || mPluginInterface.isNotClose()) {
				if (url.contains("adTypeCode=3010")) {
					MicroshopRouter.getInstance().getDirectionActivity(6, url);
					toReturn(url);
					return true;
				} else if (url.contains("adTypeCode=100013")) {// 我的关注返回
					toReturn(url);
					return true;
				} else if (url.contains("key=noroute")) {
					return false;
				}
				boolean override = true;
				// Links on the yxwap host load inside the web view; every other code is routed
				// natively and the web load is cancelled.
				if(!url.contains("https://yxwap.shop.example")){
					MicroshopRouter.getInstance().getDirectionActivity(6, url);
				}else{
					override = false;
				}

				// For a page opened from a shortcut, the statistics are recorded only once,
				// because the flag is cleared first.
				if (mPluginInterface != null && mPluginInterface.isShortCut()) {
					mPluginInterface.setIsShotCut(false);
					parseBarCode(url);
				}
				return override;
			}
			final HashMap<String, String> m = UrlParamUtil.parseParamMap(url);
			String adId = m.get("adId");
			if (!TextUtils.isEmpty(adId)) {
				// The adId parameter itself is loaded as a URL.
				webView.loadUrl(adId);
				return true;
			}
		} else if (isToShare(url)) {// 跳转到分享页面
			toShare(url);
			return true;
		} else if (isToReturn(url)) {
			toReturn(url);
			return true;
		} else if (isBindSuccess(url)) {
			// The cached user info is marked as phone-bound before the URL loads, so native
			// screens see the new state.
			if (SuningApplication.getInstance().getUserService().getUserInfo() != null) {
				SuningApplication.getInstance().getUserService().getUserInfo().mobileNumStat = "1";// 更新手机绑定状态
			}
			webView.loadUrl(url);
			return true;
		} else if (url.startsWith("weixin://")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The scheme is consumed even when no app can handle it; the intent is started only if
			// one can.
			if (isInstall(activity, intent)) {
				activity.startActivity(intent);
			}
			return true;
		}
		return false;
	}

	/**
	 * True when at least one activity matches the intent with `MATCH_DEFAULT_ONLY`; a null package
	 * manager or no match gives false.
	 */
	public static boolean isInstall(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		if (packageManager == null || packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) == null
				|| packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the two web login cookies into the network caller's store for the passport login URI.
	 * ids_r_me uses path "/", and TGC uses "/ids/". Both are secure, version-0 cookies with no
	 * domain. An empty ids_r_me or a malformed URI adds neither cookie.
	 */
	private void setLoginCookie(String ids_r_me,String TGC) {
		if(TextUtils.isEmpty(ids_r_me)){
			return;
		}
		URI uri = null;
		try {
			uri = new URI(SuningUrl.PASSPORT_SUNING_COM + "ids/" + "login");
		} catch (URISyntaxException e1) {
			SuningLog.e("setLoginCookie",e1);
			return;
		}
		HttpCookie cookie = new HttpCookie("ids_r_me", ids_r_me);
		cookie.setVersion(0);
		cookie.setDomain(null);
		cookie.setPath("/");
		cookie.setSecure(true);

		HttpCookie cookieTGC = new HttpCookie("TGC", TGC);
		cookieTGC.setVersion(0);
		cookieTGC.setDomain(null);
		cookieTGC.setPath("/ids/");
		cookieTGC.setSecure(true);
		SuningCaller.getInstance().addCookie(uri, cookie);
		SuningCaller.getInstance().addCookie(uri, cookieTGC);
	}

	/**
	 * Builds a trust-login URL with sysCode=manzuowap and the URL-encoded targetUrl parameter. A
	 * logged-in user loads it at once, and false is returned. Otherwise native login is started
	 * with it as the callback, and true is returned.
	 */
	private boolean toManzuo(String url) {
		HashMap<String, String> m = UrlParamUtil.parseParamMap(url);
		String realUrl = m.get("targetUrl");
		final String loginUrl = SuningUrl.PASSPORT_SUNING_COM + "ids/" + "trustLogin?sysCode=manzuowap&targetUrl="
				+ URLEncoder.encode(realUrl) + "&mode=restrict&cancelOptimize=true";
		if (!TextUtils.isEmpty(loginUrl)) {
			if (SuningApplication.getInstance().getUserService().isLogin()) {
				webView.loadUrlIns(loginUrl);
				return false;
			} else {
				sendLoginMessage(loginUrl, url);
			}
		}
		return true;
	}

	private boolean isToManzuo(String url) {
		// Any URL containing "isNeedTicket" qualifies.
		if (url.contains("isNeedTicket")) {
			return true;
		}
		return false;
	}

	private boolean isOfflineSuccess(String url) {
		// Substring test on the logout-success page name.
		return url.contains("offlinesucc_1.do");
	}

	/**
	 * 易付宝联合登陆的地址
	 */
	private boolean isYFBUnion(String url) {
		// Substring test for the EppProvider oauth parameter.
		return url.contains("oauth_provider=EppProvider");
	}

	/**
	 * 判断地址是否需要走原生登录
	 * @return true 表示拦截并跳转登录
	 */
	public boolean checkLogon(String url) {
		if (url.contains("mpre.shop-test.example/emall/SNMWLogonView")
				|| url.contains("mxgpre.shop-test.example/emall/SNMWLogonView")
				|| url.contains("m.shop.example/emall/SNMWLogonView")
				|| url.contains("msit.shop-test.example/emall/SNMWLogonView")
				|| url.contains("shopredirect:login") || url.contains("redirect:login")
				|| (url.contains("isSNMobileLogin") && !SuningApplication.getInstance().getUserService().isLogin())) {
			return true;
		} else if (url.contains("//passportpre.shop-test.example/ids/login")
				|| url.contains("//passportprexg.shop-test.example/ids/login")
				|| url.contains("//passport.shop.example/ids/login")
				|| url.contains("//passportsit.shop-test.example/ids/login")) {
			if (url.contains("authCode") && url.contains("appCode")) {
				SuningLog.i("BaseApi", " id_rm_me authCode appCode");
				isWebLogin = true;
				return false;
			} else if (url.contains("backUrl")) {
				return false;
			} else if (url.contains("oauth_redirect")) {
				return false;
			}
			// For example, a passport login URL with only a service parameter returns true and
			// goes to native login, while adding "gateway=true" lets the web view load it.
			return !url.contains("gateway=true");
		} else if (url.contains("oauth_redirect")) {
			return false;
		} else if (url.contains("//prepaypassport.shop-test.example/ids/login")
				|| url.contains("//xgprepaypassport.shop-test.example/ids/login")
				|| url.contains("//paypassport.shop.example/ids/login")
				|| url.contains("//sitpaypassport.shop-test.example/ids/login")) {
			// 易付宝
			return !url.contains("sysCode=");
		}
		return false;
	}

	/**
	 * Redirect-scheme URLs go to native login with their URL parameter as the callback. Passport
	 * URLs are remembered in `lastWholeUrl` and resolved by `handleEbuyPassport`. The pay-passport
	 * check is a separate if, and `handleEppPassport` loads its trust-login URL without opening
	 * native login.
	 */
	private void toLogon(String url) {
		HashMap<String, String> map = UrlParamUtil.parseParamMap(url);
		if (map != null) {
			if (url.contains("redirect:login") || url.contains("shopredirect:login")) {
				sendLoginMessage(map.containsKey("URL") ? map.get("URL") : null, url);
			} else if (url.contains("//passportpre.shop-test.example/ids/login")
					|| url.contains("//passportprexg.shop-test.example/ids/login")
					|| url.contains("//passport.shop.example/ids/login")
					|| url.contains("//passportsit.shop-test.example/ids/login")) {
				lastWholeUrl = url;
				handleEbuyPassport(map, url);
			}
			if (url.contains("//prepaypassport.shop-test.example/ids/login")
					|| url.contains("//xgprepaypassport.shop-test.example/ids/login")
					|| url.contains("//paypassport.shop.example/ids/login")
					|| url.contains("//sitpaypassport.shop-test.example/ids/login")) {
				handleEppPassport(map);
			}
		}
	}

	/**
	 * The redirect is taken from the targetUrl inside the service parameter, else from
	 * trust_redirect. The latter gets "&mode=restrict" appended when it has no "mode=", so "…?a=1"
	 * becomes "…?a=1&mode=restrict". A null redirect still opens native login.
	 */
	private void handleEbuyPassport(HashMap<String, String> map, String url) {
		String service = map.containsKey("service") ? map.get("service") : null;
		String wholeRedirect = null;
		if (!TextUtils.isEmpty(service)) {
			HashMap<String, String> service_params = UrlParamUtil.parseParamMap(service);
			if (service_params != null && service_params.containsKey("targetUrl")) {
				wholeRedirect = service_params.get("targetUrl");
			}
		}
		if (TextUtils.isEmpty(wholeRedirect)) {
			String trustRedirect = map.containsKey("trust_redirect") ? map.get("trust_redirect") : null;
			if (!TextUtils.isEmpty(trustRedirect)) {
				if (!trustRedirect.contains("mode=")) {
					trustRedirect += "&mode=restrict";
				}
				wholeRedirect = trustRedirect;
			}
		}
		sendLoginMessage(wholeRedirect, url);
	}

	/**
	 * When the service value has no targetUrl of its own, the service value itself is used as the
	 * target. It is URL-encoded into a trust-login URL with sysCode=epp. With no service
	 * parameter, nothing is loaded.
	 */
	private void handleEppPassport(HashMap<String, String> map) {
		String targetUrl = map.containsKey("service") ? map.get("service") : null;
		String wholeTargetUrl = null;
		if (!TextUtils.isEmpty(targetUrl)) {
			HashMap<String, String> service_params = UrlParamUtil.parseParamMap(targetUrl);
			if (service_params != null && service_params.containsKey("targetUrl")) {
				targetUrl = service_params.get("targetUrl");
			}
			if (!TextUtils.isEmpty(targetUrl)) {
				wholeTargetUrl = SuningUrl.PASSPORT_SUNING_COM + "ids/trustLogin?sysCode=epp" + "&targetUrl=" + URLEncoder.encode(targetUrl)
						+ "&mode=restrict&cancelOptimize=true&agentType=wap";
			}
		}
		handlerLoginSuccess(wholeTargetUrl);// 登录成功 重定向
	}

	/**
	 * Seeing the same login URL twice in a row marks the user logged out and posts a logout event.
	 * While logged in, the callback is remembered for that comparison. Native login opens only for
	 * a `SuningActivity` host. Result 1 loads the callback. Result 3 calls the page's
	 * `loginCancel()` and may forward a back press. Other codes do nothing.
	 */
	public void sendLoginMessage(String callBack, String currenturl) {
		if (!TextUtils.isEmpty(lastWholeUrl) && lastWholeUrl.equals(currenturl)) {
			SuningApplication.getInstance().getUserService().setLoginState(false);
			lastWholeUrl = null;
			EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
		}
		if (SuningApplication.getInstance().getUserService().isLogin()) {
			lastWholeUrl = callBack;
		}
		if (activity instanceof SuningActivity) {// 跳转登录页面
			((SuningActivity) activity).gotoLogin(new LoginListener() {
				@Override
				public void onLoginResult(int resultCode) {
					if (resultCode == 1) {// 登录成功后去到callback页面。
						handlerLoginSuccess(callBack);
					} else if (resultCode == 3) {
						webView.loadUrl("javascript:loginCancel()");
						if (isBackFinish) {
							if (mPluginInterface != null) {// 调API，使系统判断是否结束当前界面
								mPluginInterface.onWebviewBackKeyPressed();
							}
						}
					}
				}
			}, null,callBack);
		}
	}

	/**
	 * @param url
	 */
	private void parseBarCode(String url) {
		// adType comes from adTypeCode, else utm_term. adId comes from adId, else utm_content. For
		// types 1019, 1020 and 1050 a non-empty mtsid replaces adId, so
		// "adTypeCode=1020&adId=7&mtsid=9" reports id "9". Only the type and id reach `onQrcode`.
		Bundle bundle = UrlParamUtil.parseBundle(url);
		String adType = "";
		if (bundle.containsKey("adTypeCode")){
			adType = bundle.getString("adTypeCode");
		}else if(bundle.containsKey("utm_term")){
            adType=bundle.getString("utm_term");
        }
		String adId = "";
		 if(bundle.containsKey("adId")){
			adId = bundle.getString("adId");
		}else if(bundle.containsKey("utm_content")){
            adId=bundle.getString("utm_content");
        }
		String activityTitle = "";
		if (bundle.containsKey("qiangId")){
			activityTitle = bundle.getString("qiangId");
		}
		String activityRule = "";
		if (bundle.containsKey("chanId")){
			activityRule = bundle.getString("chanId");
		}
		String mtsid = "";
		if (bundle.containsKey("mtsid")){
			mtsid = bundle.getString("mtsid");
		}
		String id = "";
		if ("1019".equals(adType) || "1020".equals(adType) || "1050".equals(adType)) {
			if (!TextUtils.isEmpty(mtsid)) {
				id = mtsid;
			} else {
				id = adId;
			}
		} else {
			id = adId;
		}
		bundle.putString("activityTitle", activityTitle);
		bundle.putString("activityRule", activityRule);
		bundle.putString("store", "");
		onQrcode(adType, id, "", "");
	}

	/**
	 * 登录成功加载callback
	 * @param callBack
	 */
	private void handlerLoginSuccess(String callBack) {
		if (!TextUtils.isEmpty(callBack)) {
			if (UrlParamUtil.isHttpUrl(callBack)) {
				PluginManager pluginManager = webView.getPluginManager();
				if (pluginManager != null) {
					if (!pluginManager.onOverrideUrlLoading(callBack)) {
						webView.loadUrlIns(callBack);
					}
				}
			} else {
				SuningToast.showMessage(activity, R.string.act_webview_update);
			}
		}
	}

	/*
	 * 扫描二维码统计 adType adId storeId channelType
	 */
	private void onQrcode(String adType, String adId, String storeId, String channelType) {
		// Joins the four values with "$@$" and writes "null" for empty ones, so ("1020","9","","")
		// gives "1020$@$9$@$null$@$null".
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(adType)) {
			builder.append("null");
		} else {
			builder.append(adType);
		}
		builder.append("$@$");
		if (TextUtils.isEmpty(adId)) {
			builder.append("null");
		} else {
			builder.append(adId);
		}
		builder.append("$@$");
		if (TextUtils.isEmpty(storeId)) {
			builder.append("null");
		} else {
			builder.append(storeId);
		}
		builder.append("$@$");
		if (TextUtils.isEmpty(channelType)) {
			builder.append("null");
		} else {
			builder.append(channelType);
		}
		StatisticsTools.customEvent("qrcode", "adtype$@$adid$@$storeid$@$channeltype", builder.toString());
	}

	private boolean isToShare(String url) {
		// Substring test for the share page path with its query.
		return url.contains("/shopwapactivityshare.do?");
	}

	/**
	 * Copies the share parameters into the share screen. shareFrom "1103" is passed as 1103;
	 * anything else uses the WAP share source. iconpath becomes imgUrl, and targeturl becomes
	 * webpageUrl.
	 */
	private void toShare(String url) {
		Bundle bundle = UrlParamUtil.parseBundle(url);
		Intent intent = new Intent(activity, ShareActivity.class);
		String shareFrom = bundle.getString("shareFrom");
		if (!TextUtils.isEmpty(shareFrom) && shareFrom.equals("1103")) {
			intent.putExtra("shareFrom", 1103);
		} else {
			intent.putExtra("shareFrom", ShareUtil.SHARE_FROM_WAP);
		}
		intent.putExtra("title", bundle.getString("title"));
		intent.putExtra("content", bundle.getString("content"));
		intent.putExtra("imgUrl", bundle.getString("iconpath"));
		intent.putExtra("webpageUrl", bundle.getString("targeturl"));
		activity.startActivity(intent);
	}

	private boolean isToReturn(String url) {
		// A "redirect:back" prefix, or "snbookgoback:" anywhere in the URL.
		return url.startsWith("redirect:back") || url.contains("snbookgoback:");
	}

	/**
	 * The URL is ignored; the host page is always just finished.
	 */
	private void toReturn(String url) {
		activity.finish();
	}

	/**
	 * Runs the merge task, and the page is finished in every outcome, including a null result. A
	 * failed result carrying a `NetErrorModel` first posts a `LogoffEvent`.
	 */
	private void toLogoffReturn(String currenturl) {
		MineMergeTask task = new MineMergeTask();
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess() && result.getData() != null) {
					activity.finish();
				} else {
					if (result != null && !result.isSuccess() && result.getData() != null && result.getData() instanceof NetErrorModel) {
						EventBusProvider.postEvent(new LogoffEvent());
					}
					activity.finish();
				}
			}
		});
		task.execute();
	}

	private boolean isToCall(String url) {
		// Only the "tel:" prefix is checked.
		return url.startsWith("tel:");
	}

	private boolean call(String url) {
		// Removes every "tel:" and dials only digit-only numbers, so "tel:+123" returns false.
		// "tel:" alone leaves "", which passes the digit check but is rejected by
		// `dialTelephone`'s empty test.
		url = url.replace("tel:", "");
		if (TextUtils.isDigitsOnly(url)) {
			return dialTelephone(url);
		}
		return false;
	}

	/**
	 * `ACTION_DIAL` only opens the dialer with the number filled in, so no call permission is
	 * involved. Blank input or a start failure returns false.
	 */
	private boolean dialTelephone(String mobile) {
		if (mobile.trim().length() == 0) {
			return false;
		}
		try {
			Uri uri = Uri.parse("tel:" + mobile);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(it);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private boolean yfbActiveSuccess(String url) {
		if (url != null) {
			// Exact match only. On a match the cached user info is marked as activated, and this
			// assumes the user info is present.
			if ("https://mpay.shop.example/androidYFBActiveSuccess".equals(url)) {
				SuningApplication.getInstance().getUserService().getUserInfo().eppActiveStat = "1";
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns RESULT_OK with isActiveSuccess=true to the caller and closes the page; the URL is
	 * ignored.
	 */
	private void toPreviousPage(String url) {
		Intent intent = new Intent();
		intent.putExtra("isActiveSuccess", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	private boolean isToMyTickets(String url) {
		// Substring test for "toMyCoupon=1".
		return url.contains("toMyCoupon=1");
	}

	/**
	 * Picks the bind-success path for the configured environment: prd, pre and prexg each have
	 * their own host, and any other value uses the sit host. It then tests the URL by substring.
	 */
	private boolean isBindSuccess(String url) {
		String bindSuccessUrl = "aq.shop.example/asc/wap/mobile/mobile/bindsuccess_1.do";
		if (SuningUrl.ENVIRONMENT.equalsIgnoreCase("prd")) {
			bindSuccessUrl = "aq.shop.example/asc/wap/mobile/mobile/bindsuccess_1.do";
		} else if (SuningUrl.ENVIRONMENT.equalsIgnoreCase("pre")) {
			bindSuccessUrl = "aqpre.shop-test.example/asc/wap/mobile/bindsuccess_1.do";
		} else if (SuningUrl.ENVIRONMENT.equalsIgnoreCase("prexg")) {
			bindSuccessUrl = "aqprexg.shop-test.example/asc/wap/mobile/bindsuccess_1.do";
		} else {
			bindSuccessUrl = "aqsit.shop-test.example/asc/wap/mobile/bindsuccess_1.do";
		}
		return url.contains(bindSuccessUrl);
	}

	/**
	 * H5 上报销售源
	 * @param productInfos
	 */
	public void sellSourceForH5(String productInfos) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(productInfos);
		} catch (JSONException e) {
			SuningLog.d(this,e.toString());
		}
		if (jsonObject == null) {
			return;
		}
		String orderId = jsonObject.optString("orderId");
		String productCode = jsonObject.optString("productCode");
		String sourceDetail = jsonObject.optString("sourceDetail");
		String price = jsonObject.optString("productPrice");
		SaleService saleService = SuningApplication.getInstance().getSaleService();
		SalesSourceTracker.reportSalesSource(orderId, saleService.getOneLevelSource(), sourceDetail,productCode, price);
	}

	/**
	 * 解除屏幕旋转锁定
	 */
	private void changeScreen(String param) {
		// "1" locks landscape, "0" locks portrait and "2" follows the sensor; any other value
		// leaves the orientation unchanged.
		if ("1".equals(param)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		} else if ("0".equals(param)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		} else if ("2".equals(param)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);// 解除锁定
		}
	}

	/**
	 * Called from the background thread started in `execute`. It does nothing when the host is
	 * gone or finishing. It requests WRITE_EXTERNAL_STORAGE with code 10000 and continues whenever
	 * the requester returns a non-empty result list. Declining the pre-permission dialog shows a
	 * gallery-permission toast.
	 */
	private void openMultiImagePicker(String uploadUrl, int maxSelCount, int mediaType,CallbackContext callbackContext) {
		if(activity != null && !activity.isFinishing()){
			try {
				PermissionRequester permissionRequester = new PermissionRequester(activity);
				permissionRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						10000,new SNPermissionCallBack() {
							@Override
							public void onPermissionResult(List<PermissionResult> permissionResults) {
								if (CollectionUtils2.isNotEmpty(permissionResults)) {
									selectAndUploadImageVideos(uploadUrl, maxSelCount, mediaType, callbackContext);
								}
							}
							@Override
							public void onDialogAgreeResult(boolean isAgree) {
								if(!isAgree){
									SuningToaster.showMessage(activity, R.string.gallery_open);
								}
							}

							public void setHasClick() {

							}
						});
			} catch (Exception e) {
				if(SuningLog.logEnabled) {
					SuningLog.e(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * The helper is created on first use and reused; it opens the album, uploads the selection and
	 * answers the callback itself.
	 */
	private void selectAndUploadImageVideos(String uploadUrl, int maxSelCount, int mediaType,CallbackContext callbackContext){
		if(h5AlbumSelectHelper == null){
			h5AlbumSelectHelper = new H5AlbumSelectHelper();
		}
		h5AlbumSelectHelper.selectImages(activity,uploadUrl,maxSelCount,mediaType, callbackContext);
	}
}
