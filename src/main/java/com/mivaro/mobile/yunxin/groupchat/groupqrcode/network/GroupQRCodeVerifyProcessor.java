package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeVerifyEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验扫到的群二维码（validGroupQR.do）：有效时给出群、是否已在群中与入群条件（data），
 * 无效时给出服务端的说明，请求失败时 onFail
 */
public class GroupQRCodeVerifyProcessor extends BaseGroupJsonTask<GroupQRCodeVerifyProcessor.VerifyAnswer> {

    private final Context context;
    private final OnQRCodeVerifyListener listener;
    private String qrContent = "";

    public GroupQRCodeVerifyProcessor(Context context, OnQRCodeVerifyListener listener) {
        this.context = context;
        this.listener = listener;
        setOnResultListener(onResultListener);
    }

    public void post(String qrContent) {
        this.qrContent = qrContent == null ? "" : qrContent;
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getVerifyGroupQRCodeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        body.add(new BasicNameValuePair("qrContent", qrContent));
        body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return body;
    }

    @Override
    protected Class<VerifyAnswer> getModuleClass() {
        return VerifyAnswer.class;
    }

    private final SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            VerifyAnswer answer = result != null && result.isSuccess()
                    ? ((CommonNetResult<VerifyAnswer>) result).getData() : null;
            if (answer == null) {
                listener.onFail(null);
            } else if (answer.success && answer.data != null) {
                listener.onQRCodeInEffect(answer.data);
            } else {
                listener.onQRCodeInvalid(answer.returnMsg);
            }
        }
    };

    /**
     * 校验应答
     */
    public static class VerifyAnswer {
        boolean success;
        String returnMsg;
        QRCodeVerifyEntity data;
    }

    public interface OnQRCodeVerifyListener {
        void onFail(String msgText);

        void onQRCodeInvalid(String errorMsg);

        void onQRCodeInEffect(QRCodeVerifyEntity entity);
    }
}
