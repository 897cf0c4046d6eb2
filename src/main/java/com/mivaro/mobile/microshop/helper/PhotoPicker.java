/*
 * Lets a host activity obtain a square 200x200 image from the camera or the gallery. showDialog
 * opens a chooser whose buttons request the camera or storage permission; once the permission is
 * granted, the picker launches a camera app that writes headpic.jpg, or the system gallery picker.
 * The host must forward onActivityResult, and onRequestPermissionsResult if it uses it, to this
 * object. Camera and gallery results are sent to a crop screen, either in-app or system, that
 * writes headpic200.jpg. The crop result then records that file for getCropFile. All files share
 * one subfolder of the app's external pictures directory.
 */
package com.mivaro.mobile.microshop.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.activity.CropImageActivity;
import com.mivaro.mobile.microshop.mine.ui.SelectPictureDialog2;
import com.mivaro.mobile.microshop.mine.util.FilePathUtil;
import com.mivaro.mobile.microshop.mine.util.RomUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on these.
     */
    private final int cameraRequestCode = 1001;// 拍照
    private final int pickRequestCode = 1002;// 相册
    private final int cropRequestCode = 1003;// 裁剪
    /**
     * Stored in pendingRequestCode when a source is launched, and also accepted as request codes
     * by onActivityResult.
     */
    private final int cameraResultCode = 2001;// 拍照
    private final int pickResultCode = 2002;// 相册
    private final boolean useSystemCrop;
    private final String logTag;
    /**
     * Permissions granted in the latest camera request; the size check in its callback relies on
     * this list holding only that request's results.
     */
    private final List<String> grantedPermissions = new ArrayList<>();
    private String mode;
    private SelectPictureDialog2 photoDialog;
    /**
     * Camera button calls requestImage(1) and storage button calls requestImage(2); any click then
     * dismisses the dialog if it is still showing. photoDialog is non-null here because this
     * listener is only handed to the dialog built in showDialog.
     */
    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                requestImage(1);
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                requestImage(2);
            }
            if (photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
        }
    };

    private final SuningActivity activity;
    /**
     * Records which source was last launched: cameraResultCode or pickResultCode.
     */
    private int pendingRequestCode;
    /**
     * Stays null until a crop result has been handled.
     */
    private File cropFile;

    {
        mode = "1";
    }

    public PhotoPicker(SuningActivity activity) {
        this.activity = activity;
        useSystemCrop = RomUtil.isCompatDevice();
        // For example, an activity class named ProfileActivity gives the tag
        // "ProfileActivity-PhotoPicker".
        logTag = activity.getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so repeated calls show the same
     * instance.
     */
    public void showDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPictureDialog2(activity, dialogClickListener);
        }
        photoDialog.show();
    }

    /**
     * 1 selects the camera and 2 the gallery; any other value does nothing. Each branch asks for
     * one permission through PermissionRequester and continues only from its callback. An
     * exception thrown while making the request is logged and ends the flow without a toast.
     */
    private void requestImage(int i) {
        if (i == 1) {
            // Cleared first so that results from an earlier request do not count toward the size
            // check below.
            grantedPermissions.clear();
            try {
                String[] permissionsCamera = {Manifest.permission.CAMERA};
                PermissionRequester requester = new PermissionRequester(activity);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCodeAlt(permissionsCamera, 12, 1, new SNPermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        for (int index = 0; index < list.size(); index++) {
                            if (list.get(index) != null) {
                                PermissionResult result = list.get(index);
                                if (result.isGranted()) {
                                    grantedPermissions.add(result.getPermission());
                                }
                            }
                        }
                        // The camera opens only when exactly one permission was granted, which is
                        // the single CAMERA permission requested. A denial leaves the list empty
                        // and nothing follows.
                        if (grantedPermissions.size() == 1) {
                            captureFromCamera();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean b) {

                    }
                });
            } catch (Exception e) {
                SuningLog.e(logTag, "checkSelfPermission:" + e.toString());
            }
        } else if (i == 2) {
            try {
                String[] permissionsGallery = {Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionRequester requester;
                requester = new PermissionRequester(activity);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCode(permissionsGallery, 9, 2, new SNPermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        // Calls pickFromGallery once for every granted entry in the result list.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                if (list.get(i).isGranted()) // 同意
                                {
                                    pickFromGallery();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean b) {

                    }
                });
            } catch (Exception e) {
                SuningLog.e(logTag, "checkSelfPermission:" + e.toString());
            }
        }
    }

    /**
     * Opens the system picker over external images; its result returns under pickRequestCode. If
     * no app can handle the intent, the exception is only printed.
     */
    private void pickFromGallery() {
        pendingRequestCode = pickResultCode;
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, pickRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full-size photo to headpic.jpg instead of
     * returning a thumbnail, which is why the camera result later reads that file rather than the
     * returned intent.
     */
    private void captureFromCamera() {
        Intent intent;/** 打开相机 */
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            pendingRequestCode = cameraResultCode;
            File path = new File(getPictureDirectory(), "headpic.jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageurl = FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", path);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageurl);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));
            }
            activity.startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            // Any failure, such as no camera app or an unresolvable path, ends in a toast and a
            // log entry.
            activity.displayToast(ResourceUtils.getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(logTag, e);
        }
    }

    /**
     * Returns a fixed subfolder of the app's external pictures directory, creating it when absent.
     * A failed mkdirs is only logged, so writes into the folder may fail later.
     */
    private File getPictureDirectory() {
        File path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), File.separator + "suning.ebuy/pin/pic/");
        if (!path.exists()) {
            boolean success = path.mkdirs();
            if (!success) {
                SuningLog.e("path file mkdirs fail");
            }
        }
        return path;
    }

    /**
     * Static helper that uses the application context rather than the picker's activity. It
     * resolves relativePath under the cache dir, or returns the cache dir itself when relativePath
     * is null or empty; for example, "images" gives <cacheDir>/images. Missing folders are
     * created, and a failed mkdirs is ignored.
     */
    public static String getCachePath(String relativePath) {
        Context context = SuningApplication.getInstance();
        File cacheLocation = context.getCacheDir();
        if (!TextUtils.isEmpty(relativePath)) {
            cacheLocation = new File(cacheLocation, relativePath);
        }
        if (!cacheLocation.exists()) {//如果不存在，则创建文件夹
            cacheLocation.mkdirs();
        }
        return cacheLocation.getAbsolutePath();
    }

    /**
     * For hosts that forward system permission results. Code 1 opens the camera when one result,
     * or both of two results, are granted; code 2 opens the gallery when its single result is
     * granted. Anything else under these codes, including an empty result array, shows a toast.
     * Returns true only for codes 1 and 2, leaving other codes to the host.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureFromCamera();
            } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                captureFromCamera();
            } else {
                activity.displayToast(ResourceUtils.getString(R.string.gallery_camera_open));
            }
            return true;
        } else if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                activity.displayToast(ResourceUtils.getString(R.string.gallery_open));
            }
            return true;
        }
        return false;
    }

    /**
     * 调用系统的裁剪功能
     */
    private void startCrop(Uri uri, int outputX, int outputY) {
        // 这些机型及 Android 11 以上使用应用内裁剪页
        if (Build.MODEL.startsWith("HUAWEI P") || Build.DEVICE.startsWith("hwp")
                || "Nexus 4".equals(Build.MODEL) || "mako".equals(Build.DEVICE)
                || Build.MODEL.startsWith("Coolpad")
                || Build.MODEL.contains("360")
                || Build.VERSION.SDK_INT >= 30) {
            // Branch for the listed devices and for SDK 30 and above: the in-app crop screen gets
            // a 1:1 aspect, the requested size and JPEG output. The output goes to headpic200.jpg,
            // passed as a file URI under the "output" extra.
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            Uri uritempFile = Uri.fromFile(new File(getPictureDirectory(), "headpic200.jpg"));
            intent.putExtra("output", uritempFile);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, cropRequestCode);
        } else {
            // System crop action for all other devices. The read grant lets the crop app open the
            // content URI, and EXTRA_OUTPUT tells it to write headpic200.jpg.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            File imageFile = new File(getPictureDirectory(), "headpic200.jpg");
            Uri uritempFile = Uri.fromFile(imageFile);
            //将裁剪好的图输出到所建文件中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            activity.startActivityForResult(intent, cropRequestCode);
        }
    }

    /**
     * 拍照、图库、裁剪回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     * @return true, 处理了该结果
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled camera or picker, is reported as not handled.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        // The switch accepts both the launch request codes and the two result-code values as
        // request codes.
        switch (requestCode) {
            // Every path in this case returns, so control never falls into the camera case.
            case pickRequestCode:
            case pickResultCode:
                // 相册返回结果
                if (data == null) {
                    return false;
                } else {
                    try {
                        // From N on, the picked URI is resolved to a file path and rewrapped as a
                        // FileProvider URI; a null path shows a no-picture toast. On R and later,
                        // that URI goes to startCrop, which on SDK 30 and above always picks the
                        // in-app cropper. Below R, the original URI goes to cropImage instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (FilePathUtil.getPath(activity, data.getData()) != null) {
                                File file = new File(FilePathUtil.getPath(activity, data.getData()));
                                // getUriForFile throws for a file outside the provider's
                                // configured paths; the catch below turns that into the same
                                // no-picture toast.
                                Uri imageUri = FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", file);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    startCrop(imageUri, 200, 200);
                                    return true;
                                }
                                cropImage(data.getData());
                                return true;
                            } else {
                                showToast(getString(R.string.act_mine_device_error_nopic));
                                return false;
                            }
                        } else {
                            // Before N, the picked URI goes straight to the system crop.
                            cropImage(data.getData());
                            return true;
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                        return false;
                    }
                }
            // Camera results ignore data because the photo was already written to headpic.jpg.
            // That file is wrapped as a FileProvider URI and sent to startCrop. On failure, a
            // business exception is reported with the SDK level and request code, and a toast
            // follows. In either case the break leads to a false return.
            case cameraRequestCode:
            case cameraResultCode:
                // 相机返回结果
                try {
                    File tempFile = new File(getPictureDirectory(), "headpic.jpg");
                    Uri uri = FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", tempFile);
                    startCrop(uri, 200, 200);
                } catch (Exception e) {
                    BusiExceptionUtil.reportBusiExceptionForActivity(activity,
                            "sdkint=" + Build.VERSION.SDK_INT + ", requestCode=" + requestCode,
                            "tk_paizhao_hassdcard_fail", "推客_拍照_检查是否存在sdk卡_失败");
                    showToast(ResourceUtils.getString(R.string.sd_not_available));
                }
                break;
            case cropRequestCode:
                // Only records headpic200.jpg as the result; the host reads it through
                // getCropFile.
                cropFile = new File(getPictureDirectory(), "headpic200.jpg");
                return true;
            default:
                break;
        }
        return false;
    }

    private void showToast(String s) {
        activity.displayToast(s);
    }

    private String getString(int id) {
        return ResourceUtils.getString(id);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // A null URI does nothing. Otherwise this builds a system crop intent for a 1:1, 200x200
        // JPEG written to headpic200.jpg, returning under cropRequestCode.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        File imageFile = new File(getPictureDirectory(), "headpic200.jpg");
        // From N on, the source URI is passed unchanged with read and write grants. Below N, the
        // output is likewise a file URI, but the source is handled as shown in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = Uri.fromFile(imageFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            //将裁剪好的图输出到所建立文件中
            Uri imageUri = Uri.fromFile(imageFile);
            // From KitKat up to N, the source is converted to a file URI through its resolved
            // path. If no path is found, the intent carries no data at all, so the crop app has
            // nothing to open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String filePath = FilePathUtil.getPath(activity, uri);
                if (!TextUtils.isEmpty(filePath)) {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
                }
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        //发送裁剪信号
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Null until onActivityResult has handled a crop result.
     */
    public File getCropFile() {
        return cropFile;
    }

    public boolean isCropRequest(int requestCode) {
        // Lets the host recognise the crop request code (1003) before deciding to read
        // getCropFile.
        return requestCode == cropRequestCode;
    }
}
