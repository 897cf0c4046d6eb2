/*
 * Holds a set of optional share-target views (WeChat, Moments, Weibo, QQ, copy link, save image,
 * SMS) and carries out the share actions a click leads to. A Builder collects the activity, the
 * share params and the views. The handler then lets callers show or hide each view and attach one
 * click listener to all of them. The action methods copy text to the clipboard, save or send
 * bitmaps, or load an image by URL before a mini-program share. Every share or save method returns
 * silently when the activity is null, and the link-based actions also need share params.
 */
package com.mivaro.mobile.microshop.share.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShareActionHandler {


    /**
     * Context for every action; when it is null, each share or save method returns without doing
     * anything.
     */
    private SuningActivity activity;
    /**
     * Null when the single-argument Builder constructor is used; canShareLink is then false, and
     * shareSpLink and shareCommodityLink do nothing.
     */
    private ShareParams shareParams;
    private CommodityItem commodity;

    /**
     * Each view is optional; a null one is skipped by its visibility setter and by
     * setClickListener.
     */
    private View wechatView;
    private View wechatMomentsView;
    private View weiboView;
    private View qqView;
    private View copyLinkView;
    private View saveImageView;
    private View smsView;


    /**
     * Package-private, so instances come from Builder.build; the builder's values are read once
     * here, so later builder setter calls don't reach an already built handler.
     */
    ShareActionHandler(Builder builder) {
        this.activity = builder.activity;
        this.shareParams = builder.shareParams;
        this.commodity = builder.commodity;
        this.wechatView = builder.wechatView;
        this.wechatMomentsView = builder.wechatMomentsView;
        this.weiboView = builder.weiboView;
        this.qqView = builder.qqView;
        this.copyLinkView = builder.copyLinkView;
        this.saveImageView = builder.saveImageView;
        this.smsView = builder.smsView;
    }


    /**
     * Collects the activity, the optional share params and whichever share-target views the layout
     * has; each setter returns the builder so calls chain before build.
     */
    public static class Builder {
        private SuningActivity activity;
        private ShareParams shareParams;
        private CommodityItem commodity;

        private View wechatView;
        private View wechatMomentsView;
        private View weiboView;
        private View qqView;
        private View copyLinkView;
        private View saveImageView;
        private View smsView;

        public Builder(SuningActivity act, ShareParams params) {
            this.activity = act;
            this.shareParams = params;
        }

        /**
         * Leaves the share params null, which turns off the link-based actions.
         */
        public Builder(SuningActivity act) {
            this.activity = act;
        }

        public Builder setWechatView(View view) {
            this.wechatView = view;
            return this;
        }

        public Builder setWechatMomentsView(View view) {
            this.wechatMomentsView = view;
            return this;
        }

        public Builder setWeiboView(View view) {
            this.weiboView = view;
            return this;
        }

        public Builder setQqView(View view) {
            this.qqView = view;
            return this;
        }

        public Builder setCopyLinkView(View view) {
            this.copyLinkView = view;
            return this;
        }

        public Builder setSaveImageView(View view) {
            this.saveImageView = view;
            return this;
        }
        public Builder setSmsView(View view) {
            this.smsView = view;
            return this;
        }

        /**
         * Each call creates a new handler from the builder's current values.
         */
        public ShareActionHandler build() {
            return new ShareActionHandler(this);
        }
    }

    /**
     * set  wechat icon displayed or invisible or gone
     * @param visibility
     *                  {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setWechatVisibility(int visibility) {
        if (wechatView != null) wechatView.setVisibility(visibility);
    }

    /**
     * set  wechat moments icon displayed or invisible or gone
     * @param visibility
     *                  {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setWechatMomentsVisibility(int visibility) {
        if (wechatMomentsView != null) wechatMomentsView.setVisibility(visibility);
    }

    /**
     * set  qq icon displayed or invisible or gone
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setQqVisibility(int visibility) {
        if (qqView != null) qqView.setVisibility(visibility);
    }

    /**
     * set  save image icon displayed or invisible or gone
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setSaveImageVisibility(int visibility) {
        if (saveImageView != null) saveImageView.setVisibility(visibility);
    }

    /**
     * set  weibo icon displayed or invisible or gone
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setWeiboVisibility(int visibility) {
        if (weiboView != null) weiboView.setVisibility(visibility);
    }

    /**
     * set  copy link icon displayed or invisible or gone
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setCopyLinkVisibility(int visibility) {
        if (copyLinkView != null) copyLinkView.setVisibility(visibility);
    }

    /**
     * set  sms icon displayed or invisible or gone
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setSmsVisibility(int visibility) {
        if (smsView != null) smsView.setVisibility(visibility);
    }


    /**
     * set share methods click listener
     *
     * @param listener one {@link View.OnClickListener} object
     */
    public void setClickListener(View.OnClickListener listener) {
        // One listener serves every view, so the listener itself has to tell the clicked targets
        // apart.
        if(wechatView != null)
            wechatView.setOnClickListener(listener);

        if (wechatMomentsView != null)
            wechatMomentsView.setOnClickListener(listener);

        if (weiboView != null)
            weiboView.setOnClickListener(listener);

        if (qqView != null)
            qqView.setOnClickListener(listener);

        if (copyLinkView != null)
            copyLinkView.setOnClickListener(listener);

        if (saveImageView != null)
            saveImageView.setOnClickListener(listener);

        if (smsView != null)
            smsView.setOnClickListener(listener);
    }

    /**
     * True only when the QR flag is set and at least one URL has been recorded; e.g. an array
     * holding a banner URL at key 0 plus a true flag gives true, while an empty array gives false
     * whatever the flag.
     */
    public boolean canShareImages(SparseArray<String> loadedUrls, boolean isSpQrCodeLoaded) {
        return isSpQrCodeLoaded && loadedUrls != null && loadedUrls.size() != 0;
    }

    /**
     * Needs a recorded URL, share params and a non-empty sp URL; any null or empty piece gives
     * false.
     */
    public boolean canShareLink(SparseArray<String> loadedUrls) {
        return (loadedUrls != null && loadedUrls.size() != 0) && shareParams != null && !TextUtils.isEmpty(shareParams.getSpUrl());
    }

    public void shareText(String text) {
        if (activity == null) return;
        // Empty text skips the clipboard, but WeChat is still opened.
        if (!TextUtils.isEmpty(text))
            copyToClipboard(activity, text);
        ShareUtils.openWeiXin(activity);
    }

    public void shareSavedImage(Bitmap bitmap, String qrCodeImg) {
        if (activity == null || bitmap == null) return;
        // Saves the bitmap together with the QR image through ShareImageUtil, then sends the
        // resulting path to WeChat as a one-element list.
        String filePath = ShareImageUtil.getInstance().saveShareImage(activity, bitmap, qrCodeImg, true);
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        ShareUtils.shareImagesToWeChat(activity, filePaths);
    }

    public void shareSpLink(String imageUrl, String title) {
        if (activity == null || shareParams == null) return;
        // The image load is asynchronous, so this returns before the share happens; nothing is
        // shared if the URL is empty or the image fails to load.
        shareImageFromUrl(imageUrl, title);
    }

    public void shareBitmap(Bitmap bitmap) {
        // Defaults the target flag to true, the WeChat case.
        shareBitmapImage(bitmap, true);
    }

    public void shareBitmapImage(Bitmap bitmap, boolean isWechat){
        if (activity == null) return;
        // A null bitmap ends the call before ShareUtils is reached.
        if (bitmap == null) return;
        ShareUtils.shareBitmap(activity, bitmap, isWechat);
    }

    public void shareTextToApp(String text) {
        if (activity == null) return;
        ShareUtils.shareTextToQQ(activity, text);
    }

    public void shareCommodityLink() {
        if (activity == null) return;
        // Without a command URL nothing happens; otherwise it is copied to the clipboard before
        // WeChat opens.
        if (shareParams == null || TextUtils.isEmpty(shareParams.getCommandUrl())) return;
        copyToClipboard(activity, shareParams.getCommandUrl());
        ShareUtils.openWeiXin(activity);
    }

    public boolean copyToClipboard(Context context, String text) {
        if (context == null) return false;
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return false;
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public void shareUrlText(String url) {
        if (activity == null) return;
        ShareUtils.shareTextToWeibo(activity, url);
    }


    /**
     * Public entry for saving; the activity check in saveBitmapIfActive runs before the permission
     * flow starts.
     */
    public void saveBitmap(Bitmap bitmap) {
        saveBitmapIfActive(bitmap);
    }

    private void saveBitmapIfActive(Bitmap bitmap) {
        if (activity == null) return;
        saveBitmapToGallery(bitmap);
    }

    private void saveBitmapToGallery(final Bitmap bitmap) {
        // retry once the permission request has been handled
        if (ShareUtils.lacksStoragePermission(activity)) {
            ShareUtils.runWithStoragePermission(activity, new Runnable() {
                @Override
                public void run() {
                    saveBitmapToGallery(bitmap);
                }
            });
            return;
        }
        if (activity == null) return;
        // A null bitmap is reported with a failure toast instead of writing a file.
        if (bitmap == null) {
            Toast.makeText(activity, activity.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // The current time in milliseconds prefixes the file name, so saves made in different
        // milliseconds get different names.
        Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis()+ "_shareCommodity.jpg");
        Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }

    private void shareImageFromUrl(String url, final String title) {
        if (TextUtils.isEmpty(url)) return;
        Meteor.with(activity).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                // A failed load or an image without a bitmap ends the share silently.
                if (imageInfo == null || imageInfo.getBitmap() == null) return;
                final String wechatId = shareParams.getWechatId();
                final String spUrl = shareParams.getSpUrl();
                final String globalVal = "https://www.shop.example";
                // The loaded bitmap becomes the preview image, and the title fills both text
                // arguments.
                ShareUtils.shareMiniProgramWide(activity, wechatId, spUrl, globalVal, title, title, imageInfo.getBitmap(), false);
            }
        });
    }

}
