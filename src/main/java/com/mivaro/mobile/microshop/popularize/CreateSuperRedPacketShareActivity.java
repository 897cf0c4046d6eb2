/*
 * Builds the share screen for a red-packet campaign, which has three tabs: 0 is the mini-program
 * card, 1 is plain text and 2 is the image with a QR code. onCreate reads the intent extras and
 * stops early if activityId or shareData is missing. loadShareContent starts asynchronous image
 * loads, and each load stores its URL field only when it completes. isAllImagesCompleted and
 * getShareRootView read those fields together with shareTab. ShareTabController is created in
 * initViews and registered with this activity as its ShareContollerI. switchShareTab keeps the
 * visible layout, the button set and the controller's share type in step.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.utils.ResourceUtils;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.controller.ShareTabController;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedShareData;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class CreateSuperRedPacketShareActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    private TextView shareWeixinGroupText;
    private TextView shareWeixinText;
    private TextView shareWeiboText;
    private TextView shareQqText;
    private TextView shareQqZoneText;
    private TextView saveImageText;
    private TextView shareMiniText;
    private TextView commandShareText;
    private EditText contentEdit;

    private ShareTabController sharePresenter;

    private View smallProgramLayout;
    private View textShareLayout;
    private View commonShareLayout;

    private ImageView commonShareImage;
    private CircleImageView miniIconView;

    /**
     * Comes from the "super_red_share_data" extra; image loading, titles and command text all read
     * it.
     */
    private SuperRedShareData shareData;
    /**
     * Optional extra. Without it no link, QR code, icon or edit-box text is set.
     */
    private SuperRedPacketShareBean shareBean;

    private String activityId;

    private String topImageUrl;
    private String miniImageUrl;
    private String miniIconUrl;
    private String qrContent;
    /**
     * Starts as "" and is only ever given non-null strings, so getShareText never returns null.
     */
    private String shareText = "";
    private String miniProgramPath;
    private String shareLink;
    /**
     * Defaults to 0, so before any tab tap the screen counts as the mini-program tab, which
     * matches updateShareButtons(0) in initViews.
     */
    private int shareTab;

    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    /** Tip under the share buttons; this layout has none, so it stays null. */
    private View bottomTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after this, because every findViewById below depends on this layout.
        setContentByMode(R.layout.activity_create_share_super_redpacket, 99);
        setTabLayoutVisible(true);
        // Routes taps on the three-button bar to onTabClick.
        setTabClickListener(this);

        // Runs before the extras are checked, so the views and the controller exist even when
        // onCreate returns early.
        initViews();
        activityId = getIntent().getStringExtra("activityId");
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        shareData = getIntent().getParcelableExtra("super_red_share_data");
        shareBean = getIntent().getParcelableExtra("super_red_share_data_extra");
        // A missing shareData also skips the page statistics setup and all content loading.
        if (shareData == null) {
            return;
        }
        pageStatistics.setPageid("aXZCArAaAA");
        pageStatistics.setPgtitle("苏福红包分享页");
        pageStatistics.setPgcate("10009");
        // Attaches the cached A/B group id to the page statistics object.
        pageStatistics.setAbMainId(AbTestManager.getInstance().getCached("XFXYtest"));
        loadShareContent();
    }

    /**
     * The URL fields are stored only after a bitmap actually arrives. Until then isAllImagesCompleted
     * stays false for the tabs that need them.
     */
    private void loadShareContent() {
        if (!TextUtils.isEmpty(shareData.getImageUrl())) {
            Meteor.with(this).loadImage(shareData.getImageUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo != null) {
                        ((ImageView) smallProgramLayout.findViewById(R.id.top_image)).setImageBitmap(imageInfo.getBitmap());
                        ((ImageView) commonShareLayout.findViewById(R.id.top_image)).setImageBitmap(imageInfo.getBitmap());
                        // Recorded only inside the callback, so this field doubles as a loaded
                        // flag for tabs 0 and 2.
                        topImageUrl = shareData.getImageUrl();
                    }
                }
            });
            // The mini image loads only when the top image URL is non-empty, so without a top
            // image tab 0 can never report complete.
            if (!TextUtils.isEmpty(shareData.getTargetUrl())) {
                Meteor.with(this).loadImage(shareData.getTargetUrl(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (imageInfo != null) {
                            ((ImageView) smallProgramLayout.findViewById(R.id.mini_image)).setImageBitmap(imageInfo.getBitmap());
                            miniImageUrl = shareData.getTargetUrl();
                        }
                    }
                });
            }
        }

        if (shareBean != null) {
            bindShareBean(shareBean);
            // For example, content "X" and QR link "Q" give the suning string + "X" + a newline +
            // share_editecontex formatted with "Q".
            String contentText = ResourceUtils.getString(R.string.suning);
            if (!TextUtils.isEmpty(shareData.getContent())) {
                contentText += shareData.getContent();
            }

            if (!TextUtils.isEmpty(qrContent)) {
                contentText += "\n" + getResources().getString(R.string.share_editecontex, qrContent);
            }

            // The user may edit this text, and copyShareText later copies whatever the box holds.
            contentEdit.setText(contentText);
        }
    }

    private void initViews() {
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareWeixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        shareWeixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        shareWeiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        shareQqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        shareQqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImageText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        shareMiniText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);
        commandShareText = (TextView) shareLayout.findViewById(R.id.tv_activity_command_share);
        smallProgramLayout = findViewById(R.id.small_program_share_layout);
        commonShareLayout = findViewById(R.id.rv_common_share_layout);
        textShareLayout = findViewById(R.id.layout_create_share_text);
        // Both layouts use the id imageView and top_image, so searching inside the right parent
        // picks the QR image here and the round icon on the next line.
        commonShareImage = (ImageView) commonShareLayout.findViewById(R.id.imageView);
        miniIconView = (CircleImageView) smallProgramLayout.findViewById(R.id.imageView);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        TextView copyText = (TextView) findViewById(R.id.tv_clipboard_promotion);
        copyText.setOnClickListener(this);
        // Sets the buttons for tab 0 to match the default shareTab.
        updateShareButtons(0);
        sharePresenter = new ShareTabController(this);
        sharePresenter.setShareController(this);
    }

    /** Shows or hides the three-button share bar. */
    private void setTabLayoutVisible(boolean visible) {
        partitionSharingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageTitle() {
        return getClass().getName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnResume(this);
        // Reports the page title together with the statistics values assembled in onCreate.
        UnionStatisticsUtil.pagerOnPause(this, "苏福红包分享页", "", pageStatistics.getPageValue(), "");
    }

    @Override
    public void onTabClick(int position) {
        // Only tabs 0 and 2 send click events. Tab 1 just switches, and any other index is
        // ignored.
        switch (position) {
            case 0:
                StatisticsTools.setClickEvent("300010002");
                switchShareTab(0);
                break;

            case 1:
                switchShareTab(1);
                break;

            case 2:
                StatisticsTools.setClickEvent("300010001");
                switchShareTab(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_clipboard_promotion) {
            // 复制到粘贴板
            copyShareText();
            if (TextUtils.isEmpty(shareText)) {
                // An empty text still goes to the clipboard, but the user sees the failure toast
                // and no click is tracked.
                displayToast(getResources().getString(R.string.activity_share_create_fial));
                return;
            }
            displayToast(getString(R.string.activity_share_content_has_copy));
            CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                    .withPrimaryKey("aXZCArAaAA")
                    .withTitle("wafx")
                    .withSubtitle("fzwa")
                    .build();
            UnionStatisticsUtil.trackClick(detail2);
        }
    }

    private void switchShareTab(int tabIndex) {
        // shareTab must be set first, because setShareType, isAllImagesCompleted and getShareRootView all read
        // it. Any index other than 0 or 1 is handled as tab 2.
        shareTab = tabIndex;
        if (tabIndex == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            textShareLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            commonShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        // The controller is told the new type after the layouts change, so it sees the same
        // shareTab that the getters report.
        sharePresenter.setShareType(shareTab);
        updateShareButtons(tabIndex);
        if (bottomTipView != null) {
            bottomTipView.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Index 0 is the mini-program set, 1 the text set, and anything else the image set. No branch
     * shows the Weibo button: tab 0 hides it on first call and the other branches leave it as it
     * is.
     */
    private void updateShareButtons(int tabIndex) {
        if (tabIndex == 0) {
            shareWeixinText.setVisibility(View.VISIBLE);
            shareWeixinGroupText.setVisibility(View.VISIBLE);
            shareMiniText.setVisibility(View.VISIBLE);
            saveImageText.setVisibility(View.VISIBLE);
            shareWeiboText.setVisibility(View.GONE);
            shareQqText.setVisibility(View.GONE);
            shareQqZoneText.setVisibility(View.GONE);
            commandShareText.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            shareWeixinText.setVisibility(View.VISIBLE);
            shareWeixinGroupText.setVisibility(View.VISIBLE);
            shareQqText.setVisibility(View.VISIBLE);
            commandShareText.setVisibility(View.VISIBLE);
            shareQqZoneText.setVisibility(View.GONE);
            saveImageText.setVisibility(View.GONE);
            shareMiniText.setVisibility(View.GONE);
        } else {
            shareWeixinText.setVisibility(View.VISIBLE);
            shareWeixinGroupText.setVisibility(View.VISIBLE);
            shareQqText.setVisibility(View.VISIBLE);
            saveImageText.setVisibility(View.VISIBLE);
            shareQqZoneText.setVisibility(View.GONE);
            shareMiniText.setVisibility(View.GONE);
            commandShareText.setVisibility(View.GONE);
        }
    }

    public Bitmap getShareBitmap(int type) {
        // Type 3 captures only the mini image. Any other type captures the whole mini-program
        // layout, whichever tab is showing.
        if (type == 3) {
            return captureDrawingCache((ImageView) smallProgramLayout.findViewById(R.id.mini_image));
        }
        return captureDrawingCache(smallProgramLayout);
    }

    private void bindShareBean(SuperRedPacketShareBean shareBean) {
        if(shareBean == null){
            return;
        }
        shareLink = shareBean.getShareLink();
        String iconUrl = shareBean.getIconUrl();
        miniProgramPath = shareBean.getMiniProgramPath();
        // The QR code is generated locally from the link string, while the icon is fetched over
        // the network.
        loadQrAndIcon(shareBean.getQrUrl(), iconUrl);
    }

    private void loadQrAndIcon(String qrUrl, final String iconUrl) {
        if (!TextUtils.isEmpty(qrUrl)) {
            commonShareImage.setImageBitmap(QrCodeHelper.createQrCode(qrUrl));
            // Set only after the QR bitmap is in place. Tab 2's completeness check and
            // getFirstImageUrl depend on it.
            this.qrContent = qrUrl;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Meteor.with(this).loadImage(iconUrl, miniIconView, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    // Unlike the top and mini image loads, this marks the icon done even when
                    // imageInfo is null.
                    miniIconUrl = iconUrl;
                }
            });
        }
    }

    @Override
    protected String[] getShareTexts() {
        // Index 1 is null when no shareBean was bound. The title fills both 2 and 3, with "" when
        // there is no title.
        String[] params = new String[4];
        params[0] = "MINI_PROGRAM_ORIGINAL_ID";
        params[1] = miniProgramPath;
        if (shareData != null && shareData.getTitle() != null) {
            params[2] = shareData.getTitle();
            params[3] = shareData.getTitle();
        } else {
            params[2] = "";
            params[3] = "";
        }
        return params;
    }

    public void shareBitmap(Bitmap bitmap, boolean shareMiniProgram) {
        String[] shareParams = getShareTexts();
        // Maps the array to fixed positions: id, path, host, then the two titles. The final false
        // is passed through unchanged.
        ShareUtils.shareMiniProgramWide(this, shareParams[0], shareParams[1], UrlConfig.wwwHost, shareParams[2], shareParams[3], bitmap, false);
        // When shareMiniProgram is true the bitmap is recycled here, so the caller must not draw
        // or share it again.
        if(shareMiniProgram && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public void copyShareText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        shareText = contentEdit.getText().toString();
        // A SecurityException from the clipboard is swallowed, and shareText still holds the text
        // for getShareText.
        try {
            if (clipboard != null) {
                clipboard.setText(shareText);
            }
        } catch (SecurityException e) {
        }
    }

    @Override
    public void copyCommandText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Both the content and the link are needed; for example "Grab it" and link L give "Grab
        // it\nL". Otherwise the clipboard receives "".
        if (shareData != null && !TextUtils.isEmpty(shareData.getContent()) && !TextUtils.isEmpty(shareLink)) {
            shareText = shareData.getContent();
            shareText += "\n";
            shareText += shareLink;
        } else {
            shareText = "";
        }
        try {
            if (clipboard != null) {
                clipboard.setText(shareText);
            }
        } catch (SecurityException e) {
        }
    }

    @Override
    public boolean isAllImagesCompleted() {
        // Tab 0 needs the top image, the icon and the mini image. Tab 2 needs the top image and
        // the QR code. The text tab needs no images.
        if (shareTab == 0) {
            return !TextUtils.isEmpty(topImageUrl) && !TextUtils.isEmpty(miniIconUrl) && !TextUtils.isEmpty(miniImageUrl);
        }
        if (shareTab == 2) {
            return !TextUtils.isEmpty(topImageUrl) && !TextUtils.isEmpty(qrContent);
        }
        return true;
    }

    @Override
    public String getFirstImageUrl() {
        // Returns the link encoded in the QR code, or null when no QR code was made.
        return qrContent;
    }

    @Override
    public ShareInfoBean getShareInfo() {
        return null;
    }

    @Override
    public Object getShareLinkBean() {
        return null;
    }

    @Override
    public String buildShareTitle() {
        return null;
    }

    @Override
    public View getShareRootView() {
        // The text tab has no captured view, so it gets null.
        if (shareTab == 0) {
            return smallProgramLayout;
        }
        if (shareTab == 2) {
            return commonShareLayout;
        }
        return null;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        return null;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }
}
