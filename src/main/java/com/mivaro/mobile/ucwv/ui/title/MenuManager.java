/*
 * Builds and shows the overflow popup menu of a web page and carries out its actions. showMenu
 * resets the share data, waits 100 ms on the main thread so setShareInfo can supply it, fills in
 * missing share fields, then builds a fresh WebViewPopupMenu through createWebViewMenu and shows
 * it below the given view. The menu is either a fixed set of message center, share, home and
 * refresh items or, when setMenuButtonList supplied buttons, one item per recognised button.
 * Selections open sharing, route to another page, refresh the WebView or run a JavaScript callback
 * in the page, and updateMessageNum pushes unread counts into the last menu built.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.utils.ActivityJumpUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuManager {
    /**
     * Item ids for the fixed menu that is built when no server-defined buttons are set; the
     * selection listener of that menu switches on them.
     */
    private static final int SHARE = 11;
    private static final int HOME = 10;
    private static final int REFRESH = 12;
    private static final int NEWS = 13;

    private Activity mActivity;
    private BusyWebView mBusyWebView;
    private WebViewPopupMenu mWebViewPopupMenu;
    /**
     * Buttons supplied through setMenuButtonList; when non-empty they replace the fixed menu, and
     * each item's id is its index in this list.
     */
    private List<MenuButton> mMenuButtonList;
    /**
     * Share data read by the menu and by the share action; showMenu clears it and then fills it
     * in, so it is only complete once showMenu's delayed message has run.
     */
    protected ShareInfo mShareInfo;

    public MenuManager(Activity activity, BusyWebView busyWebView ) {
        mActivity = activity;
        mBusyWebView = busyWebView;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    private void showWebViewPopupMenu(View target) {
        showWebViewPopupMenu(target, false, false, false, "");
    }

    /**
     * 更新消息数
     *
     */
    public void updateMessageNum(boolean isShowNum, String numText) {
        SuningLog.e("---message---", "MenuManager updateMessageNum into");
        SuningLog.e("---message---", "MenuManager mWebViewPopupMenu = " + mWebViewPopupMenu);
        // Only the menu last built by showWebViewPopupMenu is updated; before the first showMenu
        // this does nothing.
        if (mWebViewPopupMenu != null) {
            mWebViewPopupMenu.updateMsgNum(isShowNum, numText);
        }
    }

    /**
     * 显示弹出菜单
     *
     */
    private void showWebViewPopupMenu(View target, boolean isShowCircle, boolean isImgShowCircle, boolean isShowMsgNum, String numText) {
        // A new menu is built on every call and kept in the field, so updateMessageNum reaches the
        // one on screen.
        mWebViewPopupMenu = createWebViewMenu(isShowCircle, isImgShowCircle, isShowMsgNum, numText);
        int size = mWebViewPopupMenu.size();
        // Showing an empty menu would throw in WebViewPopupMenu.show, so nothing is shown when no
        // item was added, for example when every server button has an unrecognised param.
        if (size != 0) {
            mWebViewPopupMenu.show(target);
        }

    }

    /**
     * 创建WebView浮层菜单
     */
    public WebViewPopupMenu createWebViewMenu(boolean isShowCircle, boolean isImgShowCircle, boolean isShowMsgNum, String numText) {
        WebViewPopupMenu webViewPopupMenu = new WebViewPopupMenu(mActivity);
        int count = mMenuButtonList != null ? mMenuButtonList.size() : 0;
        // With no server buttons, a fixed menu of message center, share, home and refresh is
        // built; share appears only when appType is "1".
        if (count == 0) {
            // 消息中心
            if (isShowCircle) {
                webViewPopupMenu.add(NEWS, R.string.msg_center_tab, isImgShowCircle).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_msg_center_icon));
            } else {
                webViewPopupMenu.add(NEWS, R.string.msg_center_tab, isShowMsgNum, numText).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_msg_center_icon));
            }
            if ("1".equals(mShareInfo.appType)) {
                webViewPopupMenu.add(SHARE, R.string.act_webview_menu_share).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_share));
            }
            webViewPopupMenu.add(HOME, R.string.act_webview_menu_home).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_home));
            webViewPopupMenu.add(REFRESH, R.string.act_webview_menu_refresh).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_refresh));

            webViewPopupMenu.setOnItemSelectedListener(new WebViewPopupMenu.OnItemSelectedListener() {

                @Override
                public void onItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case SHARE:
                            share(mShareInfo);
                            break;
                        case HOME:
                            home();
                            break;
                        case REFRESH:
                            refresh();
                            break;

                        case NEWS:
                            PageRouterUtils.getInstance().route(0, 1008, "");
                            break;
                    }
                }
            });
        } else {
            // Each button becomes an item whose id is its index i, so the listener can look the
            // button up again; a button with an unrecognised param adds no item, leaving a gap in
            // the ids.
            for (int i = 0; i < count; i++) {
                MenuButton menuButton = mMenuButtonList.get(i);
                // An http or https param is an icon URL; the item takes the button's own title and
                // remote icon, and the one titled like the message center tab also gets the marker
                // or count.
                if (!TextUtils.isEmpty(menuButton.param) && (menuButton.param.startsWith("http://") || menuButton.param.startsWith("https://"))) {
                    if (mActivity.getString(R.string.msg_center_tab).equals(menuButton.title)) {
                        if (isShowCircle) {
                            MenuItem menuItem = webViewPopupMenu.add(i);
                            menuItem.setIconStr(menuButton.param);
                            menuItem.setTitle(menuButton.title);
                            menuItem.setShowCircle(isImgShowCircle);
                        } else {
                            MenuItem menuItem = webViewPopupMenu.add(i);
                            menuItem.setIconStr(menuButton.param);
                            menuItem.setTitle(menuButton.title);
                            menuItem.setShowMsgNum(isShowMsgNum, numText);
                        }
                    } else {
                        MenuItem menuItem = webViewPopupMenu.add(i);
                        menuItem.setIconStr(menuButton.param);
                        menuItem.setTitle(menuButton.title);
                    }
                } else if ("100".equals(menuButton.param)) {
                    if ("1".equals(mShareInfo.appType)) {
                        webViewPopupMenu.add(i, R.string.act_webview_menu_share).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_share));
                    }
                } else if ("101".equals(menuButton.param)) {
                    webViewPopupMenu.add(i, R.string.act_webview_menu_home).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_home));
                } else if ("102".equals(menuButton.param)) {
                    webViewPopupMenu.add(i, R.string.act_webview_menu_refresh).setIcon(mActivity.getResources().getDrawable(R.drawable.ucwv_navi_refresh));
                }
            }
            webViewPopupMenu.setOnItemSelectedListener(new WebViewPopupMenu.OnItemSelectedListener() {

                @Override
                public void onItemSelected(MenuItem item) {
                    int id = item.getItemId();
                    int count = mMenuButtonList.size();
                    // Ids are indices below the list size when the menu is built; if the list was
                    // replaced by a shorter one, the id wraps, e.g. id 4 with 3 buttons selects
                    // index 1.
                    if (id >= count) {
                        id = id % count;
                    }
                    MenuButton menuButton = mMenuButtonList.get(id);
                    if ("100".equals(menuButton.param)) {
                        share(mShareInfo);
                        return;
                    } else if ("101".equals(menuButton.param)) {
                        home();
                        return;
                    } else if ("102".equals(menuButton.param)) {
                        refresh();
                        return;
                    }
                    // Any other button calls its named JavaScript function in the page, e.g.
                    // callBack "onMenu" loads "javascript:onMenu()".
                    mBusyWebView.loadUrl("javascript:" + menuButton.callBack + "()");
                }
            });
        }
        return webViewPopupMenu;
    }

    /**
     * 分享
     */
    private void share(ShareInfo shareInfo) {
        // Each action records its own click event id before acting.
        setClickEvent("1100103");
        SuningLog.e("---share from ... ---", "title:" + shareInfo.title + " content:" + shareInfo.context + " wxcircletitle" + shareInfo.wxCircleTitle);

        ActivityJumpUtils.toShare(mActivity, shareInfo.title, shareInfo.context,
                shareInfo.title + "," + shareInfo.context, shareInfo.wxCircleTitle,
                shareInfo.shareurl, shareInfo.shareimg, "", -1, null, null, 1000);
    }

    /**
     * 首页
     */
    private void home() {
        setClickEvent("1100110");
        PageRouterUtils.getInstance().route(0, 1001, null);
    }

    /**
     * 刷新
     */
    private void refresh() {
        setClickEvent("1100109");
        // refresh only reloads when the active network is available; otherwise it just sets the
        // plugin's loading progress.
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (null != info && info.isAvailable()) {
            // A pending first URL is loaded once and then cleared, so later refreshes fall back to
            // reload().
            if (null != mBusyWebView.getFirstLoadUrl() && !TextUtils.isEmpty(mBusyWebView.getFirstLoadUrl().trim())) {
                mBusyWebView.loadUrl(mBusyWebView.getFirstLoadUrl());
                mBusyWebView.setFirstLoadUrl("");
            } else {
                mBusyWebView.reload();
            }
        } else {
            SNPluginInterface plugininterface = mBusyWebView.getPluginInterface();
            if (plugininterface != null) {
                plugininterface.setLoadingProgress(15);
            }
        }
    }

    public void setMenuButtonList(List<MenuButton> menuButtonList) {
        mMenuButtonList = menuButtonList;
    }

    /**
     * 显示标题头和菜单
     *
     * @param target
     */
    public void showMenu(final View target, final String wapTitle, final String wapUrl, final boolean numFlag, final boolean isShowNum, final String numText) {
        // Clearing the share info first means any setShareInfo call made during the 100 ms delay
        // below supplies this page's share data; if none arrives, a default with appType "0" hides
        // the share item.
        mShareInfo = null;
        // The handler runs on the main looper, so the menu is built and shown on the UI thread
        // even when showMenu is called from another thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mShareInfo == null) {
                    mShareInfo = new ShareInfo();
                    mShareInfo.appType = "0";
                } else {
                    // Only empty fields are filled: the page title, the page URL and a default
                    // share text from resources.
                    String title = wapTitle;
                    String wapurl = wapUrl;
                    if (TextUtils.isEmpty(mShareInfo.title)) {
                        if (title == null) {
                            title = "";
                        }
                        mShareInfo.title = title;
                    }
                    if (wapurl == null) {
                        wapurl = "";
                    }
                    if (TextUtils.isEmpty(mShareInfo.shareurl)) {
                        // The page URL with "_1." replaced by "_0.", e.g. "p_1.html" becomes
                        // "p_0.html"; a null URL has already become empty.
                        mShareInfo.shareurl = wapurl.replace("_1.", "_0.");
                    }
                    if (TextUtils.isEmpty(mShareInfo.context)) {
                        mShareInfo.context = mActivity.getString(R.string.act_webview_shareinfo_default);
                    }
                }
                // A non-empty count text wins and shows the number; otherwise the dot variant is
                // used, with the dot's visibility taken from numFlag.
                if (isShowNum && !TextUtils.isEmpty(numText)) {
                    showWebViewPopupMenu(target, false, false, isShowNum, numText);
                } else if (numFlag) {
                    showWebViewPopupMenu(target, true, numFlag, false, "");
                } else {
                    showWebViewPopupMenu(target, true, numFlag, false, "");
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, (long) 100);
    }

    /**
     * One server-defined menu entry read from JSON; the param field comes from the key "params".
     */
    public class MenuButton {
        public MenuButton(JSONObject jsonObject) {
            title = getString(jsonObject, "title");
            callBack = getString(jsonObject, "callBack");
            param = getString(jsonObject, "params");
        }

        /**
         * Returns null, after logging, when the key is missing or cannot be read as a string, so
         * any field of a MenuButton may be null.
         */
        private String getString(JSONObject jsonObject, String key) {
            String ret = null;
            try {
                ret = jsonObject.getString(key);
            } catch (JSONException e) {
                SuningLog.e("getString", e);
            }
            return ret;
        }

        private String title;
        private String callBack;
        private String param;
    }

    public void setClickEvent(final String eventId) {
        // Null or empty ids are not recorded.
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsTools.setClickEvent(eventId);
        }
    }
}
