/*
 * Requests the coupon list for one group chat. The caller passes the result listener at
 * construction, then calls post with a group id. post stores the id before execute so
 * getRequestBody can send it along with the session id and the app code. getModuleClass declares
 * the response type as CouponListEntity, and the result reaches the caller's listener.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description:获取优惠券列表
 */

public class CouponListProcessor extends BaseGroupJsonTask {
    private Context context;
    /**
     * Holds the id from the latest post; it is empty until the first one.
     */
    private String groupId = "";
    public CouponListProcessor(Context context, SuningNetTask.OnResultListener onResultListener){
        this.context = context;
        setOnResultListener(onResultListener);
    }

    @Override
    protected Class getModuleClass() {
        return CouponListEntity.class;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCouponListUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
        nameValuePairs.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        // The same app code is sent under both appCode and sessionAppCode.
        nameValuePairs.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return nameValuePairs;
    }

    public void post(String groupId) {
        this.groupId = groupId;
        execute();
    }
}
