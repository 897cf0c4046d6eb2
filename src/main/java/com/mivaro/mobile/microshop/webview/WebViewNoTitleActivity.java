/*
 * Shows a single web page full screen in a WebView, with the URL and display options taken from
 * the launching intent. onCreate picks a theme, reads the extras, configures the WebView and its
 * user agent, and registers a connectivity receiver that reports network changes to the page
 * through a JavaScript call. The page is loaded only if the network is available. The back key
 * steps back through the page history before it closes the activity. Picture-selection results are
 * handed to selectPicture, and result code 241 uploads the saved picture on a worker thread and
 * returns the server's answer to the page. App events can reload the page, update it, or set the
 * message badge flags.
 */
package com.mivaro.mobile.microshop.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;
import com.mivaro.mobile.ucwv.view.SelectPicture;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.PraisedEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewNoTitleActivity extends SuningActivity {

	public static String TAG = "WebViewActivity";

	protected WebView webView;

	private ProgressBar progressBar;

	/**
	 * Filled from the "background" extra by readIntentExtras; a null or empty value makes onCreate
	 * finish the activity at once.
	 */
	public String pageUrl = "";

	public String pageTitle = "";

	protected String paramValue = "";

	private boolean isShortcut = false;

	private boolean showTitle = true;

    private boolean isPost = false;

	private boolean resumePending;

    /**
     * Result 241 uploads only while this is non-empty and picturePath is set.
     */
    public String uploadUrl;

    /**
     * Results 1014 and 1015 are ignored while this is null.
     */
    public SelectPicture selectPicture;

    /**
     * Written when a 1014 or 1015 result arrives and read later by the 241 upload, so the two
     * results share one file path.
     */
    private String picturePath;

	private boolean needClearTop;// 是否清除顶部Activity

	private boolean keepWebViewOpen = false;

	/**
	 * The three badge fields below are written only by onMessageUpdate.
	 */
	private boolean showDot = false;

	private String numText = "";
	private boolean showNum = false;

    private String webViewSource; //webview加载的页面

    /**
     * Fetched again on each connectivity broadcast rather than once in onCreate.
     */
    private ConnectivityManager connectivityManager;

    private String activityName;

    /**
     * Consumed once by getStatisticsTitle, which clears it after returning it.
     */
    private String statisticsTitle;

    /**
     * Copied into the statistics data built by getPageStatisticsData.
     */
    private String layerPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true "bg_color_transparent" extra selects the translucent style; the theme is set
		// before setContentView so that the inflated layout uses it.
		if(this.getIntent().getBooleanExtra("bg_color_transparent", false)){
			setTheme(R.style.TransNoTitleBar);
		}else{
			setTheme(android.R.style.Theme_NoTitleBar);

		}
		setContentView(R.layout.activity_notitle_webview_uc, true);
		// Must run before the pageUrl checks below, which depend on the extras it reads.
		readIntentExtras();
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webView = (WebView) findViewById(R.id.webview);
		// The version code goes into the user agent; it is -1 if the package lookup fails.
		int appVersionCode = getAppVersionCode(this);
		configWebView(webView, appVersionCode);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered before either early return below, so onDestroy can always unregister it.
		registerReceiver(networkReceiver, mFilter);

		if (TextUtils.isEmpty(pageUrl)) {
			WebViewNoTitleActivity.this.finish();
			return;
		} else {
			// A URL containing both substrings is not loaded: the user sees a toast, is sent to
			// the home screen, and this activity closes.
			if(pageUrl != null && pageUrl.contains("apps.vendor.example/a.php") && pageUrl.contains("pack=com.mivaro.mobile.ebuy")) {
				displayToast(R.string.act_webview_ebuy_already_open);
				new IntentNavigator(this).goToHome();
				finish();
				return;
			}

		}

		// Below API 21 a CookieSyncManager instance is created here.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(this);
		}

        // When offline nothing is loaded and the progress is set to 15, but the bar is hidden on
        // the next line in either case.
        if(SuningApplication.getInstance().getNetConnectService().isNetworkAvailable()){
            webView.loadUrl(pageUrl);
        }else{
            setLoadProgress(15);
        }
        hideProgressBar();
		// Runs after loadUrl has started, so the WebViewClient is attached after the first load
		// begins.
		setupWebClients();

	}

    /**
     * Maps the active network to a status for the page: "0" for none or unavailable, "1" for
     * Wi-Fi, "2" for any other type. For example, mobile data gives
     * window.networkChangeShopNotice.notice('2').
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = null;
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    }
                    String status;
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        // 网络开启时
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            status = "1"; // wifi
                        } else {
                            status = "2"; // 其他网络
                        }
                    } else {
                        status = "0"; // 无网络
                    }

                    // A broadcast can arrive when the WebView is null, so the call is skipped
                    // then.
                    if (webView != null) {
                        webView.loadUrl("javascript:window.networkChangeShopNotice.notice('" + status + "')");
                    }
                }
            }
        }
    };



	@Override
	protected List<SatelliteMenuActor> getSatelliteMenuActorList(){
		// Holds the base home and feedback entries, then a refresh entry with id 7 that reloads
		// the current page.
		List<SatelliteMenuActor> l = new ArrayList<>();

		l.add(getHomeMenu());
		l.add(getFeedbackMenu());

		SatelliteMenuActor menuRefresh = new SatelliteMenuActor(7, R.string.act_webview_menu_refresh, R.drawable.ucwv_navi_refresh, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				webView.reload();
			}
		});
		l.add(menuRefresh);

		return l;
	}

    private void setupWebClients() {
        // Progress below 80 shows the bar and 80 or more hides it, so 45 shows it and 85 hides it.
        WebChromeClient wc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 80) {
                    hideProgressBar();
                } else {
                    showProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes the header title as soon as the WebView reports it.
                setHeaderTitle(title);
            }
        };

        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (view != null) {
                    // When loading finishes, the title is set again from the view in case none was
                    // reported earlier.
                    setHeaderTitle(view.getTitle());
                }
            }
        };
        webView.setWebViewClient(wvc);
    }

	private void readIntentExtras() {
		// Missing extras use these defaults: isShowTitle and isNeedClearTop are true, and the
		// other booleans are false.
		Intent intent = this.getIntent();
        activityName = intent.getStringExtra("activityName");
		pageUrl = intent.getStringExtra("background");
		isShortcut = intent.getBooleanExtra("param_shortcut", false);
		paramValue = intent.getStringExtra("param");
		showTitle = intent.getBooleanExtra("isShowTitle", true);
		isPost = intent.getBooleanExtra("isPost", false);
		needClearTop = intent.getBooleanExtra("isNeedClearTop",true);
        webViewSource = intent.getStringExtra("webview_source");
		keepWebViewOpen = intent.getBooleanExtra("webview_isnotclose", false);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the WebView's paused activity. Built-in zoom controls are also switched off
        // here, and since onResume runs after onCreate, this overrides the true set in
        // configWebView.
        if (webView != null) {
            webView.onResume();
            webView.getSettings().setBuiltInZoomControls(false);
        }
        if (resumePending == true) {
            resumePending = false;
        }
    }


    @Override
    public String getStatisticsTitle() {
        // Returns the stored title once and then clears it, so a second call returns null until
        // the title is set again; an empty title also gives null.
        String result = null;
        if(!TextUtils.isEmpty(statisticsTitle)){
            result = statisticsTitle;
            statisticsTitle = null;
        }

        return result;
    }

    @Override
    public StatisticsData getPageStatisticsData(){
        StatisticsData data = super.getPageStatisticsData();
        data.setLayerPageName(layerPageName);

        return data;
    }

	@Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; webView is assumed non-null here, unlike
        // in onResume.
        webView.onPause();
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
	protected void onDestroy() {
        // The receiver field is set when the object is created and is registered in onCreate
        // before any early return, so the unregister call matches that registration.
        if(networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
		if (webView != null) {
			// Any exception during teardown is logged, so super.onDestroy still runs.
			try {
				SNInstrumentation.quitWebView(webView);
				if (webView.getSettings() != null) {
					// JavaScript is turned off and the view is taken out of its parent before it
					// is destroyed.
					webView.getSettings().setJavaScriptEnabled(false);
				}
				webView.setVisibility(View.GONE);
				webView.destroy();
				((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
				webView.destroy();
			} catch (Exception e) {
				SuningLog.e(TAG,e);
			}
		}
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, so holding the key does not step back
        // repeatedly. Other keys return false without calling super and count as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return onBackKeyPressed();
        }
        return false;
    }

	@Override
	public boolean onBackKeyPressed() {
		// Goes back in the page history while there is any. Otherwise it closes the activity, so
		// this always returns true.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		WebViewNoTitleActivity.this.finish();
		return true;
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1014:
            case 1015:
            case 1016:
                if (resultCode == Activity.RESULT_OK) {
                    // For 1014 and 1015 the picture is written to a fixed "pic_6.jpg" in the image
                    // folder, so each new pick overwrites the last one. A 1016 result only calls
                    // sendGuiMiShowSuccess() in the page.
                    if (requestCode != 1016) {
                        if (selectPicture != null) {
                            File uploadDir = Utils.getImageFilePath(this);
                            picturePath = new File(uploadDir, "pic_" + 6 + ".jpg").getPath();
                            selectPicture.setFileOutPath(picturePath);
                            selectPicture.handlePicResult(resultCode, data);
                        }
                    } else {
                        webView.loadUrl("javascript:sendGuiMiShowSuccess()");
                    }
                }
                break;
            case 241:
                // 上传 picturePath 处保存的图片
                if (resultCode == Activity.RESULT_OK) {
                    if (picturePath != null && !TextUtils.isEmpty(uploadUrl)) {
                        List<UFile> list = new ArrayList<>();
                        UFile ufile = new UFile();
                        ufile.setFormName("images");
                        // If the bitmap cannot be read, the UFile is still uploaded, but with no
                        // file name or data.
                        Bitmap bm = SuningImageUtil.getBitmapFromSd(picturePath);
                        if (bm != null) {
                            // The file name comes from the bitmap's hash code, for example 12345
                            // gives "12345.jpg", under the form field "images".
                            ufile.setFileName(bm.hashCode() + ".jpg");
                            ufile.setData(Utils.bitmap2byteArr(bm));
                        }
                        list.add(ufile);
                        uploadInBackground(uploadUrl, list);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadInBackground(final String url, final List<UFile> list) {
        // The upload runs off the main thread, and the result is posted back so that loadUrl is
        // called on the WebView's thread. A null result is joined into the string as text, giving
        // uploadSuccess('null').
        new Thread() {
            @Override
            public void run() {
                final String result = uploadFile(url, list);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:uploadSuccess('" + result + "')");
                    }
                });
            }
        }.start();
    }

    private String uploadFile(String url, List<UFile> list) {
        String response = null;
        // A RuntimeException from the upload is logged and leaves response null, which leads to
        // the failure toast below.
        try {
            response = UploadUtils.uploadFile(url, null, list);
            SuningLog.d(" = UploadPicActivity upload = ",response);
        } catch (RuntimeException e) {
            SuningLog.e(TAG,e);
        }
        try {
            if (response != null) {
                JSONObject object = new JSONObject(response);
                // errorCode "1" means failure: its errorMessage is shown, or the default failure
                // text if the message is empty, and null is returned. Any other code returns the
                // "url" field.
                if ("1".equalsIgnoreCase(object.getString("errorCode"))) {
                    String msg = object.getString("errorMessage");
                    SuningToast.showMessage(this, TextUtils.isEmpty(msg) ? getString(R.string.bestie_upload_fail) : msg);
                    return null;
                } else {
                    return object.getString("url");
                }
            } else {
                SuningToast.showMessage(this, R.string.bestie_upload_fail);
            }
        } catch (JSONException e) {
            // A missing field or a body that is not JSON throws JSONException, which is logged
            // before falling through to return null.
            SuningLog.e(TAG, e);
        }
        return null;
    }

    public void onSuningEvent(WebViewEvent event) {
        // Only refresh events act here, by reloading the current page.
        if (event.getEventType() == WebViewEvent.TYPE_REFRESH) {
            reloadWebView();
        }
    }

    public void onSuningEvent(PraisedEvent event) {
        // The values are joined into the call without quotes. For example, content 12, user 34,
        // praised gives updateList(12,34,1), and not praised gives updateList(12,34,0).
        webView.loadUrl("javascript:updateList(" + event.contentId + "," + event.userId + "," + (event.isPraised ? 1 : 0) + ")");
    }

    /***
     *
     * 更新消息中心状态
     * 1直接小红点
     * 2带消息条数
     * 其他 消失
     */
	@Override
	protected void onMessageUpdate(MessageEvent event) {
		if(event.messageType == 1){//小红点
			// A dot is shown only to a logged-in user; logging out clears the dot but leaves
			// numText as it was.
			if (getUserService().isLogin()) {
				SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot login");
				showDot = true;
				numText = event.numText;
			} else {
				SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot not login");
				showDot = false;
			}

			return;
		}

        if(event.messageType == 2){ //带消息条数

			// Type 2 stores the count text and turns on the number badge for logged-in users only.
			if (getUserService().isLogin()) {
				SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum login");
				numText = event.numText;
				showNum = true;
			} else {
				SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum not login");
				showNum = false;
			}

			return;

        }

        //消失
		showDot = false;
		// Any type other than 1 or 2 clears both badges.
		showNum = false;

	}

    public void setLoadProgress(int progress) {
        progressBar.setProgress(progress);
    }

	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void reloadWebView() {
		// Called by the refresh event and reloads whatever page is current, which may no longer be
		// pageUrl.
		webView.reload();
	}

    /**
     * 配置WebView
     */
    public void configWebView(WebView webView, int appVersionCode) {
        // Sets the user agent, layout, storage, cache and download handling on the given WebView.
        // onCreate calls it before the first loadUrl so that the first request already uses these
        // settings.
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        String ua = webSetting.getUserAgentString();

        String newUa = PluginExposeManager.newInstance().getSelfishUA();
        // The default fragment ends with the app version code, so version 210 adds " 210" after
        // the last app tag.
        String replaceUA = ";SNUNION-APP;SNXT-APP;SNEBUY-APP;SNEBUY-APP " + appVersionCode + ";SNCLIENT-WAP;";
        // A non-blank user agent from the plugin manager replaces the first ";" of the system user
        // agent; otherwise the default fragment does. If the system string has no ";", it stays
        // unchanged. replaceFirst treats "$" and "\" in the replacement as special characters.
        if (newUa != null && !TextUtils.isEmpty(newUa.trim())) {
            replaceUA = ua.replaceFirst(";", newUa);
        } else {
            replaceUA = ua.replaceFirst(";", replaceUA);
        }
        SuningLog.e("UCWV ConfigManager","UserAgent = " + replaceUA);
        webSetting.setUserAgentString(replaceUA);

        // With a wide viewport and overview mode, the page is zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        // 禁止file URL中的JavaScript访问任意来源
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // 禁止file URL中的JavaScript访问其他file URL
        webSetting.setAllowFileAccessFromFileURLs(false);

        // One device model string gets no-cache mode; every other device uses the default cache
        // mode.
        if (Build.MODEL.equals("MI 4LTE")) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // webkit enable the LocalStorages
        webSetting.setDomStorageEnabled(true);
        // Database
        webSetting.setDatabaseEnabled(true);
        // getDir creates each storage folder under the app's private data if it is missing.
        webSetting.setDatabasePath(webView.getContext().getDir("webcache_dom", Context.MODE_PRIVATE).getPath());
        // ApplicationCache enable
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(webView.getContext().getDir("webcache_app", Context.MODE_PRIVATE).getPath());
        // 5 * 1024 * 1024 is 5,242,880 bytes.
        webSetting.setAppCacheMaxSize(5 * 1024 * 1024);
        // Geolocation
        webSetting.setGeolocationEnabled(true);
        // 获取应用信息（结果未使用）
        webView.getContext().getApplicationContext().getApplicationInfo();
        webSetting.setGeolocationDatabasePath(webView.getContext().getDir("webcache_geo", Context.MODE_PRIVATE).getPath());
        // file access
        webSetting.setAllowFileAccess(true);
        // set the render level which affects the rendering speed of html.
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // WebView的图片加载优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
            webSetting.setBlockNetworkImage(false);
        } else {
            // Below API 19, images are not loaded automatically.
            webSetting.setLoadsImagesAutomatically(false);
        }

        webView.requestFocus(View.FOCUS_DOWN);

        webView.setScrollContainer(true);
        // Downloads are not saved by the WebView. They are passed as ACTION_VIEW intents to
        // another app, and if no app can handle the URL, this is logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SuningLog.d(this, "onDownloadStart url=" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SuningLog.e(TAG, "no activity to view url=" + url);
                }
            }
        });
    }

    /**
     * 获取当前的 versionCode
     *
     * @param context 上下文对象
     * @return 当前设备所安装的APP版本号
     */
    private int getAppVersionCode(Context context) {
        // Returns -1 when the package name is empty or the package lookup fails; otherwise it
        // returns the installed versionCode.
        String appPackageName = context.getPackageName();
        if (TextUtils.isEmpty(appPackageName)) {
            return -1;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("SuningWebView",e);
        }
        return info != null ? info.versionCode : -1;
    }
}
