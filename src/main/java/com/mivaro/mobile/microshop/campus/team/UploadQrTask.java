/*
 * Uploads an image file to the oss/uploadFile.json endpoint on a background thread, then hands the
 * returned address to the host activity inside a SaveWechatUrlTask. uploadImage decodes the file,
 * shows the activity's loading view when loadingType is non-zero, and runs requestUpload on the
 * executor. On success, the SaveWechatUrlTask is executed through the activity. On failure, the
 * loading view is hidden and a failed BasicNetResult is posted to the main thread and delivered to
 * onNetResult. The activity is held weakly and is checked before each use.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.request.SaveWechatUrlTask;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * desc   :上传二维码图片
 */
public class UploadQrTask {

    /**
     * Each instance has its own cached pool, and each upload runs on a thread taken from it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copied onto the SaveWechatUrlTask through setId on both the success and the failure path.
     */
    private int taskId;

    /**
     * Zero means the loading view is not shown. On success the value is passed on to the
     * SaveWechatUrlTask.
     */
    private int loadingType;

    private final WeakReference<SuningActivity> activityRef;

    private final File imageFile;

    public UploadQrTask(SuningActivity activity, File file) {
        this.activityRef = new WeakReference<>(activity);
        this.imageFile = file;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public void uploadImage() {
        // 1、转换图片
        UFile uFile = new UFile();
        uFile.setFormName("images");
        Bitmap bitmap = SuningImageUtil.getBitmapFromSd(imageFile.getAbsolutePath());
        if (null != bitmap) {
            // The name comes from the bitmap's hash code, for example "12345.jpg". If decoding
            // fails, the UFile is still sent, with only its form name set.
            uFile.setFileName("" + bitmap.hashCode() + ".jpg");
            uFile.setData(Utils.bitmap2byteArr(bitmap));
        }

        // 2、上传文件
        SuningActivity activity = activityRef.get();
        // When the activity is gone or finishing, nothing is uploaded and no result is delivered.
        if (null != activity && !activity.isFinishing()) {
            if (loadingType != 0) {
                activity.showLoadingView();
            }
            // The list is built on the calling thread and declared final so that the Runnable can
            // capture it.
            final List<UFile> fileList = new ArrayList<>();
            fileList.add(uFile);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // This is a blocking network call on the worker thread; it yields null on any
                    // failure.
                    final String qrUrl = requestUpload(UrlConfig.sumisUrl + "oss/uploadFile.json", fileList);
                    SuningActivity activity = activityRef.get();
                    if (null != activity && !activity.isFinishing()) {
                        // The task is built on both paths, so on failure the activity receives the
                        // same task id together with a failed result.
                        final SaveWechatUrlTask task = new SaveWechatUrlTask(qrUrl);
                        task.setId(taskId);
                        if (TextUtils.isEmpty(qrUrl)) {// 上传失败
                            // Posted to the main looper because hiding the loading view touches
                            // views.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SuningActivity activity = activityRef.get();
                                    if (null != activity && !activity.isFinishing()) {
                                        activity.hideLoadingView();
                                        activity.onNetResult(task, new BasicNetResult(false));// 模拟失败结果
                                    }
                                }
                            });
                        } else {// 上传成功
                            task.setLoadingType(loadingType);
                            activity.executeNetTask(task);
                        }
                    }
                }
            });
        }
    }

    // 单文件上传
    private String requestUpload(String actionUrl, List<UFile> fileList) {
        // Returns data.url only when head.successFlg equals "1". For example,
        // {"head":{"successFlg":"1"},"data":{"url":"u"}} yields "u". A missing head or data,
        // another flag value, or any exception yields null.
        String response = null;
        try {
            response = UploadUtils.uploadFile(actionUrl, null, fileList);
            SuningLog.d("UploadQrTask", response);
        } catch (Exception e) {
            SuningLog.e("UploadQrTask", e);
        }
        // 解析结果
        if (response != null) {
            try {
                JSONObject rootObject = new JSONObject(response);
                // 解析 head
                JSONObject headObj = rootObject.optJSONObject("head");
                if (headObj == null) {
                    return null;
                }
                if (!"1".equals(headObj.optString("successFlg"))) {
                    return null;
                }
                // 解析 data
                JSONObject bodyObj = rootObject.optJSONObject("data");
                if (bodyObj == null) {
                    return null;
                }
                // getString throws when "url" is absent; the catch below logs it and the method
                // returns null.
                return bodyObj.getString("url");
            } catch (Exception e) {
                SuningLog.e("UploadQrTask", e);
            }
        }
        return null;
    }
}
