/*
 * Adds a launcher home-screen shortcut from an intent carrying a name, an icon URL and a route
 * URI. createShortCut stores the name, route and context in static fields. It skips creation with
 * a toast when the launcher's favorites already list that title, and otherwise downloads the icon
 * on a new thread. The download reports through a static Handler, which builds and broadcasts the
 * install intent and falls back to a bundled icon on failure. Because the fields are static, a
 * second call made before the first message is handled replaces the name and route the first
 * shortcut will use.
 */
package com.mivaro.mobile.ucwv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.ucwv.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CreateShortcutUtil {
    private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String SHORTCUT_PIC_URL = "shortcut_url";//快捷方式图标的url
    public static final String SHORTCUT_ROUTECODE = "shortcut_routeCode";//快捷方式跳转的协议
    public static final String SHORTCUT_NAME = "shortcut_name";//快捷方式的名称

    private static final int GET_NETWORK_BITMAP_FAIL = 102;
    private static final int GET_NETWORK_BITMAP_SUCCESS = 101;

    private static String routeCode;
    private static String name;
    private static Context context;

    public static void createShortCut(Context mCotnext, Intent mIntent) {
        name = mIntent.getStringExtra(SHORTCUT_NAME);
        final String urlpath = mIntent.getStringExtra(SHORTCUT_PIC_URL);
        routeCode = mIntent.getStringExtra(SHORTCUT_ROUTECODE);
        CreateShortcutUtil.context = mCotnext;

        // The duplicate check runs on the calling thread, before any network work starts.
        if (hasShortCut(context, name)) {
            SuningToast.showMessage(CreateShortcutUtil.context, R.string.shortcut_already_exist);
            return;
        }

        // Network I/O is kept off the calling thread; the result reaches generateDesktopShortcut
        // only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getBitmap(urlpath);
                } catch (IOException e) {
                    // After an IOException the failure message is posted, so the shortcut is made
                    // with the default icon.
                    SuningLog.e(this, e);
                    mHandler.sendEmptyMessage(GET_NETWORK_BITMAP_FAIL);
                }
            }
        }).start();

    }

    private static void generateDesktopShortcut(Bitmap bitmap) {
        Bitmap shortCutBitMap = null;
        shortCutBitMap = bitmap;
        // A null bitmap covers both a failed download and an image the decoder could not read.
        if (shortCutBitMap == null) {
            shortCutBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_wv);
        }

        Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);

        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortCutBitMap);

        // The component class is named by string and resolved in this app's package when the
        // shortcut is tapped; routeCode becomes the data URI, and Uri.parse rejects null.
        ComponentName comp = new ComponentName(context.getPackageName(),
                "com.mivaro.mobile.ebuy.base.host.InitialActivityAlias");
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.setComponent(comp);
        shortcutIntent.setData(Uri.parse(routeCode));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        context.sendBroadcast(shortcut);
        SuningToast.showMessage(context, R.string.shortcut_create_success);

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so
     * messages posted from the download thread are handled on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The default branch catches GET_NETWORK_BITMAP_FAIL and any other code, and
                // produces a shortcut with the bundled icon.
                default:
                    generateDesktopShortcut(null);
                    break;
                case GET_NETWORK_BITMAP_SUCCESS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    generateDesktopShortcut(bitmap);
            }
        }
    };

    public static void getBitmap(String urlpath) throws IOException {

        if (TextUtils.isEmpty(urlpath)) {
            mHandler.sendEmptyMessage(GET_NETWORK_BITMAP_FAIL);
            return;
        }

        URL url = new URL(urlpath);

        HttpURLConnection conn = HttpUrlConnectionUtils.openConnection(url);

        // Only the connect phase is limited, to 5000 ms; no timeout is set here for reading the
        // body.
        conn.setConnectTimeout(5 * 1000);
        // 设定请求方式
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            InputStream inputStream = conn.getInputStream();
            // 转换成bitmap，
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null for undecodable data, which still posts SUCCESS and ends
            // with the default icon.
            Message msg = mHandler.obtainMessage();
            msg.what = GET_NETWORK_BITMAP_SUCCESS;
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        } else {
            // Any status other than 200, such as 404, falls back to the default icon.
            mHandler.sendEmptyMessage(GET_NETWORK_BITMAP_FAIL);
        }

    }

    public static boolean hasShortCut(Context context, String shortcutName) {
        String url;
        // API 19 and above query one launcher provider and earlier releases another; if that
        // provider is absent, the query yields null or throws, and the method returns false.
        if (Build.VERSION.SDK_INT > 18) {
            url = "content://com.android.launcher3.settings/favorites?notify=true";
        } else {

            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        Uri CONTENT_URI = Uri.parse(url);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[]{shortcutName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return false;

        }
        return false;
    }
}
