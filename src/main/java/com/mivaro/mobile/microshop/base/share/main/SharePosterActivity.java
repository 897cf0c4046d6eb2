/*
 * Shows a share poster: the image at the intent's poster URL is loaded into posterImage, and a QR
 * code for the intent's QR URL is drawn over its lower right. Each share or save action snapshots
 * contentLayout into a bitmap, writes it to a file through ImageFileManager, and passes the path
 * to ShareUtils or the media scanner. onCreate sets up the window, then initViews binds views,
 * then loadData reads the extras and starts loading. The QR bitmap and the latest snapshot are
 * kept in fields and recycled in onDestroy.
 */
package com.mivaro.mobile.microshop.base.share.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.share.util.ShareUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.PopupMenu;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享海报页面
 */
public class SharePosterActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Used by the PatchProxy.proxy guards below; when a guard reports the call as supported, the
     * redirected implementation has handled it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backButton;
    private ImageView menuButton;
    private ImageView posterImage;
    /**
     * Read from the "sharePosterUrl" extra; passed straight to Meteor for loading.
     */
    private String posterUrl;
    /**
     * Read from the "sharePosterQRUrl" extra; a null or empty value means no QR code is shown.
     */
    private String qrUrl;
    private ImageView qrCodeImage;
    /**
     * Latest snapshot from captureView, replaced on each capture and recycled in onDestroy.
     */
    private Bitmap viewBitmap;
    /**
     * Null when qrUrl is empty or encoding fails; loadData then skips QR placement.
     */
    private Bitmap qrBitmap;
    private TextView weixinShareText;
    private TextView weixinGroupShareText;
    private TextView qqShareText;
    private TextView weiboShareText;
    private TextView saveImageText;
    /**
     * The region captured as the shared or saved image, so whatever it contains, including the QR
     * overlay, ends up in the file.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6990, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From Lollipop the status bar is painted white; from M the light flag gives it dark icons
        // so they stay visible, and the fullscreen flag lets content draw under it, which
        // initViews offsets with a top margin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Must come before initViews, since findViewById only finds views once this layout is
        // inflated.
        setContentView(R.layout.activity_share_poster);
        initViews();
        // Runs after initViews because it writes into posterImage and qrCodeImage.
        loadData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton = (ImageView) findViewById(R.id.iv_activity_share_poster_back);
        menuButton = (ImageView) findViewById(R.id.iv_activity_share_poster_menu);
        posterImage = (ImageView) findViewById(R.id.iv_activity_share_poster);
        qrCodeImage = (ImageView) findViewById(R.id.iv_activity_share_poster_qrcode);
        weixinShareText = (TextView) findViewById(R.id.poster_share_weixin);
        weixinGroupShareText = (TextView) findViewById(R.id.poster_share_weixin_group);
        qqShareText = (TextView) findViewById(R.id.poster_share_qq);
        weiboShareText = (TextView) findViewById(R.id.poster_share_weibo);
        saveImageText = (TextView) findViewById(R.id.poster_save_img);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_activity_share_poster_content);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_activity_share_poster_title);

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        weixinShareText.setOnClickListener(this);
        weixinGroupShareText.setOnClickListener(this);
        saveImageText.setOnClickListener(this);
        weiboShareText.setOnClickListener(this);
        qqShareText.setOnClickListener(this);

        // Pushes the title bar below the status bar that the fullscreen flag lets content overlap;
        // with a 72 px status bar the title starts at y = 72.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        titleLayout.setLayoutParams(params);
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        qrUrl = intent.getStringExtra("sharePosterQRUrl");
        posterUrl = intent.getStringExtra("sharePosterUrl");
        // Loads asynchronously, showing the default background drawable until the poster arrives.
        Meteor.with(this).loadImage(posterUrl, posterImage, R.drawable.default_notice_background_large);
        // Built synchronously here; only its placement waits for layout.
        qrBitmap = createQrBitmap(this, qrUrl);
        if (qrBitmap != null) {
            // Measured sizes are zero before the first layout pass, so positioning waits for this
            // callback.
            posterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6999, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    int posterHeight = posterImage.getMeasuredHeight();
                    int posterWidth = posterImage.getMeasuredWidth();
                    // The QR view is a fixed 100 dp square; its right and bottom margins scale
                    // with the poster, e.g. a 1000 x 1600 px poster gives margins of 80 and 340
                    // px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(SharePosterActivity.this, 100f), DensityUtils.dip2px(SharePosterActivity.this, 100f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.rightMargin = (int) (posterWidth * 0.08);
                    params.bottomMargin = (int) (posterHeight * 0.2125);
                    qrCodeImage.setLayoutParams(params);
                    qrCodeImage.setImageBitmap(qrBitmap);
                    // Removed after the first call so later layout passes don't rebuild the params
                    // and reset the bitmap.
                    posterImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6993, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every share button captures and writes a fresh snapshot through getSharePaths, so the
        // shared image reflects the screen at click time.
        switch (v.getId()) {
            case R.id.iv_activity_share_poster_back:
                finish();
                break;
            case R.id.iv_activity_share_poster_menu:
                PopupMenu popupMenu = new PopupMenu(SharePosterActivity.this);
                onCreateSatelliteMenu(popupMenu);
                popupMenu.show(v);
                break;
            case R.id.poster_share_weixin://微信好友分享
                ShareUtils.shareMutiPicsToWXFriend(this, getSharePaths());
                break;
            case R.id.poster_share_weixin_group://微信朋友圈分享
                ShareUtils.shareMutiPicsToWXCircle(this, "", getSharePaths());
                break;
            case R.id.poster_share_qq://QQ分享
                ShareUtils.shareMutiPicsToQQ(this, getSharePaths());
                break;
            case R.id.poster_share_weibo://微博分享
                ShareUtils.shareMutiPicsToWeiBo(this, "", getSharePaths());
                break;
            case R.id.poster_save_img://保存图片
                // Save is the one branch that checks the capture for null and shows a failure
                // message; the share branches pass along whatever list getSharePaths returns.
                Bitmap bitmap = captureView(contentLayout);
                if (bitmap != null) {
                    ImageFileManager fileManager = ImageFileManager.getInstance();
                    String picPath = fileManager.saveBitmap(bitmap, "house_share_poster.jpg", true, true);
                    // The scan broadcast makes the saved file visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(picPath));
                    intent.setData(uri);
                    this.sendBroadcast(intent);
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_success));
                } else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
                }
                break;
        }
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6994, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        ArrayList<SatelliteMenuActor> actors = new ArrayList<SatelliteMenuActor>();
        actors.add(getHomeMenu());
        actors.add(getFeedbackMenu());
        return actors;
    }

    /**
     * 将指定视图绘制为白色背景的位图
     *
     * @param v 要绘制的视图
     * @return 视图快照，bitmap图片
     */
    public Bitmap captureView(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6995, new Class[]{View.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        if (v == null) {
            return null;
        }
        // Measures at the view's current size, so the view must already be laid out; a zero width
        // or height makes Bitmap.createBitmap throw.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        // Filled white before drawing so transparent areas, such as the QR code's light modules,
        // come out white in the image rather than see-through.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return viewBitmap;
    }

    /**
     * Returns zero or one path; the list is empty only when captureView returns null, which
     * happens when contentLayout is null.
     */
    private List<String> getSharePaths() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6996, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> paths = new ArrayList<String>();
        Bitmap bitmap = captureView(contentLayout);
        if (bitmap != null) {
            paths.add(ImageFileManager.getInstance().saveBitmap(bitmap, "house_poster.jpg"));
        }
        return paths;
    }

    /**
     * 根据字符串生成对应的二维码图片
     *
     * @param string 要生成二维码图片的字符串
     */
    private Bitmap createQrBitmap(SuningActivity act, String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{act, string}, this, changeQuickRedirect, false, 6997, new Class[]{SuningActivity.class, String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap qrcode = null;
        int screenWidth = act.getScreenWidth();
        int QR_WIDTH = act.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        int QR_HEIGHT = QR_WIDTH;
        try {
            // Returning null here makes loadData skip adding the QR overlay.
            if (string == null || "".equals(string) || string.length() < 1) {
                return null;// 传入的字符串长度不能小于 1
            }
            HashMap<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text be encoded; a zero margin drops the quiet zone so the
            // modules fill the whole bitmap.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 0);
            // The writer scales the modules up to the requested pixel size, so the matrix is read
            // one pixel per cell.
            BitMatrix matrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Dark modules become opaque black and light ones transparent, so the poster
                    // shows through the gaps; the array is row-major, e.g. with width 150 the cell
                    // at x=2, y=1 is index 152.
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                    }

                }
            }

            qrcode = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            qrcode.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException e) {
            SuningLog.e(act, e);
        }
        return qrcode;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Each bitmap is recycled only if present and not already recycled, so a screen that never
        // captured or never built a QR code is handled.
        if (viewBitmap != null && !viewBitmap.isRecycled()) {
            viewBitmap.recycle();
        }
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }

}
