package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.util.List;

/**
 * 信息块下各服务分类的推送会话列表，行的样子与消息中心会话列表相同
 */
public class ServiceCategoryAdapter extends NewsListAdapter {

    public ServiceCategoryAdapter(Context context, List<ConversationEntity> items) {
        super(context, items, null);
    }
}
