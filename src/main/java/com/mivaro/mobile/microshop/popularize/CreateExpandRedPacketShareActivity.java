/*
 * Builds a shareable poster for the expanded red packet: a background image from one request and a
 * QR code from another are shown together in a layout. That layout is then captured as a bitmap
 * for saving or sharing. onCreate fires both requests, and onNetResult routes each reply by its
 * task id (8855 background, 8856 QR token). Each reply sets one of the two flags qrReady and
 * bgLoaded. onClick acts only once both flags are set, and onDestroy recycles the last captured
 * bitmap.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.popularize.bean.ExpandRedPacketCmsBean;
import com.mivaro.mobile.microshop.popularize.bean.ExpandRedPacketQrCodeBean;
import com.mivaro.mobile.microshop.popularize.task.ExpandRedPacketShareTask;
import com.mivaro.mobile.microshop.popularize.task.ExpandRedPacketQrCodeTask;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:海报分享
 */
public class CreateExpandRedPacketShareActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Poster container that serves both as the target the background image is loaded into and as
     * the view captured for saving and sharing.
     */
    private RelativeLayout posterLayout;
    private ImageView qrCodeView;

    /**
     * Holds only the most recent capture; each save or share overwrites it, and onDestroy recycles
     * whatever is left here.
     */
    private Bitmap shareBitmap;
    /**
     * Activity code read from the "adId" intent extra and sent with the QR token request.
     */
    private String adId;
    /**
     * Background URL from the CMS reply; it gates saving and is also passed as the name argument
     * when the capture is stored.
     */
    private String bgImageUrl;

    /**
     * Set only when a non-empty token arrives and its QR bitmap is placed; together with bgLoaded
     * it gates every click action.
     */
    private boolean qrReady;
    /**
     * Set only from the image loader callback on a successful load, so an empty or failed
     * background leaves every button showing the not-complete toast.
     */
    private boolean bgLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ the window paints its own white status bar; on M+ the light-status-bar flag
        // keeps the status icons readable on white.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_create_expand_red_packet_share,true);
        setSatelliteMenuVisible(true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.commodity_create_share));
        if (Build.VERSION.SDK_INT >= 21) {
            // Offsets the header by the status bar height so it is not drawn underneath the status
            // bar.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context)this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtil2.setDarkStatusBar(this , true);
        }
        // Views must exist and the adId must be read before the requests start, because the QR
        // request sends adId and both replies write into posterLayout and qrCodeView.
        initViews();
        readIntentExtras();
        requestCmsData();
        requestQrCode();
    }

    private void initViews() {
        posterLayout = (RelativeLayout) findViewById(R.id.rrv_layout);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);

        RelativeLayout shareLayout = (RelativeLayout)findViewById(R.id.rl_share);
        shareLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        // The share bar is shared layout; only the two WeChat entries and save are shown and
        // wired, while Weibo, QQ and QZone are hidden and get no listener.
        TextView weixinShareFriendLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        TextView weixinShareMomLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_share_weixin);
        TextView saveImgLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_save_img);
        TextView weiboShareLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_share_weibo);
        TextView qqShareLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_share_qq);
        TextView qqZoneShareLayout = (TextView)shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        weixinShareFriendLayout.setVisibility(View.VISIBLE);
        weixinShareMomLayout.setVisibility(View.VISIBLE);
        saveImgLayout.setVisibility(View.VISIBLE);
        weiboShareLayout.setVisibility(View.GONE);
        qqShareLayout.setVisibility(View.GONE);
        qqZoneShareLayout.setVisibility(View.GONE);

        weixinShareMomLayout.setOnClickListener(this);
        weixinShareFriendLayout.setOnClickListener(this);
        saveImgLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        adId = getIntent().getStringExtra("adId");
    }


    private void requestCmsData(){
        ExpandRedPacketShareTask shareTask = new ExpandRedPacketShareTask();
        // The id is how onNetResult tells this reply apart from the QR token reply.
        shareTask.setId(8855);
        executeNetTask(shareTask);
    }

    private void requestQrCode(){
        ExpandRedPacketQrCodeTask qrCodeTask = new ExpandRedPacketQrCodeTask();
        qrCodeTask.setActivityCode(adId);
        qrCodeTask.setId(8856);
        executeNetTask(qrCodeTask);
    }

    /**
     * Captures the poster and stores it through ShareImageUtil. The background URL is used as the
     * name with the final flag true when it is known; otherwise the fixed "expandRedPacket.jpg" is
     * used with false. A failed capture yields an empty list, which the WeChat click reports as a
     * creation failure.
     */
    private List<String> buildShareImagePaths() {
        List<String> imagePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(bgImageUrl)) {
            shareBitmap = captureView(posterLayout);
            if (shareBitmap != null) {
                imagePaths.add(ShareImageUtil.getInstance()
                        .saveShareImage(this, shareBitmap, bgImageUrl,true));
            }
        }else{
            shareBitmap = captureView(posterLayout);
            if (shareBitmap != null) {
                imagePaths.add(ShareImageUtil.getInstance()
                        .saveShareImage(this, shareBitmap, "expandRedPacket.jpg", false));
            }
        }
        return imagePaths;
    }

    /**
     * 生成分享截图
     */
    public Bitmap captureView(View v) {
        Bitmap bitmap = null;
        // Reads the view's drawing cache and passes it through Bitmap.createBitmap, so the caller
        // gets a bitmap built from the cache rather than the cache object itself; null is returned
        // if no cache could be built.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        bitmap = v.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }

        return bitmap;
    }

    protected Bitmap createQrBitmap(String text){
        Bitmap bitmap = null;
        // The bitmap side comes from the 90dp dimension, not from the screen width, so the QR
        // always has the same physical size.
        int screenWidth = getScreenWidth();
        int QR_WIDTH = getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp); //这里可根据自己项目的布局, 更改这个二维码的宽
        // Null or empty text skips encoding and returns null, which then clears the QR ImageView.
        if (text != null && !"".equals(text) && text.length() >= 1) {
            // 生成 二维码 矩阵数据
            BitMatrix result = null;
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 指定字符编码为“utf-8”
                // With a zero margin the code fills the whole bitmap and has no quiet zone, so the
                // poster layout itself must supply the white space around it.
                hints.put(EncodeHintType.MARGIN, 0);// 指定二维码四周白色区域大小为0
                QRCodeWriter writer = new QRCodeWriter();
                result = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH,hints);
                // Row-major ARGB buffer: with QR_WIDTH of 270 px it holds 72900 ints, and module
                // (x=5, y=2) lands at index 2*270+5 = 545.
                int[] pixels = new int[QR_WIDTH * QR_WIDTH];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < QR_WIDTH; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (result.get(x, y)) {
                            // Set modules become opaque black; unset ones become fully transparent
                            // white, so the poster background shows through the gaps.
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0x00ffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(QR_WIDTH, QR_WIDTH,Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_WIDTH);
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }
        }
        return bitmap;

    }

    private String buildShareUrl(String token){
        StringBuilder url = new StringBuilder();
        // For token "abc" this yields cMobileMainUrl +
        // "/swellmoney.html?channel=0&token=abc#/Dismantle"; the token is appended as given,
        // before the fragment.
        url.append(UrlConfig.cMobileMainUrl).append("/swellmoney.html?channel=0").append("&token=")
                .append(token).append("#/Dismantle");
        return url.toString();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null)
            return;
        switch (task.getId()) {
            // QR token reply: a success with a non-empty token draws the code and sets qrReady. A
            // success without a usable bean reports an empty-data exception. A failure also toasts
            // the user, while an empty token is silently ignored.
            case 8856:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ExpandRedPacketQrCodeBean){
                        ExpandRedPacketQrCodeBean qrCodeBean = (ExpandRedPacketQrCodeBean)result.getData();
                        if (!TextUtils.isEmpty(qrCodeBean.getToken())){
                            String qrUrl = buildShareUrl(qrCodeBean.getToken());
                            Bitmap bm = createQrBitmap(qrUrl);
                            qrCodeView.setImageBitmap(bm);
                            qrReady = true;
                        }
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateExpandRedPacketShareActivity.class, task.getUrl(),"tk_hb_sharetoken_data_space","首页膨胀红包_膨胀红包数据_无数据");
                    }
                } else {
                    displayToast(R.string.poster_share_failed);
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateExpandRedPacketShareActivity.class, task.getUrl(),"tk_hb_sharetoken_fail","首页膨胀红包_膨胀红包数据_失败");
                }
                break;
            case 8855:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ExpandRedPacketCmsBean){
                        ExpandRedPacketCmsBean cmsBean = (ExpandRedPacketCmsBean) result.getData();
                        // bgImageUrl is recorded even when it is empty, which later makes the save
                        // button report failure.
                        bgImageUrl = cmsBean.getBgImgUrl();
                        if (!TextUtils.isEmpty(cmsBean.getBgImgUrl())){
                            // The background is loaded straight into posterLayout; bgLoaded flips
                            // only when the loader reports success, so a failed load keeps all
                            // actions blocked.
                            Meteor.with(this).loadImage(cmsBean.getBgImgUrl(), posterLayout, new LoadListener() {
                                @Override
                                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                                    if (imageInfo.isLoadSuccess()){
                                        bgLoaded = true;
                                    }
                                }
                            });
                        }

                    }else{
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateExpandRedPacketShareActivity.class, task.getUrl(),"tk_hb_redpacketshare_data_space","首页膨胀红包_膨胀红包背景资源_无数据");
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateExpandRedPacketShareActivity.class, task.getUrl(),"tk_hb_redpacketshare_fail","首页膨胀红包_膨胀红包背景资源_失败");
                }
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both assets must be ready, otherwise the capture would contain a blank QR or background.
        if (qrReady && bgLoaded) {
            switch (v.getId()) {
                case R.id.tv_activity_save_img:
                    // Saving needs the background URL because it is handed to saveBitmapAndScan
                    // alongside the bitmap.
                    if (TextUtils.isEmpty(bgImageUrl)) {
                        SuningToast.showMessage(this, getResources().getString(R.string.save_fail));
                        return;
                    }
                    shareBitmap = captureView(posterLayout);
                    if (shareBitmap == null) {
                        SuningToast.showMessage(this, getResources().getString(R.string.save_fail));
                        return;
                    }
                    Utils.saveBitmapAndScan(this,shareBitmap,bgImageUrl);
                    SuningToast.showMessage(this, getResources().getString(R.string.save_success));
                    break;
                case R.id.tv_activity_share_weixin:
                    // WeChat sharing goes through files written by buildShareImagePaths, while the
                    // group entry below shares the captured bitmap directly.
                    List<String> shareImagePaths = buildShareImagePaths();
                    if (shareImagePaths.isEmpty()){
                        SuningToast.showMessage(this,getResources().getString(R.string.activity_share_create_fial));
                        return;
                    }
                    ShareUtils.shareImagesToWeChat(this,shareImagePaths);
                    break;
                case R.id.tv_activity_share_weixin_group:
                    shareBitmap = captureView(posterLayout);
                    if (shareBitmap != null){
                        ShareUtils.shareBitmap(this,shareBitmap);
                    }
                    break;
            }
        }else{
            displayToast(getResources().getString(R.string.image_not_complete));
        }
    }

    @Override
    protected java.util.List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The satellite menu offers only the home entry.
        List<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        return actors;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest capture is reachable here; the isRecycled check lets this run even if
        // the bitmap was already freed.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }
}
