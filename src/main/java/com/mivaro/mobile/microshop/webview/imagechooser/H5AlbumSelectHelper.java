/*
 * Lets a web page pick several images from the album, uploads them and answers the page through
 * its CallbackContext. selectImages opens the album picker. The picked file paths go to
 * uploadImages, which decodes and compresses each file on a new thread. uploadFileList then starts
 * one ImageUploadTask per image, and all those tasks share the uploadFailed flag. The page is
 * answered through callbackContext.success in both outcomes: with the collected server objects
 * under "data", or with an empty "data" array after a failure toast.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.AsyncRunner;
import com.mivaro.mobile.microshop.webview.loading.LoadingViewUtil;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 相册选择并上传图片
 */
public class H5AlbumSelectHelper {
    // 是否有图片上传失败
    private volatile boolean uploadFailed = false;

    /**
     * 选择多张图片并上传
     */
    public void selectImages(Activity activity, String url, int total, int fileType, CallbackContext callbackContext) {
        // A missing or finishing activity returns without opening the picker and without any reply
        // to the page.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 重置上传失败标记
        uploadFailed = false;
        // Multi-select with total as the limit; the listener turns the chosen items into file
        // paths and starts the upload.
        SNAlbumSelector.Builder builder = new SNAlbumSelector.Builder();
        builder.setMultipleSelect(true);
        builder.setMaxCount(total);
        builder.setMediaType(1);
        builder.setListener(new SNAlbumSelector.OnSelectedListener() {
            @Override
            public void onSelected(List<SNAlbumItem> list) {
                if (SuningLog.logEnabled) {
                    for (SNAlbumItem item : list) {
                        SuningLog.e("H5AlbumSelectHelper", item.toString());
                    }
                }
                uploadImages(activity, url, extractPaths(list), callbackContext);
            }
        });
        builder.build()
                .select(activity);
    }

    // --------------------------------------- 上传图片及回调处理----------------------------------------
    private void uploadImages(Activity activity, String url, List<String> paths, CallbackContext callbackContext) {
        try {
            // A missing upload URL or an empty selection answers at once with the empty result,
            // without starting the worker thread.
            if (TextUtils.isEmpty(url) || paths == null || paths.isEmpty()) {
                respondWithEmptyResult(activity, callbackContext);
                return;
            }
            LoadingViewUtil.showLoading(activity, false);
            // Decoding and compressing run off the main thread. uploadFileList is also called from
            // this thread, so the tasks are created and started here.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<UploadImageData> uploadImageDataList = new ArrayList<>();
                        for (String imagePath : paths) {
                            UploadImageData uploadData = new UploadImageData();
                            Bitmap bitmap = ImageCompressUtil.decodeBitmapFromFile(imagePath);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                uploadData.setPath(imagePath);
                                uploadData.setData(ImageCompressUtil.compress(bitmap));
                                uploadImageDataList.add(uploadData);
                            } else {
                                // One image that cannot be decoded aborts the whole batch. No task
                                // is started, and the page gets the empty result even if the other
                                // images were fine.
                                respondWithEmptyResult(activity, callbackContext);
                                // 压缩失败不再进行上传，结束整个任务
                                return;
                            }
                        }
                        uploadFileList(activity, url, uploadImageDataList, callbackContext);
                    } catch (Exception e) {
                        respondWithEmptyResult(activity, callbackContext);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            SuningLog.e("H5AlbumSelectHelper", e.getMessage());
            respondWithEmptyResult(activity, callbackContext);
        }
    }

    /**
     * Hides the loading view and shows the failure toast, then replies with {"data":[]}. When
     * called off the main thread, as from the upload worker thread, the reply is posted to the
     * main thread.
     */
    private void respondWithEmptyResult(Activity activity, CallbackContext callbackContext) {
        LoadingViewUtil.hideLoading(activity);
        SuningToaster.showMessage(activity, "图片上传失败");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (callbackContext != null) {
                callbackContext.success(buildEmptyResultData());
            }
        } else {
            AsyncRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackContext != null) {
                        callbackContext.success(buildEmptyResultData());
                    }
                }
            });
        }
    }

    private void uploadFileList(final Activity activity, String url, List<UploadImageData> images, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(url) || images == null || images.isEmpty()) {
            respondWithEmptyResult(activity, callbackContext);
            return;
        }
        // Filled by the task callbacks in the order replies arrive, which may differ from the
        // order of the images.
        final List<JSONObject> results = new ArrayList<>();
        try {
            for (UploadImageData imageData : images) {
                ImageUploadTask uploadTask = new ImageUploadTask(url, imageData);
                uploadTask.setOnResultListener(new SuningFileTask.OnResultListener() {
                    @Override
                    public void onResult(SuningFileTask task, SuningNetResult result) {
                        try {
                            // Each callback removes its own image from images, so the list empties
                            // once every started task has reported. UploadImageData does not
                            // override equals, so contains and remove match this exact object.
                            // Example with 3 images: after two replies one entry remains, and the
                            // third reply empties the list.
                            UploadImageData uploadFile = uploadTask.getUploadData();
                            if (images != null && images.contains(uploadFile)) {
                                if (SuningLog.logEnabled) {
                                    SuningLog.e("H5AlbumSelectHelper", "remove uploadFile = " + uploadFile.getPath());
                                }
                                images.remove(uploadFile);
                            }
                            // Whichever callback empties the list sends the reply. If any upload
                            // failed, the reply is empty data. Otherwise it is the results
                            // collected so far.
                            if (result == null || !result.isSuccess()) {
                                // Set before the empty check so the check sees it when this
                                // failure is the last reply. A later success that finishes the
                                // batch also reads it and sends the empty result instead of the
                                // collected ones.
                                uploadFailed = true;
                                // 上传失败，在整个图片列表上传完后统一返回空结果
                                if (uploadFailed && images != null && images.isEmpty()) {
                                    respondWithEmptyResult(activity, callbackContext);
                                }
                            } else {
                                // 单个图片上传成功，收集结果
                                results.add((JSONObject) result.getData());
                                if (images != null && images.isEmpty()) {
                                    if (uploadFailed) {
                                        respondWithEmptyResult(activity, callbackContext);
                                        return;
                                    }
                                    // 全部上传完成，返回已收集的上传结果
                                    if (SuningLog.logEnabled) {
                                        SuningLog.e("H5AlbumSelectHelper", "uploadFileList finish all ");
                                    }
                                    LoadingViewUtil.hideLoading(activity);
                                    if (callbackContext != null) {
                                        callbackContext.success(buildMultiResultData(results));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SuningLog.e("H5AlbumSelectHelper", e.getMessage());
                        }
                    }
                });
                uploadTask.execute();
            }
        } catch (Exception e) {
            SuningLog.e("H5AlbumSelectHelper", e.getMessage());
            respondWithEmptyResult(activity, callbackContext);
        }
    }

    /**
     * 拼接多张图片的上传结果
     */
    private String buildMultiResultData(List<JSONObject> results) {
        try {
            if (results == null || results.isEmpty()) {
                return buildEmptyResultData();
            }
            JSONArray array = new JSONArray();
            for (JSONObject jsonObject : results) {
                array.put(jsonObject);
            }
            JSONObject result = new JSONObject();
            result.put("data", array);
            if (SuningLog.logEnabled) {
                SuningLog.e("H5AlbumSelectHelper", "getMultiUploadResultData = " + result.toString());
            }
            return result.toString();
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
        return buildEmptyResultData();
    }

    private String buildEmptyResultData() {
        JSONObject result = new JSONObject();
        try {
            result.put("data", new JSONArray());
            if (SuningLog.logEnabled) {
                SuningLog.e("H5AlbumSelectHelper", "getEmptyResultData = " + result.toString());
            }
        } catch (Exception e) {
            SuningLog.e("H5AlbumSelectHelper", e.getMessage());
        }
        return result.toString();
    }

    // ---------------------------------通用工具方法---------------------------

    private List<String> extractPaths(List<SNAlbumItem> items) {
        List<String> paths = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (SNAlbumItem item : items) {
                paths.add(item.getFilePath());
            }
        }
        return paths;
    }
}
