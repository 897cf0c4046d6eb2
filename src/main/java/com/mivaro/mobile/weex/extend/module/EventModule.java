package com.mivaro.mobile.weex.extend.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * weex页面的"event"模块：openURL以能处理该地址的页面打开
 */
public class EventModule extends WXModule {

    @WXModuleAnno(runOnUIThread = true)
    public void openURL(String url) {
        if (TextUtils.isEmpty(url) || mWXSDKInstance == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SuningLog.e("EventModule", e);
        }
    }
}
