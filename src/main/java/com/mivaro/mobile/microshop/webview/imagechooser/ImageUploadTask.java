/*
 * Uploads one compressed image through its file-task base class. The overrides supply the target
 * URL and a single byte-array part, and turn the server reply into the result that
 * H5AlbumSelectHelper reads. getUploadData lets that listener find which image a result belongs
 * to.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageUploadTask extends SuningFileTask {
    private String url;
    private UploadImageData uploadData;

    public ImageUploadTask(String url, UploadImageData uploadData) {
        this.url = url;
        this.uploadData = uploadData;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (SuningLog.logEnabled) {
            SuningLog.e("H5ImageUploadTask", "onNetResponse =" + (response == null ? "response is empty" : response.toString()));
        }
        // Any non-null JSON reply counts as success and becomes the result data; its contents are
        // not checked here.
        if (response != null) {
            return new BasicNetResult(true, response);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(int errorType, String errorMsg) {
        if (SuningLog.logEnabled) {
            SuningLog.e("H5ImageUploadTask", "onNetErrorResponse errorCode=" + errorType + " errorMessage=" + errorMsg);
        }
        return new BasicNetResult(false);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<File> getPostFileList() {
        return new ArrayList<>();
    }

    // 以图片路径为键上传压缩后的图片数据
    @Override
    public Map<String, byte[]> getByteArrayMap() {
        Map<String, byte[]> fileNameBitmap = new HashMap<>();
        if (uploadData != null) {
            fileNameBitmap.put(uploadData.getPath(), uploadData.getData());
        }
        return fileNameBitmap;
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        return null;
    }

    public UploadImageData getUploadData() {
        return uploadData;
    }
}
