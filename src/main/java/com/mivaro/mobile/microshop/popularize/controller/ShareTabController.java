package com.mivaro.mobile.microshop.popularize.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.CreateSuperRedPacketShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share channels of the super red packet share page, by its tab: 0 the mini-program card, 1 the
 * copied text, 2 the QR poster.
 */
public class ShareTabController extends ShareActionController {

    private final CreateSuperRedPacketShareActivity shareActivity;
    private int shareType;

    public ShareTabController(CreateSuperRedPacketShareActivity activity) {
        super(activity, new ImageLoader(activity));
        this.shareActivity = activity;
        bindShareButtons();
    }

    public void setShareController(ShareContollerI shareController) {
        this.shareController = shareController;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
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
        if (activity == null || shareController == null || isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (shareType == 1) {
            shareText(viewId);
            return;
        }
        if (!shareController.isAllImagesCompleted()) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        if (shareType == 0) {
            shareMiniCard(viewId);
        } else {
            sharePoster(viewId);
        }
    }

    private void shareText(int viewId) {
        if (viewId == R.id.tv_activity_command_share) {
            shareController.copyCommandText();
            ShareUtils.openWeiXin(activity);
            return;
        }
        shareController.copyShareText();
        if (viewId == R.id.tv_activity_share_qq) {
            ShareUtils.shareTextToQQ(activity, shareController.getShareText());
        } else if (viewId == R.id.tv_activity_share_weixin || viewId == R.id.tv_activity_share_weixin_group) {
            ShareUtils.openWeiXin(activity);
        }
    }

    private void shareMiniCard(int viewId) {
        if (viewId == R.id.tv_activity_share_weixin || viewId == R.id.tv_activity_share_mini) {
            // Type 3 is the card's own picture, the thumbnail of the mini-program message.
            shareActivity.shareBitmap(shareActivity.getShareBitmap(3), true);
        } else if (viewId == R.id.tv_activity_share_weixin_group) {
            ShareUtils.shareBitmap(activity, shareActivity.getShareBitmap(0));
        } else if (viewId == R.id.tv_activity_save_img) {
            ShareUtils.saveBitmapToGallery(activity, shareActivity.getShareBitmap(0), true);
        }
    }

    private void sharePoster(int viewId) {
        Bitmap poster = createBitmapFromView(shareController.getShareRootView());
        if (poster == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        if (viewId == R.id.tv_activity_share_weixin_group) {
            ShareUtils.shareBitmap(activity, poster);
        } else if (viewId == R.id.tv_activity_save_img) {
            ShareUtils.saveBitmapToGallery(activity, poster, true);
        } else {
            List<String> files = new ArrayList<>();
            files.add(ShareImageUtil.getInstance().saveShareImage(activity, poster, shareController.getFirstImageUrl(), true));
            if (viewId == R.id.tv_activity_share_qq) {
                ShareUtils.shareImagesToQQ(activity, files);
            } else if (viewId == R.id.tv_activity_share_weixin) {
                ShareUtils.shareImagesToWeChat(activity, files);
            }
        }
    }
}
