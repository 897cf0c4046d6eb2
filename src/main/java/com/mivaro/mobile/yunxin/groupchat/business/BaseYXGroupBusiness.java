package com.mivaro.mobile.yunxin.groupchat.business;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.biz.BusinessProvider;

import java.util.Map;

/**
 * 群聊业务包处理器的基类
 */
public abstract class BaseYXGroupBusiness implements BusinessProvider.Business {

    protected final Context context;

    public BaseYXGroupBusiness(Context context) {
        this.context = context;
    }

    /**
     * 当前登录用户编码
     */
    protected String getUserId() {
        return DataBaseManager.getLoginId(context);
    }

    /**
     * 包中的值，包为空时为 null
     */
    protected Object getValue(Map<String, ?> map, String key) {
        return map == null ? null : map.get(key);
    }
}
