/*
 * Shows a QR code that leads to the store's member registration page, built from the web base URL
 * and the signed-in account's store id. When the views are ready, the layout is hidden, the code
 * is encoded with ZXing with the app logo painted over its center, and the layout is shown again.
 * The back key and initManagers both leave through closeWithAnimation.
 */
package com.mivaro.mobile.microshop.ui.customer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.Hashtable;

/**
 * 发展会员
 */
public class DevelopMemberActivity extends BaseStoreActivity {

    /**
     * 空布局
     */
    private EmptyView emptyView;
    /**
     * 二维码
     */
    private ImageView qrImageView;
    /**
     * 二维码内容
     */
    private String qrContent;
    /**
     * 二维码中心logo的半边长
     */
    private int qrCodeSize;
    /**
     * 二维码
     */
    private Bitmap qrBitmap;


    /**
     * 退出时效果
     */
    private void closeWithAnimation() {
        // finish comes first, and the override then applies to this closing transition, sliding
        // the previous screen in from the left and this one out to the right.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param logo    二维码上的logo
     * @return 带logo的二维码图片
     * @throws WriterException
     */
    public Bitmap createQrCode(String content, Bitmap logo) throws WriterException {
        // 将logo缩放为边长2倍qrCodeSize的正方形
        final float SCALE_X = (float) qrCodeSize * 2 / logo.getWidth();
        final float SCALE_Y = (float) qrCodeSize * 2 / logo.getHeight();
        // 通过缩放因子生成矩阵
        Matrix m = new Matrix();
        m.setScale(SCALE_X, SCALE_Y);
        // Produces the scaled copy; for example, a 120 px wide logo with qrCodeSize 69 gets
        // SCALE_X 1.15 and becomes 138 px wide, matching the 2×qrCodeSize hole left in the code.
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level H is ZXing's highest error correction, which lets the code still scan while the
        // logo covers its center; margin 1 keeps the quiet zone to one module.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);

        // The requested size is 180 dp in pixels; the loop below takes the width and height from
        // the returned matrix instead.
        int QR_WIDTH = DensityUtil.dip2px(this, 180);
        int QR_HEIGHT = QR_WIDTH;

        BitMatrix matrix;//矩阵
        MultiFormatWriter mfw = new MultiFormatWriter();
        matrix = mfw.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);// 生成二维码矩阵信息

        int width = matrix.getWidth();//二维码宽
        int height = matrix.getHeight();//二维码高
        int centerX = width / 2;// 中心x
        int centerY = height / 2;// 中心y

        // One entry per pixel in row-major order at index y*width+x, which matches the stride
        // width passed to setPixels.
        int[] pixels = new int[width * height];//一维数组

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 生成二维码图片，并放入logo图片
                if (x > centerX - qrCodeSize && x < centerX + qrCodeSize && y > centerY - qrCodeSize && y < centerY + qrCodeSize) {
                    // Pixels strictly inside the square of half side qrCodeSize around the center
                    // copy the logo; with centerX 100 and qrCodeSize 69, x runs 32..168 and reads
                    // logo columns 1..137.
                    pixels[y * width + x] = logo.getPixel(x - centerX + qrCodeSize, y - centerY + qrCodeSize);
                } else if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        //生成二维码图片的格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_member);
        setTitle2((CharSequence) "发展会员");
        setTitle2("发展会员");
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Half side of the logo hole is 69 dp converted to pixels, then halved; it must be set
        // before createQrCode runs.
        qrCodeSize = DensityUtil.dip2px(this, 69) / 2;
        findViewById(R.id.layout_sv).setVisibility(View.GONE);
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        qrImageView = (ImageView) findViewById(R.id.dem_code_iv);
        // The encoded text is the member registration page of the current account's store.
        qrContent = AppContext.webBaseUrl + "wd/memberRegister.htm?storeId="
                + AccountManager.getAccount().storeId;

        Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.drawable.code_ico_logo)).getBitmap();

        try {
            qrBitmap = createQrCode(qrContent, logo);
        } catch (Exception e) {
        }

        qrImageView.setImageBitmap(qrBitmap);
        findViewById(R.id.layout_sv).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        super.onRetry();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the default handling does not also run.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initManagers() {
        closeWithAnimation();
    }
}
