package com.mivaro.mobile.yunxin.ui.base.listener;

import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;

/**
 * 取云信用户信息的结果
 */
public interface PluginUserInvokeListener {

    void sucess(YXUserInfo userInfo);

    boolean fail();
}
