/*
 * Reports the outcome of one patch-loading run to the statistics tool. The constructor starts a
 * timer and notes the start time. Log and exception notifications pile up in a text buffer. When
 * the patch is applied, the callback reports elapsed milliseconds on success, or the buffered text
 * on failure.
 */
package com.mivaro.mobile.microshop.patch;

import android.os.SystemClock;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.microshop.SuningApplication;

import java.util.List;

/**
 * 补丁加载的回调
 */

public class PatchCallBack implements RobustCallBack {
    /**
     * Uptime-based, so wall-clock changes don't affect the duration. The timer starts at
     * construction, so the reported time includes fetching and verification.
     */
    private long startTime = SystemClock.uptimeMillis();
    private StringBuffer log;

    public PatchCallBack() {
        BPSTools.start(SuningApplication.getInstance(),"PatchCallBack");
        log = new StringBuffer();
    }

    @Override
    public void onPatchFetched(boolean isNet, boolean isApplied, Patch patch) {
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        if (result) {
            BPSTools.success(SuningApplication.getInstance(),"PatchCallBack", SystemClock.uptimeMillis() - startTime);
        } else {
            // The failure detail holds every entry appended before this point, including messages
            // from PatchManipulateImp.
            BPSTools.fail(SuningApplication.getInstance(),"PatchCallBack", "", "-1", log.toString());
        }
    }

    @Override
    public void logNotify(String log, String where) {
        // Each entry takes two lines: the location first, then the message.
        this.log.append(where).append("\n");
        this.log.append(log).append("\n");
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        log.append(where).append("\n");
        log.append(throwable.getMessage()).append("\n");
    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
    }
}
