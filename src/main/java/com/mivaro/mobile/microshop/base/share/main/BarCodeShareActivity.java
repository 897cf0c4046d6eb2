/*
 * Shows a share dialog with a QR code built from the "url" extra. Depending on the "shareFrom"
 * extra, it shows either a product picture with three share buttons or a description text in a
 * window sized to the screen. onCreate picks one of the two setups, then setupBarcodeView fills
 * the title, close button and QR image in the layout that setup set. In the product setup each
 * share button captures the share_root view into a bitmap, and shareBitmap saves it to a file and
 * hands it to ShareUtil on a background thread. qrSize is set only by setupDescView and read later
 * by setupBarcodeView, so the setup order in onCreate matters.
 */
package com.mivaro.mobile.microshop.base.share.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
    private ImageLoader imageLoader;
    private int qrSize;
    private TextView productNameView;
    private int shareFrom;
    private String shareDesc;
    private String shareTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(this);
        // A missing "shareFrom" extra counts as 0x66; only 0x65 takes the product branch, and
        // every other value takes the description branch.
        shareFrom = getIntent().getIntExtra("shareFrom", 0x66);
        if (shareFrom == 0x65) {
            setupProductView();
        } else {
            setupDescView();

        }
        // Runs after either setup because it looks up views in the layout that setup just set.
        setupBarcodeView();

    }

    private void setupDescView() {
        setContentView(R.layout.dialog_barcode_share);
        setSatelliteMenuVisible(false);
        // Window width is 80% of the display width; for example a 1080-pixel display gives a
        // qrSize of 864, which setupBarcodeView reuses to size the QR image.
        qrSize = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        getWindow().setLayout(qrSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        productNameView = (TextView) findViewById(R.id.product_share_name);
        shareDesc = getIntent().getStringExtra("desc");
        productNameView.setText(shareDesc);
        SuningLog.i("mProductNameDesc======", shareDesc);
    }

    private void setupProductView() {
        //商品二维码分享，截取分享布局后分享到微信好友、微信朋友圈或QQ
        setContentView(R.layout.dialog_barcode_share);
        setSatelliteMenuVisible(false);
        // The image is loaded only when the "productUrl" extra is non-empty; otherwise the
        // ImageView keeps what the layout gives it.
        String productUrl = getIntent().getStringExtra("productUrl");
        if (!TextUtils.isEmpty(productUrl)) {
            ImageView imageView = (ImageView) findViewById(R.id.share_img);
            imageLoader.loadImage(productUrl, imageView);
        }
        shareDesc = getIntent().getStringExtra("desc");
        if (!TextUtils.isEmpty(shareDesc)) {
            ((TextView) findViewById(R.id.product_sub_title)).setText(shareDesc);
            findViewById(R.id.product_sub_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.product_sub_title).setVisibility(View.GONE);
        }

        // Each of the three buttons repeats the same steps with its own id: capture share_root as
        // it is drawn on screen, then share it. The loading view is hidden as soon as the
        // background thread starts, not when sharing ends.
        findViewById(R.id.barcode_weixin_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(relativeLayout);
                shareBitmap(bitmap, R.id.barcode_weixin_shareBtn);
                hideLoadingView();
            }
        });

        findViewById(R.id.barcode_weixin_friend_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(relativeLayout);
                shareBitmap(bitmap, R.id.barcode_weixin_friend_shareBtn);
                hideLoadingView();
            }
        });

        findViewById(R.id.barcode_qq_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.share_root);
                Bitmap bitmap = captureView(relativeLayout);
                shareBitmap(bitmap, R.id.barcode_qq_shareBtn);
                hideLoadingView();
            }
        });


    }

    private void setupBarcodeView() {
        productNameView = (TextView) findViewById(R.id.product_share_name);
        shareTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(shareTitle)) {
            productNameView.setText(shareTitle);
            productNameView.setVisibility(View.VISIBLE);
        } else {
            productNameView.setVisibility(View.GONE);
        }
        SuningLog.i("mProductNameDesc======", shareTitle);

        ImageView closeImageView = (ImageView) findViewById(R.id.share_close);
        ImageView barcodeImageView = (ImageView) findViewById(R.id.share_barcode);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null or empty "url" makes createQrBitmap return null, leaving the QR ImageView
        // untouched.
        String url = getIntent().getStringExtra("url");
        SuningLog.i("mBarCodeUrl======", url);
        Bitmap bitmap = createQrBitmap(url);
        if (bitmap != null) {
            barcodeImageView.setImageBitmap(bitmap);
            // Only the 0x66 path resizes the QR image, to 80% of qrSize (864 becomes 691 pixels
            // square); qrSize is set only in the description path.
            if (shareFrom == 0x66) {
                barcodeImageView.setLayoutParams(new LinearLayout.LayoutParams((int) (qrSize * 0.8), (int) (qrSize * 0.8)));
            }
            barcodeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View relativeLayout) {
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(),
                relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        relativeLayout.draw(canvas);
        return bitmap;
    }

    /**
     * 分享到微信好友, 微信朋友圈或QQ
     *
     * @param bitmap   要分享的图片
     * @param actionId R.id.barcode_weixin_shareBtn, R.id.barcode_weixin_friend_shareBtn, R.id.barcode_qq_shareBtn
     */
    private void shareBitmap(final Bitmap bitmap, final int actionId) {
        // Saving the file and starting the share run off the main thread. The file name is the
        // current time in milliseconds plus ".jpg", and the button id picks the friend, timeline
        // (with an empty caption) or QQ share call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String photoName = System.currentTimeMillis() + ".jpg";
                String filePath = ShareUtil.saveBitmap(bitmap, photoName);
                switch (actionId) {
                    case R.id.barcode_weixin_shareBtn: //微信朋友
                        ShareUtil.sharePicToFriend(BarCodeShareActivity.this, new File(filePath));
                        break;
                    case R.id.barcode_weixin_friend_shareBtn:  //微信朋友圈
                        ShareUtil.sharePicToTimeLine(BarCodeShareActivity.this, new File(filePath),"");
                        break;
                    case R.id.barcode_qq_shareBtn: //QQ
                        ShareUtil.sharePicToQQ(BarCodeShareActivity.this, new File(filePath));
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.barcode_share_title);
    }

    public Bitmap createQrBitmap(String content) {
        // Side length is screen width × 500 / 960, multiplied first so that integer division loses
        // little; a 1080-pixel-wide screen gives 562.
        final int size = getScreenWidth() * 500 / 960;

        Bitmap bitmap = null;
        if (content != null) {
            try {
                // Empty content returns null before encoding; null content skips the try block and
                // also returns null.
                if ("".equals(content) || content.length() < 1) {
                    return null;
                }
                Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                int[] pixels = new int[size * size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        // Dark modules become opaque black and light ones fully transparent white,
                        // so the layout background shows through the gaps in the QR code.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0x00ffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader once and clears the field, so a repeated onDestroy does not call
        // destory again.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

}
