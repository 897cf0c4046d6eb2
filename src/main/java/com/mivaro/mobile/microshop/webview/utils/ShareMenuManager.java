/*
 * Adds a feedback entry to the web view's popup menu and sends item taps to actions chosen by each
 * menu button's param code. createWebViewMenu builds the parent's menu and inserts the extra item
 * into the menu's private item list by reflection. It then installs a listener that maps the
 * tapped item id onto the button list stored by setMenuButtonList; taps do nothing until that list
 * is set. Refreshing calls a private parent method by reflection, so the reflected member names
 * must match the parent classes.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.title.MenuItem;
import com.mivaro.mobile.ucwv.ui.title.MenuManager;
import com.mivaro.mobile.ucwv.ui.title.ShareInfo;
import com.mivaro.mobile.ucwv.ui.title.WebViewPopupMenu;
import com.mivaro.mobile.ucwv.utils.ActivityJumpUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ShareMenuManager extends MenuManager {
    /**
     * A copy of the list is kept here so the tap listener can index into it.
     */
    private List<MenuButton> menuButtons;
    private Activity activity;

    public ShareMenuManager(Activity activity, BusyWebView webView) {
        super(activity, webView);
        this.activity = activity;
    }

    @Override
    public void setMenuButtonList(List<MenuButton> list) {
        this.menuButtons = list;
        super.setMenuButtonList(list);
    }

    @Override
    public WebViewPopupMenu createWebViewMenu(boolean refresh, boolean share, boolean live, String sharePlatform) {
        WebViewPopupMenu popupMenu = super.createWebViewMenu(refresh, share, live, sharePlatform);
        try {
            // Reads the menu's private mItems list. Any reflection failure is only logged, and the
            // menu is returned without the extra item.
            Field itemListfield = WebViewPopupMenu.class.getDeclaredField("mItems");
            if (itemListfield != null) {
                itemListfield.setAccessible(true);
                List<MenuItem> currentList = (List<MenuItem>) itemListfield.get(popupMenu);
                if (currentList != null) {
                    MenuItem aboutItem = new MenuItem();
                    aboutItem.setItemId(1);
                    aboutItem.setTitle(activity.getString(R.string.act_about_score));
                    aboutItem.setShowCircle(false);
                    aboutItem.setIcon(SuningApplication.getInstance().getResources().getDrawable(R.mipmap.navi_feedback));
                    // Inserted at index 1, so it is the second item and every later item moves
                    // down by one.
                    currentList.add(1, aboutItem);
                    // Writing the list back changes nothing, because it was already changed in
                    // place.
                    itemListfield.set(popupMenu, currentList);
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.setOnItemSelectedListener(new WebViewPopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem menuitem) {
                int itemId = menuitem.getItemId();
                // An empty or unset button list ignores the tap. An id past the end wraps by the
                // button count, so id 5 with 3 buttons selects button 2.
                int size = menuButtons == null ? 0 : menuButtons.size();
                if (size == 0) {
                    return;
                }
                if (itemId >= size) {
                    itemId %= size;
                }
                if (itemId >= size) {
                    return;
                }
                MenuButton menuButton = menuButtons.get(itemId);
                try {
                    // Each button's private param field holds its action code: 101 routes to a
                    // page, 102 refreshes, 106 opens feedback and 100 shares the current share
                    // info. Any other code does nothing.
                    Field field = menuButton.getClass().getDeclaredField("param");
                    field.setAccessible(true);
                    String param = (String) field.get(menuButton);
                    if ("101".equals(param)) {
                        openPageRoute();
                    } else if ("102".equals(param)) {
                        refresh();
                    } else if ("106".equals(param)) {
                        showAboutDialog();
                    } else if (TextUtils.equals("100", param)) {
                        share2(mShareInfo);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return popupMenu;
    }

    private void showAboutDialog() {
        IntentNavigator intentNavigator = new IntentNavigator(activity);
        intentNavigator.goToFeedback();

    }

    private void openPageRoute() {
        // Logs the click code before routing with fixed arguments and no extra data.
        setClickEvent("1100110");

        PageRouterUtils.getInstance().route(0, 1001, (String) null);
    }

    // 通过反射调用父类的私有 refresh 方法
    private void refresh() {
        try {
            // getDeclaredMethod finds only methods declared on the direct superclass, so refresh
            // must be declared there and not further up.
            Method methodrefresh = ShareMenuManager.class.getSuperclass().getDeclaredMethod(
                    "refresh");
            methodrefresh.setAccessible(true);
            methodrefresh.setAccessible(true);
            methodrefresh.invoke(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2(ShareInfo shareInfo) {
        setClickEvent("1100103");
        SuningLog.e("---share from ... ---", "title:" + shareInfo.title + " content:" + shareInfo.context + " wxcircletitle" + shareInfo.wxCircleTitle);
        String channelParam = "1,2,3,6";
        // Sends the title, the content, the two joined by a comma, the circle title, the URL and
        // the image, with a fixed channel list and a default image resource. The parent must have
        // filled mShareInfo before code 100 is tapped.
        ActivityJumpUtils.toShare(activity
                , shareInfo.title
                , shareInfo.context
                , shareInfo.title + "," + shareInfo.context
                , shareInfo.wxCircleTitle
                , shareInfo.shareurl
                , shareInfo.shareimg
                , channelParam
                , R.mipmap.web_share_img_default, null, null, 1000);

    }

}
