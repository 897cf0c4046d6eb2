/*
 * Handles taps on the notifications from JSForWapReceiver by opening a page for the URL in the
 * intent. The first action opens web URLs, but sends those containing adTypeCode= to the page
 * router instead. The second action opens its bundle URL in WXPageActivity.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.microshop.weex.WXPageActivity;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class NotifiJumpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("baseApi_notice_jump".equals(action)) {
            String bgColor = intent.getStringExtra("background");
            // A null or blank URL means there is nothing to open.
            if (bgColor == null || "".equals(bgColor.trim())) {
                return;
            }
            // Only http and https URLs are acted on; any other scheme is dropped.
            if (bgColor.startsWith("http://") || bgColor.startsWith("https://")) {
                if (bgColor.contains("adTypeCode=")) {
                    PageRouterUtils.homeBtnForward(bgColor);
                    return;
                }
                Intent mIntent = new Intent(context, WebViewActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("background", bgColor);
                context.startActivity(mIntent);
            }
        } else if ("weex_notice_jump".equals(action)) {
            String bundleUrl = intent.getStringExtra("bundleUrl");
            if (bundleUrl == null || "".equals(bundleUrl.trim())) {
                return;
            }
            Intent mIntent = new Intent(context, WXPageActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("bundleUrl", bundleUrl);
            context.startActivity(mIntent);
        }
    }


}
