/*
 * Shows a loading screen, obtains a React Native bundle for the app id given in the launch intent,
 * and then hosts that bundle through a delegate. In normal mode a worker thread asks the server
 * for the latest version, downloads the bundle when needed, checks its MD5, merges it, and falls
 * back to the cached bundle on failure. Both success paths post to the UI thread, which creates
 * the native host and starts the delegate. The debug app id skips the download and starts the same
 * host setup on first window focus. Until isLoadedFromLoader is set, lifecycle, key, permission
 * and result callbacks skip the delegate.
 */
package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPNativeHost;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.http.OkhttpNetUtil;
import com.mivaro.mobile.mp.layoutview.SNReactRootView;
import com.mivaro.mobile.mp.sloader.SMPInfo;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.sloader.bean.SnmpInfo;
import com.mivaro.mobile.mp.sloader.debug.SMPDebugManager;
import com.mivaro.mobile.mp.sloader.hotupdate.HotUpdate;
import com.mivaro.mobile.mp.sloader.utils.JsonUtil;
import com.mivaro.mobile.mp.sloader.utils.SnmpActivityAnimUtil;
import com.mivaro.mobile.mp.sloader.view.AVLoadingIndicatorView;
import com.mivaro.mobile.mp.sloader.view.RoundImageView;
import com.mivaro.mobile.mp.util.AppUtils;
import com.mivaro.mobile.mp.util.ModifyUrlUtil;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.SMPMarker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * 独立加载器的加载页面<br/>
 * 为了简单使用，需要使用者传入rn加载包的url
 */
public class PreLoadReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private static final String EVENT_NAME_PAGEONSHOW = "pageOnShow";
    private static final String EVENT_NAME_PAGEONHIDE = "pageOnHide";

    private int REQUEST_CODE_PERMISSION = 100;

    private FrameLayout mContentLayout;
    private LinearLayout mLoadingLayout;

    /**
     * Built in the field initializer, so the delegate gets this activity and the component name
     * during construction, before onCreate has run or any view exists.
     */
    private PreLoadReactDelegate mPreLoadReactDelegate = createPreLoadReactDelegate();

    /**
     * Listeners notified after the delegate in onActivityResult; a LinkedHashSet keeps
     * registration order and ignores a second add of the same callback.
     */
    private Set<PreLoadActivityCallback> onActivityResultCallbacks;

    private String mUrl;
    private String mAppId;
    private String path;
    private Bundle extraData;
    private String currentPageId;

    private SMPMarker marker;

    private String mNewVerison;

    /**
     * Guards the debug path so the host is built only on the first window focus, not on every
     * later regain of focus.
     */
    private boolean hasLoadFromLocalService;

    /**
     * Decides whether onBackPressed offers the key to the delegate at all; false until
     * setShowSnimip(true) is called.
     */
    private boolean showSnimip;
    /**
     * Set only right after mSMPNativeHost is assigned, so every forwarding method that checks it
     * can rely on a host and a started delegate.
     */
    private boolean isLoadedFromLoader; // 是否是从本地独立加载器加载

    private SMPNativeHost mSMPNativeHost;

    protected PreLoadReactActivity() {
    }

    /**
     * Order matters: initData must fill mAppId before initView uses it for the icon path and
     * before doLoadingBussiness decides between debug and normal loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        doLoadingBussiness();
    }

    /**
     * Reads the launch extras "url", "appId", "path" and "extraData"; any missing one stays null,
     * and a null appId later ends the normal path in fail().
     */
    private void initData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mAppId = intent.getStringExtra("appId");
        path = intent.getStringExtra("path");
        extraData = intent.getBundleExtra("extraData");
        marker = new SMPMarker();
    }

    private void initView() {
        // Runs before setContentView so the inset listener is already on the decor view when the
        // layout is first laid out.
        setTranslucent2(true);
        setContentView(com.mivaro.mobile.mp.R.layout.smp_activity_loading);
        mContentLayout = (FrameLayout) findViewById(com.mivaro.mobile.mp.R.id.fl_smp_content);
        mLoadingLayout = (LinearLayout) findViewById(com.mivaro.mobile.mp.R.id.layout_smp_loading);
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) findViewById(com.mivaro.mobile.mp.R.id.loading_dots);
        // The loading indicator and logo stay visible until hideLoadingView removes the loading
        // layout.
        loadingView.setIndicator("BallRotateIndicator");
        setIcon();
    }

    /**
     * On API 21 and above, a true argument makes the decor view report a top system inset of 0, so
     * content draws under the status bar while left, right and bottom insets are kept; false
     * restores default handling. requestApplyInsets makes the change take effect at once instead
     * of on the next inset pass.
     */
    public void setTranslucent2(boolean translucent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final View decorView = getWindow().getDecorView();
            if (translucent) {
                // 设置 decorView 在 statusBar 下显示
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
            } else {
                // 恢复 decorView 的默认 insets 处理
                decorView.setOnApplyWindowInsetsListener(null);
            }
            ViewCompat.requestApplyInsets(decorView);
        }
    }

    /**
     * 加载小程序的相关业务
     */
    private void doLoadingBussiness() {
        // The debug app id loads later from onWindowFocusChanged, so nothing is started here for
        // it.
        if (isDebug()) { //log调试
            return;
        }
        // 始终设置为false
        SMPDebugManager.getInstance().setSmpRemoteJsDebug(false);
        // Clearing the debug host and remote flag makes a normal launch ignore debug settings left
        // by an earlier debug session in the shared manager.
        SMPDebugManager.getInstance().setSmpDebugHttpHost("");
        if (TextUtils.isEmpty(mAppId)) {
            SMPLog.i("appId为空，加载失败");
            fail();
        } else {
            // A new single-thread executor per call moves the network and file work in doLoad off
            // the main thread; results come back through success() and fail(), which post to the
            // UI thread.
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doLoad();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only the debug app id takes this path, and only once; a debug URL also sets the
            // debug host and turns remote JS debugging on or off according to that URL.
            if (isDebug() && !hasLoadFromLocalService) { //log调试
                SMPLog.i("从 npm 服务加载bundle");
                hasLoadFromLocalService = true;
                if (SMPDebugManager.getInstance().isDebugUrl(mUrl)) {
                    SMPDebugManager.getInstance().setSmpDebugHttpHost(SMPDebugManager.getInstance().getSmpDebugHost(mUrl));
                    if (SMPDebugManager.getInstance().isRemoteJsDebugEnabled(mUrl)) {
                        SMPDebugManager.getInstance().setSmpRemoteJsDebug(true);
                    } else {
                        SMPDebugManager.getInstance().setSmpRemoteJsDebug(false);
                    }
                }
                // Keeps an existing host rather than replacing it if one was already made.
                if (mSMPNativeHost == null) {
                    mSMPNativeHost = new SMPNativeHost(getApplication(), null, true);
                }
                this.isLoadedFromLoader = true;
                initSnimip(true);
            }
        }
    }

    /**
     * True only when the app id is exactly "testid"; every other id, including null, takes the
     * download path.
     */
    private boolean isDebug() {
        boolean isDebugUrl = "testid".equals(mAppId);
        return isDebugUrl;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void setIcon() {
        try {
            RoundImageView logoView = (RoundImageView) findViewById(R.id.riv_logo_snmp_loading);
            String iconPath = SMPPath.getSMPIconPath(this, mAppId);
            Bitmap iconBitmap;
            if (new File(iconPath).exists()) {
                iconBitmap = BitmapFactory.decodeFile(iconPath);
            } else {
                iconBitmap = AppUtils.getBitmap(this);
            }
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                logoView.setImageBitmap(iconBitmap);
            }
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void doLoad() {
        try {
            String version = SMPVersion.getMPVersion(getApplicationContext(), mAppId);
            String baseVersion = SMPVersion.getMPBaseVersion(getApplicationContext(), mAppId);
            // 判断版本是否一致
            File file = new File(SMPPath.getSMPBundlePath(this, mAppId));
            if (!file.exists() || file.length() == 0
                    || file.length() != SMPVersion.getLastBundleFileLength(getApplicationContext(), mAppId)) {
                SMPLog.i("本地没有小程序包，需要重新加载");
                version = "";
            } else {
                if (!"3.0.0".equals(baseVersion)) {
                    SMPLog.i("本地小程序基础包较低，需要重新加载");
                    version = "";
                }
            }

            SnmpInfo mpInfo = getMPInfo(mAppId, version, "android-3.0.0");
            // The network query can outlast the screen, so a finishing or destroyed activity stops
            // here without touching the UI.
            if (!isActivityRunning()) {
                SMPLog.i("小程序页面正在退出 - 获取小程序信息完成时");
                return;
            }
            // A null result means no response or a non-zero code; an exception from the query
            // skips this and reaches the catch below, which calls fail() without trying the cache.
            if (mpInfo == null) {
                loadCache(getString(R.string.load_msg_query_fail));
                return;
            }
            boolean matches = false;
            if (!TextUtils.isEmpty(mUrl)) {
                // Matches a URL holding a "}_" then a negative number then "_{", for example
                // "x{a}_-1_{b}"; such a URL is treated as a preset-version template.
                String regex = "(.+\\}_)(-\\d+)(_\\{.+)";
                matches = Pattern.matches(regex, mUrl);
            }

            if (matches) { // 符合预置版本url规则
                // The field is reset to "-1" for getSMPInfo, while the replacements below use the
                // local version, which may be "".
                this.version = "-1";
                // Fills the {currVersion} and {clientVersion} placeholders and renames "get_" to
                // "getNew2_"; this download skips the MD5 check.
                String preVersionUrl = mUrl.replace("{currVersion}", version).
                        replace("{clientVersion}", "android" + "-3.0.0" + "_64").
                        replace("get_", "getNew2_");
                SMPLog.d("preVersionUrl = " + preVersionUrl);
                downloadBundle(mpInfo, preVersionUrl, true);
            } else {
                final String url = mpInfo.getOssUrl();    //下载包路径
                mNewVerison = mpInfo.getVersion();    //新的bundle版本号
                // When the server version equals the local one, the cached bundle is used without
                // any download.
                if (needUpdate(version, mNewVerison)) {
                    downloadBundle(mpInfo, url, false);
                } else {
                    SMPLog.i("不需要更新，使用缓存");
                    success();
                }
            }
        } catch (Exception e) {
            SMPLog.e(e.toString());
            fail();
        }
    }

    /**
     * 加载失败时，尝试使用缓存
     *
     * @param msg
     */
    private void loadCache(String msg) {
        // Accepts the cache only when the bundle exists, is non-empty, has the saved length and
        // the base version starts with "3.0"; so a base version such as "3.0.1" passes here
        // although doLoad demanded exactly "3.0.0".
        SMPLog.i(msg);
        String bundlePath = SMPPath.getSMPBundlePath(this, mAppId);
        File bundleFile = new File(bundlePath);
        if (bundleFile.exists() && bundleFile.length() > 0
                && bundleFile.length() == SMPVersion.getLastBundleFileLength(getApplicationContext(), mAppId)
                && isHighSdkVersion()) {
            success();
        } else {
            SMPLog.i("从缓存加载失败");
            fail();
        }
    }

    private void fail() {
        // Posted to the UI thread because callers run on the worker; the running check stops a
        // toast and finish on a screen that is already closing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (isActivityRunning()) {
                    Toast.makeText(PreLoadReactActivity.this, "小程序数据加载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * 加载成功，创建 SMPNativeHost 并初始化容器
     */
    private void success() {
        // Runs on the UI thread; the null check on mSMPNativeHost prevents building the host and
        // starting the delegate twice if success is reached more than once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 此处处理页面销毁与finish的逻辑，防止finish后，仍在主线程执行下面的代码
                if (isActivityRunning() && mSMPNativeHost == null) {
                    mSMPNativeHost = new SMPNativeHost(getApplication(), SMPPath.getSMPBundlePath(PreLoadReactActivity.this, mAppId));
                    // The version is saved only once the host has been built from the bundle, so
                    // an interrupted load leaves the stored version unchanged.
                    SMPVersion.saveVersionInfo(getApplicationContext(), mAppId, mNewVerison);
                    isLoadedFromLoader = true;
                    initSnimip(true);
                }
            }
        });
    }

    /**
     * Starts as "-1", takes the server version in getMPInfo, and goes back to "-1" for a
     * preset-version URL; getSMPInfo reports it.
     */
    private String version = "-1";

    /**
     * 获取小程序最新信息，包括版本和下载包地址
     *
     * @param appId
     * @param version
     * @param clientVersion
     * @return
     * @throws Exception
     */
    private SnmpInfo getMPInfo(String appId, String version, String clientVersion) throws Exception {
        marker.start("查询小程序信息");
        try {

            String url = SMPUrl.SNMPS_SUNING_COM
                    + "snmps-web/program/infoNew3_" + appId + "_" + version + "_" + clientVersion + "_64.htm";
            if (SMPLog.logEnabled) SMPLog.i("小程序信息接口url:" + url);
            String json = OkhttpNetUtil.getRequest(url);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                int code = JsonUtil.optInt(jsonObject, "code");
                if (code == 0) {
                    JSONObject dataObject = JsonUtil.optJsonObject(jsonObject, "data");
                    SnmpInfo snmpInfo = new SnmpInfo(dataObject);
                    snmpInfo.setAppid(appId);
                    this.version = snmpInfo.getVersion();
                    if (SMPLog.logEnabled)
                        SMPLog.i("查询小程序信息成功 name:" + snmpInfo.getName() + " version:" + snmpInfo.getVersion() + " iconUrl:" + snmpInfo.getIconUrl());
                    marker.end();
                    return snmpInfo;
                }
            }
        } catch (Exception e) {
            SMPLog.e(e.toString());
            throw e;
        }
        SMPLog.i("查询小程序信息失败");
        marker.end();
        return null;
    }

    /**
     * A download exception leaves result false, which sends the flow to loadCache, as does an MD5
     * mismatch on a normal download. Only a good download reaches mergeBundle.
     */
    private void downloadBundle(SnmpInfo snmpInfo, String url, boolean preVersion) {
        marker.start("下载小程序");
        String downlaodPath = SMPPath.getSMPDownloadPath(this, mAppId);
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("https://miniprogram.example/")) {
                url = url.replace("https://miniprogram.example/", "https://miniprogram.example/");
            }
            if (SMPLog.logEnabled) SMPLog.i("小程序下载url:" + url);
            result = OkhttpNetUtil.download(url, downlaodPath);
            SMPLog.i("下载小程序成功");
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        // Checked after the download so a screen closed meanwhile does not merge or post success.
        if (!isActivityRunning()) {
            SMPLog.i("小程序页面正在退出 - 下载完成时");
            return;
        }
        if (!result) {
            loadCache(getString(R.string.load_msg_download_fail));
            return;
        } else {
            if (!preVersion) {
                //校验md5
                if (md5Diff(snmpInfo.getMd5code(), downlaodPath)) {
                    loadCache(getString(R.string.load_msg_md5_fail));
                    return;
                }
            }
        }
        marker.end();
        //合并bundle
        mergeBundle(snmpInfo.getIconUrl(), downlaodPath);
    }

    /**
     * success() is posted before the icon download, so the page can start while the icon is still
     * downloading on this worker thread.
     */
    private void mergeBundle(final String iconUrl, String filePath) {
        if (HotUpdate.mergeBundle(getApplicationContext(), filePath, mAppId)) {
            success();
            downloadMPIcon(iconUrl);
        } else {
            loadCache(getString(R.string.load_msg_unzip_fail));
        }
    }

    /**
     * md5校验
     *
     * @param md5code
     * @param downlaodPath
     * @return true不通过，false通过
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private boolean md5Diff(String md5code, String downlaodPath) {
        if ((!TextUtils.isEmpty(md5code))) {
            SMPLog.i("开始校验md5...");
            FileInputStream fis = null;
            String base64Md5;
            try {
                fis = new FileInputStream(downlaodPath);
                byte[] buffer = DigestUtils.md5(fis);
                fis.close();
                base64Md5 = new String(Hex.encodeHex(buffer));
            } catch (FileNotFoundException e) {
                SMPLog.e(e.toString());
                return false;
            } catch (IOException e2) {
                SMPLog.e(e2.toString());
                return false;
            }
            return !md5code.equals(base64Md5);
        }
        return false;
    }

    /**
     * 下载完压缩包后去下载图标
     *
     * @param iconUrl
     */
    private void downloadMPIcon(final String iconUrl) {
        // Runs on the worker thread after success; a failed download only logs, and setIcon falls
        // back to the app bitmap on the next launch.
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                OkhttpNetUtil.download(ModifyUrlUtil.modifyImageUrl(iconUrl), SMPPath.getSMPIconPath(this, mAppId));
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a loaded bundle there is no delegate state or host to release.
        if (!isLoadedFromLoader) {
            return;
        }
        destroySnimip();
    }

    /**
     * 判断是否需要更新：版本号不一致
     *
     * @param currentVersion
     * @param newVersion
     * @return
     */
    private boolean needUpdate(String currentVersion, String newVersion) {
        return
                TextUtils.isEmpty(currentVersion) ||
                        TextUtils.isEmpty(newVersion) ||
                        !currentVersion.equals(newVersion);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public PreLoadReactDelegate getPreLoadReactDelegate() {
        // The field is set at construction, so the fallback only builds a fresh, unstored delegate
        // if the field has been nulled.
        return mPreLoadReactDelegate != null ? mPreLoadReactDelegate : createPreLoadReactDelegate();
    }

    /**
     * 获取 ReactNative 页面 RootView
     *
     * @return ReactRootView
     */
    public ReactRootView getReactRootView() {
        return getPreLoadReactDelegate().getReactRootView();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtraData() {
        return extraData;
    }


    public String getCurrentPageId() {
        return currentPageId;
    }

    public SMPInfo getSMPInfo() {
        // Builds a new snapshot on each call, so later changes to page id or version are not seen
        // by earlier callers.
        SMPInfo smpInfo = new SMPInfo();
        smpInfo.setAppId(mAppId);
        smpInfo.setPath(path);
        smpInfo.setExtraData(extraData);
        smpInfo.setCurrentPageId(currentPageId);
        smpInfo.setVersion(version);
        return smpInfo;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    private PreLoadReactDelegate createPreLoadReactDelegate() {
        return new PreLoadReactDelegate(this, getMainComponentName());
    }

    /**
     * 小程序组件化，初始化Snimip容器
     *
     * @param isRefresh 是否刷新
     */
    private void initSnimip(boolean isRefresh) {
        mPreLoadReactDelegate.onCreate();
        if (isRefresh) {
            doReactOnResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doReactOnResume();
    }

    /**
     * Before loading completes this does nothing; afterwards it resumes the delegate and emits
     * "pageOnShow" to the JS side.
     */
    private void doReactOnResume() {
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onResume();
        sendEvent(EVENT_NAME_PAGEONSHOW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onPause();
        sendEvent(EVENT_NAME_PAGEONHIDE);
        // Runs the exit animation on every pause once loaded, including when another activity
        // covers this one.
        SnmpActivityAnimUtil.animOutToBotoom(this);
    }

    private void destroySnimip() {
        mPreLoadReactDelegate.onDestroy();

        // 销毁释放资源的时候，需要清空对应的ReactNativeHost
        mSMPNativeHost.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!isLoadedFromLoader) {
            return;
        }
        // The delegate gets the intent first; only an unhandled intent goes to the default
        // handling.
        if (!mPreLoadReactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Before loading, the request is dropped, so the listener is never called.
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isLoadedFromLoader) {
            return super.onKeyUp(keyCode, event);
        }
        // Key events go to the delegate first once loaded and fall back to the default handling
        // when it does not consume them.
        return mPreLoadReactDelegate.onKeyUp(keyCode)
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isLoadedFromLoader) {
            return super.onKeyDown(keyCode, event);
        }
        return mPreLoadReactDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!isLoadedFromLoader) {
            return super.onKeyLongPress(keyCode, event);
        }
        return mPreLoadReactDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Before loading, or while showSnimip is false, back uses the default handling; otherwise
        // the delegate may consume it.
        if (!isLoadedFromLoader) {
            super.onBackPressed();
            return;
        }
        if (!showSnimip) {
            super.onBackPressed();
            return;
        }
        if (!mPreLoadReactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Called from React when JS leaves the back press unhandled; calling super directly avoids
     * going back through the delegate.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Null until a bundle has loaded, so callers must handle a missing host.
     */
    public final ReactNativeHost getReactNativeHost() {
        if (!isLoadedFromLoader) {
            return null;
        }
        return mSMPNativeHost;
    }

    public final ReactInstanceManager getReactInstanceManager() {
        if (!isLoadedFromLoader) {
            return null;
        }
        return mPreLoadReactDelegate.getReactInstanceManager();
    }

    /**
     * Read during construction by the delegate field initializer, so an override must not rely on
     * state set in onCreate.
     */
    protected String getMainComponentName() {
        return "SMINIP"; // RN 页面
    }

    /**
     * Load the given component.
     *
     * @param appKey
     * @see ReactRootView
     * @see PreLoadReactDelegate
     */
    protected final void loadApp(String appKey) {
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.loadApp(appKey);
    }

    /**
     * 设置是否显示 snimip
     *
     * @param b
     */
    public void setShowSnimip(boolean b) {
        this.showSnimip = b;
    }

    /**
     * Only a root view of type SNReactRootView gets the navigation listener; any other or missing
     * root view is left as is.
     */
    public void initScreenNavigation() {
        if (mPreLoadReactDelegate != null
                && mPreLoadReactDelegate.getReactRootView() != null
                && mPreLoadReactDelegate.getReactRootView() instanceof SNReactRootView) {
            mPreLoadReactDelegate.RNReactRootViewSetNavigationListener((SNReactRootView) mPreLoadReactDelegate.getReactRootView());
        }
    }

    /**
     * 设置 onActivityResult 监听，请注意销毁
     *
     * @param callback
     */
    public synchronized void setOnActivityResultListener(PreLoadActivityCallback callback) {
        if (onActivityResultCallbacks == null) {
            onActivityResultCallbacks = new LinkedHashSet<>();
        }
        onActivityResultCallbacks.add(callback);
    }

    /**
     * 清除所有 onActivityResult 监听
     */
    public synchronized void clearOnActivityResultListener() {
        if (onActivityResultCallbacks != null) {
            onActivityResultCallbacks.clear();
        }
    }

    private void invokeOnActivityResultCallbacks(int requestCode, int resultCode, Intent data) {
        if (onActivityResultCallbacks != null) {
            for (PreLoadActivityCallback callback : onActivityResultCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before loading are dropped for both the delegate and the registered
        // callbacks.
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onActivityResult(requestCode, resultCode, data);
        invokeOnActivityResultCallbacks(requestCode, resultCode, data);
    }

    /**
     * If Arguments is missing at runtime the event is emitted with null params; no event is sent
     * while the React context does not exist yet.
     */
    private void sendEvent(String eventName) {
        WritableMap params = null;
        try {
            params = Arguments.createMap();
        } catch (java.lang.NoClassDefFoundError e) {
            SMPLog.e(e.toString());
        }
        ReactContext context = mPreLoadReactDelegate.getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices check just isFinishing.
     */
    private boolean isActivityRunning() {
        if (isFinishing())
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (isDestroyed())
                return false;
        }
        return true;
    }

    public void setReactRootView(ReactRootView reactRootView) {
        // Fills the content frame, which is drawn together with the loading layout until
        // hideLoadingView removes it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(reactRootView, layoutParams);
    }

    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Example: "3.0.2" gives true, "2.9" gives false, and an empty or missing base version gives
     * false.
     */
    private boolean isHighSdkVersion() {
        String baseVersion = SMPVersion.getMPBaseVersion(getApplicationContext(), mAppId);
        return !TextUtils.isEmpty(baseVersion) && baseVersion.startsWith("3.0");
    }
}
