/*
 * Uploads one image to OSS for the WAP pages and reports the resulting server id through
 * OssUploadCallBack. uploadImage resolves a file from a Uri or uses the given file, then checks
 * the extension and size. It then shows a blocking progress dialog, optionally compresses the
 * image, and reads the bytes. The bytes go to OSSUtils under the key "serverId", and both OSS
 * callbacks dismiss the dialog before calling back. ossBucket and compressFlag are static, so
 * every upload in the process shares them until reset clears them.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.mivaro.mobile.epa.kits.utils.BitmapUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.oss.OSSUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class PayOssUploadUtil {
    /**
     * ossBucket is passed straight to uploadFilesByType. Compression runs only when compressFlag
     * equals "1".
     */
    static String ossBucket;
    static String compressFlag;

    /**
     * onSuccess receives the id that OSS returns under "serverId" and the path resolved before any
     * compression.
     */
    interface OssUploadCallBack {
        void onSuccess(String serverId, String filePath);

        void onFailure(String errorMsg);
    }

    static void uploadImage(final Activity activity, Uri uri, File file, final OssUploadCallBack callBack) {
        final String path;
        if (file == null) {
            path = BitmapUtil.getPath(activity, uri);
            if (path == null) {
                callBack.onFailure("图片文件处理异常");
                return;
            }
            // Failures here are reported before the progress dialog is shown. The check is a
            // case-sensitive suffix match, so for example "a.JPG" is rejected.
            if (!path.endsWith("jpg") && !path.endsWith("jpeg") && !path.endsWith("png") && !path.endsWith("gif")) {
                callBack.onFailure("图片文件格式错误");
                return;
            }
            file = new File(path);
        } else {
            // A file passed in directly skips the Uri lookup and the extension check.
            path = file.getPath();
        }

        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file that does not exist skips this
        // check.
        if (file.exists()) {
            long maxImageSize = 10 * 1024 * 1024;
            long size = file.length();
            if (size > maxImageSize) {
                callBack.onFailure("图片文件太大了");
                return;
            }
        }
        ProgressViewDialog.getInstance().showProgressDialog(activity);
        ProgressViewDialog.getInstance().setCannotDissmis();

        // For example, with the flag "1", a 3 MB photo is compressed, while one of 800 KB (under
        // 1,048,576 bytes) is uploaded as is.
        if ("1".equals(compressFlag) && file.length() > 1024 * 1024) {
            file = compressImage(file);
        }

        ArrayList<String> listFile = new ArrayList<String>();
        // The object name is always "image.jpg". The bytes are keyed "serverId", and that key is
        // read back from the result map on success.
        listFile.add("image.jpg");
        byte[] bytes = readFileBytes(file);
        HashMap<String, byte[]> hashMap = new HashMap<String, byte[]>();
        hashMap.put("serverId", bytes);
        OSSUtils.getInstance().uploadFilesByType(ossBucket, listFile, hashMap, new OSSUtils.IOSSSuccess() {

            @Override
            public void onSuccess(Map<String, String> map) {
                ProgressViewDialog.getInstance().dismissProgressDialog();
                // path is the originally resolved path, not the compressed copy's path.
                callBack.onSuccess(map.get("serverId"), path);
            }
        }, new OSSUtils.IFail() {
            @Override
            public void onFail(String s) {
                ProgressViewDialog.getInstance().dismissProgressDialog();
                callBack.onFailure(s);
            }
        });

    }

    static void reset() {
        ossBucket = null;
        compressFlag = null;
    }

    /**
     * Decodes only the bounds to pick a sample size for a 480×800 target, then decodes the image
     * fully. It rotates by the degree from readPictureDegree and writes a JPEG with the same file
     * name into an EPA folder on external storage. If decoding fails or the output file cannot be
     * opened, the original file is returned.
     */
    private static File compressImage(File file) {
        int degree = BitmapUtil.readPictureDegree(file.getAbsolutePath());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        if (Math.abs(degree) > 0) {
            bitmap = BitmapUtil.rotaingImageView(degree, bitmap);
        }
        File rootFolder = new File(Environment.getExternalStorageDirectory() + "//EPA");
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        File newFile = new File(rootFolder, file.getName());
        FileOutputStream out;
        try {
            out = new FileOutputStream(newFile);
            // JPEG quality comes from the decoded bitmap's in-memory size. For example, a
            // 1000×1000 ARGB_8888 bitmap is 4000 × 1000 = 4,000,000 bytes, so the scale is about
            // 3.81 and the quality is (int)(100 / 3.81) = 26. At 1 MiB or less, quality 80 is
            // used.
            int imgSize = bitmap.getRowBytes() * bitmap.getHeight();

            float sacle = imgSize / (float) (1024 * 1024);

            if (sacle > 1) {
                int levelValue = (int) (100 / sacle);
                bitmap.compress(Bitmap.CompressFormat.JPEG, levelValue, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap.recycle();
            return file;
        }
        return newFile;
    }

    /**
     * Copies the file in 1000-byte chunks. It returns null for a null file, and also when an
     * IOException occurs before toByteArray is reached.
     */
    private static byte[] readFileBytes(File file) {
        byte[] bytes = null;
        if (file == null) {
            return null;
        }
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            bytes = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
