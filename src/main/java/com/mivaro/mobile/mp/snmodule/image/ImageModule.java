package com.mivaro.mobile.mp.snmodule.image;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.albumselect.ReadMediaUtil;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPImageUtil;
import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageModule extends SBaseModule implements ActivityEventListener, PermissionListener {

    /**
     * Used to start the preview activity, reach the content resolver, send the media scan
     * broadcast and load images with Glide.
     */
    private final ReactApplicationContext mContext;
    /**
     * Pending handler for whichever camera or album launch came last; it is delivered once and
     * then cleared.
     */
    private Callback mOnActivityResultCallback;
    /**
     * Pending handler for the camera permission prompt, run once by onRequestPermissionsResult and
     * then cleared.
     */
    private Callback mRequestPermissionsCallback;

    public ImageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // This registration is what lets onActivityResult receive results from the camera and
        // album screens.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "SImageModule";
    }

    /**
     选择图片
     */
    @ReactMethod
    public synchronized void chooseImage(final ReadableMap options, final Callback success, final Callback fail) {
        if (SMPLog.logEnabled) {
            SMPLog.d(getName(), "chooseImage ==== ");
        }
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            fail.invoke();
            return;
        }
        boolean hasOpenAlbum = false;
        boolean hasOpenCamera = false;
        ReadableArray sourceType = null;
        if (options.hasKey("sourceType")) {
            sourceType = options.getArray("sourceType");
            int len = sourceType.size();
            for (int i = 0; i < len; i++) {
                String type = sourceType.getString(i);
                if (type.equals("album")) {
                    hasOpenAlbum = true;
                } else if (type.equals("camera")) {
                    hasOpenCamera = true;
                }
            }
        } else {
            hasOpenAlbum = true;
            hasOpenCamera = true;
        }
        if (hasOpenAlbum && hasOpenCamera) {
            // Choice index 0 opens the camera and index 1 opens the album. Item 0 is preselected,
            // but nothing starts until the user taps an item.
            new AlertDialog.Builder(activity).setTitle("选择照片")
                    .setSingleChoiceItems(new String[]{"拍照", "从相册选择"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhotoWithPermission(options, success, fail);
                            } else if (which == 1) {
                                chooseImageWithPermission(options, success, fail);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else if (hasOpenAlbum) {
            chooseImageWithPermission(options, success, fail);
        } else if (hasOpenCamera) {
            takePhotoWithPermission(options, success, fail);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the camera opens directly.
     * Otherwise only the permissions that CheckPermissionUtils reports as needed are checked, and
     * the camera opens only after they are granted.
     */
    private void takePhotoWithPermission(final ReadableMap options, final Callback success, final Callback fail) {
        if (Build.VERSION.SDK_INT < 23) {
            takePhoto(options, success, fail);
            return;
        }
        Context context = getReactApplicationContext().getBaseContext();
        String[] requiredPermissions = CheckPermissionUtils.getNeededPermission(context,
                new String[]{"android.permission.CAMERA"});
        if (lacksPermissions(context, requiredPermissions)) {
            PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    // args[0] is the grantResults array from onRequestPermissionsResult. A single
                    // denied entry fails the whole request, while an empty array counts as
                    // granted.
                    int[] results = ((int[]) args[0]);
                    boolean granted = true;
                    for (int i = 0; i < results.length; i++){
                        if (results[i] == PackageManager.PERMISSION_DENIED) {
                            granted = false;
                        }
                    }
                    if (granted) {
                        takePhoto(options, success, fail);
                    } else {
                        fail.invoke();
                    }
                }
            };
            // Request code 1000 is passed here, but onRequestPermissionsResult does not check it
            // and runs whichever handler is stored.
            activity.requestPermissions(requiredPermissions, 1000, this);
        } else {
            takePhoto(options, success, fail);
        }
    }

    /**
     * True when the shared capture strategy saves photos publicly, or on API 18 and below.
     */
    private boolean needWriteExternalStoragePermission() {
        // depends on the flag in the capture strategy
        if (SMPManager.getInstance().getCaptureStrategy().isPublic) {
            return true;
        }
        // determines by system otherwise
        return Build.VERSION.SDK_INT <= 18;
    }

    /**
     * The capture helper is created with the app-wide capture strategy and kept inside the result
     * handler, because getCurrentPhotoPath is only read after the camera returns. With no current
     * activity nothing is launched and neither callback runs.
     */
    private void takePhoto(ReadableMap options, final Callback success, final Callback fail) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            final MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(activity);
            mediaStoreCompat.setCaptureStrategy(SMPManager.getInstance().getCaptureStrategy());
            mOnActivityResultCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    int resultCode = (Integer) args[0];
                    if (resultCode == Activity.RESULT_OK) {
                        // The single photo path is wrapped in a one-element list so the reply has
                        // the same shape as an album pick.
                        invokeChooseImageCallback(Collections.singletonList(mediaStoreCompat.getCurrentPhotoPath()), success, fail);
                    } else {
                        fail.invoke();
                    }
                }
            };
            mediaStoreCompat.dispatchCaptureIntent(activity, 1000);
        }
    }

    private void chooseImageWithPermission(final ReadableMap options, final Callback success, final Callback fail) {
        toChosseImage(options, success, fail);

    }

    /**
     * Up to 9 images may be picked unless "count" overrides it. The handler is stored before the
     * album screen starts, so it is already in place when the result comes back. The chosen paths
     * are then read from the "resultUriListKey" string list of the returned intent.
     */
    private void toChosseImage(final ReadableMap options, final Callback success, final Callback fail) {
        // 请求图片数量
        int maxNum = 9;
        if (options.hasKey("count")) {
            maxNum = options.getInt("count");
        }
        // 设置回调
        mOnActivityResultCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                SMPLog.d(getName(), "====mOnActivityResultCallback====");
                int resultCode = (Integer) args[0];
                Intent data = (Intent) args[1];
                if (resultCode == Activity.RESULT_OK) {
                    invokeChooseImageCallback(data.getStringArrayListExtra("resultUriListKey"), success, fail);
                } else {
                    fail.invoke();
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putInt("albumSelectType", 2);
        bundle.putInt("maxNub", maxNum);
        ReadMediaUtil.startSNAlbumSelectActivity(getCurrentActivity(), 50002, bundle);
    }

    private void invokeChooseImageCallback(final List<String> paths, final Callback success, final Callback fail) {
        if (paths == null || paths.isEmpty()) {
            fail.invoke();
            return;
        }

        WritableArray tempFilePaths = Arguments.createArray();
        WritableArray tempFiles = Arguments.createArray();
        for (String filePath : paths) {
            String path = "file://" + filePath;
            tempFilePaths.pushString(path);
            File file = new File(filePath);
            WritableMap tempFile = Arguments.createMap();
            tempFile.putString("path", path);
            tempFile.putDouble("size", file.length());
            tempFiles.pushMap(tempFile);
        }

        WritableMap data = Arguments.createMap();
        data.putArray("tempFilePaths", tempFilePaths);
        data.putArray("tempFiles", tempFiles);
        success.invoke(data);
    }

    /**
     * 预览图片
     */
    @ReactMethod
    public synchronized void previewImage(final ReadableMap options, final Callback success, final Callback fail) {
        ReadableArray readableArray = options.getArray("urls");
        if (readableArray == null) {
            fail.invoke();
            return;
        }
        ArrayList<Object> objectArrayList = readableArray.toArrayList();
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (Object object : objectArrayList) {
            if (object instanceof String) {
                stringArrayList.add((String) object);
            }
        }
        if (stringArrayList.isEmpty()) {
            fail.invoke();
            return;
        }
        String current = options.getString("current");
        int index = objectArrayList.indexOf(current);
        final Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("preview_list", stringArrayList);
        intent.putStringArrayListExtra("selected_list", stringArrayList);
        intent.putExtra("current_index", index);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.startActivityForResult(intent, 50003, null);
            }
        }); // 需到ui线程中弹出
        // Success is reported as soon as the launch is queued on the UI thread, not when the
        // preview opens or closes.
        success.invoke();
    }

    /**
     获取图片信息
     */
    @ReactMethod
    public void getImageInfo(final String src, final Callback success, final Callback fail) {
        if (TextUtils.isEmpty(src)) {
            fail.invoke();
            return;
        }
        if (SMPImageUtil.isFile(src)) {
            if (!new File(src).exists()) {
                fail.invoke();
                return;
            }
            // 尝试不解析图片获取宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile reads only the header and fills outWidth and
            // outHeight without allocating pixels. If the file cannot be decoded, both stay -1 and
            // are still passed to success.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            WritableMap data = Arguments.createMap();
            data.putInt("width", options.outWidth);
            data.putInt("height", options.outHeight);
            data.putString("path", src);
            data.putString("orientation", "");
            data.putString("type", "");
            success.invoke(data);
        } else {
            // 必须运行在UI线程
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole bitmap is loaded only to read its size. The URL goes through
                    // SMPImageUtil.httpFilter before loading, and a load error calls fail.
                    Glide.with(mContext).asBitmap()
                            .load(SMPImageUtil.httpFilter(src))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource == null || resource.isRecycled()) {
                                        if (fail != null) {
                                            fail.invoke();
                                        }
                                        return;
                                    }
                                    WritableMap data = Arguments.createMap();
                                    data.putInt("width", resource.getWidth());
                                    data.putInt("height", resource.getHeight());
                                    data.putString("path", src);
                                    data.putString("orientation", "");
                                    data.putString("type", "");
                                    if (success != null) {
                                        success.invoke(data);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (fail != null) {
                                        fail.invoke();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     保存图片到相册
     */
    @ReactMethod
    public void saveImageToPhotosAlbum(final String filePath, final Callback success, final Callback fail) {
        // 校验图片路径
        if (TextUtils.isEmpty(filePath)) {
            fail.invoke();
            return;
        }
        // 寻找目标图片文件
        File file = getUserAppCacheFile(filePath);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        file = getUserAppFile(filePath);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        file = new File(filePath);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        fail.invoke();
    }

    /**
     * insertImage copies the file into the media store. A null return, or any exception (which is
     * logged), calls fail. On success, a scan broadcast is sent for the file before success is
     * called.
     */
    private void insertImage(File file, Callback success, Callback fail) {
        try {
            if (MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null) == null) {
                fail.invoke();
                return;
            }
        } catch (Exception e) {
            SMPLog.e(e.toString());
            fail.invoke();
            return;
        }
        //通知相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mContext.sendBroadcast(intent);
        success.invoke();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mOnActivityResultCallback != null) {
            mOnActivityResultCallback.invoke(resultCode, data);
            // 避免多次回调
            mOnActivityResultCallback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestPermissionsCallback != null) {
            mRequestPermissionsCallback.invoke(grantResults, getPermissionAwareActivity());
            mRequestPermissionsCallback = null;
        }
        return true;
    }

    /**
     * Throws instead of returning null, so a permission request without a suitable host activity
     * fails loudly rather than silently doing nothing.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    /**
     * True as soon as any listed permission is denied. An empty array lacks nothing, so in that
     * case the camera opens without a prompt.
     */
    private boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
