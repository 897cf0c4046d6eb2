/*
 * A WebView base class that loads pages through a URL filter, runs a plugin system reachable from
 * page JavaScript, and reports page-load progress. init wires the Chrome and WebView clients, the
 * PluginManager, the WebviewBridge with its native-to-JS queue, and the two JavaScript interface
 * names, in that order. Before each page load the clients call onBeforPageLoad, which starts a
 * Timer-driven fake progress curve; onAfterPageLoad re-enables images and hides the loading view.
 * Key presses, lifecycle changes, activity results and permission results are forwarded to page
 * JavaScript as document events or to the plugin that asked for them. Subclasses supply the
 * loading view, the plugin entries and the clients.
 */
package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.config.ConfigManager;
import com.mivaro.mobile.ucwv.model.PluginExposeModel;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginEntry;
import com.mivaro.mobile.ucwv.plugin.PluginManager;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.mobile.ucwv.plugin.Snapp;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 正文的web view
 */
public abstract class SuningWebView extends WebView implements
		WebviewInterface {
	public static final String TAG = "SuningWebView";

	/**
	 * Passed by both onPause and onResume; because it is true, handlePause skips pauseTimers, so
	 * page JavaScript timers keep running while the view is paused.
	 */
	private static final boolean KEEPRUNNING = true;
	
	private String firstLoadUrl;
	
	/**
	 * Statistics prefix that setPageSource keeps to at most its first two dash-separated parts;
	 * getStatisticTitle prepends it to the title.
	 */
	private String mPageSource;
	
	/**
	 * Set at each page start by onBeforPageLoad; getStatisticTitle falls back to it when no
	 * statistic title is set.
	 */
	private String curLoadUrl;

	protected String mPageTitle, mStatisticTitle;
	public WebviewBridge bridge;
	public boolean isFreshedTitle = false;
	/**
	 * Chooses the progress curve in getVirtualProgress and the value at which the timer stops: at
	 * least 80 when true, above 90 when false.
	 */
	boolean enableFinishWhen80Percent = false;
	boolean is80FinishedOnce = false;
	/**
	 * Milliseconds of fake progress elapsed; startVirtualProgress resets it to 0 and the timer
	 * task adds 100 on each tick.
	 */
	private int curTime = 0;//虚拟进度计时

	private OnPageLoadListener mOnPageLoadListener;
	private OnReceivedErrorListener mOnReceivedErrorListener;
	private OnReceivedHttpErrorListener mHttpErrorListener;
	/**
	 * 重新调整title
	 */
	public void handleTitle(String url) {
	}

	private OnVideoFullScreenListener mFullScreenListener;

	private SNWebViewClient mWebViewClient;

	private SNWebChromeClient mWebChromeClient;

	protected SNPluginInterface pluginInterface;

	private Context mContext;

	private WebviewInterface mWebviewInterface;
	protected PluginManager pluginManager;
	/**
	 * A single slot: whichever plugin last set a callback, started an activity or requested
	 * permissions receives the next results and replaces any earlier plugin.
	 */
	private Plugin activityResultCallback = null;
	/**
	 * Recorded only for URLs that reach loadUrlIntoView with plugin re-creation, not for
	 * about:blank or javascript: URLs.
	 */
	String loadedUrl;
	private ResourceApi resourceApi;
	private List<PluginEntry> pluginEntries;
	/**
	 * Key codes whose presses go to page JavaScript; setButtonPlumbedToJs limits entries to volume
	 * down, volume up and back.
	 */
	private HashSet<Integer> boundKeyCodes = new HashSet<Integer>();

	/**
	 * Event time of the last menu key-up, used by onKeyUp to fire the menubutton event at most
	 * once per distinct event time.
	 */
	private long lastMenuEventTime = 0;

	/**
	 * Shared with plugins through getThreadPool; a cached pool creates threads on demand and
	 * reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Set only by destroy and read through hasDestroyed.
	 */
	private boolean destroyed = false;

	public SuningWebView(Context context) {
		super(context);
		init(context);
	}

	public SuningWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SuningWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 避免继承,内部要用方法，不能重写
	 */
	protected final WebviewInterface makeWebviewInterface() {
		return this;
	}
	public void setPageTitle(String title){
		this.mPageTitle = title;
	}
	/**
	 * 重写注意
	 * @param webContext
	 */
	public void init(Context webContext) {
		// Runs from every constructor, so any subclass overrides of init, makeWebViewClient,
		// makeWebChromeClient and listPluginEntrys execute before the subclass's own field
		// initializers have run.
		this.mContext = webContext;
		// The clients are built first, before instrumentation receives them; setJSAlertEnable and
		// setPluginInterface later reach the Chrome client through this field.
		mWebViewClient = makeWebViewClient(webContext);
		mWebChromeClient = makeWebChromeClient(webContext);
		SNInstrumentation.setWebViewListener(this, null, mWebViewClient, mWebChromeClient);
		setOnPageLoadListener(null);
		mWebviewInterface = makeWebviewInterface();
		// The plugin entries must exist before PluginManager is built, and the bridge and
		// ResourceApi both need the finished manager.
		pluginEntries = listPluginEntrys();
		pluginManager = new PluginManager(this, mWebviewInterface, pluginEntries);
		bridge = new WebviewBridge(pluginManager,
				new NativeToJsMessageQueue(this, mWebviewInterface));

		resourceApi = new ResourceApi(getContext(), pluginManager);
		
		// The built-in App plugin is registered before the plugins that PluginExposeManager lists.
		addPlugin("App", Snapp.class.getName());

		exposePlugin();

		// Receives -1 when the app's version code cannot be read.
		ConfigManager.initWebViewSettings(this, getVersionCode(webContext));

		// Comes last because the exposed JavaScript objects wrap the bridge built above.
		this.exposeJsInterface();
	}

	private int getVersionCode(Context context) {
		String packageName = context.getPackageName();
		// An empty package name or a NameNotFoundException both end in -1 instead of throwing.
		if (TextUtils.isEmpty(packageName)) {
			return -1;
		}
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			SuningLog.e(TAG, e);
		}
		return pInfo != null ? pInfo.versionCode : -1;
	}

	@Override
	public void stopLoading() {
		try {
			// Any exception from the platform stopLoading is logged and swallowed.
			super.stopLoading();
		} catch (Exception e) {
			SuningLog.e(TAG + " stopLoading", e);
		}
	}
	
	public void setEnableFinishWhen80Percent(boolean enableFinishWhen80Percent) {
		this.enableFinishWhen80Percent = enableFinishWhen80Percent;
	}

	public SNWebViewClient getSNWebViewClient()
	{
		return mWebViewClient;
	}
	
	@Override
	public SNWebChromeClient getWebChromeClient()
	{
		return mWebChromeClient;
		
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void loadNewUrl(String url) {
		// Only lets the plugin manager react to the URL; nothing here loads it into the view.
		pluginManager.onOverrideUrlLoading(url);
	}
	
	/**
	 * 设置页面加载监听事件
	 * @param mOnPageLoadListener
	 */
	public void setOnPageLoadListener(OnPageLoadListener mOnPageLoadListener) {
		this.mOnPageLoadListener = mOnPageLoadListener;
	}
	
	/**
	 * 设置页面加载之前的代理事件
	 * @param w
	 * @param url
	 */
	protected void onBeforPageLoad(WebView w,String url)
	{
		// Requires setPluginInterface to have been called first, because the menu buttons are
		// cleared on pluginInterface.
		curLoadUrl = url;
		pluginInterface.setMenuButtonList(null);
		is80FinishedOnce = false;
		// A listener that returns true takes over the page start, so neither the loading view nor
		// the fake progress is shown.
		if (mOnPageLoadListener == null || !mOnPageLoadListener.onBeforePageLoad(w,url)) {
			displayLoadView();
			startVirtualProgress();
		}
	}
	
	private Timer mTimer;
    private void startVirtualProgress() {
    	// Cancelling any earlier timer keeps a single task ticking when a new page starts before
    	// the last curve has finished.
    	curTime = 0;
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread, every 100 ms.
                int virtualProgress = getVirtualProgress(curTime);
                SuningLog.i("---webview---", "virtual progress: " + virtualProgress);
                // With the default curve the first value above 90 is 91 at 9000 ms, so the last
                // value shown is 89; with the 80 percent curve it stops at 81 at 8000 ms, after
                // showing 79.
                if ((!enableFinishWhen80Percent && virtualProgress > 90)
                		|| (enableFinishWhen80Percent && virtualProgress >= 80)) {
                    if (mTimer != null)
                        mTimer.cancel();
                    return;
                }
                pluginInterface.setLoadingProgress(virtualProgress);
                curTime += 100;
            }
        };
        // First tick at once, then every 100 ms until the check above cancels the timer or destroy
        // does.
        mTimer.schedule(timerTask, 0, 100);
    }
    /**
     * 通过虚空模拟出一个基本光滑的进度
     * 
     * @param time
     * @return
     */
    private int getVirtualProgress(int time) {
        // Trace: 2000 ms gives 2000*15/1000 = 30; 6000 ms gives 60 + 5*2000/1000 = 70; 8000 ms or
        // more, or a negative time, gives 81.
        if (enableFinishWhen80Percent) {
            if (time >= 0 && time < 4000) {
                return time * 15 / 1000;
            }
            if (time < 4000 || time >= 8000) {
                return 81;
            }
            return 60 + 5 * (time - 4000) / 1000;
        } else {
            // Trace: 1500 ms gives 30; 4000 ms gives 60 + 10*1000/1000 = 70; 7000 ms gives 80 +
            // 5*2000/2000 = 85; 9000 ms or more, or a negative time, gives 91.
            if (time >= 0 && time < 3000) {
                return time * 20 / 1000;
            }
            if (time < 3000 || time >= 5000) {
                if (time >= 5000 && time < 9000) {
                    return 80 + 5 * (time - 5000) / 2000;
                }
                return 91;
            }
            return 60 + 10 * (time - 3000) / 1000;
        }

    }

	/**
	 * 设置页面加载之后的代理事件
	 * @param w
	 * @param url
	 */
	protected void onAfterPageLoad(WebView w,String url)
	{
		// Images are turned back on first, whether or not a listener then takes over the page
		// finish.
		resetImageSetting();
		if(mOnPageLoadListener == null || !mOnPageLoadListener.onAfterPageLoad(w,url))
		{
			hideLoadView();
		}
	}
	
	/**
	 * 当图片质量改变时，也需要将这个时机同步一下
	 */
	public void resetImageSetting()
	{

		WebSettings settings = getSettings();
		// Turns image loading back on if it was switched off, so pages show their images once
		// loading has finished.
		if(!settings.getLoadsImagesAutomatically())
		{			
			settings.setLoadsImagesAutomatically(true);
		} 
		if(settings.getBlockNetworkImage()){
			settings.setBlockNetworkImage(false);
		}
		
	}
	
	public void setPageSource(String pageSource)
	{
		// Trace: "a-b-c-d" splits into four parts and becomes "a-b-"; "a-b" splits into only two
		// and stays as it is.
		if(!TextUtils.isEmpty(pageSource)){
			if(pageSource.contains("-")){
				String[] paths = pageSource.split("-");
				if(paths != null && paths.length > 2){
					pageSource = paths[0] +"-"+ paths[1] + "-";//取前两个path
				}
			}
		}
		mPageSource = pageSource;
		if(TextUtils.isEmpty(mPageSource ))
		{
			// An empty or null source is replaced by the default statistics string resource.
			mPageSource = getContext().getString(R.string.act_statictics_wap_default);
		}
	}
	/**
	 * 在webview外部去实现alert(先自己能够定义)
	 * @param enable
	 */
	public void setJSAlertEnable(boolean enable) {
		mWebChromeClient.setJSAlertEnable(enable);
	}

	public void loadUrlIns(String url)
	{
		this.loadUrl(url);
	}
	@Override
	public void loadUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

			if (url.startsWith("//")) {
				url = "http:" + url;
			}
			try {
				// java.net.URL throws MalformedURLException for schemes it has no handler for,
				// such as javascript:, so those URLs skip the filter and are loaded as given.
				URL urlNew = new URL(url);
				SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
				// With no task URL filter configured, the URL is loaded unchanged; otherwise the
				// filter's result is loaded.
				if(urlFilter == null){
					loadTmpUrl(url);
				}else{
					URL urlResult = urlFilter.performFiltering(urlNew);
					loadTmpUrl(urlResult.toString());
				}
			} catch (MalformedURLException e) {
				loadTmpUrl(url);
			}
	}
      /**
       * 处理跳转
       * @param webView
       * @param url
       * @return
       */
	public boolean handleRedirect(WebView webView,String url)
	{
		
		// The page-load listener decides first; the plugin manager is asked only when the listener
		// does not stop the navigation.
		boolean shoudlStop = false;
		if(mOnPageLoadListener != null)
		{
			shoudlStop = mOnPageLoadListener.handleRedirect(webView,url);			
		}
		if(!shoudlStop)
		{
			shoudlStop = pluginManager.onOverrideUrlLoading(url);
		}
		return shoudlStop;
		
	}
	

	/**
	 * 避免使用,统一使用 {@link #setOnPageLoadListener(OnPageLoadListener)}
	 */
	@Deprecated
	@Override
	public void setWebViewClient(WebViewClient client) {
		// Any client that is not an SNWebViewClient throws ClassCastException before it reaches
		// the platform.
		mWebViewClient = (SNWebViewClient) client;
		super.setWebViewClient(client);
	}
	
	/**
	 * 避免使用,统一使用 {@link SNWebChromeClient }
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Any client that is not an SNWebChromeClient throws ClassCastException before it reaches
		// the platform.
		mWebChromeClient = (SNWebChromeClient) client;
		super.setWebChromeClient(client);
	}

	/**
	 * 实现webview client
	 * @param context
	 * @return
	 */
	public SNWebViewClient makeWebViewClient(Context context)
	{
		return new SNWebViewClient(context, this);
	}
	
	/**
	 * 实现webview chrome client
	 * @param context
	 * @return
	 */
	public SNWebChromeClient makeWebChromeClient(Context context)
	{
		return new SNWebChromeClient(context,this);
	}

	public ResourceApi getResourceApi() {
		return resourceApi;
	}

	private void initIfNecessary() {
		// A null plugin manager means init has not run for this instance, so it is run here before
		// any plugin work.
		if (pluginManager == null) {
			SuningLog.w(TAG,
					"CordovaWebView.init() was not called. This will soon be required.");
			init(getContext());
		}
	}
	

	/**
	 * Add a class that implements a service.
	 * @param service
	 *            The name of the service
	 * @param className
	 *            The package name for the class.
	 */
	protected void addPlugin(String service, String className) {
		pluginManager.addService(service, className);
	}
	protected void exposePlugin() {
		// Registers every plugin that PluginExposeManager lists, under its exposed name, in list
		// order.
		PluginExposeManager pm = PluginExposeManager.newInstance();
		List<PluginExposeModel>models =  pm.getPluginClazzes();
		for (int i = 0; i<models.size(); i++) {
			PluginExposeModel m = models.get(i);
			addPlugin(m.getPluginName(), m.getPluginClassName());
		}
	}

	/**
	 * Expose the native JS->Java bridge via addJavascriptInterface
	 */
	private void exposeJsInterface() {
		// On API 11 and above the searchBoxJavaBridge_ interface is removed; below API 17 no
		// bridge object is added.
		if (Build.VERSION.SDK_INT >= 11) {
			this.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		if (android.os.Build.VERSION.SDK_INT < 17) {
			SuningLog.i(
					TAG,
					"Disabled addJavascriptInterface() bridge since Android version is old.");
			return;
		}
		// The same bridge is reachable from page JavaScript under two global names, each through
		// its own ExposedJsApi wrapper.
		addJavascriptInterface(new ExposedJsApi(bridge), "_snappNative");
		addJavascriptInterface(new ExposedJsApi(bridge), "_snegappNative");
	}

	// Wrapper around loadUrlIntoView that checks if url is blank or javascript:
	private void loadTmpUrl(String url) {
		// about:blank and javascript: URLs bypass plugin re-initialisation and load directly on
		// the calling thread; every other URL resets the plugins first.
		if (!url.equals("about:blank") && !url.startsWith("javascript:")) {
			loadUrlIntoView(url);
		} else {
			loadUrlNow(url);
		}
	}

	private void loadUrlIntoView(String url) {
		loadUrlIntoView(url, true);
	}

	private void loadUrlIntoView(final String url,
			final boolean recreatePlugins) {
		SuningLog.d(TAG, ">>> loadUrl(" + url + ")");
		initIfNecessary();
		// Init plugins for new url
		if (recreatePlugins) {
			loadedUrl = url;
			// Plugins are reset for each new page; the load itself is then posted to the
			// activity's UI thread, so the view's context must be an Activity.
			pluginManager.init();
		}
		// Load the url
		(mWebviewInterface.getActivity()).runOnUiThread(new Runnable() {
			public void run() {
				loadUrlNow(url);
			}
		});
	}

	void loadUrlNow(String url) {
		try {
			// Exceptions from the platform load are logged and not rethrown.
			super.loadUrl(url);
		} catch (Exception e) {
			SuningLog.e(TAG, e);
		}
	}

	/**
	 * Send a plugin result back to JavaScript. (This is a convenience method)
	 * 
	 * @param pluginResult
	 * @param callbackId
	 */
	public void sendPluginResult(PluginResult pluginResult, String callbackId) {
		// Queues the result on the bridge's native-to-JS queue under the callback id the
		// JavaScript call supplied.
		this.bridge.getMessageQueue()
				.addPluginResult(pluginResult, callbackId);
	}
	/**
	 * snapp.require("snapp/message").send(id, data);
	 * @param id
	 * @param data
	 */
	public void postMessage(String id, Object data)
	{
		// Messages sent before init has created the plugin manager are dropped.
		if(pluginManager != null)
		{
			pluginManager.postMessage(id, data);
		}
	}
	
	public boolean backHistory() {
		// Check webview first to see if there is a history
		if (super.canGoBack()) {
			super.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Load the specified URL in the webview or a new browser instance.
	 * NOTE: If openExternal is false, only file:// URLs are loaded into
	 * the webview.
	 * 
	 * @param url
	 *            The url to load.
	 * @param openExternal
	 *            Load url in browser instead of the webview.
	 * @param clearHistory
	 *            Clear the history stack, so new page becomes top of history
	 * @param params
	 *            Parameters for new app
	 */
	public void showWebPage(String url, boolean openExternal,
			boolean clearHistory, HashMap<String, Object> params) {
		SuningLog.d(TAG, String.format(
				"showWebPage(%s, %b, %b, HashMap", url, openExternal,
				clearHistory));

		// If clearing history
		if (clearHistory) {
			this.clearHistory();
		}
		if (!openExternal) {
			if (url.startsWith("file://")) {
				this.loadUrl(url);
				return;
			} else {
				SuningLog.w(TAG,
						"showWebPage: Cannot load URL into webview since it is not in white list.  Loading into browser instead. (URL="
								+ url + ")");
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			// Omitting the MIME type for file: URLs causes "No Activity found
			// to handle Intent".
			// Adding the MIME type to http: URLs causes them to not be
			// handled by the downloader.
			if ("file".equals(uri.getScheme())) {
				intent.setDataAndType(uri, resourceApi.getMimeType(uri));
			} else {
				intent.setData(uri);
			}
			// An ActivityNotFoundException is logged and swallowed, so nothing opens when no app
			// handles the URL.
			mWebviewInterface.getActivity().startActivity(intent);

		} catch (ActivityNotFoundException e) {
			SuningLog.e(TAG, e);
		}
	}

	/**
	 * Get string property for activity.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public String getProperty(String name, String defaultValue) {
		// Reads the hosting activity's intent extras; a missing bundle or key yields defaultValue.
		Bundle bundle = mWebviewInterface.getActivity().getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		// The name is lower-cased with the default locale, so extras must be stored under
		// lower-case keys.
		name = name.toLowerCase(Locale.getDefault());
		Object p = bundle.get(name);
		if (p == null) {
			return defaultValue;
		}
		return p.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If key is bound, then send event to snapp
		if (boundKeyCodes.contains(keyCode)) {
			// Bound volume keys are consumed and sent to JavaScript; a bound back key is handed to
			// the platform handler.
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				loadUrl("javascript:snapp.fireDocumentEvent('volumedown');");
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
				loadUrl("javascript:snapp.fireDocumentEvent('volumeup');");
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		// If menu key
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 有焦点时先隐藏软键盘，再打开选项菜单
			View focusedView = getFocusedChild();
			// The menu key is consumed only when a child has focus: the soft keyboard is hidden,
			// then the options menu opens.
			if (focusedView != null) {
				InputMethodManager imm = (InputMethodManager) mWebviewInterface
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				mWebviewInterface.getActivity().openOptionsMenu();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If menu key
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			// A key-up with the same or an earlier event time than the last one fires no
			// menubutton event, but the key still goes on to the platform.
			if (this.lastMenuEventTime < event.getEventTime()) {
				loadUrl("javascript:snapp.fireDocumentEvent('menubutton');");
			}
			this.lastMenuEventTime = event.getEventTime();
		    return super.onKeyUp(keyCode, event);
		}

		// If search key
		else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key is always consumed and sent to JavaScript as a searchbutton event.
			loadUrl("javascript:snapp.fireDocumentEvent('searchbutton');");
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public WebBackForwardList restoreState(Bundle state)

	{
		// Plugins are re-initialised after the platform restores history, as loadUrlIntoView does
		// for a new page.
		WebBackForwardList myWebBackForwardList = super.restoreState(state);
		SuningLog.d(TAG, "WebView restoration crew now restoring!");
		// Initialize the plugin manager once more
		pluginManager.init();
		return myWebBackForwardList;
	}

	public void setButtonPlumbedToJs(int keyCode, boolean override) {
		// Only volume down, volume up and back can be bound or unbound; any other code throws
		// IllegalArgumentException.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_BACK:
			if (override) {
				boundKeyCodes.add(keyCode);
			} else {
				boundKeyCodes.remove(keyCode);
			}
			return;
		default:
			throw new IllegalArgumentException("Unsupported keycode: "
					+ keyCode);
		}
	}

	public boolean isButtonPlumbedToJs(int keyCode) {
		return boundKeyCodes.contains(keyCode);
	}

	private void handlePause(final boolean keepRunning) {
		SuningLog.d(TAG, "Handle the pause");
		// Send pause event to JavaScript
		this.loadUrl("javascript:try{snapp.fireDocumentEvent('pause');}catch(e){console.log('exception firing pause event from native');};");
		
		// With keepRunning false, JavaScript timers would also be paused; onPause always passes
		// true.
		if (pluginManager != null) {
			pluginManager.onPause(keepRunning);
		}
		// If app doesn't want to run in background
		if (!keepRunning) {
			//暂停服务的定时器
			// Pause JavaScript timers (including setInterval)
			this.pauseTimers();
		}
	}

	/**
	 * @param keepRunning
	 *            passed on to pluginManager.onResume
	 */
	private void handleResume(final boolean keepRunning) {
		// JavaScript timers are resumed on every resume, whatever keepRunning is.
		this.loadUrl("javascript:try{snapp.fireDocumentEvent('resume');}catch(e){console.log('exception firing resume event from native');};");
		if (pluginManager != null) {
			pluginManager.onResume(keepRunning);
		}
		// Resume JS timers(including setInterval)
		this.resumeTimers();
	}

	/**
	 * 在super 之前做少许以前的清理
	 */
	public void handleDestroy() {
		// Sends the page its destroy event and blanks it before plugins and clients are torn down;
		// it does not call destroy itself.
		ConfigManager.resetImageSetting(this);
		this.loadUrl("javascript:try{snapp.require('snapp/channel').onDestroy.fire();}catch(e){console.log('exception firing destroy event from native');};");
		this.loadUrl("about:blank");
		if (pluginManager != null) {
			pluginManager.onDestroy();
		}

		if (this.mWebViewClient != null)
			this.mWebViewClient.destroy();

		if (this.mWebChromeClient != null)
			this.mWebChromeClient.destroy();
		
	}
	
	/**
	 * Send the resume event to JavaScript and plugins.
	 */
	@Override
	public final void onResume() {
		// The platform resume runs before the page and plugins are told.
		super.onResume();
		handleResume(KEEPRUNNING);
	}

	/**
	 * Send the pause event to JavaScript and plugins.
	 */
	@Override
	public final void onPause() {
		super.onPause();

		handlePause(KEEPRUNNING);
	}

	public void onNewIntent(Intent intent) {
		if (this.pluginManager != null) {
			this.pluginManager.onNewIntent(intent);
		}
	}

	public void setOnVideoFullScreenListener(OnVideoFullScreenListener listener) {
		mFullScreenListener = listener;
	}

	/**
	 * 支持webview内部全屏播放
	 * @param view
	 * @param callback
	 */
	public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (mFullScreenListener != null) {
			mFullScreenListener.onShowCustomView(view, callback);
		}
	}

	/**
	 * 退出全屏。
	 */
	public void hideCustomView() {
		if (mFullScreenListener != null) {
			mFullScreenListener.onHideCustomView();
		}
	}

	public void setPluginInterface(SNPluginInterface pluginInterface) 
	{
		// The plugin manager, this view and the Chrome client all receive the same interface;
		// onBeforPageLoad and the progress timer need it to be set.
		pluginManager.setPluginInterface(pluginInterface);
		this.pluginInterface = pluginInterface;
		getWebChromeClient().setSNpluginInterface(this.pluginInterface);
	}
	
	public SNPluginInterface getPluginInterface()
	{
		return pluginInterface;
	}

	/**
	 * Interface to listen for video full screen events
	 */
	public interface OnVideoFullScreenListener {

		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

		public void onHideCustomView();

	}
	/**
	 * 隐藏加载动画
	 */
	protected void hideLoadView() {
	
	}
	/**
	 * 显示加载动画
	 */
	protected void displayLoadView() {

	}
	/**
	 * 是否缓存
	 * @return
	 */
	public boolean cacheUsable() {
		// Subclasses override this and shouldRequestFocusOnInit to change these defaults.
		return false;
	}
	/**
	 * 初始化时是否请求焦点
	 * @return
	 */
	public boolean shouldRequestFocusOnInit()
	{
		return true;
	}
	
	public String getPageTitle()
	{
		return mPageTitle;
	}
	
	public String getStatisticTitle()
	{
		if(TextUtils.isEmpty(mStatisticTitle))
		{
			mStatisticTitle = getCurLoadUrl();
		}
		return mPageSource + mStatisticTitle;
	}

	protected List<PluginEntry> listPluginEntrys() {
		return new ArrayList<PluginEntry>();
	}

	/**
	 * Sets the plugin as the activity result callback for the WebView
	 * 
	 * @param plugin
	 */
	@Override
	public void setActivityResultCallback(Plugin plugin) {
		this.activityResultCallback = plugin;
	}

	@Override
	public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) {
		// The plugin becomes the receiver for onActivityResult before the hosting activity starts
		// the intent.
		this.activityResultCallback = plugin;
		
		getActivity().
				startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with no registered plugin are dropped.
		if (this.activityResultCallback != null) {
			this.activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void requestPermissions(Plugin plugin, Activity activity,
			String[] permissions, int requestCode) {
		// The plugin is recorded even when no Activity is available and no request is made.
		this.activityResultCallback = plugin;
		if (getActivity() != null) {
			ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (this.activityResultCallback != null) {
			this.activityResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		// Permission results go to the stored plugin first, then to the Chrome client.
		if (this.mWebChromeClient != null) {
			this.mWebChromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public Activity getActivity(){
		// Returns null when the view was built with a non-Activity context; the loading, key and
		// intent paths that call getActivity need an Activity.
		if (mContext != null && mContext instanceof Activity) {
			return (Activity) mContext;
		}
		return null;
	}

	public String getCurLoadUrl() {
		return curLoadUrl;
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (mOnReceivedErrorListener != null) {
			mOnReceivedErrorListener.onReceivedError(view, errorCode, description,
					failingUrl);
		}
	}
	
	public void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse){
		if(mHttpErrorListener != null){
			mHttpErrorListener.onReceivedHttpError(webview, request, errorResponse);
		}
	}

	public OnReceivedErrorListener getmOnReceivedErrorListener() {
		return mOnReceivedErrorListener;
	}

	public void setmOnReceivedErrorListener(OnReceivedErrorListener mOnReceivedErrorListener) {
		this.mOnReceivedErrorListener = mOnReceivedErrorListener;
	}
	
	public void setOnReceivedHttpErrorListener(OnReceivedHttpErrorListener listener){
		this.mHttpErrorListener = listener;
	}

	public boolean hasDestroyed() {
		return destroyed;
	}
	@Override
	public void destroy() {
		// The progress timer is cancelled before the platform destroy, so no tick runs after the
		// view is gone.
		SNInstrumentation.quitWebView(this);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		this.destroyed = true;
		super.destroy();
	}

	/**
	 * -1 means not yet reported, 1 means supported and any other value means unsupported.
	 */
	private int isSurportWebGL = -1;
	public void setSurportWebGL(int isSurportWebGL) {
		this.isSurportWebGL = isSurportWebGL;
	}
	
	public WebGLStatusListener getWebGLStatusListener() {
		return mWebGLStatusListener;
	}

	public void setWebGLStatusListener(WebGLStatusListener mWebGLStatusListener) {
		this.mWebGLStatusListener = mWebGLStatusListener;
		// A listener set after support was reported is told the stored result at once; while the
		// value is still -1 it is not called here.
		if(this.isSurportWebGL != -1){
			this.mWebGLStatusListener.surportWebGL(isSurportWebGL == 1);
		}
	}


	private WebGLStatusListener mWebGLStatusListener;
    public interface WebGLStatusListener{
        void surportWebGL(boolean surportWebGL);
    }

	/**
	 * Only stored and returned by getFirstLoadUrl.
	 */
	public void setFirstLoadUrl(String url) {
		firstLoadUrl = url;
	}
	
	public String getFirstLoadUrl()
	{
		return firstLoadUrl;
	}

}
