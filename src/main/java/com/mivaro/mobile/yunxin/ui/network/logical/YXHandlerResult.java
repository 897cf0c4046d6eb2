package com.mivaro.mobile.yunxin.ui.network.logical;

import android.os.Handler;
import android.os.Message;

/**
 * 请求逻辑类把结果交给页面 handler 的共用写法
 */
final class YXHandlerResult {

    private YXHandlerResult() {
    }

    static void send(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what);
        message.obj = obj;
        handler.sendMessage(message);
    }
}
