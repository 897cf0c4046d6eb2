/*
 * Drives a page web view: it records the page being loaded, times each load for statistics, routes
 * links it will not load itself, answers SSL and HTTP auth challenges, and serves resources from
 * locally downloaded offline packages. onPageStarted and shouldOverrideUrlLoading store the page
 * URL without its query in curLoadUrl and start the timer, and onPageFinished or onReceivedError
 * report the outcome once. Every intercepted request goes through shouldInterceptRequest, then
 * loadNativeRes, checkHasNativeRes and getWebResResponse. curLoadUrl is the key for both
 * offline-package caches, so it must be set before requests arrive or no local file is served.
 */
package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.config.ConfigManager;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.mobile.vfast.CacheDownloadManager;
import com.mivaro.mobile.vfast.dao.NativeResourceDao;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.statistics.tools.JSWebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class SNWebViewClient extends JSWebViewClient {
	private static final String TAG = "SNWebViewClient";
	private Context mContext;
	protected SuningWebView mWebview;

	private OnPageLoadListener mOnPageLoadListener;

	/**
	 * Set true by onPageFinished only when enableFinishWhen80Percent is off; the public setter
	 * lets the web view set it by another path.
	 */
	private boolean isLoadedOneFinish = false;
	/**
	 * Page URL with the query cut off. Set on page start and on redirect, and by
	 * shouldInterceptRequest only while still null. Keys both offline-package caches.
	 */
	private String curLoadUrl;
	
	/**
	 * Created lazily by getResDao, which needs a non-null mContext.
	 */
	private NativeResourceDao resDao; 

	private List<String> urlsWithoutNativeRes = new ArrayList<String>();	// 没有本地离线包的url缓存
	private Map<String, NativeResource> urlsWithNativeResMap = new HashMap<String, NativeResource>();	// 有本地离线包的url缓存
	
    /**
     * Keys are host and realm joined into one string, with null parts stored as ""; a Hashtable
     * also rejects null keys and values.
     */
    private Map<String, AuthenticationToken> authenticationTokens;
    
    /**
     * 统计URL跳转时间
     */
    private long startTime = 0;
    /**
     * 是否上报过统计数据,防止多次上报问题
     */
    private boolean isStatisticed = false;

	public SNWebViewClient(Context context, SuningWebView mWebview) {
		this.mContext = context;
		this.mWebview = mWebview;
		this.authenticationTokens = new Hashtable<String, AuthenticationToken>();
	}

	public boolean isLoadedOneFinish() {
		return isLoadedOneFinish;
	}

	public void setLoadedOneFinish(boolean isLoadedOneFinish) {
		this.isLoadedOneFinish = isLoadedOneFinish;
	}

	/**
	 * 更新历史记录的回调
	 */
	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
									   boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		if (null == mWebview || mWebview.hasDestroyed()) {
			return;
		}
		// Runs on every history update, so pages navigated within the same document also get the
		// value.
		mWebview.loadUrl("javascript:navigator.sakey=2001;");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SuningLog.e(this, "onPageStarted url==" + url);
        // Recorded before super and onBeforPageLoad so any request intercepted from here on
        // matches against the new page.
        varCurLoadUrl(url);
		super.onPageStarted(view, url, favicon);
		mWebview.isFreshedTitle = false;
		mWebview.onBeforPageLoad(view, url);// 加载页面之前的操作

		// startTime of 0 means no load is being timed; onPageFinished reports only when it is
		// non-zero.
		startTime = System.currentTimeMillis();
		BPSTools.start(mWebview.getActivity(), "wap");
	}
	/**
	 * 记录当前加载的url，去掉query部分
	 * @param url
	 */
	private void varCurLoadUrl(String url){
		if(url!=null&&url.contains("?")){
			curLoadUrl = url.substring(0, url.indexOf("?"));
		}else{
			curLoadUrl = url;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		SuningLog.d(this, "onPageFinished url==" + url);

		if (mWebview.hasDestroyed()) {
			return;
		}
		// 如果80%加载完成就不走这里结束
		if (!mWebview.enableFinishWhen80Percent) {
			isLoadedOneFinish = true;
			mWebview.onAfterPageLoad(view, url);
			// 加载结束获取title
			// 标题为空或者是url的情况使用空标题
			if (!mWebview.isFreshedTitle) {
				String DeviceWebTitle = mWebview.getTitle();
				if (DeviceWebTitle == null
						|| DeviceWebTitle.toLowerCase().startsWith("http://")
						|| DeviceWebTitle.toLowerCase().startsWith("https://")) {
					DeviceWebTitle = "";
				}
				mWebview.handleTitle(DeviceWebTitle);

			}
		}
		super.onPageFinished(view, url);
		// isStatisticed is only ever set to true, so each client reports at most one success or
		// failure. Resetting startTime stops a second finish without a new start from being timed.
		if (!isStatisticed && startTime != 0) {
			long costTime = System.currentTimeMillis() - startTime;
			BPSTools.success(mWebview.getActivity(), "wap", costTime);
			statisticDuration(url, costTime);
			isStatisticed = true;
		}
		startTime = 0;

		// Sent on every finish, even when the 80 percent path skipped the title handling above.
		mWebview.loadUrl("javascript:snapp.fireDocumentEvent('deviceready');");
		mWebview.postMessage("onPageFinished", url);
	}

	@Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
    		SslError error) {
    	// Certificate errors cancel the load only when isVerifySsl is true, which means
    	// ENVIRONMENT is "prd"; otherwise loading continues.
    	if (isVerifySsl()) {
    		// onReceivedSslError， 验证不通过时 返回cancel
    		handler.cancel();
    	} else {
    		handler.proceed();
    	}
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		SuningLog.d(this, "shouldOverrideUrlLoading url==" + url);

		if (url.startsWith("//")) {
			url = "http:" + url;
		}

		boolean isHandle = false;
		// Any scheme starting with "http" in any case takes this branch, https included.
		if (url.toLowerCase().startsWith("http")
				|| url.toLowerCase().startsWith("https")) {
			try {
				// The URL is parsed only to feed the task filter; if it is malformed, the
				// unfiltered string is used.
				URL urlSource = new URL(url);
				SuningHurlStack.UrlFilter filter = SuningCaller.getInstance()
						.getTaskUrlFilter();
				if (filter != null) {
					url = filter.performFiltering(urlSource).toString();
				}
			} catch (MalformedURLException e) {
				SuningLog.e(this, e);
			}

	        varCurLoadUrl(url);// 重定向，进行替换
			// A true result means the web view consumed the redirect. Otherwise the URL goes to
			// routed page 1002 with the URL under "background", but only when the activity is an
			// SNPluginInterface that is not closing. In every other case the method returns false
			// and the WebView loads the URL itself.
			isHandle = mWebview.handleRedirect(view, url);
			SuningLog.d(this, "urlLoading url==" + url);
			if (!isHandle) {
				//加载的url非本地重定向，例如百度地图
				Activity activity = mWebview.getActivity();
				if (activity instanceof SNPluginInterface
						&& ((SNPluginInterface) activity).isNotClose()) {
					Bundle bd = new Bundle();
					bd.putString("background", url);
					if(mContext instanceof IPagerStatistics){
						bd.putString("webview_source",WebviewUtils.genWapStatisticTitle(((IPagerStatistics)mContext).getPagerStatistics()));
					}
					PageRouterUtils.getInstance().route(0, 1002, "", bd);
					return true;
				}
			}
		} else {
			// 非http链接交给能处理的应用打开
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (WebviewUtils.isInstall(mContext, intent)) {
				mContext.startActivity(intent);
				isHandle = true;
			}
		}
		return isHandle;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		SuningLog.d(this, "onReceivedError errorCode==" + errorCode + ";description==" + description + ";failingUrl==" + failingUrl);
		if (mWebview != null && !mWebview.hasDestroyed()) {
			mWebview.onReceivedError(view, errorCode, description, failingUrl);
			ConfigManager.resetImageSetting(mWebview);
			mWebview.hideLoadView();
		}
		// Setting isStatisticed here stops a later onPageFinished from also reporting success for
		// this client.
		if (!isStatisticed) {
			BPSTools.fail(mWebview.getActivity(), "wap", failingUrl,
					"EB5", "");
			isStatisticed = true;
		}
	}

	@Override
	public void onReceivedHttpError(WebView webView,
			WebResourceRequest webResourceRequest,
			WebResourceResponse webResourceResponse) {
		super.onReceivedHttpError(webView, webResourceRequest,
				webResourceResponse);
		mWebview.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
	}

	/**
	 * 上报页面加载时间
	 * 
	 * @param url
	 * @param costTime
	 */
	private void statisticDuration(String url, long costTime) {
		// Sends the URL and the elapsed milliseconds from onPageStarted to onPageFinished as one
		// custom event.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		map.put("duration", costTime);
		StatisticsTools.customData("IPCC", "durationstatistic", map);
		SuningLog.i("",
				"----------webview------------- costTime=" + costTime);
	}

	/**
	 * 判断是否对ssl连接进行验证
	 * 
	 * @return true 如果在当前环境下需要对ssl连接进行验证
	 */
	protected boolean isVerifySsl() {
		return "prd".equals(SuningUrl.ENVIRONMENT);
	}

	@Override
    public final void onReceivedHttpAuthRequest(WebView view,
                                                HttpAuthHandler handler, String host, String realm) {
		// Uses the fallback lookup of getAuthenticationToken; without a token the default handling
		// runs.
		final AuthenticationToken token = getAuthenticationToken(host, realm);
		if (token != null) {
			handler.proceed(token.getUserName(), token.getPassword());
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	/**
	 * Store an authentication token.
	 *
	 * @param authenticationToken
	 *            The authentication token
	 * @param host
	 *            The host to which the authentication token applies
	 * @param realm
	 *            The realm to which the authentication token applies
	 */
	public final void setAuthenticationToken(
			final AuthenticationToken authenticationToken, String host,
			String realm) {
		// Nulls become "" so the key is well defined: ("a.com", null) is stored under "a.com", and
		// (null, null) under "", the last-resort key of getAuthenticationToken.
		if (host == null) {
			host = "";
		}
		if (realm == null) {
			realm = "";
		}
		this.authenticationTokens.put(host + realm, authenticationToken);
	}

	/**
	 * Remove an authentication token.
	 *
	 * @param host
	 *            The host for which the authentication token is stored
	 * @param realm
	 *            The realm for which the authentication token is stored
	 * @return The authentication token that was removed
	 */
	public final AuthenticationToken removeAuthenticationToken(String host,
			String realm) {
		// host and realm must be non-null here, because String.concat on a null value throws
		// NullPointerException.
		return this.authenticationTokens.remove(host.concat(realm));
	}

	/**
	 * Retrieve an authentication token.
	 *
	 * @param host
	 *            The host for which the authentication token is stored
	 * @param realm
	 *            The realm for which the authentication token is stored
	 * @return The authentication token
	 */
	public final AuthenticationToken getAuthenticationToken(String host,
			String realm) {
		// Tries host+realm, then host alone, then realm alone, then "". For example, a token
		// stored as ("a.com", null) answers a challenge from ("a.com", "Admin") at the second
		// step.
		AuthenticationToken token = this.authenticationTokens
				.get(host.concat(realm));
		if (token == null) {
			token = this.authenticationTokens.get(host);
			if (token == null) {
				token = this.authenticationTokens.get(realm);
				if (token == null) {
					token = this.authenticationTokens.get("");
				}
			}
		}
		return token;
	}

	/**
	 * Clear all authentication tokens.
	 */
	public final void clearAuthenticationTokens() {
		this.authenticationTokens.clear();
	}
	@Override
	public void onLoadResource(WebView webView, String s) {
		super.onLoadResource(webView, s);
	}
	@Override
    public final  WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {
		WebResourceResponse wrr = null;
        if (!TextUtils.isEmpty(url)) {
            // 因为这个是在每个请求是否进行拦截，所以想用js里对于html缓存的加载规律，在此处将shouldInterceptRequest的变量curLoadUrl赋值
			String prestr ;
			if(url.contains("?")){
				prestr = url.substring(0, url.indexOf("?"));
			}else{
				prestr = url;
			}
			// Lets the first .html or .htm request set the page key when no page start has set it
			// yet.
			if ((prestr.endsWith(".html") || prestr.endsWith(".htm")) && this.curLoadUrl == null) {
				varCurLoadUrl(prestr);
			}

            // 以第一个单独的?作为参数的起点，"??"不作为分隔符
            Uri uri = null;
            if(url.contains("?")) {
				String afterStep = url;
				if( url.lastIndexOf("??") >= 0) {
					Pattern p = Pattern.compile("[\\?]+");
					Matcher m = p.matcher(url);
					while(m.find()) {
						if("?".equals(m.group(0))) {
							afterStep = url.substring(0, m.start(0));
							break;
						}
					}
				}else{
					afterStep = url.substring(0, url.indexOf("?"));
				}
				if( afterStep != null) {
					uri = Uri.parse(afterStep);
				}
            }else{
				uri = Uri.parse(url);
			}
			// WebResourceResponse from a stream needs API 11 or later, so older devices always
			// fall through to super.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				wrr = loadNativeRes(uri);
        }
		return wrr!=null?wrr:super.shouldInterceptRequest(view, url);
    }
	@Override
    public final  WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
		WebResourceResponse wrr = null;
		// http and https requests are handled by the URL overload. Other schemes go to
		// loadNativeRes, which returns null for them, so super answers.
		Uri uri = webResourceRequest.getUrl();
		String  scheme = uri.getScheme();
		if(uri!=null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))){
			wrr = this.shouldInterceptRequest(view, uri.toString());
		}else{
			wrr = this.loadNativeRes(uri);
		}
		return wrr!=null?wrr:super.shouldInterceptRequest(view, webResourceRequest);
	}

	/**
	 * Only the context is dropped; after this, checkHasNativeRes no longer queries the database.
	 */
	public void destroy(){
		if(mContext!=null){
			mContext = null;
		}
	}

	/**
	 * Load resource from native cache. Only http and https resources of the current page are looked up.
	 */
	private WebResourceResponse loadNativeRes(Uri uri) {
		// Pages already known to have no offline package skip the lookup at once, so the database
		// is queried at most once per such page.
		if (uri!=null && !TextUtils.isEmpty(curLoadUrl)) {
			// 当前页面已确认没有本地离线包
			if (!urlsWithoutNativeRes.isEmpty() && urlsWithoutNativeRes.contains(curLoadUrl)) return null;
			String scheme = uri.getScheme();
			if(TextUtils.isEmpty(scheme)){
				return null;
			}
			if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) return null;
			return checkHasNativeRes(uri);
		}
		return null;
	}

	/**
	 * 离线包真实下载路径以urlencode后的uri存文件名，以本地uri查询db直接加载离线包
	 * @param uri
	 * @return
	 */
	private WebResourceResponse checkHasNativeRes(Uri uri) {
		WebResourceResponse cachedResponse = null;
		String encodedUrlPath = null;
		try {
			encodedUrlPath = URLEncoder.encode(uri.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			SuningLog.e(this, e);
		}
		NativeResource curNativeRes = null;
		// Lookup order is the in-memory map, then the database, which is used only while a context
		// exists. A null database result marks the page as having no package. With no context, a
		// blank NativeResource is used and the page is not marked.
		if(!urlsWithNativeResMap.isEmpty() && urlsWithNativeResMap.containsKey(curLoadUrl)){
			curNativeRes = urlsWithNativeResMap.get(curLoadUrl);
		}else if(null != mContext){
			curNativeRes = getResDao().findByUrl(curLoadUrl);	// query db
		}else{
			curNativeRes = new NativeResource();
		}
		if (curNativeRes != null) {
			String forcePF = curNativeRes.getForceFlag();
			// Files are served only when the force flag is exactly "0".
			if (!TextUtils.isEmpty(forcePF) && "0".equals(forcePF)) {
				int sourceId = curNativeRes.getSourceId();	// 本地离线包的资源id
				// The package folder, named by source id, is tried first and the preview cache
				// second.
				File cachedFile = new File(CacheDownloadManager.getCachePath() + sourceId + File.separator + encodedUrlPath);
				File cachedFile2 = new File(CacheDownloadManager.getPreviewCachePath() + encodedUrlPath);
				if (cachedFile.exists()) {
					cachedResponse = getWebResResponse(cachedFile, curNativeRes);
				} else if (cachedFile2.exists()) {
					cachedResponse = getWebResResponse(cachedFile2, curNativeRes);
				}
			}
		} else {
			urlsWithoutNativeRes.add(curLoadUrl); // 没有本地离线包的URL缓存
		}
		return cachedResponse;
	}

	private WebResourceResponse getWebResResponse(File cachedFile, NativeResource curNativeRes){
		// The condition amounts to "map lacks curLoadUrl", so the first resource found for a page
		// is kept.
		if(!urlsWithNativeResMap.isEmpty() && !urlsWithNativeResMap.containsKey(curLoadUrl)
				|| urlsWithNativeResMap.isEmpty()){
			urlsWithNativeResMap.put(curLoadUrl, curNativeRes);	// 把有本地离线包文件的url，和对应的本地离线包数据放入缓存
		}
		WebResourceResponse cachedResponse = null;
		try {
			// The open stream is handed to the WebResourceResponse, and the charset is always
			// given as UTF-8.
			FileInputStream cachedInputStream = new FileInputStream(cachedFile);
			String mimeType = getMimeType(cachedFile);
			cachedResponse = new WebResourceResponse(mimeType, "UTF-8", cachedInputStream);
			SuningLog.i("---native res---", "res found:" + cachedFile.getName() +"; mimetype " + mimeType);
		} catch (FileNotFoundException e) {
			SuningLog.e(this, e);
		}
		return cachedResponse;
	}

	/**
	 * The name is decoded, its query dropped, and the text after the last '.' taken.
	 * "http%3A%2F%2Fh%2Fa.css%3Fv%3D2" becomes "css" and so "text/css". Matching is by contains,
	 * so "json" yields application/javascript. A name with no '.' is tested whole.
	 */
	private String getMimeType(File cachedFile) {
		String mimeType = "application/octet-stream";
		String fileName = cachedFile.getName();
		try {
			if (!TextUtils.isEmpty(fileName)) {
				fileName = URLDecoder.decode(fileName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			SuningLog.e(this, e);
		}
		if(fileName.contains("?")){
			fileName = fileName.substring(0, fileName.indexOf("?"));
		}
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length()).toLowerCase();
		if (ext.contains("js")) {
			mimeType = "application/javascript";
		}else if(ext.contains("css")){
			mimeType = "text/css";
		}else if(ext.contains("htm")){
			mimeType = "text/html";
		}
		return mimeType;
	}

	/**
	 * Only reached from checkHasNativeRes when mContext is non-null.
	 */
	private NativeResourceDao getResDao(){
		if(null == resDao){
			resDao = new NativeResourceDao(mContext);
		}
		return resDao;
	}

}
