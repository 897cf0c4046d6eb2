/*
 * Runs the system document picker for images and returns absolute paths of local copies to its
 * caller. onCreate picks one of three flows from the type extra. onActivityResult then either
 * starts a square crop, whose output file path is returned, or decodes the picked images on a
 * worker thread and saves them as JPEGs. Every flow ends in setActivityResult, which sets
 * RESULT_OK with a path list or RESULT_CANCELED and finishes the activity. outPath links building
 * the crop intent to reading the crop result, and it survives recreation.
 */
package com.mivaro.mobile.mp.albumselect;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开相册，使用系统相册选择图片
 *
 */
public class SNAlbumSelectActivity extends AppCompatActivity {

    public static final String TAG = "SNAlbumSelectActivity";
    //开启有裁剪功能的一张图片选择页面
    private static final int REQUEST_CODE_ONE_PIC_NEED_CROP = 100;//请求码
    //选择完图片后，进行裁剪的过程
    private static final int REQUEST_CODE_ONE_PIC_CROP = 101;//请求码
    //开启有多选功能的页面
    private static final int REQUEST_CODE_MULTI_PIC_NORMAL = 102;//请求码
    //开启单张图片选择页面
    private static final int REQUEST_CODE_ONE_PIC_NORMAL = 103;//请求码
    /**
     * Absolute path of the crop output file, null until a crop intent is built.
     */
    private String outPath;
    private static final String KEY_OUT_PATH = "out_path";
    /**
     * Upper bound on how many picked images are saved. It is read from the extras and clamped to 1
     * through 8 in onCreate, with a default of 6.
     */
    public int max_pic_nub = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a crop result that arrives after recreation can still find its output
        // file.
        if (savedInstanceState != null) {
            outPath = savedInstanceState.getString(KEY_OUT_PATH);
        }
        if (this.getIntent() == null || this.getIntent().getExtras() == null) {
            // Without extras, a fresh start opens the single-picture picker. After recreation the
            // picker is not reopened, because its pending result still arrives.
            if (savedInstanceState == null) {
                openSystemAlbumWithOnePic();
            }
            return;
        }

        Bundle extras = this.getIntent().getExtras();
        // A missing type key reads as 0 and falls to the single-picture branch.
        int type = extras.getInt(ReadMediaUtil.ALBUM_SELECT_TYPE_KEY);
        if (savedInstanceState != null) {
            // The page opened before recreation still returns its result here.
        } else if (type == ReadMediaUtil.ALBUM_SELECT_TYPE_ONE_PIC_CROP) {//调起单张图片裁剪功能
            openSystemAlbumWithOnePicAndCrop();
        } else if (type == ReadMediaUtil.ALBUM_SELECT_TYPE_MULTI_PICS) { //选择多张图片
            openSystemAlbumWithMultiPic();
        } else { // 选择一张图片，不裁剪
            openSystemAlbumWithOnePic();
        }
        // Read after the picker launches, since it is only used when the results are saved. For
        // example, 0 becomes 1, 12 becomes 8 and a missing key gives 6.
        max_pic_nub = extras.getInt(ReadMediaUtil.ALBUM_SELECT_MAX_NUMBER, 6);
        if (max_pic_nub <= 0) {
            max_pic_nub = 1;
        } else if (max_pic_nub > 8) {
            max_pic_nub = 8;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_OUT_PATH, outPath);
    }

    private void openSystemAlbumWithOnePicAndCrop() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        startActivityForResult(intent, REQUEST_CODE_ONE_PIC_NEED_CROP);
    }

    // 支持多张图片选择
    private void openSystemAlbumWithMultiPic() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images as ClipData rather than
        // through getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_CODE_MULTI_PIC_NORMAL);
    }

    // 只支持一张图片选择
    private void openSystemAlbumWithOnePic() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        startActivityForResult(intent, REQUEST_CODE_ONE_PIC_NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the user backing out, finishes with RESULT_CANCELED.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ONE_PIC_NEED_CROP:
                    if (null != data) {
                        // If no app handles the crop action, startActivityForResult throws
                        // ActivityNotFoundException and the activity finishes as canceled.
                        Intent cropIntent = createCropIntent(data);
                        try {
                            startActivityForResult(cropIntent, REQUEST_CODE_ONE_PIC_CROP);
                        } catch (ActivityNotFoundException e) {
                            SMPLog.e(TAG, "start crop error:" + e.getMessage());
                            setActivityResult(null);
                        }
                    } else {
                        setActivityResult(null);
                    }
                    break;
                case REQUEST_CODE_ONE_PIC_CROP: {
                    // A crop that wrote no file leaves the list empty, which setActivityResult
                    // reports as RESULT_CANCELED.
                    File file = new File(outPath);
                    ArrayList<String> pathList = new ArrayList<>();
                    if (file.exists()) {
                        pathList.add(outPath);
                    }
                    setActivityResult(pathList);
                    break;
                }
                case REQUEST_CODE_MULTI_PIC_NORMAL:
                    if (null != data) {
                        Uri uri;
                        // A single selection may arrive in getData. Several arrive as ClipData
                        // items, which are collected in order.
                        if ((uri = data.getData()) != null) {
                            ArrayList<Uri> pathList = new ArrayList<>();
                            pathList.add(uri);
                            saveImageToSandboxPath(pathList); // 保存选择的图片到本地
                        } else if (data.getClipData() != null) {
                            ArrayList<Uri> pathList = new ArrayList<>();
                            int count = data.getClipData().getItemCount();
                            for (int i = 0; i < count; i++) {
                                uri = data.getClipData().getItemAt(i).getUri();
                                pathList.add(uri);
                            }
                            saveImageToSandboxPath(pathList);
                        } else {
                            setActivityResult(null);
                        }
                    } else {
                        setActivityResult(null);
                    }
                    break;
                case REQUEST_CODE_ONE_PIC_NORMAL:
                    if (null != data) {
                        Uri uri;
                        if ((uri = data.getData()) != null) {
                            ArrayList<Uri> pathList = new ArrayList<>();
                            pathList.add(uri);
                            saveImageToSandboxPath(pathList); // 保存选择的图片到本地
                        } else {
                            setActivityResult(null);
                        }
                    } else {
                        setActivityResult(null);
                    }
                    break;
            }
        } else {
            setActivityResult(null);
        }
    }

    /**
     * @param pathList 图片地址 path list
     */
    public void setActivityResult(final ArrayList<String> pathList) {
        // Posted to the UI thread because saveImageToSandboxPath calls this from a worker thread.
        // A null or empty list yields RESULT_CANCELED with an intent that carries no extras;
        // either way the activity finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                if (null != pathList && !pathList.isEmpty()) {
                    result.putStringArrayListExtra(ReadMediaUtil.ALBUM_RESULT_URI_LIST_KEY, pathList);
                    setResult(RESULT_OK, result);
                } else {
                    setResult(RESULT_CANCELED, result);
                }
                finish();
            }
        });
    }

    // 将图片写到沙盒路径中，相当于相册多选之后数据转换
    private void saveImageToSandboxPath(final ArrayList<Uri> uriList) {
        // Decoding and writing the bitmaps happen off the UI thread, and the paths are handed back
        // through setActivityResult.
        if (uriList != null && !uriList.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> pathList = new ArrayList<>();
                    // Only the first max_pic_nub URIs are kept. Picking 10 images with the default
                    // of 6 saves images 0 through 5.
                    int size = Math.min(uriList.size(), max_pic_nub);
                    for (int i = 0; i < size; i++) {
                        final Uri uri = uriList.get(i);
                        Bitmap bitmap = null;
                        if (null != uri) {
                            try {
                                // A decode failure is logged and that URI is skipped, so the
                                // returned list can be shorter than the selection, or empty.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                SMPLog.e(TAG, "get bitmap error:" + e.getMessage());
                            }
                            if (null != bitmap) {
                                // The loop index is appended after the millisecond timestamp, so
                                // at time 1000 image 2 becomes /img10002.jpg.
                                String fileName = "/img" + System.currentTimeMillis() + i + ".jpg";
                                String path = fileSaveToInside(SNAlbumSelectActivity.this, fileName, bitmap);
                                if (!TextUtils.isEmpty(path)) {
                                    pathList.add(path);
                                }
                            }
                        }
                    }
                    setActivityResult(pathList);
                }
            }).start();
        } else {
            setActivityResult(null);
        }
    }

    /**
     * 存储Bitmap文件到应用的外部图片目录
     *
     * @param context
     * @param fileName 文件名
     * @param bitmap
     * @return 保存后的文件路径，失败时为null
     */
    public String fileSaveToInside(Context context, String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        String filePath = null;
        try {
            // Files go to the app's external Pictures directory. If that directory is null, the
            // resulting exception is caught below and null is returned.
            File selfDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!selfDir.exists()) {
                if (!selfDir.mkdir()) {//目录不存在时创建目录
                    return null;
                }
            }
            File myCurrentSave = new File(selfDir, fileName);
            fos = new FileOutputStream(myCurrentSave);
            // Written as JPEG at quality 100, the highest setting, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//压缩文件
            fos.flush();
            // The path is set only after the write and flush succeed, so any failure returns null.
            filePath = myCurrentSave.getAbsolutePath();
        } catch (Exception e) {
            SMPLog.e(TAG, "save file error:" + e.getMessage());
        } finally {
            // The stream is closed on every path. A close failure is only logged and does not
            // change the returned path.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                SMPLog.e(TAG, "close FileOutputStream error:" + e.getMessage());
            }
        }
        return filePath;
    }

    private Intent createCropIntent(Intent data) {
        Uri iUri = data.getData();
        File pathFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // outPath is kept in the saved instance state, and the crop result branch reads it back.
        outPath = pathFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        Uri oUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outPath));
        } else {
            oUri = Uri.fromFile(new File(outPath));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(iUri, "image/*");
        //不启用返回的数据
        intent.putExtra("return-data", false);
        // The crop app writes the cropped image to this URI, and the crop branch then checks for
        // it at outPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, oUri);
        //设置将数据区域的数据输出
        intent.putExtra("crop", "true");
        //宽高比例1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // Must run after the data, output and extras are set, because it resolves handlers for
        // this intent and may rewrite it to an explicit component.
        grantUriPermission(this, intent, oUri);
        return intent;
    }

    private void grantUriPermission(Context context, Intent intent, Uri imageUri) {
        // These flags cover the intent's data URI, which is the picked image. The output URI is
        // granted separately below to each resolving package.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        /* 可以是系统任何处理这个动作的程序，我们只提供了裁剪程序。 */
        List<ResolveInfo> resInfoList;
        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return;
        }
        // If no handler resolves, the loop does nothing and the intent stays implicit, so starting
        // it in onActivityResult throws ActivityNotFoundException.
        resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            try {
                context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                SMPLog.e(TAG, "grantUriPermission e == " + e);
                continue;
            }
            // After a successful grant the intent is made explicit for that handler. With several
            // handlers, the last one granted becomes the target.
            intent.setAction(null);

            /* 将解析到的Activity的信息告诉给Intent */
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        }
    }

}
