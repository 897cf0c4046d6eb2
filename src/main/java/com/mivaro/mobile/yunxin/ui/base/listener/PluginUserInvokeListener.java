package com.mivaro.mobile.yunxin.ui.base.listener;

import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;

/**
 * 取云信用户信息的结果；fail 默认不做处理
 */
public abstract class PluginUserInvokeListener {

    public abstract void sucess(YXUserInfo userInfo);

    /**
     * @return 是否已处理
     */
    public boolean fail() {
        return false;
    }
}
