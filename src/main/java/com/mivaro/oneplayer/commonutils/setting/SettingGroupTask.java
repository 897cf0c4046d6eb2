/*
 * Background job that sends one group name to the group endpoint and hands the reply to
 * SettingBase.parseData with an empty scene id; context, group and base must be set before run.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

class SettingGroupTask implements Runnable {
    Context context;
    String group;
    SettingBase base;

    @Override
    public void run() {
        try {
            Bundle p = base.getParams(context, "");
            p.putString("group", group);
            base.parseData(context, HttpUtils.httpGets(base.groupUrl, p).getData(), "");
        } catch (Exception e) {
            // Any failure, including an unset field, is caught and only logged.
            LogUtils.error("" + e);
        }
    }
}
