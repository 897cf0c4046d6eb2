/*
 * Shows one material post, either an image post or a video post, read from the launching intent,
 * and lets the user save or share a rendered card of it. onCreate runs initViews, then bindData,
 * then loadSunLink, in that order: bindData needs the views, and loadSunLink needs the
 * materialBean that bindData reads. bindData fills the nick, description and imageUrl fields, and
 * the network callback fills sunLinkBean; the click handlers read these fields later. Saving and
 * image sharing draw shareRayLayout to a bitmap, while the mini-program share draws shareLayout.
 */
package com.mivaro.mobile.microshop.found.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.found.request.MaterialSunLinkTask;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialSunLinkBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材分享
 */

public class MaterialShareActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Views from the layout, bound in initViews; the share_* views belong to the off-screen card
     * that gets drawn into bitmaps.
     */
    private CircleImageView headImageView;
    private CustomRoundAngleImageView shareCommodityImageView;
    private CustomRoundAngleImageView commodityImageView;
    private ImageView videoPlayImageView;
    private ImageView shareVideoPlayImageView;
    private TextView nameTextView;
    private TextView timeTextView;
    private TextView detailTextView;
    private ImageView qrCodeImageView;
    private RelativeLayout shareRayLayout;
    private LinearLayout wxFriendLayout;
    private LinearLayout wxMiniLayout;
    private LinearLayout saveLayout;
    /**
     * Stays "" when no image URL is found; shareMiniProgram treats that empty value as a failure.
     */
    private String imageUrl = "";
    private boolean isVideo;
    private MaterialBean materialBean;
    private String nick = "";
    private String description = "";
    /**
     * Holds the most recent captured bitmap; save and image share recycle the old one before each
     * new capture.
     */
    private Bitmap shareBitmap;
    /**
     * Null until the sun-link request returns a MaterialSunLinkBean; the mini-program share
     * refuses to run while it is null.
     */
    private MaterialSunLinkBean sunLinkBean;
    private RelativeLayout shareLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is white, and on M and later its icons turn dark;
        // LAYOUT_FULLSCREEN lets content draw under the bar, which is why the header is pushed
        // down below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_material_share, true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setSatelliteMenuVisible(false);
        setHeaderTitle(getResources().getString(R.string.commodity_graphic_title));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Offsets the header by the status bar height so the title does not sit under the bar
            // that the content now extends beneath.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        // bindData reads views set in initViews, and loadSunLink needs the materialBean that
        // bindData sets, so these calls must keep this order.
        initViews();
        bindData();
        loadSunLink();

        // pageBean is created here and read in onPause, so it has to exist before the first pause.
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10005");
        pageBean.setPgtitle("素材分享页");
        pageBean.setPageid("AWT6psaAaa");

    }

    private StatisticsPageBean pageBean;


    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving the page with the values set on pageBean in onCreate.
        UnionStatisticsUtil.pagerOnPause(this, "素材分享页", "", pageBean.getPageValue(), "");
    }

    private void initViews() {
        headImageView = (CircleImageView) findViewById(R.id.head_img);
        nameTextView = (TextView) findViewById(R.id.name_tv);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        detailTextView = (TextView) findViewById(R.id.detail_tv);
        shareRayLayout = (RelativeLayout) findViewById(R.id.share_ray);

        shareLayout = (RelativeLayout) findViewById(R.id.share_lay);
        shareVideoPlayImageView = (ImageView) findViewById(R.id.share_video_play_img);
        shareCommodityImageView = (CustomRoundAngleImageView) findViewById(R.id.share_commodity_img);


        commodityImageView = (CustomRoundAngleImageView) findViewById(R.id.commodity_img);
        qrCodeImageView = (ImageView) findViewById(R.id.qr_code_tv);
        videoPlayImageView = (ImageView) findViewById(R.id.video_play_img);
        wxFriendLayout = (LinearLayout) findViewById(R.id.wx_friend_lay);
        wxMiniLayout = (LinearLayout) findViewById(R.id.wx_mini_lay);
        saveLayout = (LinearLayout) findViewById(R.id.save_lay);
        wxFriendLayout.setOnClickListener(this);
        wxMiniLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

    }


    /**
     * Image URL priority is: the "image" extra first; if that is empty and a content bean exists,
     * the first component's URL; a video bean always uses its own image URL. Example: content
     * bean, empty extra, components [a, b] gives a's URL.
     */
    private void bindData() {
        if (getIntent() == null) {
            return;
        }
        // If this returns early, materialBean stays null and loadSunLink sends no request.
        materialBean = (MaterialBean) getIntent().getSerializableExtra("data");
        if (materialBean == null) {
            return;
        }
        isVideo = getIntent().getBooleanExtra("videoFlag", false);
        String timeStr = getIntent().getStringExtra("timeStr");
        String tempImageUrl = getIntent().getStringExtra("image");
        String faceUrl = "";
        if (materialBean.getMaterialContentBean() != null) {
            faceUrl = materialBean.getMaterialContentBean().getFaceUrl();
            nick = materialBean.getMaterialContentBean().getNick();
            description = materialBean.getMaterialContentBean().getDescription();
            if (TextUtils.isEmpty(tempImageUrl)) {
                if (!CollectionUtils2.isEmpty(materialBean.getMaterialContentBean().getCompons())) {
                    tempImageUrl = materialBean.getMaterialContentBean().getCompons().get(0)
                            .getImageUrl();
                } else {
                    tempImageUrl = "";
                }
            }
        } else if (materialBean.getMaterialVideoBean() != null) {
            faceUrl = materialBean.getMaterialVideoBean().getFaceUrl();
            nick = materialBean.getMaterialVideoBean().getNick();
            description = materialBean.getMaterialVideoBean().getTitle();
            tempImageUrl = materialBean.getMaterialVideoBean().getImageUrl();
        } else {
            tempImageUrl = "";
        }
        // Each field is set only when it is non-empty, so missing values keep what the layout
        // defines.
        if (!TextUtils.isEmpty(faceUrl)) {
            Meteor.with(this).loadImage(faceUrl, headImageView, R.mipmap.icon_grade_head);
        }
        if (!TextUtils.isEmpty(nick)) {
            nameTextView.setText(nick);
        }
        if (!TextUtils.isEmpty(timeStr)) {
            timeTextView.setText(timeStr);
        }
        if (!TextUtils.isEmpty(description)) {
            detailTextView.setText(description);
        }
        // The play icon is shown on both the on-screen card and the captured share card, so shared
        // images also carry it.
        videoPlayImageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        shareVideoPlayImageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(tempImageUrl)) {
            // imageUrl only changes when a URL was found; otherwise it keeps "".
            imageUrl = tempImageUrl;
            Meteor.with(this).loadImage(tempImageUrl, commodityImageView);
            Meteor.with(this).loadImage(tempImageUrl, shareCommodityImageView);
        }

    }

    private void loadSunLink() {
        // An id of 0 or less skips the request, leaving sunLinkBean null, so the mini-program
        // share then shows the failure toast.
        if (materialBean != null && materialBean.getId() > 0) {
            MaterialSunLinkTask sunLinkTask = new MaterialSunLinkTask(String.valueOf(materialBean.getId()));

            if (isVideo) {
                // For video posts the same id is also sent as the current video id.
                sunLinkTask.setCurrentVideoId(materialBean.getId() + "");
            }
            sunLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task == null || result == null) {
                        return;
                    }
                    // Any other result data, including a failed request, is ignored and the QR
                    // image is left unset.
                    if (result.getData() instanceof MaterialSunLinkBean) {
                        sunLinkBean = (MaterialSunLinkBean) result.getData();
                        if (!TextUtils.isEmpty(sunLinkBean.getSpQRCode())) {
                            Meteor.with(MaterialShareActivity.this).loadImage(sunLinkBean.getSpQRCode(), qrCodeImageView);
                        }
                    }
                }
            });
            sunLinkTask.execute();
        }
    }

    /**
     * 对View进行截图（包含不可见部分）
     */
    protected Bitmap captureView(View srcView) {
        if (srcView == null) {
            return null;
        }
        // UNSPECIFIED specs let the view take its full natural size, including parts not visible
        // on screen; layout then gives it those bounds so that draw covers the whole measured
        // area.
        srcView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = srcView.getMeasuredWidth();
        int h = srcView.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // The white fill makes transparent areas white rather than black once the bitmap is
        // written as JPEG.
        c.drawColor(Color.WHITE);
        srcView.layout(0, 0, w, h);
        srcView.draw(c);
        return bitmap;
    }

    /**
     * 保存图片
     */
    private void saveCommodityImage() {
        //截屏保存
        saveScreenshot();
    }

    //保存截屏操作
    private void saveScreenshot() {
        // The file is named "<current millis>_shareCommodity.jpg", so saving repeatedly creates
        // new files instead of overwriting.
        shareBitmap = captureView(shareRayLayout);
        if (shareBitmap != null) {
            Utils.saveBitmapAndScan(MaterialShareActivity.this, shareBitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
            SuningToaster.showMessage(this, getResources().getString(R.string.save_success));

        } else {
            SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
        }
    }


    /**
     * 回收
     */
    public void recycleBitmap() {
        // Does nothing when there is no bitmap; afterwards shareBitmap is always null.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }

    public void shareMiniProgram(String url) {
        // url only gates the share here; the card itself links to sunLinkBean's page URL. Any
        // missing piece (url, capture or sunLinkBean) gives the same failure toast.
        if (TextUtils.isEmpty(url)) {
            SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
            return;
        }

        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = captureView(shareLayout);
        if (bitmaps[0] == null || sunLinkBean == null) {
            SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        ShareUtils.shareMiniProgramWide(MaterialShareActivity.this, getMiniProgramId(), sunLinkBean.getSpPageUrl(), "http://www.shop.example",
                description, nick, bitmaps[0], false);
    }

    @Override
    public void onClick(View view) {
        CommodityDetail2 commodityDetail2;
        // The save branch and the image-share branch both recycle the previous bitmap before
        // capturing again; the mini-program branch captures inside shareMiniProgram.
        switch (view.getId()) {
            case R.id.save_lay:
                recycleBitmap();
                saveCommodityImage();
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("AWT6psaAaa")
                        .withTitle("bcxc")
                        .withSubtitle("bcxc").build();

                UnionStatisticsUtil.trackClick(commodityDetail2);
                break;
            case R.id.wx_friend_lay:
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("AWT6psaAaa")
                        .withTitle("wxhy")
                        .withSubtitle("wxhy")
                        .withPriceText("share")
                        .withLinkUrl("1").build();

                recycleBitmap();
                // The loading view is shown and hidden within this same call, around the capture
                // and share steps.
                showLoadingView();
                List<String> promotionPageShareList = new ArrayList<>();
                // The captured bitmap and imageUrl are saved through ShareImageUtil, and the
                // returned path becomes the single entry of the share list.
                shareBitmap = captureView(shareRayLayout);
                String shareImageUrl = ShareImageUtil.getInstance().saveShareImage(
                        MaterialShareActivity.this, shareBitmap, imageUrl, true);
                promotionPageShareList.add(shareImageUrl);

                ShareUtils.shareImagesToWeChat(MaterialShareActivity.this, promotionPageShareList);
                hideLoadingView();
                break;
            case R.id.wx_mini_lay:
                commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("AWT6psaAaa")
                        .withTitle("xcx")
                        .withSubtitle("xcx")
                        .withPriceText("share")
                        .withLinkUrl("1").build();

                shareMiniProgram(imageUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records a click event each time the activity is destroyed.
        CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                .withPrimaryKey("AWT6psaAaa")
                .withTitle("fhan")
                .withSubtitle("fhan").build();

        UnionStatisticsUtil.trackClick(commodityDetail2);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }


    /**
     * Fixed identifier passed to the mini-program share in shareMiniProgram.
     */
    private String getMiniProgramId() {
        return "YOUR_MINI_PROGRAM_ID";
    }
}
