package com.mivaro.mobile.ucwv.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;

/**
 * 网页容器打开宿主页面：页面类名由宿主经PluginExposeManager.setJumpActivitiesName登记
 */
public class ActivityJumpUtils {

    private ActivityJumpUtils() {
    }

    /**
     * 打开宿主的分享页（PluginExposeManager.KEY_JUMP_TO_SHARE）；可选的参数有值时才放入
     */
    public static void toShare(Activity activity, String title, String content, String specialTitle,
                               String wxCircleTitleForWap, String webpageUrl, String imgUrl, String shareWays,
                               int localUrl, String barcodeTitle, String barcodeUrl, int shareFrom) {
        String shareActivity = PluginExposeManager.newInstance().getJumpActivitiesNames()
                .get(PluginExposeManager.KEY_JUMP_TO_SHARE);
        if (activity == null || TextUtils.isEmpty(shareActivity)) {
            SuningLog.e("ActivityJumpUtils", "no share activity registered");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, shareActivity);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("specialTitle", specialTitle);
        intent.putExtra("wxCircleTitleForWap", wxCircleTitleForWap);
        intent.putExtra("webpageUrl", webpageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            intent.putExtra("imgUrl", imgUrl);
        }
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);
        }
        if (localUrl > 0) {
            intent.putExtra("localUrl", localUrl);
        }
        if (shareFrom != -1) {
            intent.putExtra("shareFrom", shareFrom);
        }
        if (!TextUtils.isEmpty(barcodeTitle)) {
            intent.putExtra("barcodeTitle", barcodeTitle);
        }
        if (!TextUtils.isEmpty(barcodeUrl)) {
            intent.putExtra("barcodeUrl", barcodeUrl);
        }
        activity.startActivity(intent);
    }
}
