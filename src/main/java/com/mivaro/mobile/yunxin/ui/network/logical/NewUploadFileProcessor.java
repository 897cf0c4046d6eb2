package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

/**
 * 新版上传（由开关选用）：上传协议同 UploadFileProcessor
 */
public class NewUploadFileProcessor extends UploadFileProcessor {

    public NewUploadFileProcessor(Context context, UploadFileListener listener, String uploadUrl, int ruleId) {
        super(context, listener, uploadUrl, ruleId);
    }

    public NewUploadFileProcessor(Context context, UploadFileListener listener, String uploadUrl) {
        super(context, listener, uploadUrl);
    }
}
