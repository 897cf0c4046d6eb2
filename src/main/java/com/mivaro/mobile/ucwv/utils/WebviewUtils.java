package com.mivaro.mobile.ucwv.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页容器工具：来源页统计名、外部应用检查、网络图片下载
 */
public class WebviewUtils {

    private static final String TAG = "WebviewUtils";

    /**
     * 由来源页面的统计标题生成网页的来源名：取前两级路径，以"-"结尾，如"首页-推荐-商品"为"首页-推荐-"
     */
    public static String genWapStatisticTitle(String statisticTitle) {
        if (TextUtils.isEmpty(statisticTitle)) {
            return "";
        }
        String[] paths = statisticTitle.split("-");
        StringBuilder source = new StringBuilder();
        for (int i = 0; i < paths.length && i < 2; i++) {
            source.append(paths[i]).append("-");
        }
        return source.toString();
    }

    /**
     * 是否有应用能处理该intent
     */
    public static boolean isInstall(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 下载图片，失败时为null；须在工作线程调用
     */
    public Bitmap loadBitmaoFromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
