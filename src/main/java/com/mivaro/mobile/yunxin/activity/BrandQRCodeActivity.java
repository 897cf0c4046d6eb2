/*
 * Shows a QR code for one feed together with its name and avatar, and lets the user save the
 * visible card as an image. onCreate asks BrandQRCodeProcessor for the code content, and its
 * callback renders the returned action string into a bitmap with ZXing and fills in the tip text.
 * Saving first asks for the external-storage write permission, then snapshots mQrCodeToImageArea's
 * drawing cache, writes it as a JPEG and asks the media scanner to index the file. The save result
 * reaches handleMessage through MyHandler, which holds the activity only weakly, and is reported
 * as a toast chosen by whether the saved file exists.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.BrandQRCodeEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.BrandQRCodeProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

/**
 * 运营公众号-生成二维码页面
 */
public class BrandQRCodeActivity extends SuningBaseActivity {

    private SuningBaseActivity mActivity;
    //头像
    private ImageView mBrandAvatarImage;
    //运营公众号名称
    private TextView mBrandNameText;
    //二维码图片
    private ImageView mQrCodeImage;
    //提示语
    private TextView mQrCodeTipText;
    //要保存为图片的布局
    private LinearLayout mQrCodeToImageArea;
    //保存的图片路径
    private String mSaveImagePath = "";
    /**
     * Message codes passed as the tag to saveToAlbum and sent to mHandler when a save attempt
     * ends; handleMessage reacts only to SAVE_PICTURE.
     */
    private static final int SAVE_PICTURE = 0;
    private static final int SHARE_TO_WX = 1;

    /**
     * Holds the last non-null processor result; set in the query callback.
     */
    private BrandQRCodeEntity mQrCodeInfo;
    private String mBrandName;

    /**
     * Uses the static MyHandler with a weak reference, so delayed save tasks and messages do not
     * keep a destroyed activity reachable.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_qrcode, true);
        mActivity = this;

        initView();
        // Posted before the intent extras are read below, so the request starts while the name and
        // avatar are being filled in.
        queryGroupQRContent();
        mBrandName = getIntent().getStringExtra("feedName");
        String brandAvatar = getIntent().getStringExtra("feedLogo");
        mBrandNameText.setText(mBrandName);
        YXImageUtils.loadImageWithDefault(that, mBrandAvatarImage, brandAvatar, R.drawable.icon_default_contact_head);
    }

    private void initView() {
        setPageTitle("二维码");
        setBackBtnOnClickListener(null);
        mBrandAvatarImage = (ProRoundImageView) findViewById(R.id.brandAvatarImage);
        mBrandNameText = (TextView) findViewById(R.id.brandNameText);
        mQrCodeImage = (ImageView) findViewById(R.id.qrCodeImage);
        mQrCodeTipText = (TextView) findViewById(R.id.qrCodeTipText);
        mQrCodeToImageArea = (LinearLayout) findViewById(R.id.ll_qr_code_to_img);
        //保存到相册
        findViewById(R.id.ll_save_to_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2705, new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> resultList) {
                        // An empty result list ends the flow without saving and without a toast.
                        if (resultList == null || resultList.size() == 0) {
                            return;
                        }
                        PermissionResult result = resultList.get(0);
                        // Saves only when the first result is the granted write-storage
                        // permission; a refusal does nothing.
                        if (result.isGranted() && "android.permission.WRITE_EXTERNAL_STORAGE".equals(result.getPermissionName())) {
                            saveToAlbum(SAVE_PICTURE);
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {

                    }
                });
            }
        });
    }

    /**
     * 保存到相册
     */
    private void saveToAlbum(final int tag) {
        // The drawing cache is enabled and built on the UI thread first, and the 100 ms delay lets
        // it be ready before getDrawingCache is read.
        mQrCodeToImageArea.setDrawingCacheEnabled(true);
        mQrCodeToImageArea.buildDrawingCache();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mQrCodeToImageArea.getDrawingCache();
                if (bitmap != null) {
                    // The file is named after the current time in milliseconds, so each save
                    // creates a new file rather than overwriting an earlier one.
                    String imageFileName = System.currentTimeMillis() + ".jpg";
                    String imagePath = FilesUtils.savePicDirectory();
                    if (!TextUtils.isEmpty(imagePath)) {
                        mSaveImagePath = imagePath + "/" + imageFileName;
                        BitmapUtils.saveBitmap(bitmap, imagePath, imageFileName);
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + mSaveImagePath)));
                    }
                }
                // The cache is destroyed and the result message is sent even when no bitmap or
                // directory was available, so handleMessage always reports an outcome.
                mQrCodeToImageArea.destroyDrawingCache();
                mHandler.sendEmptyMessage(tag);
            }
        }, 100);
    }

    private void queryGroupQRContent() {
        String feedId = getIntent().getStringExtra("feedId");
        // Feed ids that carry the push-channel prefix are stripped before being sent to the
        // server.
        if (feedId.contains("yunxin_push_")) {
            feedId = PushUtils.unprefixPushChannelId(feedId);
        }
        int feedType = getIntent().getIntExtra("feedType", 0);
        // feedType 5 selects channel type "12"; any other value, including the default 0 when the
        // extra is missing, selects "13".
        String channelType = feedType == 5 ? "12" : "13";
        displayInnerLoadView();
        BrandQRCodeProcessor processor = new BrandQRCodeProcessor(that,
                new BrandQRCodeProcessor.QueryBrandQRCodeCallback() {
                    @Override
                    public void onResult(BrandQRCodeEntity qrCodeInfo) {
                        // A null result leaves the QR image and tip empty, but the loader is still
                        // hidden below.
                        if (qrCodeInfo != null) {
                            mQrCodeInfo = qrCodeInfo;
                            setGroupQRImage(qrCodeInfo.getAction());
                            mQrCodeTipText.setText(qrCodeInfo.getItemDesc());
                        }
                        hideInnerLoadView();
                    }
                });
        processor.post(feedId, YXUserService.getInstance().getUserId(), String.valueOf(feedType), channelType);
    }

    private void setGroupQRImage(String qrContent) {
        // The target size is 240 dp converted to pixels, for example 720 px on a display with
        // density 3.
        Bitmap qrImg = generateQRCode(qrContent, DimenUtils.dip2px(that, 240.0F));
        if (qrImg != null) {
            mQrCodeImage.setImageBitmap(qrImg);
        }
    }

    /**
     * 生成二维码
     *
     * @param imgSize 二维码图片尺寸
     */
    private Bitmap generateQRCode(String url, int imgSize) {
        // Empty content produces no bitmap, so the QR image view keeps its previous state.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置编码字符集
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 设置二维码边的空度，非负数
            hints.put(EncodeHintType.MARGIN, 0);
            // The matrix can come back larger than imgSize when the code needs more modules, so
            // the bitmap size is taken from the matrix rather than from imgSize.
            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, imgSize,
                    imgSize, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Index y * width + x flattens the matrix row by row; with width 720, x =
                        // 5 and y = 2 it writes pixel 1445. Unset modules keep the value 0, which
                        // is fully transparent in ARGB_8888.
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any encoding error is only logged, and the method falls through to return null.
            SuningLog.w(this.getClass().getSimpleName(), "createQRCode occurred exception");
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SAVE_PICTURE) {
            // The toast is chosen by whether a file exists at mSaveImagePath, not by the return
            // value of saveBitmap.
            if (new File(mSaveImagePath).exists()) {
                displayToast("二维码图片已保存到手机");
            } else {
                displayToast("图片保存失败，请重试");
            }
        }
    }


    public static class MyHandler extends Handler {
        private final WeakReference mHandlerReference;

        public MyHandler(SuningBaseActivity activity) {
            mHandlerReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped; otherwise it is
            // forwarded to the activity's handleMessage.
            SuningBaseActivity activity = (SuningBaseActivity) mHandlerReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
