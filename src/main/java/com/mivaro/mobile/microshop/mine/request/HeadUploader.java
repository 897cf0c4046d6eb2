/*
 * Uploads a new avatar image on a background thread and reports the outcome through the Handler it
 * was given. uploadAsync starts a thread that posts the file as the multipart field "file" to
 * member/modifyMemberHeadPic.json. A non-200 HTTP status or any exception sends an empty message
 * 1702, and a 200 reply goes to parseUploadResponse. That method sends 1701 carrying data.msg only
 * when head.successFlg is "1" and data is present, and 1702 otherwise. The messages are sent from
 * the worker thread, so the Handler's looper decides which thread handles them.
 */
package com.mivaro.mobile.microshop.mine.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class HeadUploader {

    /**
     * Receives 1701 with a String obj on success, or an empty 1702 on failure.
     */
    private Handler handler;

    public HeadUploader(Handler handler) {
        this.handler = handler;
    }

    /**
     * 网络请求为异步方式，需要在回调函数中处理结果
     */
    public void uploadAsync(final File file, final String videoTitle) {
        // Each call starts its own thread with no queueing or cancellation, so two calls run two
        // uploads at once.
        new Thread() {
            @Override
            public void run() {
                uploadFile(file, videoTitle);
            }
        }.start();
    }

    private void uploadFile(final File file, String videoTitle) {
        try {
            String stringUrl = UrlConfig.sumisUrl + "member/modifyMemberHeadPic.json";
            MultipartUploader uploader = new MultipartUploader(stringUrl);
            uploader.addFile("file", file);
            HashMap<String, Object> rsp = uploader.execute();
            // If rspCode is absent, unboxing null throws here, and the catch below turns that into
            // a 1702.
            int rspCode = (Integer) rsp.get("rspCode");
            if (rspCode != HttpURLConnection.HTTP_OK) {
                Log.d("UploadHead", "responseCode:" + rspCode + "  文件大小：" + file.length());
                handler.sendEmptyMessage(1702);
            } else {
                String responseContent = (String) rsp.get("jsonStr");
                // The response is parsed, and its result message sent, before clearParams runs.
                parseUploadResponse(responseContent, file);
                uploader.clearParams();
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
            Log.d("UploadHead", "Exception:" + e.getMessage() + "  文件大小：" + file.length());
            handler.sendEmptyMessage(1702);
        }
    }

    private void parseUploadResponse(String responseContent, File file) {
        try {
            JSONObject object = new JSONObject(responseContent);
            JSONObject headJson = object.optJSONObject("head");
            // Stays false on every path that does not reach the data check below, so those paths
            // all report 1702.
            boolean resultFlag;
            String msg = "";
            if (headJson == null) {
                resultFlag = false;
                Log.d("UploadHead", "返回的headJson是空的" + "  文件大小：" + file.length());
            } else {
                String rsCode = headJson.optString("successFlg");
                if ("1".equals(rsCode)) {
                    // A success flag is not enough on its own; data must also be present before
                    // the flag becomes true.
                    resultFlag = false;
                    JSONObject jsonObject = object.optJSONObject("data");
                    if (jsonObject != null) {
                        resultFlag = true;
                        @SuppressWarnings("unused")
                        String targetURL = jsonObject.optString("targetURL");
                        msg = jsonObject.optString("msg");
                    }
                } else {
                    resultFlag = false;
                    Log.d("UploadHead", "返回的resultFlag:" + rsCode + "  文件大小：" + file.length());
                }
            }

            if (resultFlag) {
                // msg is an empty string when data has no msg field, and the handler still
                // receives 1701.
                Message result = new Message();
                result.what = 1701;
                result.obj = msg;
                handler.sendMessage(result);
            } else {
                handler.sendEmptyMessage(1702);
            }
        } catch (Exception e) {
            Log.d("UploadHead", "JSONException:" + e.getMessage() + "  文件大小：" + file.length());
            SuningLog.e(this, e);
            handler.sendEmptyMessage(1702);
        }
    }

}
