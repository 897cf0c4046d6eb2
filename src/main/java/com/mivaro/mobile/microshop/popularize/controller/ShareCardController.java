package com.mivaro.mobile.microshop.popularize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.ToShareInfoAbs;
import com.mivaro.mobile.microshop.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share channels of the activity share page (activities, selections, red packets, key ads). The
 * page's text is copied first; the checked images then go to the chosen channel. In mini-program
 * mode (red packets) WeChat friends get the mini-program card and the other channels its picture.
 */
public class ShareCardController extends ShareActionController {

    private static final String MINI_PROGRAM_ID = "MINI_PROGRAM_ORIGINAL_ID";

    private int shareType;
    private boolean miniProgramMode;
    private ToShareInfoAbs shareSource;
    private String shareUrl;

    public ShareCardController(SuningActivity activity, ImageLoader imageLoader, String activityId) {
        super(activity, imageLoader);
        bindShareButtons();
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareController(ShareContollerI shareController) {
        this.shareController = shareController;
    }

    public void setMiniProgramMode(boolean miniProgramMode) {
        this.miniProgramMode = miniProgramMode;
    }

    /**
     * The share data the page loaded and its link; nothing is shared before this is set.
     */
    public void setShareSource(Activity activity, ToShareInfoAbs shareSource, String shareUrl) {
        this.shareSource = shareSource;
        this.shareUrl = shareUrl;
    }

    @Override
    public ProductDetailBean getProductDetail() {
        return null;
    }

    @Override
    public void prepareShareData() {
    }

    @Override
    public void onClick(View v) {
        if (activity == null || isFastClick()) {
            return;
        }
        if (shareController == null || shareSource == null || TextUtils.isEmpty(shareUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        if (!shareController.isAllImagesCompleted()) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        shareController.copyShareText();
        if (miniProgramMode && shareType == 99) {
            shareMiniCard(v.getId());
        } else {
            shareImages(v.getId());
        }
    }

    private void shareMiniCard(int viewId) {
        String cardFile = shareSource instanceof RedPacketsCreateShareBean
                ? ((RedPacketsCreateShareBean) shareSource).getMiniShareFileInSdCard() : null;
        if (viewId == R.id.tv_activity_share_weixin) {
            Bitmap thumb = TextUtils.isEmpty(cardFile) ? null : BitmapFactory.decodeFile(cardFile);
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_info);
            }
            String pagePath = shareSource instanceof RedPacketsCreateShareBean
                    ? ((RedPacketsCreateShareBean) shareSource).getSpPageUrl() : "";
            String title = shareController.buildShareTitle();
            ShareUtils.shareMiniProgramWide(activity, MINI_PROGRAM_ID, pagePath, shareUrl, title, title, thumb, true);
            return;
        }
        if (TextUtils.isEmpty(cardFile)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        List<String> files = new ArrayList<>();
        files.add(cardFile);
        if (viewId == R.id.tv_activity_share_weixin_group) {
            ShareUtils.shareImagesToTimeLineProvider(activity, shareController.getShareText(), files);
        } else if (viewId == R.id.tv_activity_share_weibo) {
            ShareUtils.shareToWeibo(activity, shareController.getShareText(), files);
        } else if (viewId == R.id.tv_activity_share_qq) {
            ShareUtils.shareImagesToQQ(activity, files);
        } else if (viewId == R.id.tv_activity_share_qqzone) {
            ShareUtils.shareImagesToQZone(activity, shareController.getShareText(), files);
        } else if (viewId == R.id.tv_activity_save_img) {
            Bitmap bitmap = BitmapFactory.decodeFile(cardFile);
            ShareUtils.saveBitmapToGallery(activity, bitmap, true);
        }
    }

    private void shareImages(int viewId) {
        List<String> files = new ArrayList<>();
        List<ShareInfoBean> images = shareController.getImageList();
        if (images != null) {
            for (ShareInfoBean image : images) {
                if (image != null && !TextUtils.isEmpty(image.fileInSDCard)) {
                    files.add(image.fileInSDCard);
                }
            }
        }
        if (files.isEmpty()) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
            return;
        }
        String shareText = shareController.getShareText();
        if (viewId == R.id.tv_activity_share_weixin) {
            ShareUtils.shareImagesToWeChat(activity, files);
        } else if (viewId == R.id.tv_activity_share_weixin_group) {
            ShareUtils.shareImagesToTimeLineProvider(activity, shareText, files);
        } else if (viewId == R.id.tv_activity_share_weibo) {
            ShareUtils.shareToWeibo(activity, shareText, files);
        } else if (viewId == R.id.tv_activity_share_qq) {
            ShareUtils.shareImagesToQQ(activity, files);
        } else if (viewId == R.id.tv_activity_share_qqzone) {
            ShareUtils.shareImagesToQZone(activity, shareText, files);
        } else if (viewId == R.id.tv_activity_save_img) {
            for (String file : files) {
                Bitmap bitmap = BitmapFactory.decodeFile(file);
                ShareUtils.saveBitmapToGallery(activity, bitmap, true);
            }
        }
    }
}
