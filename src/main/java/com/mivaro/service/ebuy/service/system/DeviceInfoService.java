package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.utils.FunctionUtils;

import java.io.File;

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

    private Context mContext;

    @Override
    public void onApplicationCreate(SNApplication application) {
        Context context = application.getApplication();
        mContext = context;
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

    /**
     * The SIM's subscriber id; "" without the phone permission or a SIM.
     */
    public static String getTelphoneIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM's phone number; "" without the phone permission or when the SIM does not hold it.
     */
    public String getPhoneNumber() {
        if (mContext == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * True when an su binary is on one of the usual paths.
     */
    public boolean isRootSystem() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
