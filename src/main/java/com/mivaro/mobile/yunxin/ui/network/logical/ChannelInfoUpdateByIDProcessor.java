package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelInfoUpdateByIDTask;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;

/**
 * 更新渠道信息逻辑类：成功时记下本次更新时间并发送 458789（obj 为 ChannelInfoEntity），失败不通知
 */
public class ChannelInfoUpdateByIDProcessor {

    private static final String TAG = "ChannelInfoUpdateByIDProcessor";
    private Context context;
    private Handler handler;
    private String channelId;

    public ChannelInfoUpdateByIDProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String channelId, String subChannelId) {
        this.channelId = channelId;
        ChannelInfoUpdateByIDTask task = new ChannelInfoUpdateByIDTask(context);
        task.setParams(channelId, subChannelId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess() || !(result.getData() instanceof ChannelInfoEntity)) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                return;
            }
            YunxinPreferenceUtil.saveLastupdate(context, channelId);
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 458789;
                message.obj = result.getData();
                handler.sendMessage(message);
            }
        }
    };
}
