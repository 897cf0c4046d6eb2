/*
 * Shows a dialog-like screen with a QR code built from the "url" intent extra, an optional title,
 * and one of two layouts: a product layout (image, subtitle, three share buttons) or a description
 * layout sized to 80% of the display width. onCreate picks the layout from the "shareFrom" extra
 * before setupBarcodeLayout runs, because that step looks up views in the content view already set
 * and reads dialogWidth. In the product layout each share button draws share_root into a Bitmap on
 * the UI thread, then a new thread saves it to a file and passes the file to the matching
 * ShareUtil call.
 */
package com.mivaro.mobile.microshop.share.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BarCodeShareActivity extends SuningActivity {


    private String productTitle;
    private TextView productNameView;
    private ImageLoader imageLoader;
    private String productDesc;
    /**
     * Read once from the intent. 101 selects the product layout and any other value the
     * description layout; only 102 resizes the QR image.
     */
    private int shareFrom;
    // 80% of the display width, used as dialog width
    private int dialogWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the layout step, because setupProductLayout uses it to load the
        // product image.
        imageLoader = new ImageLoader(this);
        // A missing extra defaults to 102, which gives the description layout and the resized QR
        // image.
        shareFrom = getIntent().getIntExtra("shareFrom", 102);
        if (shareFrom == 101) {
            setupProductLayout();
        } else {
            setupDescLayout();
        }
        setupBarcodeLayout();

    }

    /**
     * This is the only place dialogWidth is set; a 1080-pixel-wide display gives 864. The "desc"
     * text put into product_share_name is later replaced by the title, or the view is hidden, in
     * setupBarcodeLayout.
     */
    private void setupDescLayout() {
        setContentView(R.layout.dialog_barcode_share);
        setSatelliteMenuVisible(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        dialogWidth = (int) (display.getWidth() * 0.8);
        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        productNameView = (TextView) findViewById(R.id.product_share_name);
        productDesc = getIntent().getStringExtra("desc");
        productNameView.setText(productDesc);
        SuningLog.i("mProductNameDesc======", productDesc);
    }

    /**
     * Uses the same layout file as the description path and leaves dialogWidth at 0; the QR resize
     * that reads dialogWidth runs only for shareFrom 102.
     */
    private void setupProductLayout() {
        setContentView(R.layout.dialog_barcode_share);
        setSatelliteMenuVisible(false);
        final String productImgUrl = getIntent().getStringExtra("productUrl");
        if (!TextUtils.isEmpty(productImgUrl)) {
            ImageView product_share_img = (ImageView) findViewById(R.id.share_img);
            imageLoader.loadImage(productImgUrl, product_share_img);
        }
        productDesc = getIntent().getStringExtra("desc");
        // The subtitle is shown only for a non-empty desc and hidden for null or empty.
        if (!TextUtils.isEmpty(productDesc)) {
            ((TextView) findViewById(R.id.product_sub_title)).setText(productDesc);
            findViewById(R.id.product_sub_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.product_sub_title).setVisibility(View.GONE);
        }
        // The three listeners differ only in the button id passed to shareBitmap, and that id
        // selects the share target.
        findViewById(R.id.barcode_weixin_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // captureView draws the live view, so it runs here on the UI thread; saving and
                // sharing happen on the thread that shareBitmap starts.
                showLoadingView();
                RelativeLayout view = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(view);
                shareBitmap(bitmap, R.id.barcode_weixin_shareBtn);
                hideLoadingView();
            }
        });
        findViewById(R.id.barcode_weixin_friend_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                RelativeLayout view = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(view);
                shareBitmap(bitmap, R.id.barcode_weixin_friend_shareBtn);
                hideLoadingView();
            }
        });
        findViewById(R.id.barcode_qq_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                RelativeLayout view = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(view);
                shareBitmap(bitmap, R.id.barcode_qq_shareBtn);
                hideLoadingView();
            }
        });
    }

    /**
     * 设置二维码界面
     */
    private void setupBarcodeLayout() {
        // Reuses product_share_name from whichever layout was set. A non-empty title replaces any
        // text already there; otherwise the view is hidden.
        productNameView = (TextView) findViewById(R.id.product_share_name);
        productTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(productTitle)) {
            productNameView.setText(productTitle);
            productNameView.setVisibility(View.VISIBLE);
        } else {
            productNameView.setVisibility(View.GONE);
        }
        SuningLog.i("mProductNameDesc======", productTitle);
        ImageView barCodeCloseView = (ImageView) findViewById(R.id.share_close);
        ImageView barCodeImgView = (ImageView) findViewById(R.id.share_barcode);
        barCodeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null or empty url makes createQrBitmap return null, so no bitmap is set and the image
        // view keeps what the layout defines.
        String barCodeUrl = getIntent().getStringExtra("url");
        SuningLog.i("mBarCodeUrl======", barCodeUrl);
        Bitmap bitmap = createQrBitmap(barCodeUrl);
        if (bitmap != null) {
            barCodeImgView.setImageBitmap(bitmap);
            if (shareFrom == 102) {
                // The QR view becomes a square at 80% of dialogWidth, that is 64% of the display
                // width: 1080 gives 864, and 864 * 0.8 truncates to 691 pixels.
                barCodeImgView.setLayoutParams(new LinearLayout.LayoutParams((int) (dialogWidth * 0.8), (int) (dialogWidth * 0.8)));
            }
            // FIT_XY stretches the generated bitmap to fill the view's bounds on both axes.
            barCodeImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Copies the view's current drawing into a new ARGB_8888 bitmap of the view's size. The view
     * must already be laid out, because a zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void shareBitmap(final Bitmap bitmap, final int buttonId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Millisecond timestamps keep successive shares from overwriting each other's
                // file, unless two shares start in the same millisecond.
                String fileName = System.currentTimeMillis() + ".jpg";
                String path = ShareUtil.saveBitmap(bitmap, fileName);
                // An id that matches none of the cases saves the file and shares nothing.
                switch (buttonId) {
                    case R.id.barcode_weixin_shareBtn:
                        ShareUtil.sharePicToFriend(BarCodeShareActivity.this, new File(path));
                        break;
                    case R.id.barcode_weixin_friend_shareBtn:
                        ShareUtil.sharePicToTimeLine(BarCodeShareActivity.this, new File(path), "");
                        break;
                    case R.id.barcode_qq_shareBtn:
                        ShareUtil.sharePicToQQ(BarCodeShareActivity.this, new File(path));
                        break;
                }
            }
        }).start();
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.barcode_share_title);
    }

    public Bitmap createQrBitmap(String qrBarcodeText) {
        // Scales 500 pixels per 960 of screen width using integer arithmetic: a width of 1080
        // gives 540000 / 960 = 562.
        int barcodeSize = 500 * getScreenWidth() / 960;
        try {
            // Null or empty text returns null without encoding.
            if (qrBarcodeText == null || "".equals(qrBarcodeText) || qrBarcodeText.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            // The text is encoded as UTF-8, so non-ASCII characters survive in the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // encode returns a matrix at least barcodeSize on each side, and only the barcodeSize
            // square is read below.
            BitMatrix martix = writer.encode(qrBarcodeText, BarcodeFormat.QR_CODE,
                    barcodeSize, barcodeSize, hst);
            int width = barcodeSize;
            int height = barcodeSize;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black (0xff000000) and the rest fully transparent
                    // (alpha 0), so whatever lies behind the image shows through.
                    if (martix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride equal to width matches the row-major y * width + x indexing of the pixels
            // array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the loader's destory method and drops the reference created in onCreate.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

}
