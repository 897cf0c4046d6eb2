package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.utils.FunctionUtils;

/**
 * The app's and the device's identity: the channel the app was shipped through, its version,
 * the device id and the screen size.
 */
public class DeviceInfoService implements SuningService {

    /**
     * The distribution channel's number (FunctionUtils.getChannelId).
     */
    public String channelID = "";

    public String versionName = "";

    public int versionCode;

    @Override
    public void onApplicationCreate(SNApplication application) {
        Context context = application.getApplication();
        channelID = FunctionUtils.getChannelId(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("DeviceInfoService", e);
        }
    }

    @Override
    public void onApplicationExit(SNApplication application) {
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }

    /**
     * The device's Android id, "" when it can't be read.
     */
    public String getAid(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
