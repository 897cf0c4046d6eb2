/*
 * Hosts a web page in a pull-to-refresh web view and connects it to native features: the title bar
 * and share menu, location, address picking, file choosing, camera upload and several share flows.
 * onCreate reads the launch extras and sets up the title bar and web view. It then loads the start
 * URL by GET or POST, or a bundled asset page in lachine mode. A custom web view client decides on
 * every page start whether the native share button shows. On every page finish it injects scripts
 * that report share metadata back through shareJsBridge. Pages call native code through three
 * JavaScript interfaces and the plugin callbacks, and native code answers by loading javascript:
 * URLs. The share-route state (activityId, shareRouteUrl, shareEnabled) is mirrored in
 * RuntimeConfig so a new instance restores it, and back navigation away from the route page clears
 * both copies.
 */
package com.mivaro.mobile.microshop.webview;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.address.adapter.DeliveryAddressAdapter;
import com.mivaro.mobile.microshop.address.dialog.SelectAddressDialog;
import com.mivaro.mobile.microshop.address.util.PoiAddressUtil;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.config.RuntimeConfig;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.GlobalConfig2;
import com.mivaro.mobile.microshop.utils.LocationHelper2;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.webview.utils.ShareMenuManager;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SNWebViewClient;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.mobile.ucwv.ui.title.MenuManager;
import com.mivaro.mobile.ucwv.ui.title.ShareInfo;
import com.mivaro.mobile.ucwv.ui.title.TitleInfo;
import com.mivaro.mobile.ucwv.ui.title.WebviewTitleBar;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;
import com.mivaro.mobile.ucwv.view.SelectPicture;
import com.mivaro.mobile.ucwv.view.ptr.PullToRefreshWebview;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.PraisedEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页页面容器
 */
public class WebViewActivity extends SuningActivity implements OnClickListener, SNPluginInterface {
    /**
     * Public, static and not final; used as the log tag for this class's error logs.
     */
    public static String TAG = "WebViewActivity";
    /**
     * H5地址
     */
    public String url = "";
    /**
     * Refreshed from the web view each time the menu button is tapped; setShareInfoStr falls back
     * to it when the share title from the page is missing or "undefined".
     */
    public String pageTitle = "";
    /**
     * uploadUrl, uploadType and uploadParam are passed to uploadImage for a camera result (request
     * 241) when multiUploadUrl is empty; they are not assigned anywhere in this class.
     */
    public String uploadUrl;
    public int uploadType;
    public String uploadParam;
    /**
     * When non-empty, a camera result is sent as a multipart file to this address, and the URL
     * from the response is handed to the page's uploadSuccess function.
     */
    public String multiUploadUrl;
    /**
     * When set, every successful file-chooser result (requests 1014 and 1015) is also passed to
     * it, with its output path fixed to pic_6.jpg in the app's image folder.
     */
    public SelectPicture picturePicker;
    /**
     * The content view of the pull-to-refresh wrapper. It stays null until onCreate gets past the
     * empty-URL and app-download-link checks, which is why several callbacks test it for null.
     */
    protected BusyWebView webView;
    /**
     * POST方式传递参数
     */
    protected String param = "";
    /**
     * 页面标题
     */
    private String activityName;
    private boolean showTitle = true;
    private WebviewTitleBar titleBar;
    private ProgressBar loadingProgressBar;
    /**
     * 添加桌面快捷方式
     */
    private boolean shortCut = false;
    /**
     * Launch extra "isPost"; when true, the first load sends `param` as a UTF-8 POST body instead
     * of a GET.
     */
    private boolean isPost = false;
    /**
     * Defaults to true when the "isNeedClearTop" extra is absent, and is handed to the web view in
     * onCreate.
     */
    private boolean clearTop = false;
    /**
     * 关闭按钮是否隐藏
     */
    private boolean notClose = false;
    /**
     * 是否隐藏菜单
     */
    private boolean hideMenu = false;
    /**
     * 类似拉卡拉页面跳转
     */
    private boolean lachineSettlement = false;
    /**
     * Inserted verbatim as the argument of the page's loadReporter call after every finished page
     * load, so it must already be a valid JavaScript expression, such as an object literal.
     */
    private String lachineSettlementData;
    private LinearLayout headerLayout;
    /**
     * layerPageName is padded to seven dash-separated segments by setLayerPageName; saTitle is a
     * one-shot statistics title consumed by getStatisticsTitle.
     */
    private String layerPageName, saTitle, activityNameOnBack;
    /**
     * Set through the plugin interface and reset to false on the next onResume.
     */
    private boolean smarketFlag;
    /**
     * Holds the page's video view while it plays full screen; it is visible only between the show
     * and hide custom-view callbacks.
     */
    private FrameLayout fullScreenContainer;
    /**
     * The page URL with its query removed, appended URL-encoded to the promotion share link. It is
     * empty unless the current page URL carried fetchUrl=true.
     */
    private String sharePage = "";
    private FrameLayout shareButton;
    /**
     * Filled by the two share-bridge callbacks from page markup, and handed to the menu when the
     * menu opens if either of them has fired.
     */
    private ShareInfo shareInfo = new ShareInfo();//社交分享内容
    /**
     * A ShareMenuManager built in onCreate. It receives the button list, the share data and the
     * unread-message count.
     */
    private MenuManager menuManager;
    //share info
    private String activityId;
    /**
     * shareRouteUrl and activityId start from RuntimeConfig's two values, and shareEnabled is set
     * only when both are non-empty.
     */
    private String shareRouteUrl;
    private boolean shareEnabled;//是否分享路由
    private String webviewSource;
    /**
     * Guards locateAndCallJs so a second request while a fix is pending is ignored. It turns true
     * after the helper starts and false as soon as any location result arrives.
     */
    private boolean locating = false;//是否正在定位
    private LocationHelper2 locationHelper;
    /**
     * A cached comma list "longitude,latitude,province,city,district,street,cityCode", set only
     * when the located city matches an entry of the city-code list. getAddress answers from it
     * without locating again.
     */
    private String cityCodeInfo;//获取地区地址编码
    /**
     * hasUnreadDot, unreadNumText and hasUnreadNum are passed to the menu each time it opens, so
     * it can show the unread badge.
     */
    private boolean hasUnreadDot = false;//是否有未读消息
    private String unreadNumText = "";//未读消息个数文本
    private boolean hasUnreadNum = false;//是否有未读消息
    /**
     * Launch extra "isToHome"; when true, both the close button and a back press that leaves the
     * activity open the home screen first.
     */
    private boolean goHomeOnBack = false;//返回时是否回首页
    /**
     * Set true once a page's isshareurl element has been read through the bridge. It is never
     * reset here, so it stays true for later pages in the same activity and keeps the share menu
     * entry.
     */
    private boolean hasSuningShare = false;//是否有苏宁分享html配置
    private boolean hasOtherShare = false;//是否有第三方分享html配置
    private ImageView shareIcon;
    /**
     * Assigned only when a file-chooser result reaches picturePicker. The camera branch (request
     * 241) reads it and does nothing while it is null.
     */
    private String capturedImagePath;//相机拍摄保存的文件路径名
    /**
     * Looked up again on every connectivity broadcast rather than cached from onCreate.
     */
    private ConnectivityManager connectivityManager;
    private CommodityDetail2 shareBean;
    /**
     * Registered in onCreate and unregistered in onDestroy. It maps connectivity to "0" for no
     * usable network, "1" for Wi-Fi and "2" for any other type. It calls the page's notice
     * function only when window.networkChangeShopNotice is truthy, and the try/catch keeps pages
     * without it from raising errors.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = null;
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
                // The default "0" covers both the case of no active network and an active but
                // unavailable one.
                String mNetworkState = "0";
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mNetworkState = "1";
                    } else {
                        mNetworkState = "2";
                    }

                }
                if (webView != null) {
                    // The state is inserted without quotes, so notice receives the number 0, 1 or
                    // 2.
                    webView.loadUrl("javascript:try{if(window.networkChangeShopNotice && notice && typeof(notice) == 'function'){notice(" + mNetworkState + ")};}catch(e){console.log('exception notice');};");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the share-route state that an earlier instance stored in RuntimeConfig, so a
        // share page opened in a new activity keeps its share button.
        shareRouteUrl = RuntimeConfig.firstValue;
        activityId = RuntimeConfig.secondValue;
        if (!TextUtils.isEmpty(shareRouteUrl) && !TextUtils.isEmpty(activityId)) {
            shareEnabled = true;
        }
        setSatelliteMenuVisible(false);
        BarcodePrefs.init(this);
        // The transparent-background extra selects the theme. setTheme must run before
        // setContentView, because the theme only applies to views inflated after it.
        boolean isTransBg = getIntent().getBooleanExtra("bg_color_transparent", false);
        if (isTransBg) {
            setTheme(R.style.TransNoTitleBar);
        } else {
            setTheme(android.R.style.Theme_NoTitleBar);
        }
        setContentView(R.layout.activity_webview_uc);
        // Transparency is applied to the root layout, the refresh wrapper and its inner content
        // view, because each one draws its own background.
        if (isTransBg) {
            findViewById(R.id.layout_webview_root).setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.webview).setBackgroundColor(Color.TRANSPARENT);
            ((PullBaseView) findViewById(R.id.webview)).getContentView().setBackgroundColor(Color.TRANSPARENT);
        }
        titleBar = (WebviewTitleBar) findViewById(R.id.webview_title_bar);
        loadingProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        fullScreenContainer = (FrameLayout) findViewById(R.id.fl_video_full_screen);
        shareButton = findViewById(R.id.ll_share);
        shareButton.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        // readIntentExtras must run before setupTitleBar, which reads notClose, hideMenu and
        // goHomeOnBack, and before the URL checks below.
        readIntentExtras();
        setupTitleBar();
        // The receiver is registered before the early returns, so onDestroy's unregister call has
        // a matching registration on every path.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intent);
        // With no URL there is nothing to load; finishSelf closes the activity unless notClose is
        // set.
        if (TextUtils.isEmpty(url)) {
            finishSelf();
            return;
        }

        // A link to the app download page for the ebuy package shows a toast, opens the home
        // screen and calls finish directly, so notClose does not keep this activity open.
        if (url != null && url.contains("mapp.mivaro.com/a.php") && url.contains("pack=com.mivaro.mobile.ebuy")) {
            displayToast(R.string.act_webview_ebuy_already_open);
            IntentNavigator intentNavigator = new IntentNavigator(this);
            intentNavigator.goToHome();
            finish();
            return;
        }
        updateTitleBarVisibility(url);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        refreshWebView = (PullToRefreshWebview) findViewById(R.id.webview);
        // Pull-to-refresh is off unless the launch extra enables it; the page can change this
        // later through enablePullRefresh.
        boolean enablePullRefresh = getIntent().getBooleanExtra("webview_enable_pull_refresh", false);
        refreshWebView.setPullRefreshEnabled(enablePullRefresh);
        webView = refreshWebView.getContentView();

        webView.setPageTitle(activityName);
        webView.setPageSource(webviewSource);
        webView.setClearTop(clearTop);
        webView.setPluginInterface(this);
        // Mixed content uses compatibility mode from Lollipop on. File-URL universal access,
        // file-URL file access and password saving are turned off on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);
        menuManager = new ShareMenuManager(this, webView);
        SwitchManager switchManager = SwitchManager.getInstance(SuningApplication.getInstance());
        // A remote switch with default "0"; only the exact value "1" turns on the web view's
        // finish-at-80-percent behaviour.
        String switchvalue = switchManager.getSwitchValue("wapfinish80", "0");
        if ("1".equals(switchvalue)) {
            webView.setEnableFinishWhen80Percent(true);
        } else {
            webView.setEnableFinishWhen80Percent(false);
        }
        // A non-blank "backurl" extra shows the floating bar that lets the user jump back to the
        // calling app.
        String backUrl = getIntent().getStringExtra("backurl");

        if (backUrl != null && !TextUtils.isEmpty(backUrl.trim())) {
            showFlowIconBar(backUrl);
        }
        // The first URL is recorded before loading. When the network is available it loads at once
        // and the record is cleared. When offline it stays recorded with the web view and the
        // progress bar is set to 15.
        webView.setFirstLoadUrl(url);
        boolean isNetState = SuningApplication.getInstance().getNetConnectService().isNetworkAvailable();
        if (isNetState) {
            // A null param becomes "", so the POST branch always has a string to convert to bytes.
            loadUrlOrPost(isPost, url, param == null ? "" : param);
            webView.setFirstLoadUrl("");
        } else {
            setLoadingProgress(15);
        }
        titleBar.setURNumVisibility(View.INVISIBLE, "");
        titleBar.setURVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Removes the searchBoxJavaBridge_ interface that older system web views expose by
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Because of the nested checks, the three bridges are added only on API levels above 17.
        // Their names are the window objects pages call, such as window.shareJsBridge used by the
        // scripts in onPageFinished.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (android.os.Build.VERSION.SDK_INT > 17) {
                webView.addJavascriptInterface(new PgunionJsBridge(), "pgunionJsBridge");
                webView.addJavascriptInterface(new ShareJsBridge(), "shareJsBridge");
                webView.addJavascriptInterface(new AddressJsBridge(), "addressJsBridge");
            }
        }

        if (webView != null) {
            webView.loadUrl("javascript:try{if(closeWap && typeof(closeWap) == 'function'){closeWap()};}catch(e){console.log('exception closeWap');};");
            // Runs before the base client's handling. It decides per page whether the status bar
            // is transparent and whether the native share button shows.
            webView.setWebViewClient(new SNWebViewClient(this, webView) {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Pages marked for a transparent navigation bar get a transparent status bar,
                    // and both the title bar and the share button are hidden; the share-route
                    // state is left untouched.
                    if (url.contains("wx_navbar_transparent=true")) {
                        setTransparentStatusBar();
                        enableTitleShow(false);
                    } else {
                        // True either for a URL carrying the route-share marker plus
                        // unionContentId, or for any page while a share route carried over from
                        // earlier is still enabled.
                        if ((url.contains("unionRouteNativeShare=true") && url.contains("unionContentId")) || shareEnabled) {
                            if (url.contains("unionRouteNativeShare=true") && url.contains("unionContentId")) {
                                // For example, "...?unionRouteNativeShare=true&unionContentId=88"
                                // gives activityId "88" and makes that full URL the route URL.
                                // Both are copied into RuntimeConfig so the next instance restores
                                // them in onCreate.
                                activityId = getUnionContentId(url);
                                shareEnabled = true;
                                shareRouteUrl = url;
                                RuntimeConfig.firstValue = shareRouteUrl;
                                RuntimeConfig.secondValue = activityId;
                            }
                            shareButton.setVisibility(View.VISIBLE);
                            // A tracking bean with fixed literal fields is built and reported,
                            // with flag false, each time such a page starts; onClick reports the
                            // same bean through trackShare.
                            shareBean = new CommodityDetail2.Builder().withPrimaryKey("basEPbaaAA").withTitle("0ebkxl1").withSubtitle("1").build();
                            UnionStatisticsUtil.track(shareBean,false);
                            sharePage = "";
                        } else if ((url.contains("unionRouteNativeShare=true")) && url.contains("offlinePromotionActivityId") && url.contains("offlinePromotionActivityName")) {
                            shareButton.setVisibility(View.VISIBLE);
                            if (url.contains("fetchUrl=true")) {
                                sharePage = url;
                                sharePage = getUrlWithoutQuery(sharePage);
                            } else {
                                sharePage = "";
                            }
                        } else {
                            // Any other page clears the share-route fields of this instance but
                            // not RuntimeConfig; only onBackKeyPressed clears that copy.
                            sharePage = "";
                            activityId = "";
                            shareEnabled = false;
                            shareRouteUrl = "";
                            shareButton.setVisibility(View.GONE);
                        }
                        // enableTitleShow(true) shows the title bar but leaves the share button in
                        // whatever state the branch above set.
                        enableTitleShow(true);
                        resetStatusBar();
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each script reads attributes from the page's isshareurl element or its og
                    // meta tags. If the element is missing, getAttribute on null throws inside the
                    // page and the bridge is not called. So hasSuningShare and hasOtherShare
                    // become true only for pages that carry that markup.
                    WebViewActivity.this.webView.loadUrl("javascript:window.shareJsBridge.getSuningShare(document.getElementById(\"isshareurl\").getAttribute(\"title\"),document.getElementById(\"isshareurl\").getAttribute(\"shareurl\"),document.getElementById(\"isshareurl\").getAttribute(\"shareimg\"),document.getElementById(\"isshareurl\").getAttribute(\"sharecontent\"))");
                    WebViewActivity.this.webView.loadUrl("javascript:window.shareJsBridge.getOtherShare(document.querySelector('meta[property=\"og:title\"]').getAttribute(\"content\"),document.querySelector('meta[property=\"og:url\"]').getAttribute(\"content\"),document.querySelector('meta[property=\"og:description\"]').getAttribute(\"content\"),document.querySelector('meta[property=\"og:image\"]').getAttribute(\"content\"))");
                    //...then call js function
                    if (lachineSettlement) {
                        // In lachine mode the page's loadReporter is called with the raw launch
                        // data after every finished load.
                        WebViewActivity.this.webView.loadUrl("javascript:loadReporter(" + lachineSettlementData + ")");
                    }
                }
            });
            webView.setOnVideoFullScreenListener(new SuningWebView.OnVideoFullScreenListener() {
                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    // Orientation is set to unspecified both on entering and on leaving full
                    // screen, so the system decides it in each case.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    // Cleared first so the container only ever hosts the current video view.
                    fullScreenContainer.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    fullScreenContainer.addView(view, lp);
                    fullScreenContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHideCustomView() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    fullScreenContainer.removeAllViews();
                    fullScreenContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 获取不带params的url
     */
    private String getUrlWithoutQuery(String url) {
        String[] spitStrs = url.split("\\?");
        if (spitStrs.length < 2) {
            return url;
        }
        return spitStrs[0];
    }

    /**
     * Splits the URL on "&" and takes the text after the first "=" of any segment containing
     * unionContentId. For "x?a=1&unionContentId=42&b=2" it returns "42". The last matching segment
     * wins, and an empty string means no usable value.
     */
    private String getUnionContentId(String url) {
        String unionContentId = "";
        if (url.contains("unionContentId")) {
            String[] split = url.split("&");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("unionContentId")) {
                        String[] ids = split[i].split("=");
                        if (ids != null && ids.length > 1) {
                            unionContentId = ids[1];
                        }
                    }
                }
            }
        }
        return unionContentId;
    }


    /**
     * The same scan for any parameter name. Matching uses contains, so a name also matches longer
     * keys that include it. Values come back raw, not URL-decoded:
     * "...&offlinePromotionActivityName=Spring%20Sale" gives "Spring%20Sale".
     */
    private String getQueryParamValue(String url, String attr) {
        String value = "";
        if (url.contains(attr)) {
            String[] split = url.split("&");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(attr)) {
                        String[] ids = split[i].split("=");
                        if (ids != null && ids.length > 1) {
                            value = ids[1];
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * On API 21 and 22 only the status bar colour turns transparent. From M on, the layout also
     * extends under the status bar with dark icons for a light background.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Keeps the transparent colour but clears the system UI flags that setTransparentStatusBar
     * set, so content stops drawing behind the status bar on M and later.
     */
    private void resetStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * A plain GET load that goes through the same rewrite, lachine and login rules as the first
     * load.
     */
    protected void loadUrl(String url) {
        loadUrlOrPost(false, url, null);
    }

    /**
     * Applies the rules in order: the manzuo rewrite, then lachine mode, then the login gate, then
     * POST or GET.
     */
    protected void loadUrlOrPost(boolean isPost, String url, String param) {
        if (url.contains("manzuo")) {
            url = SuningUrl.PASSPORT_SUNING_COM + "ids/trustLogin?sysCode=manzuowap&targetUrl=" + URLEncoder.encode(url) + "&mode=restrict&cancelOptimize=true";
        }
        //添加本地页面
        if (lachineSettlement) {
            // In lachine mode every load request, whatever its URL, shows the bundled asset page
            // instead.
            webView.loadUrlIns("file:android_asset/lachine/index.html");
            return;
        }
        SuningLog.e("---webview---", "url = " + url);
        UserService userService = getUserService();
        SuningLog.e("---webview---", "isLogin = " + userService.isLogin());
        // A URL containing isSNMobileLogin is not loaded while the user is logged out; gotoLogin
        // is called instead.
        if (url.contains("isSNMobileLogin") && !userService.isLogin()) {//需要登陆
            gotoLogin();
        } else {
            if (isPost) {
                // The param string is sent as UTF-8 bytes, so "a=1&b=2" becomes a form-style POST
                // body.
                webView.postUrl(url, EncodingUtils.getBytes(param, "utf-8"));
            } else {
                webView.loadUrlIns(url);
            }
        }

    }

    /**
     * Shows a bar naming the calling app; tapping its back icon or its name reopens that app
     * through the back URL.
     */
    private void showFlowIconBar(final String url) {
        String appName = getIntent().getStringExtra("appName");
        if (TextUtils.isEmpty(appName)) {
            // Without an appName extra, the name comes from the two recognised scheme markers in
            // the back URL; for any other URL no bar is shown.
            if (url.contains("qqnews://")) {
                appName = getString(R.string.act_webview_tencent_news);
            } else if (url.contains("snssdk")) {
                appName = getString(R.string.act_webview_today_top_line);
            } else {
                return;
            }
        }
        final ViewGroup flowIconBar = (ViewGroup) findViewById(R.id.layout_flow_icon);
        ImageView backIcon = (ImageView) findViewById(R.id.img_topline_back);
        TextView fromAppName = (TextView) findViewById(R.id.txt_from_app);
        ImageView closeIcon = (ImageView) findViewById(R.id.img_topline_close);

        fromAppName.setText(appName);

        OnClickListener flowIconClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the back URL throws when no app can handle it; the exception is logged
                // and the bar is hidden anyway.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    SuningLog.e(this, e);
                }
                flowIconBar.setVisibility(View.GONE);
            }
        };
        backIcon.setOnClickListener(flowIconClickListener);
        fromAppName.setOnClickListener(flowIconClickListener);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flowIconBar.setVisibility(View.GONE);
            }
        });
        flowIconBar.setVisibility(View.VISIBLE);
    }

    /**
     * Copies every launch extra into fields; the start URL comes from the "background" extra, and
     * "isShowTitle" and "isNeedClearTop" default to true.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        activityName = intent.getStringExtra("activityName");
        url = intent.getStringExtra("background");
        shortCut = intent.getBooleanExtra("param_shortcut", false);
        param = intent.getStringExtra("param");
        showTitle = intent.getBooleanExtra("isShowTitle", true);
        isPost = intent.getBooleanExtra("isPost", false);
        clearTop = intent.getBooleanExtra("isNeedClearTop", true);
        webviewSource = intent.getStringExtra("webview_source");
        activityNameOnBack = intent.getStringExtra("activity_name_on_back");
        notClose = intent.getBooleanExtra("webview_isnotclose", false);
        goHomeOnBack = intent.getBooleanExtra("isToHome", false);
        hideMenu = intent.getBooleanExtra("isHideMenu", false);
        lachineSettlement = intent.getBooleanExtra("is_lachine_settlement", false);
        lachineSettlementData = intent.getStringExtra("lachine_settlement_DATA");
    }

    private void updateTitleBarVisibility(String url) {
        // The title bar is hidden when showTitle is false or the URL contains SNMWCshopInfoView;
        // otherwise activityName is shown when non-empty.
        if (showTitle && (url == null || !url.contains("SNMWCshopInfoView"))) {
            titleBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activityName)) {
                titleBar.showTitleTxt(activityName);
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle(String title) {
        // The title "about" hides the menu and shows an empty title instead.
        if (TextUtils.equals("about", title)) {
            titleBar.hideMenu();
            title = "";
        }
        titleBar.showTitleTxt(title);
    }

    @Override
    public void enableTitleShow(boolean isEnabled) {
        // Hiding also hides the share button, but showing does not bring it back; onPageStarted
        // sets the share button separately.
        if (isEnabled) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);//菜单栏总是隐藏,分享按钮特殊处理一下
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void enablePullRefresh(boolean isEnabled) {
        refreshWebView.setPullRefreshEnabled(isEnabled);
    }

    @Override
    public void showTitleFromJsonStr(JSONObject jsonObject) {
        // Builds the title-bar layout from the page's JSON description and passes it to the title
        // bar.
        TitleInfo titileInfo = new TitleInfo(jsonObject);
        titleBar.showTitle(titileInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Resumes the web view and turns built-in zoom controls off on every resume.
            webView.getSettings().setBuiltInZoomControls(false);
        }
        if (smarketFlag) {
            smarketFlag = false;
        }
    }

    @Override
    public void setSATitle(String saTitle) {
        // If a statistics title was already set, the page statistics are paused and resumed before
        // it is replaced; an empty new title keeps the old one.
        if (!TextUtils.isEmpty(this.saTitle)) {
            this.pagerStatisticsOnPause();
            this.pagerStatisticsOnResume();
        }
        if (!TextUtils.isEmpty(saTitle)) {
            this.saTitle = saTitle;
        }
    }

    @Override
    public String getStatisticsTitle() {
        String statisticsTitle = "";
        // One-shot: a set saTitle is returned once and then cleared, so later calls fall back to
        // the web view's statistics title.
        if (TextUtils.isEmpty(saTitle)) {
            statisticsTitle = webView.getStatisticTitle();
        } else {
            statisticsTitle = saTitle;
            saTitle = null;
        }
        return statisticsTitle;
    }

    /**
     * Pads the name to seven dash-separated segments with "null". "a-b-c" splits into 3, gains
     * four "-null" and becomes "a-b-c-null-null-null-null". A name with seven or more segments is
     * kept as is.
     */
    public void setLayerPageName(String layerPageName) {
        if (!TextUtils.isEmpty(this.layerPageName)) {
            this.pagerStatisticsOnPause();
            this.pagerStatisticsOnResume();
        }
        if (!TextUtils.isEmpty(layerPageName)) {
            String[] pagerNames = layerPageName.split("-");
            if (pagerNames.length < 7) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 7 - pagerNames.length; i++) {
                    stringBuffer.append("-").append("null");
                }
                // split drops trailing empty strings, so "a-b-" counts 2 segments and gets five
                // "-null"; the first dash is removed to avoid a double dash, giving
                // "a-b-null-null-null-null-null".
                if (layerPageName.endsWith("-")) {
                    layerPageName = layerPageName + stringBuffer.toString().replaceFirst("-", "");
                } else {
                    layerPageName = layerPageName + stringBuffer.toString();
                }
            }
            this.layerPageName = layerPageName;
        }
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        // Adds layerPageName to the base page statistics data.
        StatisticsData statisticsData = super.getPageStatisticsData();
        statisticsData.setLayerPageName(layerPageName);
        return statisticsData;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view and turns its on-screen zoom controls off.
        webView.onPause();
        webView.getSettings().setDisplayZoomControls(false);

    }

    @Override
    protected void onDestroy() {
        // When the launch intent carries a non-empty "suxiaopu" extra, a CommonEvent with
        // GlobalConfig2.statusCode in both positions is posted before teardown.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("suxiaopu"))) {
            EventBus.getDefault().post(new CommonEvent<>(GlobalConfig2.statusCode, GlobalConfig2.statusCode));
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Stops and releases any pending location helper so it cannot call into the destroyed
        // page.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.release();
            locationHelper = null;
        }

        if (webView != null) {
            // JavaScript is turned off and the view hidden before handleDestroy. The view is then
            // detached by clearing its parent's children, and destroyed last. Any exception is
            // logged, so super.onDestroy still runs.
            try {
                SNInstrumentation.quitWebView(webView);
                if (webView.getSettings() != null) {
                    webView.getSettings().setJavaScriptEnabled(false);
                }
                webView.setVisibility(View.GONE);
                webView.handleDestroy();
                ((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }
        super.onDestroy();
    }

    /**
     * 处理用户点击一些功能键，目前只实现获取点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press is handled; key repeats and every other key return false
            // without reaching super.onKeyDown.
            return onBackKeyPressed();
        }
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {
        // With web history, one step is taken back. Leaving the share-route page clears the share
        // fields and RuntimeConfig, so the share button does not reappear on earlier pages.
        if (webView != null && webView.canGoBack()) {
            if (TextUtils.equals(webView.getUrl(), shareRouteUrl)) {
                shareEnabled = false;
                shareRouteUrl = "";
                activityId = "";
                RuntimeConfig.firstValue = "";
                RuntimeConfig.secondValue = "";
            }
            webView.goBack();
            // The close button appears once the user has gone back at least once; setupTitleBar
            // hides it at start.
            titleBar.showClose();
            return true;
        } else {
            if (goHomeOnBack) {
                IntentNavigator intentNavigator = new IntentNavigator(this);
                intentNavigator.goToHome();
            }
            // finishSelf does nothing when notClose is set, yet true is still returned, so the
            // system does not close the activity either.
            finishSelf();
            if (TextUtils.equals(webView.getUrl(), shareRouteUrl)) {
                shareEnabled = false;
                shareRouteUrl = "";
                activityId = "";
                RuntimeConfig.firstValue = "";
                RuntimeConfig.secondValue = "";
            }
        }
        return true;
    }

    @Override
    public void finishSelf() {
        if (!notClose) {
            finish();
        }
    }

    @Override
    public boolean onWebviewBackKeyPressed() {
        // The web view's own back handling shares the same logic as the hardware back key.
        return onBackKeyPressed();

    }

    /**
     * Suning Custom-Button START
     */

    @Override
    public void setMenuButtonList(JSONArray menuButtons) {
        // A null list builds the default menu in loop order: Home (case 1), Feedback (case 6), the
        // share entry with params "102" (case 7), then the share entry with params "100" (case 9),
        // which is added only once page share data exists.
        if (menuButtons == null) {
            MenuManager mMenuManager = new MenuManager(this, webView);
            List<MenuManager.MenuButton> customButtonList = new ArrayList<MenuManager.MenuButton>();
            for (int i = 0; i <= 9; i++) {
                JSONObject jb;
                switch (i) {
                    case 1:
                        jb = new JSONObject();
                        try {
                            jb.put("title", "Home");
                            jb.put("callBack", "home");
                            jb.put("params", "101");
                            customButtonList.add(mMenuManager.new MenuButton(jb));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 9:
                        if(hasSuningShare || hasOtherShare) {
                            jb = new JSONObject();
                            try {
                                jb.put("title", "Title");
                                jb.put("callBack", "share");
                                jb.put("params", "100");
                                customButtonList.add(mMenuManager.new MenuButton(jb));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 6:
                        jb = new JSONObject();
                        try {
                            jb.put("title", "Feedback");
                            jb.put("callBack", "feedback");
                            jb.put("params", "106");
                            customButtonList.add(mMenuManager.new MenuButton(jb));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 7:
                        jb = new JSONObject();
                        try {
                            jb.put("title", "Title");
                            jb.put("callBack", "share");
                            jb.put("params", "102");
                            customButtonList.add(mMenuManager.new MenuButton(jb));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                }
            }
            menuManager.setMenuButtonList(customButtonList);
        } else {
            try {
                int len = menuButtons.length();
                MenuManager mMenuManager = new MenuManager(this, webView);
                List<MenuManager.MenuButton> customButtonList = new ArrayList<MenuManager.MenuButton>();
                for (int i = 0; i < len; i++) {
                    JSONObject jb;
                    // A page-supplied list keeps only entries whose "type" is 1, 6, 7 or 9. optInt
                    // returns 0 for a missing or non-numeric type, so such entries are dropped.
                    jb = (JSONObject) menuButtons.get(i);
                    int type = jb.optInt("type");
                    if (type == 1 || type == 9 || type == 6 || type == 7) {
                        customButtonList.add(mMenuManager.new MenuButton(jb));
                    }

                }
                menuManager.setMenuButtonList(customButtonList);
            } catch (JSONException e) {
                SuningLog.e("showRightButtons", e);
            }
        }

    }

    /**
     * Suning Custom-Button END
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 1014, 1015, 241 and 1016 is forwarded to the web view's own
        // result handling.
        if(requestCode!=1014
                &&requestCode!=1015
                &&requestCode!=241
                &&requestCode!=1016){
            webView.onActivityResult(requestCode, resultCode, data);
            return ;
        }
        // A cancelled or failed result clears the pending file callback, so the page's chooser can
        // open again.
        if (resultCode != RESULT_OK) {
            clearFileCallback();
            return ;
        }
        switch (requestCode){
            case 241:{
                // The camera result uses the path recorded by the last file-chooser result. It is
                // uploaded either through uploadImage or, when multiUploadUrl is set, as a
                // multipart file.
                if(null!=capturedImagePath){
                    if(TextUtils.isEmpty(multiUploadUrl)){
                        uploadImage(uploadUrl, uploadType, uploadParam, capturedImagePath);
                    }else{
                        List<UFile> uFileList=new ArrayList<>();
                        UFile ufile=new UFile();
                        ufile.setFormName("images");
                        Bitmap bitmap=SuningImageUtil.getBitmapFromSd(capturedImagePath);
                        if(null!=bitmap){
                            // The file is named after the decoded bitmap's hash, for example 12345
                            // gives "12345.jpg", and sent under the form field "images".
                            ufile.setFileName(bitmap .hashCode()+ ".jpg");
                            ufile.setData(Utils.bitmap2byteArr(bitmap));
                        }
                        uFileList.add(ufile);
                        uploadInBackground(multiUploadUrl,uFileList);
                    }
                }
                 return;
            }
            case 1016:{
                // Request 1016 only tells the page through its sendGuiMiShowSuccess function.
                webView.loadUrl("javascript:sendGuiMiShowSuccess()");
                return ;
            }
            case 1014:
            case 1015 :{
                if (webView != null) {
                    // The array-based callback is preferred; when it is absent, the single-Uri
                    // legacy callback is used.
                    ValueCallback<Uri[]> filePathCallback = webView.getWebChromeClient().getValueCallbackHigh();
                    if (filePathCallback!=null) {
                        handleFileChooserResult(filePathCallback,data);//这个方法打开本地图片[L|H] 都调用
                    }else{
                        handleFileChooserResultLegacy(data);
                    }
                    if (null!= picturePicker){
                        // The picker writes its output to pic_6.jpg in the app's image folder, and
                        // that path becomes capturedImagePath for a later request 241.
                        File sdDir = Utils.getImageFilePath(this);
                        String outFileName = new File(sdDir, "pic_6" + ".jpg").getPath();
                        capturedImagePath=outFileName;
                        picturePicker.setFileOutPath(outFileName);
                        picturePicker.handlePicResult(resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * The upload runs on a new thread, and the JavaScript call is posted back to the web view's
     * thread.
     */
    private void uploadInBackground(final String multiUploadUrl, final List<UFile> uFileList) {
        new Thread() {
            @Override
            public void run() {
                final String url = uploadFileAndGetUrl(multiUploadUrl, uFileList);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is inserted in single quotes; a null result is concatenated as
                        // the text null.
                        webView.loadUrl("javascript:uploadSuccess('" + url + "')");
                    }
                });
            }
        }.start();
    }

    /**
     * Returns the "url" field of the JSON response. It returns null when the upload throws a
     * RuntimeException, when the response is missing, when errorCode is "1" (after showing a
     * message) or when the JSON cannot be parsed.
     */
    private String uploadFileAndGetUrl(String url, List<UFile> uFileList) {
        String uploadResult = null;
        try {
            uploadResult = UploadUtils.uploadFile(url, null, uFileList);
            com.mivaro.mobile.ebuy.snsdk.util.SuningLog.d(" = UploadPicActivity upload = ", uploadResult);
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
        }
        if (uploadResult != null) {
            try {
                JSONObject jsonObject = new JSONObject(uploadResult);
                // errorCode "1" marks failure. The server's errorMessage is shown, or the default
                // upload-failure text when it is empty.
                if ("1".equalsIgnoreCase(jsonObject.getString("errorCode"))) {
                    
                    String errorMsg = jsonObject.getString("errorMessage");
                    SuningToast.showMessage(WebViewActivity.this,
                        TextUtils.isEmpty(errorMsg) ? getString(R.string.bestie_upload_fail) : errorMsg);
                    return null;
                } else {
                    return jsonObject.getString("url");
                }
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        } else {
            SuningToast.showMessage(this, R.string.bestie_upload_fail);
        }
        return null;
    }

    private void setupTitleBar() {
        // With notClose set, both the close and back buttons are removed and no listeners are
        // attached; otherwise close and back follow the same home-then-finish rules as the back
        // key.
        if (isNotClose()) {
            titleBar.enableShowClose(false);
            titleBar.hideBack();
        } else {
            titleBar.setCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a click event with a fixed code before closing.
                    setClickEvent("1100101");
                    if (goHomeOnBack) {
                        IntentNavigator intentNavigator = new IntentNavigator(WebViewActivity.this);
                        intentNavigator.goToHome();
                    }
                    finishSelf();
                }
            });
            titleBar.setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackKeyPressed();
                }
            });
        }

        // The close button starts hidden in both cases; onBackKeyPressed shows it after the first
        // step back.
        titleBar.hideClose();

        if(hideMenu) {
            titleBar.hideMenu();
        }

        titleBar.setMenuListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickEvent("1100102");
                // url and pageTitle are refreshed from the live page, so setShareInfoStr and the
                // menu work with the current page rather than the start URL.
                url = webView.getUrl();
                pageTitle = webView.getTitle();
                refreshShareMenu();
                menuManager.showMenu(titleBar.mBtnMenu, pageTitle, url, hasUnreadDot, hasUnreadNum, unreadNumText);
                if(hasSuningShare || hasOtherShare) {
                    menuManager.setShareInfo(shareInfo);
                }
            }
        });
    }

    private void refreshShareMenu() {
        // Calls the page's doShareURL function; the web view's plugin interface is how the page
        // can reach setShareInfoStr.
        webView.loadUrl("javascript:doShareURL()");
    }

    @Override
    public void setSmarketFlag(boolean smarketFlag) {
        this.smarketFlag = smarketFlag;
    }

    /**
     * 刷新
     */
    public void onSuningEvent(WebViewEvent event) {
        // Only refresh events reload the page; other event types are ignored.
        if (event.getEventType() == WebViewEvent.TYPE_REFRESH) {
            reload();
        }
    }

    /**
     * 更新点赞
     */
    public void onSuningEvent(PraisedEvent event) {
        // Values are inserted without quotes, so contentId 12, userId 34 and praised give
        // "javascript:updateList(12,34,1)"; not praised gives 0.
        String contentId = event.contentId;
        String userId = event.userId;
        int praiseType = 0;
        if (event.isPraised) {
            praiseType = 1;
        }
        String url = "";
        url = "javascript:updateList(" + contentId + "," + userId + "," + praiseType + ")";
        webView.loadUrl(url);
    }

    /**
     * 用户有新的未读消息事件
     */
    @Override
    protected void onMessageUpdate(MessageEvent event) {
        event.messageType=0;
        if (event.messageType == 1) {
            if (getUserService().isLogin()) {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot login");
                hasUnreadDot = true;
                unreadNumText = event.numText;
                titleBar.setURVisibility(View.VISIBLE);
            } else {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showDot not login");
                hasUnreadDot = false;
                titleBar.setURVisibility(View.INVISIBLE);
            }
        } else if (event.messageType == 2) {
            if (getUserService().isLogin()) {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum login");
                unreadNumText = event.numText;
                titleBar.setURNumVisibility(View.VISIBLE, event.numText);
                hasUnreadNum = true;
                menuManager.updateMessageNum(true, unreadNumText);
            } else {
                SuningLog.e("---message---", "WebViewActivity onMessageUpdate showNum not login");
                titleBar.setURNumVisibility(View.INVISIBLE, "");
                hasUnreadNum = false;
            }
        } else {
            // Both unread flags are cleared and both badges hidden, so the menu receives no unread
            // state.
            hasUnreadDot = false;
            hasUnreadNum = false;
            titleBar.setURVisibility(View.INVISIBLE);
            titleBar.setURNumVisibility(View.INVISIBLE, "");
        }
    }

    @Override
    public void setLoadingProgress(int newProgress) {
        // Sets the loading bar's progress; it is also set to 15 in onCreate when the first load
        // waits for a network.
        loadingProgressBar.setProgress(newProgress);
    }

    @Override
    public void hideLoadingProgress() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingProgress() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Assigned in onCreate from the same view as webView; enablePullRefresh reads it.
     */
    private PullToRefreshWebview refreshWebView;

    public void reload() {
        webView.reload();
    }

    @Override
    public boolean isNotClose() {
        return notClose;
    }

    @Override
    public boolean isShortCut() {
        return shortCut;
    }

    @Override
    public void setIsShotCut(boolean isShortCut) {
        shortCut = isShortCut;
    }

    @Override
    public void setShareInfoStr(String _shareInfo) {
        ShareInfo info = new ShareInfo();
        String tempUrl = url;
        if (tempUrl == null) {
            tempUrl = "";
        }
        String title = pageTitle;
        if (title == null) {
            title = "";
        }
        if (_shareInfo != null) {
            info.shareurl = tempUrl.replace("_1.", "_0.");
            // Example: "0,Hello,,img.png,undefined,1" gives appType "0", title "Hello", the
            // default context, image "img.png", the default share URL and circle flag 1.
            // String.split drops trailing empty fields, so "0,Hello,," yields only two parts.
            String[] data = _shareInfo.split(",");
            int wxCircleShowFlag = 0;// 0:苏宁微信 分享标题 加内容
            if (data.length > 0) {
                info.appType = data[0];
                SuningLog.d("==webview saveShareInfo== appType", info.appType);
                // An empty or "undefined" appType becomes "0".
                if (TextUtils.isEmpty(info.appType) || "undefined".equalsIgnoreCase(info.appType)) {
                    info.appType = "0";
                }
            }
            if (data.length > 1) {
                info.title = data[1];
                SuningLog.d("==webview saveShareInfo== title ", info.title);
                if (TextUtils.isEmpty(info.title) || "undefined".equalsIgnoreCase(info.title)) {
                    info.title = title;
                }
            }
            if (data.length > 2) {
                info.context = data[2];
                SuningLog.d("==webview saveShareInfo== context", info.context);
                if (TextUtils.isEmpty(info.context) || "undefined".equalsIgnoreCase(info.context) || "null".equals(info.context)) {
                    info.context = getString(R.string.act_webview_shareinfo_default);
                }
            }
            if (data.length > 3) {
                info.shareimg = data[3];
                SuningLog.d("==webview saveShareInfo== shareimg", info.shareimg);
                if ("undefined".equalsIgnoreCase(info.shareimg) || "null".equals(info.shareimg) || TextUtils.isEmpty(info.shareimg)) {
                    info.shareimg = "";
                }
            }
            if (data.length > 4) {
                String value = data[4];
                SuningLog.d("==webview saveShareInfo== shareurl", value);
                if (!TextUtils.isEmpty(value) && !"undefined".equalsIgnoreCase(value) &&
                        !"null".equalsIgnoreCase(value)) {
                    info.shareurl = value;
                }
            }
            if (data.length > 5) {
                String value = data[5];
                SuningLog.d("==webview saveShareInfo== wxCircle", value);
                if (!TextUtils.isEmpty(value) && "1".equals(value)) {
                    wxCircleShowFlag = 1;//1:微信朋友圈 只发标题
                }
            }
            if (TextUtils.isEmpty(info.context)) {
                info.context = getString(R.string.act_webview_shareinfo_default);
            }
            // Circle flag 1 uses the title alone; otherwise the circle title is "title,context",
            // for example "Hello,<default context>".
            if (wxCircleShowFlag != 0) {
                info.wxCircleTitle = info.title;
            } else {
                info.wxCircleTitle = info.title + "," + info.context;
            }
        }
        // When the input is null, an empty ShareInfo still replaces the menu's previous share
        // data.
        menuManager.setShareInfo(info);
    }

    @Override
    public String getPageTitle() {
        return webView.getPageTitle();
    }

    @Override
    public void callCustomBlock(String extraData) {
        SuningLog.e("WebViewActivity", "into callCustomBlock\nprotocolStr = " + extraData);
    }

    @Override
    public void onClick(View view) {
        // A promotion page builds a share link from its own parameters and opens it in this web
        // view; any other page opens the native share screen when activityId is known and records
        // the share.
        if (view == shareButton) {
            String url = webView.getUrl();
            if ((url.contains("unionRouteNativeShare=true")) && url.contains("offlinePromotionActivityId") && url.contains("offlinePromotionActivityName")) {
                String activityId = getQueryParamValue(url, "offlinePromotionActivityId");
                String activityName = getQueryParamValue(url, "offlinePromotionActivityName");
                String processPage = "";
                if (!TextUtils.isEmpty(sharePage)) {
                    try {
                        processPage = URLEncoder.encode(sharePage, "UTF-8");
                    } catch (Exception exception) {
                        processPage = "";
                    }
                }

                String jumpPage = "";
                jumpPage = UrlConfig.sunionUrl + "/union-assets/web/tk-h5/#/promotionActivity/share?activityId=" + activityId + "&activityName=" + activityName;
                if (!TextUtils.isEmpty(processPage)) {
                    jumpPage = jumpPage + "&sharePage=" + processPage;
                }
                loadUrl(jumpPage);
            } else {
                if (!TextUtils.isEmpty(activityId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", activityId);
                    IntentNavigator intentNavigator = new IntentNavigator(this);
                    intentNavigator.goToCreateActionShare(bundle);
                }
                // The share is recorded with the same fixed tracking bean used when the route page
                // starts, even when activityId is empty.
                shareBean = new CommodityDetail2.Builder().withPrimaryKey("basEPbaaAA").withTitle("0ebkxl1").withSubtitle("1").build();
                UnionStatisticsUtil.trackShare(shareBean);
            }
        }
    }

    /**
     * Packs the sixteen share values from the page into a PgShareBean and opens the share screen.
     * The constructor receives promotionTag before shareOriginalPrice, matching its parameter
     * order.
     */
    public void shareUnionPinGou(String shareTitle, String shareDesc, String shareImgUrl, String shareUrl, String shareSalePrice, String shareOriginalPrice, String promotionTag, String couponPirce,
                                 String commodityCode, String supplierCode, String isFreeShipping, String isSupportBySp, String spType, String spQRCodeStr, String spPageUrl, String origin) {
        PgShareBean pgShareBean = new PgShareBean(shareTitle, shareDesc, shareImgUrl, shareUrl, shareSalePrice, promotionTag, shareOriginalPrice, couponPirce);
        pgShareBean.setCommodityCode(commodityCode);
        pgShareBean.setSupplierCode(supplierCode);
        pgShareBean.setIsFreeShipping(isFreeShipping);
        pgShareBean.setIsSupportBySp(isSupportBySp);
        pgShareBean.setSpType(spType);
        pgShareBean.setWxQrcodeUrl(spQRCodeStr);
        pgShareBean.setSpPageUrl(spPageUrl);
        pgShareBean.setOrigin(origin);
        IntentNavigator intentNavigator = new IntentNavigator(this);
        intentNavigator.goToPgShare(pgShareBean, false);
    }
    
    /**
     * 是否允许获取地理信息
     */
    private void requestLocationPermission(final String callbackName) {
        // Locates at once when fine location is already granted; otherwise it asks through the
        // permission requester, and a failure to ask is only logged, so the page gets no answer.
        boolean hasLocationPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
        
        if (hasLocationPermission) {
            locateAndCallJs(callbackName);
        } else {
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCode(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1, 98, new SNPermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> result) {
                        // Any denied result stops the flow and the page gets no answer; null
                        // entries are skipped, so an empty result list counts as granted.
                        boolean granted = true;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i) != null && !result.get(i).isGranted()) {
                                granted = false;
                                break;
                            }
                        }
                        
                        // 获取所有权限之后才请求定位
                        if (granted) {
                            locateAndCallJs(callbackName);
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean agree) {

                    }
                });
            } catch (Exception exp) {
                SuningLog.e("Location", "location permission:" + exp.toString());
            }
        }
    }

    private void locateAndCallJs(final String callbackName) {
        // A request arriving while a fix is pending is dropped, and its callback name is never
        // called.
        if (locating)
            return;
        // Any earlier helper is stopped and released before a new one starts, so at most one
        // listener is registered at a time.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.release();
            locationHelper = null;
        }
        locationHelper = new LocationHelper2(this);
        locationHelper.registerListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(final BDLocation location) {
                String longitudeData = "118.892763";
                String latitudeData = "32.084973";
                if (location != null) {
                    longitudeData = String.valueOf(location.getLongitude());
                    latitudeData = String.valueOf(location.getLatitude());
                }
                // Builds "longitude,latitude,province,city,district,street" with empty text for
                // missing parts, for example "118.8,32.0,P,C,D,S".
                final StringBuffer locationBuffer = new StringBuffer()
                        .append(TextUtils.isEmpty(longitudeData) ? "" : longitudeData)
                        .append(",").append(TextUtils.isEmpty(latitudeData) ? "" : latitudeData)
                        .append(",").append(location == null || TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince())
                        .append(",").append(location == null || TextUtils.isEmpty(location.getCity()) ? "" : location.getCity())
                        .append(",").append(location == null || TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict())
                        .append(",").append(location == null || TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet());

                locating = false;
                // Without a province and a city nothing is sent back to the page and no city code
                // is looked up.
                if (location == null || TextUtils.isEmpty(location.getProvince()) || TextUtils.isEmpty(location.getCity())) {
                    return;
                }
                PoiAddressUtil.requestAllCityCodes(new PoiAddressUtil.IObtainAllCityCodeCallback() {
                    @Override
                    public void onCityCodesObtained(JSONArray mCityArrayData) {
                        if (mCityArrayData == null)
                            return;
                        String city = location.getCity();
                        // A city ending in the 市 suffix is compared without it, so "C市" matches a
                        // cName of "C".
                        if (city.endsWith("市"))
                            city = city.substring(0, city.length() - 1);

                        for (int i = 0; i < mCityArrayData.length(); i++) {
                            JSONObject cityJson = mCityArrayData.optJSONObject(i);
                            // Every matching entry appends ",pdCode" and updates the cache; a
                            // single match gives "118.8,32.0,P,C,D,S,320100".
                            if (TextUtils.equals(city, cityJson.optString("cName"))) {
                                String pdCode = cityJson.optString("pdCode");
                                locationBuffer.append(",").append(TextUtils.isEmpty(pdCode) ? "" : pdCode);
                                cityCodeInfo = locationBuffer.toString();
                            }
                        }
                        // The handler is bound to the main looper, so loadUrl runs on the UI
                        // thread whatever thread delivers the city list. The message is sent even
                        // when no city matched, and then the page receives only the six location
                        // fields.
                        Handler mHandler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                webView.loadUrl("javascript:" + callbackName + "('" + locationBuffer.toString() + "')");
                                if (locationHelper != null) {
                                    locationHelper.stop();
                                    locationHelper.release();
                                    locationHelper = null;
                                }
                            }
                        };
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
        });
        locationHelper.start();
        locating = true;
    }

    /**
     * Methods here are called from JavaScript on a non-UI thread, so every reply is posted to the
     * web view before calling loadUrl.
     */
    private final class AddressJsBridge {
        @JavascriptInterface
        public void getAddress(final String callbackName) {
            // The saved full address is keyed by the customer number plus "SelectFullAddress";
            // with no user service the key is just the suffix.
            String custId  = (SuningApplication.getInstance() != null && SuningApplication.getInstance().getUserService() != null)? SuningApplication.getInstance().getUserService().getCustNum():"";
            final String result = BarcodePrefs.getInstance().getString(custId + "SelectFullAddress", "");
            // The page is answered from the saved address first, then from the cached location
            // string, and only when both are empty from a new location request.
            if (TextUtils.isEmpty(result)) {
                if (TextUtils.isEmpty(cityCodeInfo)) {
                    requestLocationPermission(callbackName);
                } else {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callbackName + "('" + cityCodeInfo + "')");
                        }
                    });
                }
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callbackName + "('" + result + "')");
                    }
                });

            }
        }

        @JavascriptInterface
        public void selectAddress(final String callbackName) {
            // Opens the address dialog; its callback passes the chosen full address to the page's
            // named function.
            SelectAddressDialog mAddressDialog = new SelectAddressDialog();
            mAddressDialog.setSelectedAddressCallback(new DeliveryAddressAdapter.SelectedAddressCallback() {
                @Override
                public void onAddressSelected(String locationString, final String selectedFullAddress, String mSelectedAreaCode) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callbackName + "('" + selectedFullAddress.toString() + "')");
                        }
                    });


                }
            });
            // showAllowingStateLoss lets the dialog open even when it is called after the
            // activity's state was saved.
            mAddressDialog.showAllowingStateLoss(getFragmentManager(), "SelectAddressDialog");
        }
    }

    private final class PgunionJsBridge {
        /**
         * The page passes sixteen string arguments that are logged in part and forwarded unchanged
         * to shareUnionPinGou.
         */
        @JavascriptInterface
        public void goNewUnionPinGouShareVC(final String shareTitle, final String shareDesc, final String shareImgUrl, final String shareUrl, final String shareSalePrice, final String shareOriginalPrice, final String promotionTag, final String couponPirce,
                                            final String commodityCode, final String supplierCode, final String isFreeShipping, final String isSupportBySp, final String spType, final String spQRCode, final String spPageUrl, final String origin) {
            Log.i(TAG, "get spQRCode:" + spQRCode);
            Log.i(TAG, "get spPageUrl:" + spPageUrl);
            shareUnionPinGou(shareTitle, shareDesc, shareImgUrl, shareUrl, shareSalePrice, shareOriginalPrice, promotionTag, couponPirce, commodityCode, supplierCode, isFreeShipping, isSupportBySp, spType, spQRCode, spPageUrl, origin);
        }
    }

    private final class ShareJsBridge {
        @JavascriptInterface
        public void getSuningShare(final String title, final String url, final String shareimg, final String content) {
            String tempUrl = "";
            String tempTitle = "";
            String tempContext = "";
            hasSuningShare = true;
            if(!TextUtils.isEmpty(title) && !TextUtils.equals("undefined", title)) {
                tempTitle = title;
                tempContext = getString(R.string.share_title_tuike);
            } else {
                tempTitle = getString(R.string.share_title_tuike);
                tempContext = "";
            }

            if(TextUtils.isEmpty(url) || TextUtils.equals("undefined", url)) {
                tempUrl = WebViewActivity.this.url;
            } else {
                tempUrl = url;
            }

            shareInfo.appType = "1";
            shareInfo.title = tempTitle;
            shareInfo.shareimg = shareimg;
            shareInfo.context = tempContext;
            shareInfo.shareurl = tempUrl;
            shareInfo.wxCircleTitle = shareInfo.title;
            // Rebuilding the default menu now adds the case 9 share entry, because hasSuningShare
            // is set.
            setMenuButtonList(null);
        }

        @JavascriptInterface
        public void getOtherShare(final String title, final String url, final String description, final String shareimg) {
            // Receives the page's og title, url, description and image with the same fallbacks as
            // the element-based share. It also pushes shareInfo to the menu at once, not only when
            // the menu opens.
            hasOtherShare = true;
            String tempTitle = "";
            String tempContext = "";
            String tempUrl = "";
            if(!TextUtils.isEmpty(title) && !TextUtils.equals("undefined", title)) {
                tempTitle = title;
                tempContext = getString(R.string.share_title_tuike);
            } else {
                tempTitle = getString(R.string.share_title_tuike);
                tempContext = "";
            }

            if(TextUtils.isEmpty(url) || TextUtils.equals("undefined", url)) {
                tempUrl = WebViewActivity.this.url;
            } else {
                tempUrl = url;
            }

            shareInfo.appType = "1";
            shareInfo.title = tempTitle;
            shareInfo.shareimg = shareimg;
            shareInfo.context = tempContext;
            shareInfo.shareurl = tempUrl;
            shareInfo.wxCircleTitle = shareInfo.title;
            menuManager.setShareInfo(shareInfo);
            setMenuButtonList(null);
        }

        @JavascriptInterface
        public void shareMini2WXFriend(final String title, final String description, String shareUrl, String shareimg, final int miniVer, final String miniPath, final String miniId) {
            // When the caller has a URL filter, both the image and the share URL pass through it.
            // If one throws, the error is logged and any value already filtered is kept.
            SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
            if (urlFilter != null) {
                try {
                    String url = shareimg;
                    if (!TextUtils.isEmpty(shareimg)) {
                        url = urlFilter.performFiltering(new URL(shareimg)).toString();
                    }
                    shareimg = url;

                    //回调的URL
                    String purl = shareUrl;
                    if (!TextUtils.isEmpty(shareUrl)) {
                        purl = urlFilter.performFiltering(new URL(shareUrl)).toString();
                    }
                    shareUrl = purl;
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                }
            }

            Bitmap bitmap = null;
            // Without an image, the bundled icon is shared directly on the bridge thread;
            // otherwise the image is downloaded on a new thread by ShareImageTask.
            if (TextUtils.isEmpty(shareimg) || TextUtils.equals(shareimg, "undefined")) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_info);
                }
                ShareUtils.shareMiniProgramLegacy(WebViewActivity.this, miniId, miniPath, shareUrl, description, title, bitmap, true);
            } else {
                ShareImageTask shareImageTask = new ShareImageTask(shareimg, title, description, miniId, miniPath, shareUrl);
                Thread t = new Thread(shareImageTask);
                t.start();
            }
        }

        @JavascriptInterface
        public void share2WxAndCircle(final String title, final String timeline, String shareUrl, final String shareimg, final String shareWx, final String miniPath, final String miniId) {
            // shareWx "1" shares as a mini program and "2" shares the image alone; any other value
            // shares nothing. The image is the filtered URL, or the bundled icon when none is
            // given.
            Bitmap bitmap = null;
            SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
            String url = shareimg;
            if (urlFilter != null) {
                try {
                    if (!TextUtils.isEmpty(shareimg)) {
                        url = urlFilter.performFiltering(new URL(shareimg)).toString();
                    }

                    if (!TextUtils.isEmpty(shareUrl)) {
                        shareUrl = urlFilter.performFiltering(new URL(shareUrl)).toString();
                    }
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                }
            }

            if (TextUtils.isEmpty(url) || TextUtils.equals(url, "undefined")) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_info);
                }

                if (TextUtils.equals(shareWx, "1")) {
                    ShareUtils.shareMiniProgramLegacy(WebViewActivity.this, miniId, miniPath, shareUrl, timeline, title, bitmap, true);
                } else if (TextUtils.equals(shareWx, "2")) {
                    ShareUtils.shareBitmap(WebViewActivity.this, bitmap);
                }

            } else {
                if (TextUtils.equals(shareWx, "1")) {
                    ShareImageTask shareImageTask = new ShareImageTask(url, title, timeline, miniId, miniPath, shareUrl);
                    Thread t = new Thread(shareImageTask);
                    t.start();
                } else if (TextUtils.equals(shareWx, "2")) {
                    ShareBitmapTask shareBitmapTask = new ShareBitmapTask(url);
                    Thread t = new Thread(shareBitmapTask);
                    t.start();
                }
            }
        }
    }

    /**
     * Downloads the image on its own thread, then starts a mini-program share with it as the
     * thumbnail.
     */
    private class ShareImageTask implements Runnable {

        private String imageUrl;
        private String title;
        private String description;
        private String miniId;
        private String miniPath;
        private String shareUrl;
        private Bitmap bitmap;

        public ShareImageTask(String imageUrl, String title, String description, String miniId, String miniPath, String shareUrl) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.description = description;
            this.miniId = miniId;
            this.miniPath = miniPath;
            this.shareUrl = shareUrl;
        }

        @Override
        public void run() {
            bitmap = com.mivaro.mobile.microshop.utils.SuningImageUtil.returnBitmap(imageUrl, false);
            ShareUtils.shareMiniProgramLegacy(WebViewActivity.this, miniId, miniPath, shareUrl, description, title, bitmap, true);
        }
    }

    /**
     * Downloads the image on its own thread, then shares it as a plain bitmap.
     */
    private class ShareBitmapTask implements Runnable {

        private String imageUrl;
        private Bitmap bitmap;

        public ShareBitmapTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            bitmap = com.mivaro.mobile.microshop.utils.SuningImageUtil.returnBitmap(imageUrl, false);
            ShareUtils.shareBitmap(WebViewActivity.this, bitmap);
        }
    }

    /**
     * A null intent means the camera was used, so the photo is looked up by the web view's file
     * name in a fixed folder under the data directory. Otherwise the picked content Uri is used.
     * Either Uri is delivered as a one-element array.
     */
    private void handleFileChooserResult(ValueCallback<Uri[]> uploadMsg, Intent intent){
        try {
            Uri[] uris=null;
            if (intent == null) {
                String cameraPath = Environment.getDataDirectory() + File.separator + "Suning" + File.separator;
                String cameraFileaName = cameraPath + webView.getFileName();
                File cameraFile = new File(cameraFileaName);
                if (cameraFile.exists()) {
                    Uri newUri = getFileUri(cameraFile);
                    uris=new Uri[1];
                    uris[0]=newUri;
                }
            }else{
                Uri result = intent.getData();
                if (result != null) {
                    uris=new Uri[1];
                    uris[0]=result;
                }
            }


            // A found Uri is delivered and the callback released; with none, the callback is
            // cleared so the chooser can be used again. Exceptions are only logged.
            if (uris != null) {
                uploadMsg.onReceiveValue(uris);
                destroyFileCallback();
            } else {
                clearFileCallback();
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "h5 upload image android 5.0 exception");
            }
        }
    }
    /**
     * The single-Uri counterpart of handleFileChooserResult. The camera file is checked only when
     * the intent itself is null, and nothing happens when no legacy callback is pending.
     */
    private void handleFileChooserResultLegacy(Intent intent) {
        try {
            ValueCallback<Uri> uploadHighMsg = webView.getWebChromeClient().getValueCallback();
            if (uploadHighMsg != null) {
                Uri result = intent == null ? null : intent.getData();
                if (result == null && intent == null) {
                    String cameraPath = Environment.getDataDirectory() + File.separator + "Suning" + File.separator;
                    String cameraFileaName = cameraPath + webView.getFileName();
                    File cameraFile = new File(cameraFileaName);
                    if (cameraFile.exists()) {
                        result = getFileUri(cameraFile);
                    }
                }
                if (result != null) {
                    uploadHighMsg.onReceiveValue(result);
                    destroyFileCallback();
                } else {
                    clearFileCallback();
                }
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "h5 upload image android 4.0+ exception");
            }
        }
    }
    private void clearFileCallback() {
        // Called when no file is delivered; it resets the pending chooser callbacks without giving
        // the page a value.
        if (webView != null && webView.getWebChromeClient() != null) {
            // clear lowsdk callback
            webView.getWebChromeClient().clearValueCallBack();
        }
    }
    private void destroyFileCallback() {
        // Called right after a value has been delivered, to release the pending chooser callback.
        if (webView != null && webView.getWebChromeClient() != null) {
            webView.getWebChromeClient().destoryValueCallBack();
        }
    }

    private Uri getFileUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 大于等于7.0使用此方法
            String authority = PluginExposeManager.newInstance().getAppFileProvider();
            uri = FileProvider.getUriForFile(this, authority, file);
        } else {
            // 小于7.0就不需要这样做了，使用原来的方法即可
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    private void uploadImage(String action, int type, String param, String path) {
    }
}
