package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

import java.util.List;
import java.util.Map;

/**
 * 推送类业务包（按 getBizType 区分）的处理基类：子类由包生成推送消息；过期判断与通知前的调整可改写
 */
public abstract class PushMsgBusiness {

    protected final Context context;
    protected final YXUserService userService;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public PushMsgBusiness(Context context, YXUserService userService) {
        this.context = context;
        this.userService = userService;
    }

    /**
     * 处理的业务类型
     */
    public abstract String getBizType();

    /**
     * 由业务包生成推送消息，包不完整时为 null
     */
    protected abstract PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> packet);

    /**
     * 消息是否已过期（失效时间已过）
     */
    public boolean isExpiredMsg(PushMsgEntity pushMsg) {
        return pushMsg != null && "0".equals(PushUtils.getMsgIsExpired(pushMsg.getExpireTime()));
    }

    /**
     * 通知前调整消息，默认不变
     */
    public void updatePushMsgWhenNotify(PushMsgEntity pushMsg) {
    }

    /**
     * 消息体中的值，map 为空时为 null
     */
    protected Object getValue(Map<String, ?> map, String key) {
        return map == null ? null : map.get(key);
    }

    /**
     * 消息体中的图片地址列表拼成逗号分隔的文本
     */
    protected String getImagesFromPushContent(List<?> images) {
        StringBuilder builder = new StringBuilder();
        if (images != null) {
            for (Object image : images) {
                if (image != null) {
                    builder.append(builder.length() == 0 ? "" : ",").append(image);
                }
            }
        }
        return builder.toString();
    }
}
