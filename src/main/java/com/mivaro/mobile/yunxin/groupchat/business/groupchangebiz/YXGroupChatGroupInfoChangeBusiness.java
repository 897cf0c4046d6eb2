package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;

import java.util.Map;

/**
 * 群信息（群名、群头像、群公告）变化业务包处理
 * Stand-in: the packet's business type and body format are not in this project, and the IM connection is a
 * stand-in (ChatManager), so no such packet arrives; a packet handed in is logged and dropped.
 */
public class YXGroupChatGroupInfoChangeBusiness extends BaseYXGroupBusiness {

    private static final String TAG = "YXGroupChatGroupInfoChangeBusiness";

    public YXGroupChatGroupInfoChangeBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return null;
    }

    @Override
    public void response(Map<String, ?> response) {
        SuningLog.w(TAG, "_fun#response:packet format unknown, dropped " + response);
    }
}
