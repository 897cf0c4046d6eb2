package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;

/**
 * 服务端下发的降级时间段（见 NewSocketDowngradeTask）：当前时间落在某个时间段内即需降级
 */
public class DownGradeUtils {

    public static boolean isNeedDownGrade(Context context) {
        long now = System.currentTimeMillis();
        return inWindow(now, YunxinPreferenceUtil.getDowngradeStartTime(context), YunxinPreferenceUtil.getDowngradeEndTime(context))
                || inWindow(now, YunxinPreferenceUtil.getDowngradeStartTime2(context), YunxinPreferenceUtil.getDowngradeEndTime2(context));
    }

    private static boolean inWindow(long now, long start, long end) {
        return start > 0 && end > start && now >= start && now < end;
    }
}
