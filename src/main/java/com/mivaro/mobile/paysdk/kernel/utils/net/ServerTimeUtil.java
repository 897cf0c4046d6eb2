/*
 * Gives the current time as corrected by the server. In the host app it defers to
 * SyncServerTimeUtil. Otherwise, once both stored fields are set, it adds the time elapsed since
 * the base to the stored server date; if they are not set, it falls back to the device clock. Both
 * non-host paths report the result to analytics.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net;

import android.os.SystemClock;

import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;

import java.util.Date;

public class ServerTimeUtil {

    private static Date serverDate;
    private static long elapsedBaseTime;

    public static boolean isSynced() {
        return serverDate != null && elapsedBaseTime != 0;

    }

    public static Date getServerTime() {
        Date syncServerTime = null;

        if (PayKernelApplication.isEpaHost()) {
            syncServerTime = SyncServerTimeUtil.getSyncServerTime();
        } else {
            if (isSynced()) {
                syncServerTime = new Date();

                // Example: serverDate 1,000,000 ms, elapsedBaseTime 5,000 and elapsedRealtime
                // 8,000 give 1,003,000. elapsedRealtime does not change when the user sets the
                // wall clock.
                long elapsedTime = SystemClock.elapsedRealtime() - elapsedBaseTime;
                long syncTime = serverDate.getTime() + elapsedTime;
                syncServerTime.setTime(syncTime);

                AnalyticsHelper.reportError("PaySyncServerTimeUtil", "getSyncServerTime::" + syncTime);
            } else{
                syncServerTime = new Date();
                AnalyticsHelper.reportError("PaySyncServerTimeUtil", "getSyncServerTime系统时间::" + syncServerTime.getTime());
            }
        }

        return syncServerTime;
    }
}
