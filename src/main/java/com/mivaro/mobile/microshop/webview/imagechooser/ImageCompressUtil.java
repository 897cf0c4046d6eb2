/*
 * Turns an image file into JPEG bytes for upload. decodeBitmapFromFile reads the file into a
 * Bitmap, and compress re-encodes it at falling quality until it fits a 2048 KB limit. Both
 * methods are static and keep no state.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtil {

    // 压缩到指定大小后，-10递减，最终压缩成指定大小Kb数组
    public static byte[] compressToMaxSize(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int rate = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, rate, stream);
        int maxMBytes = maxSize * 1024;
        byte[] result = stream.toByteArray();
        while (result.length > maxMBytes) {
            stream.reset();//清空ByteArrayOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, rate, stream);
            rate -= 10;
            result = stream.toByteArray();
        }
        if (SuningLog.logEnabled) {
            SuningLog.e("CompressUtil", "compressImage data.length = " + result.length);
        }
        return result;
    }

    /**
     * 压缩到2048Kb以内
     */
    public static byte[] compress(Bitmap bitmap) {
        return compressToMaxSize(bitmap, 2 * 1024);
    }

    // 通过文件描述符解码图片文件生成bitmap，并关闭一些不需要的常规设置
    public static Bitmap decodeBitmapFromFile(String filePath) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;//不进行图片抖动处理
            options.inPurgeable = true;//使其支持内存回收
            options.inTempStorage = new byte[12 * 1024];//设置12k的临时存储空间
            options.inInputShareable = true;
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
        } catch (FileNotFoundException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("CompressUtil", e.getMessage());
            }
        } catch (IOException ex) {
            if (SuningLog.logEnabled) {
                SuningLog.e("CompressUtil", ex.getMessage());
            }
        } catch (Exception e) {
            SuningLog.e("CompressUtil", e.getMessage());
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("CompressUtil", e.getMessage());
                }
            }
        }
        return bitmap;
    }
}
