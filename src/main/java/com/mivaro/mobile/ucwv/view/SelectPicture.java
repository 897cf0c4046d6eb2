package com.mivaro.mobile.ucwv.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页选图的结果处理：把选中的图片存到输出路径，供之后上传
 */
public class SelectPicture {

    private final Activity activity;
    private String fileOutPath;

    public SelectPicture(Activity activity) {
        this.activity = activity;
    }

    public void setFileOutPath(String fileOutPath) {
        this.fileOutPath = fileOutPath;
    }

    /**
     * 选图成功时把图片复制到输出路径；拍照时照片已写在输出路径
     */
    public void handlePicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || fileOutPath == null) {
            return;
        }
        Uri uri = data.getData();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            out = new FileOutputStream(fileOutPath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            SuningLog.e("SelectPicture", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                SuningLog.e("SelectPicture", e);
            }
        }
    }
}
