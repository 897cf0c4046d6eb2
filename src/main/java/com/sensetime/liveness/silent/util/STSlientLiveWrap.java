package com.sensetime.liveness.silent.util;

import android.app.Activity;
import android.content.Context;

import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;

/**
 * The silent liveness check, which the risk service asks for instead of the motion check. Its
 * engine (a vendor SDK) is not part of this build, so the check can't run: the user is told and
 * the face check ends as cancelled. Nothing is captured and no screen is opened.
 */
public class STSlientLiveWrap {

    private static final STSlientLiveWrap INSTANCE = new STSlientLiveWrap();

    private STSlientLiveWrap() {
    }

    public static STSlientLiveWrap getInstance() {
        return INSTANCE;
    }

    public void toSTLive(Context context, ISTLive liveCallback, ISTLiveCancel cancelCallback, String goodsType) {
        LogUtils.d("STSlientLiveWrap", "silent liveness not available, goodsType " + goodsType);
        ToastUtil.showMessage(context, "当前设备不支持静默活体检测");
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    /** The captured picture; none. */
    public byte[] getImagesLive() {
        return null;
    }

    public void close(Context context) {
    }

    /** The silent check's screen; none is opened. */
    public Activity getSTSilentActivity() {
        return null;
    }

    public void retry() {
    }
}
