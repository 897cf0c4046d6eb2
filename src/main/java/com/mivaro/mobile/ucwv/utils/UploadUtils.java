package com.mivaro.mobile.ucwv.utils;

import android.os.Handler;

import com.mivaro.mobile.microshop.webview.utils.UploadUtils2;
import com.mivaro.mobile.ucwv.model.UFile;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网页容器的上传：即UploadUtils2（multipart上传与图片压缩上传），以网页容器调用方使用的名字
 */
public class UploadUtils extends UploadUtils2 {

    /**
     * 上传表单字段与文件，返回服务端的应答文本
     */
    public static String uploadFile(String url, Set<Map.Entry<Object, Object>> formFields, List<UFile> files) {
        return postMultipart(url, formFields, files);
    }

    /**
     * 压缩（每张不超过1024KB）后上传图片，结果经handler送回：1102成功（地址），1101失败
     */
    public void uploadImage(String url, Set<String> imagePaths, Handler handler) {
        uploadImages(url, imagePaths, handler);
    }

    /**
     * 压缩到每张不超过maxKb后上传图片，结果同上
     */
    public void uploadImage(String url, Set<String> imagePaths, int maxKb, Handler handler) {
        uploadImagesScaled(url, imagePaths, maxKb, handler);
    }
}
