/*
 * Opens activities inside dynamically loaded plugin APKs for plugin page codes. BasePageRouter
 * builds a new instance for each such route and calls routeTo, which stores the arguments and runs
 * a switch that knows only 9001. For that code, a DLIntent naming the plugin package and activity
 * class goes to DLPluginManager together with the APK file name. Any other code returns false, so
 * the caller shows its route error.
 */
package com.mivaro.mobile.pageroute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;

/**
 * 动态化路由相关
 */

class PluginRouter {
    private Context context;
    protected int source;
    protected int pageCode;
    protected Bundle extras;
    protected String pageParam = "";

    PluginRouter(Context context) {
        this.context = context;
    }

    protected boolean routeTo(int source, int pageCode, String pageParam, Bundle extras) {
        this.source = source;
        this.pageCode = pageCode;
        this.pageParam = pageParam;
        this.extras = extras;
        return routeByCode(pageCode);
    }

    protected boolean routeByCode(int pageCode) {
        boolean handled = false;
        DLIntent dlIntent = new DLIntent();
        dlIntent.putExtra("source",this.source);
        // Removes the two ad keys from the caller's own Bundle before copying it into the plugin
        // intent, as BasePageRouter does.
        if(extras != null) {
            extras.remove("adTypeCode");
            extras.remove("adId");
            dlIntent.putExtras(extras);
        }
        switch (pageCode) {
            case 9001:
                dlIntent.setPluginPackage("com.mivaro.mobile.yunxin");
                dlIntent.setPluginClass("com.mivaro.mobile.yunxin.activity.NewsListActivity");
                launchPlugin2(dlIntent, "libcom_suning_ebuy_yunxin.apk");
                handled = true;
                break;
        }

        // Only a launched plugin closes the current screen, and only for source 2 or 3 when the
        // context is an Activity.
        if(handled) {
            finishIfNeeded();
        }
        return handled;
    }

    public void launchPlugin2(DLIntent dlIntent,String pluginApkName) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        DLPluginManager.getInstance(context).launchPlugin(context, dlIntent,pluginApkName);
    }


    // 来源为2或3时关闭当前Activity
    protected void finishIfNeeded() {
        if (source == 3 || source == 2) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
