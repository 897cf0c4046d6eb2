/*
 * Full-screen poster sharing screen. It loads a poster image from a URL in the intent and draws a
 * QR code for a second URL over the poster's lower right. It then shares or saves a snapshot of
 * the combined content area. Each share or save captures contentLayout into a bitmap and writes it
 * to a file through ShareImageUtil. Share actions hand the resulting paths to ShareUtils. The QR
 * bitmap and the latest capture are kept in fields and recycled in onDestroy.
 */
package com.mivaro.mobile.microshop.share.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.PopupMenu;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePosterActivity extends SuningActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView menuButton;
    private ImageView posterImage;
    private ImageView qrCodeImage;
    private TextView weixinText;
    private TextView weixinGroupText;
    private TextView qqText;
    private TextView weiboText;
    private TextView saveImgText;
    private RelativeLayout contentLayout;
    private RelativeLayout titleLayout;


    private String qrUrl;
    private String posterUrl;
    private Bitmap qrBitmap;
    private Bitmap contentBitmap;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws a white status bar. From API 23 the layout also extends under the
        // status bar with dark status bar icons, which is why initViews pushes the title bar down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_share_poster);
        initViews();
        initData();
    }

    /**
     * Supplies the entries of the popup that the menu button opens: home and feedback.
     */
    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> actorList = new ArrayList<>();
        actorList.add(getHomeMenu());
        actorList.add(getFeedbackMenu());
        return actorList;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_activity_share_poster_back);
        menuButton = (ImageView) findViewById(R.id.iv_activity_share_poster_menu);
        posterImage = (ImageView) findViewById(R.id.iv_activity_share_poster);
        qrCodeImage = (ImageView) findViewById(R.id.iv_activity_share_poster_qrcode);
        weixinText = (TextView) findViewById(R.id.poster_share_weixin);
        weixinGroupText = (TextView) findViewById(R.id.poster_share_weixin_group);
        qqText = (TextView) findViewById(R.id.poster_share_qq);
        weiboText = (TextView) findViewById(R.id.poster_share_weibo);
        saveImgText = (TextView) findViewById(R.id.poster_save_img);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_activity_share_poster_content);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_activity_share_poster_title);

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        weixinGroupText.setOnClickListener(this);
        saveImgText.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        qqText.setOnClickListener(this);

        // The top margin equals the status bar height, so the title sits below the status bar the
        // window draws behind.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(titleParams);
    }

    private void initData() {
        Intent intent = getIntent();
        qrUrl = intent.getStringExtra("sharePosterQRUrl");
        posterUrl = intent.getStringExtra("sharePosterUrl");
        Meteor.with(this).loadImage(posterUrl, posterImage, R.drawable.default_notice_background_large);
        // Null when the QR URL is missing or encoding fails; the poster is then shown without a QR
        // overlay.
        qrBitmap = createQrBitmap(this, qrUrl);
        if (qrBitmap != null) {
            // The QR position depends on the poster's measured size, which is known only after
            // layout. It is therefore set in a layout listener that removes itself after its first
            // pass.
            posterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = posterImage.getMeasuredHeight();
                    int width = posterImage.getMeasuredWidth();
                    RelativeLayout.LayoutParams qrlayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SharePosterActivity.this, 100.0F), DensityUtils.dp2px(SharePosterActivity.this, 100.0F));
                    qrlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    qrlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The margins scale with the poster. For a 1000 x 1600 px poster, the 100 dp
                    // QR view sits 80 px from the right and 340 px from the bottom.
                    qrlayout.rightMargin = (int) (width * 0.08);
                    qrlayout.bottomMargin = (int) (height * 0.2125);
                    qrCodeImage.setLayoutParams(qrlayout);
                    qrCodeImage.setImageBitmap(qrBitmap);
                    posterImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_share_poster_back:
                finish();
                break;
            case R.id.iv_activity_share_poster_menu:
                // The popup is filled by the base class from getSatelliteMenuActorList and
                // anchored to the menu button.
                PopupMenu pop = new PopupMenu(this);
                onCreateSatelliteMenu(pop);
                pop.show(v);
                break;
            case R.id.poster_share_weixin:
                // Each share target receives a fresh snapshot of contentLayout saved to disk. The
                // timeline and Weibo calls pass an empty caption.
                ShareUtils.shareImagesToWeChat(SharePosterActivity.this, getSharePaths());
                break;
            case R.id.poster_share_weixin_group:
                ShareUtils.shareImagesToTimeLine(SharePosterActivity.this, "", getSharePaths());
                break;
            case R.id.poster_share_qq:
                ShareUtils.shareImagesToQQ(SharePosterActivity.this, getSharePaths());
                break;
            case R.id.poster_share_weibo:
                ShareUtils.shareToWeibo(SharePosterActivity.this, "", getSharePaths());
                break;
            case R.id.poster_save_img:
                // Both SDK branches act the same way. When ShareUtils.lacksStoragePermission
                // returns true, saving is handed to runWithStoragePermission as a callback;
                // otherwise it runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(SharePosterActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                saveToGallery();
                            }
                        });
                    } else {
                        saveToGallery();
                    }
                } else {
                    if (ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(SharePosterActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                saveToGallery();
                            }
                        });
                    } else {
                        saveToGallery();
                    }
                }
                break;
        }
    }


    /**
     * Writes the snapshot as house_share_poster.jpg and broadcasts a media scan for the returned
     * path so the file gets indexed. It then toasts success, or toasts failure when no snapshot
     * was taken.
     */
    private void saveToGallery() {
        Bitmap bitmap = captureView(contentLayout);
        if (bitmap != null) {
            ShareImageUtil.getInstance();
            String savePicImage = ShareImageUtil.savePicImage(this, bitmap, "house_share_poster.jpg");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(savePicImage));
            intent.setData(uri);
            sendBroadcast(intent);
            SuningToaster.showMessage(this, getResources().getString(R.string.save_success));
        } else {
            SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
        }
    }

    /**
     * 截取视图为位图
     */
    protected Bitmap captureView(View v) {
        // Returns null only for a null view. A view with zero width or height makes
        // Bitmap.createBitmap throw, so this must run after layout.
        if (v == null) {
            return null;
        }
        //按当前宽高精确测量
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        // Stored in contentBitmap so that onDestroy can recycle it; each call replaces the
        // reference with a new bitmap.
        contentBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(contentBitmap);
        //画布背景
        canvas.drawColor(Color.WHITE);
        // Because the view is drawn after the white fill, transparent parts of the layout, such as
        // the light QR modules, come out white in the snapshot.
        v.draw(canvas);
        return contentBitmap;
    }

    /**
     * 分享截屏
     */
    private List<String> getSharePaths() {
        // Holds no path when no snapshot was taken; otherwise it holds one path, for
        // house_poster.jpg.
        List<String> paths = new ArrayList<>();
        Bitmap bitmap = captureView(contentLayout);
        if (bitmap != null) {
            paths.add(ShareImageUtil.getInstance().saveBarcodeImage(this,
                    bitmap,
                    "house_poster.jpg"));
        }
        return paths;
    }

    /**
     * 生成二维码位图
     */
    private Bitmap createQrBitmap(SuningActivity activity, String url) {

        activity.getScreenWidth();
        // The QR side length in pixels comes from a dimension resource, so it scales with screen
        // density.
        int GL_MAX_TEXTURE_SIZE = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);

        // A null or empty URL yields no QR bitmap.
        if (null == url || "".equals(url) || url.length() < 1) {
            return null;
        }

        HashMap<EncodeHintType, Object> hst = new HashMap<>();
        // UTF-8 lets non-ASCII URLs encode. A zero margin makes the code fill the whole square
        // with no quiet zone.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0);
        // 图像二维数转换,参数形式为(含义数据，格式，宽，高,哈希表(设置一些编码方式))
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, GL_MAX_TEXTURE_SIZE, GL_MAX_TEXTURE_SIZE, hst);
            int[] pixels = new int[GL_MAX_TEXTURE_SIZE * GL_MAX_TEXTURE_SIZE];
            // The fill is row-major: module (x, y) goes to index y * size + x, so with a 150 px
            // side, x = 2 and y = 1 land at index 152. Dark modules become opaque black and light
            // ones fully transparent, letting the poster show through.
            for (int y = 0; y < GL_MAX_TEXTURE_SIZE; y++) {
                for (int x = 0; x < GL_MAX_TEXTURE_SIZE; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * GL_MAX_TEXTURE_SIZE + x] = 0xff000000;
                    else
                        pixels[y * GL_MAX_TEXTURE_SIZE + x] = 0x00ffffff;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(GL_MAX_TEXTURE_SIZE,
                    GL_MAX_TEXTURE_SIZE, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, GL_MAX_TEXTURE_SIZE, 0, 0, GL_MAX_TEXTURE_SIZE,
                    GL_MAX_TEXTURE_SIZE);
            return bitmap;

        } catch (WriterException e) {
            // An encoding failure is logged and reported as null, the same result an empty URL
            // gives.
            SuningLog.e(activity, e);
        }
        return null;
    }

    /**
     * 数据收集
     */
    @Override
    public String getStatisticsTitle() {
        // Returns null to the base class for this hook.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled once the screen is destroyed. The null checks cover a screen
        // that never took a snapshot or never built a QR code.
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
            contentBitmap = null;
        }

        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

}
