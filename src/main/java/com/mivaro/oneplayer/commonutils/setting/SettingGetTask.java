/*
 * Background job that requests one settings group from the get endpoint and passes the reply to
 * SettingBase.parseData under the empty scene id; context, group and base must be set before run.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

class SettingGetTask implements Runnable {
    Context context;
    String group;
    SettingBase base;

    @Override
    public void run() {
        try {
            Bundle p = base.getParams(context, "");
            p.putString("group", group);
            // Scene "" means no sceneid parameter and a preference file name without a scene part.
            base.parseData(context, HttpUtils.httpGets(base.getUrl, p).getData(), "");
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
    }
}
