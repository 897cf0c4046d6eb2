package com.mivaro.mobile.yunxin.groupchat.business.msgbiz;

import android.content.Context;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;

import java.util.Map;

/**
 * 群新消息业务包处理
 * Stand-in: the packet's business type and body format are not in this project, and the IM connection is a
 * stand-in (ChatManager), so no such packet arrives; a packet handed in is logged and dropped.
 */
public class YXGroupBusiness extends BaseYXGroupBusiness {

    private static final String TAG = "YXGroupBusiness";

    public YXGroupBusiness(Context context, YXUserService userService) {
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
