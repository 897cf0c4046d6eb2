package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

/**
 * 检验会话（渠道在前的写法），结果同 CheckChattingProcessor：458838 不重置，458837 重置或失败
 */
public class NewCheckChattingProcessor extends CheckChattingProcessor {

    public NewCheckChattingProcessor(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void post(String channelId, String custNum) {
        super.post(custNum, channelId);
    }
}
