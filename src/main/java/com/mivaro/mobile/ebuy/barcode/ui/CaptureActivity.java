/*
 * Runs a scan screen that shows a live camera preview, decodes codes from it or from a picked
 * gallery image, and routes the decoded text. Camera setup follows the lifecycle: onResume builds
 * a new camera manager and opens it once the preview surface exists, and onPause stops the
 * preview, quits the capture handler and closes the driver. Gallery images pass through
 * onActivityResult, a delayed message, a path lookup and a background decode thread. That thread
 * posts its result to a main-thread handler, which calls the same handleDecodeResult used for live
 * scans. Decoded text that looks like a URL either starts a product query, whose outcome is saved
 * to scan history and opened, or asks before opening an outside link; any other text shows a toast
 * and restarts the preview after two seconds.
 */
package com.mivaro.mobile.ebuy.barcode.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivaro.mobile.base.statistics.ClickEventParams;
import com.mivaro.mobile.base.statistics.ClickEventTracker;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.barcode.BarcodeApplication;
import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.base.BarcodeBaseActivity;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;
import com.mivaro.mobile.ebuy.barcode.camera.CameraManager2;
import com.mivaro.mobile.ebuy.barcode.camera.CaptureHandler;
import com.mivaro.mobile.ebuy.barcode.decode.QrCodeImageDecoder;
import com.mivaro.mobile.ebuy.barcode.camera.InactivityTimer;
import com.mivaro.mobile.ebuy.barcode.custom.ViewfinderView;
import com.mivaro.mobile.ebuy.barcode.b.CommodityInfo;
import com.mivaro.mobile.ebuy.barcode.task.CommodityQueryTask;
import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs;
import com.mivaro.mobile.ebuy.barcode.util.CameraPermissionUtil;
import com.mivaro.mobile.ebuy.barcode.util.ScanHistoryDao;
import com.mivaro.mobile.ebuy.barcode.util.ScanResultHandler;
import com.mivaro.mobile.ebuy.barcode.util.ScanRouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.IConvertModuleCode;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * 扫一扫
 */
public class CaptureActivity extends BarcodeBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_PERMISSION_CAMERA = 1048577;
    private static final int SELECT_PICTURE = 1016;
    /**
     * Message codes passed between the gallery result, the background picture decoder and
     * ResultHandler; they only need to differ from each other within resultHandler.
     */
    private static final int DECODE_SUCCEED = 10212;
    private static final int PICTURE_RETURN = 10213;
    private static final int DECODE_NOT_FOUND = 10214;
    /**
     * Sent as a fixed argument with every product query in requestProductInfo.
     */
    private static final int BUSINESS_SCENARIOS_CODE = 200;

    /**
     * Static, so the debounce window in isFastDoubleClick is shared by every instance of this
     * screen, not kept per instance.
     */
    private static long lastClickTime;    //上一次点击时间
    /**
     * Holds the activity weakly so a queued message does not keep a closed screen alive. Messages
     * that arrive after the activity is collected, or while it is finishing, are dropped, so a
     * late picture result never opens a dialog or a history entry.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<CaptureActivity> activityRef;

        public ResultHandler(CaptureActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }
            // Success runs the normal decode routing, not-found shows a message dialog, and a
            // returned picture starts the path lookup and decode.
            switch (msg.what) {
                case DECODE_SUCCEED:
                    activityRef.get().handleDecodeMessage(msg);
                    break;
                case DECODE_NOT_FOUND:
                    activityRef.get().showBarcodeNotFound();
                    break;
                case PICTURE_RETURN:
                    activityRef.get().handlePictureMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in initCameraSurface after the driver opens and cleared in onPause; null means no
     * live decoding, and initCameraSurface, restartPreviewDelayed and createActionView all check
     * it or return it as it is.
     */
    public CaptureHandler captureHandler = null;
    /**
     * Kept as fields so onResume can dismiss the camera and permission dialogs once permission
     * exists, and so the leave dialog's buttons can dismiss it.
     */
    private SuningDialogFragment leaveDialog, cameraDialog, permissionDialog;
    /**
     * True between surfaceCreated and surfaceDestroyed; initCamera uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private ViewfinderView viewfinderView;
    public SurfaceHolder surfaceHolder;
    /**
     * Reset to null in every initCamera and handed as is to a newly built CaptureHandler, together
     * with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ImageView scanCancelButton;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    // 声音
    private boolean playBeep;
    // 是否打开手电
    private boolean flashOn = false;
    private ImageView flashLampButton;
    private TextView useGuideView;
    private boolean vibrate;
    // 扫描历史
    private TextView historyTimeView;
    private TextView galleryChoiceView;
    private ScanResultHandler historyManager;
    /**
     * Replaced by a new instance on each onResume and set to null in onPause, so every use checks
     * it for null first.
     */
    public CameraManager2 cameraManager;
    /**
     * Holds the name of the last lifecycle step; it is only logged when a decode result arrives.
     */
    public String statusText = "";
    /**
     * Set by the permission checks; when false, the flash button only shows a toast.
     */
    private boolean cameraAvailable = true;
    /**
     * Kept in a field because the leave dialog's confirm button reads it later, after
     * handleDecodeResult has returned.
     */
    private String resultText;
    private Cursor cursor = null;
    //选择照片
    private Handler resultHandler = new ResultHandler(this);
    // 图片路径
    private String picturePath = "";
    //获取相机权限,允许弹框一次，第一次默认0.
    private int cameraPermissionCount, sdcardPermissionCount = 0;

    /**
     * Read from the launch intent extras in onCreate and passed unchanged into each product query;
     * they become null when the extras are absent.
     */
    private String internalCode = "";
    private String longitude = "" ;
    private String latitude = "" ;

    private void handleDecodeMessage(Message msg) {
        // Picture decodes have no bitmap, so null is passed.
        handleDecodeResult((Result) msg.obj, null);
    }

    private void handlePictureMessage(Message msg) {
        Uri uri = (Uri) msg.obj;
        // A null Uri only clears the path; nothing is decoded and the user sees no message.
        if (uri == null) {
            picturePath = "";
        } else {
            picturePath = getPathFromUri(this, uri);
            decodePicture();
        }
    }

    /**
     * Turns a picked image Uri into a path for the decoder. Content Uris whose authority matches
     * isGooglePhotosUri return their last path segment, other content Uris are looked up through
     * their data column, and file Uris return their path. Any other scheme returns null. The uri
     * itself must not be null, because getScheme is called on it.
     */
    public static String getPathFromUri(Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the data column and reads the first row. It returns null when the resolver
     * gives no cursor or no rows, and the finally block closes the cursor on both the return path
     * and the throw path; a missing column makes getColumnIndexOrThrow throw out of this method.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Compares the authority exactly, so a null authority gives false.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private void showBarcodeNotFound() {
        showMessageDialog((CharSequence) getString(R.string.act_search_barcode_not_find_barcode));
    }

    /**
     * Binds views and listeners, reads the store extras and checks the camera permission; the
     * camera itself is opened later, in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");

        setContentView(R.layout.activity_barcode);
        BarcodePrefs.init(this);
        statusText = "onCreate";
        if(getIntent()!=null){
            internalCode = getIntent().getStringExtra("internalC");
            longitude = getIntent().getStringExtra("store_longitude");
            latitude = getIntent().getStringExtra("store_latitude");
        }
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        surfaceHolder = surfaceView.getHolder();

        scanCancelButton = findViewById(R.id.scan_cancel_btn);
        scanCancelButton.setOnClickListener(this);
        historyTimeView = findViewById(R.id.scan_history_time);
        galleryChoiceView = findViewById(R.id.scan_gallery_choce);
        flashLampButton = findViewById(R.id.scan_flash_lamp);
        useGuideView = findViewById(R.id.tv_use_guide);

        historyTimeView.setOnClickListener(this);
        galleryChoiceView.setOnClickListener(this);
        flashLampButton.setOnClickListener(this);
        useGuideView.setOnClickListener(this);
        historyManager = new ScanResultHandler(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Runs after the views are bound; it may show a dialog but never opens the camera.
        checkCameraPermission();
    }


    /**
     * When the camera permission is missing, picks one of two dialogs. If the system would not
     * show a rationale and a denial was recorded, the only button opens app settings and then
     * finishes. Otherwise cameraAvailable is cleared and the button starts the system request.
     * Example: on first launch the count is 0, so the request dialog shows; after a denial with
     * don't-ask-again, the rationale is false and the count is 1, so the settings dialog shows.
     */
    private void checkCameraPermission() {
        if (!CameraPermissionUtil.hasCameraPermission()) {   //相机不可用
            cameraPermissionCount = BarcodePrefs.getInstance().getInt("camera_permission_count", 0);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && cameraPermissionCount != 0) {
                //权限窗被禁止
                permissionDialog = createDialog("", getString(R.string.permission_no_camera_to_setting), null, null, getString(R.string.to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                        finish();
                    }
                });
                showDialogFragment(permissionDialog);
            } else {
                if (!CameraPermissionUtil.hasCameraPermission()) {
                    cameraAvailable = false;
                    cameraDialog = createDialog("", getString(R.string.permission_no_camera), null, null, getString(R.string.product_dialog_dismiss), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestCameraPermission();
                        }
                    });
                    showDialogFragment(cameraDialog);
                }
            }
        } else {
            cameraAvailable = true;
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
    }

    /**
     * Handles two requests: the camera request and the request with code 12 that the gallery
     * button makes. A camera denial stores count 1, so a later checkCameraPermission takes the
     * settings path, and it shows the settings dialog now. A storage grant opens the gallery; a
     * storage denial stores its own count and offers settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length == 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                cameraAvailable = true;
                // Rechecks through CameraPermissionUtil, so availability follows that check even
                // after a granted result.
                if (!CameraPermissionUtil.hasCameraPermission()) {
                    cameraAvailable = false;
                }
            } else { //用户弹框拒绝
                cameraAvailable = false;
                BarcodePrefs.getInstance().putInt("camera_permission_count", 1);
                //消弹框，跳去设置
                permissionDialog = createDialog("", getString(R.string.permission_no_camera_to_setting), null, null, getString(R.string.to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                        finish();
                    }
                });
                showDialogFragment(permissionDialog);
            }
        }
        // 12 is the same value passed to requestPermissionsWithCodeAlt in onClick.
        if (requestCode == 12) {
            if (grantResults.length == 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {//允许打开相册
                openGallery();
            } else {//不允许打开相册
                BarcodePrefs.getInstance().putInt("sdcard_permission_count", 1);
                showConfirmDialog(getString(R.string.permission_no_sdcard_to_setting), getString(R.string.to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                    }
                });

            }
        }
        // Forwarded to the base class for every request code, including the ones handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a dialog that can't be cancelled, so the user must press a button; callers pass null
     * for the left button and its listener to get a one-button dialog.
     */
    private SuningDialogFragment createDialog(CharSequence tileString, CharSequence message, CharSequence leftButton, View.OnClickListener leftClick
            , CharSequence rightButton, View.OnClickListener rightClick) {
        SuningDialogFragment dialogFragment = new CustomDialog.Builder()
                .setTitle(tileString)
                .setMessage(message)
                .setLeftButton(leftButton, leftClick)
                .setRightButton(rightButton, rightClick)
                .setCancelable(false)
                .create();
        return dialogFragment;
    }

    private void openAppSettings() {
        CameraPermissionUtil.openAppSettings(CaptureActivity.this);
    }

    /**
     * Stores the intent so later getIntent calls see it; the extras read in onCreate are not read
     * again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SuningLog.i(TAG, "onNewIntent");
    }

    /**
     * Dismisses leftover permission dialogs once permission exists, for example after a return
     * from app settings, and then sets up the camera again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        if (CameraPermissionUtil.hasCameraPermission()) {
            if (cameraDialog != null && cameraDialog.isVisible()) {
                cameraDialog.dismiss();
            }
            if (permissionDialog != null && permissionDialog.isVisible()) {
                permissionDialog.dismiss();
            }
        }
        initCamera();
    }

    /**
     * Makes a new manager each time, because onPause drops the old one. If the surface still
     * exists, the camera opens right away; otherwise surfaceCreated opens it. The beep is then
     * enabled only in normal ringer mode, so in silent or vibrate mode there is no beep, but
     * vibration stays on.
     */
    private void initCamera() {
        cameraManager = new CameraManager2(this);
        statusText = "onResume";

        if (hasSurface) {
            initCameraSurface(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService != null
                && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        if (viewfinderView != null) {
            viewfinderView.clearResult();
        }
    }

    /**
     * Order matters: the preview stops before the capture handler quits, and the driver closes
     * last. The manager is dropped, so initCameraSurface and the flash button do nothing until
     * onResume. The flash icon and flag are reset because the camera is closed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        statusText = "onPause";
        flashLampButton.setImageResource(R.drawable.led_lamp_close);
        flashOn = false;
        if (captureHandler != null) {
            if (cameraManager != null) {
                cameraManager.stopPreview(true);
            }
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        cameraManager = null;

    }

    private boolean isTrustedHost(String url) {
        boolean isTrusted = false;
        try {
            Uri currentUri = Uri.parse(url.replaceAll("\n", ""));
            String coreHost = currentUri.getHost();
            String[] hosts = coreHost.split("\\.");
            if (hosts != null && hosts.length > 0) {
                int length = hosts.length;
                String topHost = (hosts[length - 2] + "." + hosts[length - 1]).toLowerCase();
                if (TextUtils.equals("shopmall.example", topHost)
                        || TextUtils.equals("cnshopmall.example", topHost)
                        || TextUtils.equals("storefront.example", topHost)) {
                    isTrusted = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return isTrusted;
    }

    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        SuningLog.e( "statusActivity"  + "=" +statusText);
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        resultText = rawResult.getText();
        SuningLog.d(this, "---barcode---" + resultText);
        if (isUrl(resultText)) {
            if (isTrustedHost(resultText)) {
                requestProductInfo(resultText);
            } else {
                // Cancel restarts the preview; confirm saves the link to history and opens it with
                // no product query, and it does not restart the preview.
                leaveDialog = new CustomDialog.Builder()
                        .setTitle(null)
                        .setMessage("跳转外部链接有风险，确认跳转吗")
                        .setLeftButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                restartPreviewDelayed();
                                leaveDialog.dismiss();
                            }
                        })
                        .setRightButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leaveDialog.dismiss();
                                ScanHistoryItem historyItem = new ScanHistoryItem();
                                historyItem.setUrl(resultText);
                                historyManager.openScannedItem(historyItem);
                                ScanHistoryDao.getInstance(getApplication()).save(historyItem);
                            }
                        })
                        .setCancelable(false)
                        .create();
                showDialogFragment(leaveDialog);
            }
        } else {
            // 重启扫描器
            restartPreviewDelayed();
            SuningToast.showMessage(this,R.string.barcode_request_error);
        }
    }

    /**
     * Uses the location service's city code when that service exists, and a fixed default
     * otherwise. The listener turns every answer into a history record and opens it, except for
     * the one error code checked below.
     */
    private void requestProductInfo(final String barcode) {
        LocationService locationService = BarcodeApplication.getInstance().getLocationService();
        String cityCode = "025";
        if (locationService != null) {
            cityCode = locationService.getCityPDCode();
        }
        CommodityQueryTask task = new CommodityQueryTask();
        task.setQuery(barcode,cityCode, BUSINESS_SCENARIOS_CODE,internalCode,longitude,latitude);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // With a null result or task nothing happens, and the preview is not restarted.
                if (result == null || task == null) {
                    return;
                }
                // Built first so that every failure path still has the scanned text as its tag for
                // the history record.
                CommodityInfo info = new CommodityInfo();
                info.setTag(barcode);
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        info = (CommodityInfo) result.getData();
                        info.setTag(barcode);
                        // A product counts as found only when both codes are non-empty; missing
                        // either one goes to the same handling as missing data.
                        if (!TextUtils.isEmpty(info.getCommodityCode()) && !TextUtils.isEmpty(info.getSupplierCode())) {
                            initTitleBar(info);
                        } else {
                            handleProductMissing(info);
                        }
                    } else {
                        handleProductMissing(info);
                    }
                } else {
                    // A failure whose data is that one string code shows a separate toast and
                    // restarts the preview without any history; any other failure records the bare
                    // scan.
                    if (result.getData() instanceof String && TextUtils.equals("2004", (String) result.getData())) {
                        SuningToast.showMessage(CaptureActivity.this, R.string.barcode_request_error_no_popularize);
                        restartPreviewDelayed();
                        return;
                    }
                    handleProductMissing(info);
                }
            }
        });
        task.execute();
    }

    /**
     * Converts the found product to a history record, saves it and then opens it.
     */
    private void initTitleBar(CommodityInfo info) {
        ScanHistoryItem historyItem = toScanRecord(info);
        ScanHistoryDao.getInstance(getApplication()).save(historyItem);
        historyManager.openScannedItem(historyItem);
    }

    /**
     * Same save-then-open steps, but the record carries only what info holds, which may be just
     * the tag.
     */
    private void handleProductMissing(CommodityInfo info) {
        ScanHistoryItem scanRecord = toScanRecord(info);
        ScanHistoryDao.getInstance(getApplication()).save(scanRecord);
        historyManager.openScannedItem(scanRecord);
    }

    /**
     * The url field receives the tag, which requestProductInfo sets to the scanned text on every
     * path.
     */
    private ScanHistoryItem toScanRecord(CommodityInfo info) {
        ScanHistoryItem item = new ScanHistoryItem();
        item.setName(info.getCommodityName());
        item.setImg(info.getMainPicUrl());
        item.setUrl(info.getTag());
        item.setCommodityCode(info.getCommodityCode());
        item.setSupplyCode(info.getSupplierCode());
        item.setPgActivityId(info.getPgActionId());
        item.setInternalFlag(info.getInternalCode());
        item.setStoreCode(info.getStoreCode());
        return item;
    }

    /**
     * A plain substring test anywhere in the text. Example: hello wap counts as a URL; it then has
     * no host, so isTrustedHost returns false and the confirmation dialog appears.
     */
    private boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("www") || url.contains("http") || url.contains("wap"));
    }

    /**
     * Does nothing while paused, because the manager is null then. If the driver fails to open,
     * the error is logged and the handler stays null, so no decoding runs. An existing handler is
     * reused, and each call sends it the auto_focus message.
     */
    public void initCameraSurface(SurfaceHolder surfaceHolder) {
        if (cameraManager == null) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            SuningLog.e(this, ioe);
            return;
        } catch (RuntimeException e) {
            SuningLog.e(this, e);
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
        if (captureHandler != null) {
            captureHandler.sendEmptyMessage(R.id.auto_focus);
        }
    }

    /**
     * Posts to the main looper and runs after 2000 ms. It calls initCameraSurface again, which
     * does nothing if the screen paused in the meantime, and then restarts the handler's preview
     * if a handler exists; any exception is only logged.
     */
    private void restartPreviewDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initCameraSurface(surfaceHolder);
                    if (captureHandler != null) {
                        captureHandler.restartPreview();
                    }
                } catch (Exception e) {
                    SuningLog.e(this, e);
                }
            }
        }, 2000);// 两秒后再开启
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The hasSurface guard keeps a repeated callback from opening the driver twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCameraSurface(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera is closed in onPause.
        hasSurface = false;
    }

    /**
     * Returns the current capture handler, which is null while paused or when opening failed.
     */
    public Handler createActionView() {
        return captureHandler;
    }

    /**
     * Creates the player at most once per activity, since later resumes find it non-null. If the
     * first resume had the beep off, a later resume in normal ringer mode creates it then. The
     * volume is 0.10, and on an IO error the player stays null, so beeps are skipped.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new BeepCompletionListener());

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.didi);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                SuningLog.e(this, e);
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration lasts 200 ms and ignores ringer mode, because initCamera always sets vibrate to
     * true.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    static class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
        BeepCompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    }

    /**
     * A click less than 1000 ms after the last accepted one is ignored and does not move the
     * window. Example: clicks at 5000, 5600 and 6100 ms; the second is 600 ms after the first and
     * is dropped, and the third is 1100 ms after 5000, so it is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void exitCapture() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.scan_history_time) {
            // Records the click, opens the history screen and closes this one.
            ClickEventTracker.track(new ClickEventParams.ClickEventParamsBuilder("AGe15jAAaA","saoyisao","lishijilu").build());
            startActivity(new Intent(this, ScanCodeHistoryActivity.class));
            finish();
        } else if (id == R.id.scan_gallery_choce) {
            try {
            PermissionRequester requester = new PermissionRequester(this);
            // A static setter, so these dialog texts apply to the requester class as a whole, not
            // just to this instance.
            PermissionRequester.setModuleCodeConverter(new IConvertModuleCode() {
                @Override
                public String getModuleName(int moduleCode) {
                    return "扫一扫";
                }

                @Override
                public String getPermissionPurpose(int i) {
                    return "您可以查看并选择相册里的二维码图片进行[扫一扫]识别。";
                }

                @Override
                public String getPermissionDescription(int i) {
                    return "访问设备上的照片视频和文件，以及保存内容到系统。您可以设置是否允许使用该权限，或前往设置-隐私设置更改对乐购商城的授权。";
                }
            });
            requester.requestPermissionsWithCodeAlt(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99, 12, new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResult> list) {
                    // Each granted entry in the list logs the click and opens the gallery.
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i) != null){
                            if (list.get(i).isGranted()) {
                                ClickEventTracker.track(new ClickEventParams.ClickEventParamsBuilder("AGe15jAAaA","saoyisao","xiangce").build());
                                openGallery();
                            }
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean agree) {
                    // Refusing the explanation dialog closes the scan screen.
                    if (!agree){
                        finish();
                    }else{
                        SuningLog.d("刷新弹窗");
                    }
                }
            });
        } catch (Exception e) {
            SuningLog.e("CaptureActivity", "scan_gallery_choce:" + e.toString());
        }
        } else if (id == R.id.scan_flash_lamp) {
            // With no camera permission, the button only shows a toast and the flash state does
            // not change.
            if (!cameraAvailable) {
                SuningToast.showMessage(this, R.string.camera_open);
                return;
            }
            if (flashOn) {
                flashLampButton.setImageResource(R.drawable.led_lamp_close);
                if (cameraManager != null) {
                    cameraManager.turnOffFlash();
                }
            } else {
                flashLampButton.setImageResource(R.drawable.led_lamp_open);
                if (cameraManager != null) {
                    cameraManager.turnOnFlash();
                }
            }
            // Flipped even when the manager is null, so the icon and the flag stay in step.
            flashOn = !flashOn;
        } else if (id == R.id.scan_cancel_btn) {
            exitCapture();
        } else if (id == R.id.tv_use_guide) {
            ScanRouter router = new ScanRouter(this);
            // Opens a fixed guide page name added to a base URL constant.
            router.openScanResult(SuningUrl.C_M_SUNING_COM + "saoyisaojiaochen.html");
        }
    }

    @Override
    public String getPageName() {
        return "扫一扫";
    }

    public void dismissMoreMenu() {

    }

    public CameraManager2 getCameraManager() {
        return cameraManager;
    }

    /**
     * Only OK results go on. The picked Uri is sent through resultHandler with a 500 ms delay, so
     * the path lookup and decode start from the main thread afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_PICTURE:
                //相册返回
                if (intent == null) {
                    return;
                }
                Uri imageUri = intent.getData();
                Message msg = new Message();
                msg.what = PICTURE_RETURN;
                msg.obj = imageUri;
                resultHandler.sendMessageDelayed(msg, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Frees the viewfinder bitmaps, the inactivity timer and the beep player; the completion
     * listener is cleared before release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        statusText = "onDestroy";
        if (viewfinderView != null) {
            viewfinderView.releaseBitmaps();
        }
        inactivityTimer.shutdown();
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                SuningLog.e(this, e);
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only the first back press event exits; repeat events from a held key fall through to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    exitCapture();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开相册
     */

    private void openGallery() {
        // Asks any app that can pick external images; if none exists, the error is logged and
        // nothing else happens.
        try {
        	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PICTURE);
        } catch (ActivityNotFoundException anfe) {
            SuningLog.e(this, anfe);
        }
    }

    /**
     * Starts a new thread for each picked image that decodes picturePath and posts either success
     * with the Result or not-found; if starting the thread throws, a storage toast is shown.
     */
    private void decodePicture() {
        try {
            Thread threadTemp = new Thread(new Runnable() {
                @Override
                public void run() {
                    QrCodeImageDecoder decoder = new QrCodeImageDecoder();
                    Result rawResult = decoder.decode(picturePath);
                    if (rawResult == null) {
                        resultHandler.sendEmptyMessage(DECODE_NOT_FOUND);
                    } else {
                        Message msg = new Message();
                        msg.obj = rawResult;
                        msg.what = DECODE_SUCCEED;
                        resultHandler.sendMessage(msg);
                    }
                }
            });
            threadTemp.start();
        } catch (Exception e) {
            SuningLog.e(this, e);
            SuningToast.showMessage(this, R.string.do_not_get_SDCard);
        }

    }
}
