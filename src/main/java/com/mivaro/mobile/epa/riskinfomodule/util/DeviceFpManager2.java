package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the device fingerprint (DeviceFp) once per run with the caller's key and hands out its
 * token. The advertising data the host saves is kept for the fingerprint's requests.
 */
public class DeviceFpManager2 {

    public interface DeviceFpCallback {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    private static final DeviceFpManager2 INSTANCE = new DeviceFpManager2();

    private volatile DeviceFpInter deviceFpInter;
    private final Map<String, String> adInfo = new HashMap<String, String>();

    private DeviceFpManager2() {
    }

    public static DeviceFpManager2 getInstance() {
        return INSTANCE;
    }

    public void init(String fpKey) {
        initWithCallback(fpKey, null);
    }

    /** Sets up the fingerprint; the callback hears whether it could be. */
    public void initWithCallback(String fpKey, final DeviceFpCallback callback) {
        Context context = EpaKitsApplication.getInstance();
        if (context == null) {
            if (callback != null) {
                callback.onFail("context is null");
            }
            return;
        }
        DeviceFp.init(context, new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter inter) {
                deviceFpInter = inter;
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        }, fpKey, env(), null);
    }

    private static DeviceFp.ENV env() {
        switch (Environment_Config.mNetType) {
            case SIT:
                return DeviceFp.ENV.SIT;
            case PRE:
            case PREJB:
                return DeviceFp.ENV.PRE;
            case PREXG:
                return DeviceFp.ENV.PREN;
            default:
                return DeviceFp.ENV.PRD;
        }
    }

    public synchronized void saveAdInfo(Map<String, String> properties) {
        if (properties != null) {
            adInfo.putAll(properties);
        }
    }

    /** The fingerprint's token, "" before it is set up. */
    public String getDfpToken() {
        DeviceFpInter inter = deviceFpInter;
        String token = inter == null ? null : inter.getToken();
        return token == null ? "" : token;
    }

    public DeviceFpInter getDeviceFpInter() {
        return deviceFpInter;
    }
}
