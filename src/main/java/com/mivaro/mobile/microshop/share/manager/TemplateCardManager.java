/*
 * Fills a shareable card view and reports when its images are ready. The constructor takes the
 * banner, title, description and card views. The cover and QR image views are set afterwards and
 * must be set before loadCoverImage or generateQrCode, which return early without them. Banner
 * loads record their URL in loadedUrls, while cover and QR results set flags and notify the
 * CodeLoadListener; these match the inputs of ShareActionHandler's canShareImages and
 * canShareLink. captureCard then copies the rendered card into a bitmap.
 */
package com.mivaro.mobile.microshop.share.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.utils.QrCodeHelper;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class TemplateCardManager {


    /**
     * bannerImage comes from the constructor; coverImage and qrCodeImage stay null until their
     * setters run.
     */
    private ImageView bannerImage, coverImage, qrCodeImage;
    private TextView titleView, descriptionView;
    private View cardView;
    private SuningActivity activity;
    private ShareParams shareInfo;
    /**
     * Key 0 holds the banner URL after a successful load, and getLoadedUrls hands out this same
     * live instance rather than a copy.
     */
    private final SparseArray<String> loadedUrls = new SparseArray<>();
    /**
     * Both flags only move from false to true; a later failed load does not clear them.
     */
    private boolean coverLoaded = false;
    private boolean qrLoaded = false;
    private CodeLoadListener loadListener;
    /**
     * What the QR code encodes when the page sets it (a mini-program or short link); otherwise the
     * share URL of the params is used.
     */
    private String codeContent;

    public TemplateCardManager(SuningActivity act, ShareParams params,
                               ImageView banner, TextView title,
                               TextView description, View card) {
        this.activity = act;
        this.shareInfo = params;
        this.bannerImage = banner;
        this.titleView = title;
        this.descriptionView = description;
        this.cardView = card;
    }

    /**
     * Sets what generateQrCode encodes instead of the share URL; only stored here.
     */
    public void setCodeContent(String content) {
        this.codeContent = content;
    }

    public void setCodeLoadListener(CodeLoadListener listener) {
        this.loadListener = listener;
    }

    public void setCoverImage(ImageView coverImage) {
        this.coverImage = coverImage;
    }

    public void setQrCodeImage(ImageView qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    public void loadBannerImage(String bannerUrl) {
        if (bannerImage == null) return;
        final String url = bannerUrl;
        // Without an activity no load starts, so loadedUrls stays empty.
        if (activity != null)
        Meteor.with(activity).loadImage(bannerUrl, bannerImage, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (imageInfo.getBitmap() != null) {
                    // A repeat load overwrites key 0, so the array holds at most one banner URL.
                    loadedUrls.put(0, url);
                }
            }
        });
    }


    public void loadCoverImage() {
        if (coverImage == null || shareInfo == null) return;
        // The cover is loaded from the share params' sp QR code URL.
        String qrCodeUrl = shareInfo.getSpQRCode();

        // A missing URL is reported as a failed cover load, so the listener still receives a
        // result.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            if (loadListener != null) {
                loadListener.onCoverLoaded(false);
            }
            return;
        }
        Meteor.with(activity).loadImage(qrCodeUrl, coverImage, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (imageInfo.getBitmap() != null) {
                    coverImage.setImageBitmap(imageInfo.getBitmap());
                    coverLoaded = true;
                }
                if (loadListener != null) {
                    loadListener.onCoverLoaded(imageInfo.getBitmap() != null);
                }
            }
        });
    }

    public void generateQrCode() {
        if (qrCodeImage == null || activity == null) return;
        // Needs either explicit code content or share params to fall back on.
        if (TextUtils.isEmpty(codeContent) && shareInfo == null) return;

        // Code content wins over the share URL; e.g. with content set to a short link, the params'
        // share URL is ignored.
        String url = !TextUtils.isEmpty(codeContent) ? codeContent : shareInfo.getShareUrl();
        if (TextUtils.isEmpty(url)) return;

        // The QR side length is 65 dp converted to pixels for this screen's density.
        Bitmap bitmap = QrCodeHelper.createQrCode(url, DensityUtils.dip2px(activity, 65.0f));
        if (bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap);
            qrLoaded = true;
        }
        // The listener also hears a failure when the helper returns null, but early returns for a
        // missing view, activity or URL make no call.
        if (loadListener != null) {
            loadListener.onQrLoaded(bitmap != null);
        }
    }

    public void setDescription(String content) {
        if (descriptionView == null) return;
        descriptionView.setText(content);
    }

    public boolean isCoverLoaded() {
        return coverLoaded;
    }

    public boolean isQrLoaded() {
        return qrLoaded;
    }

    public SparseArray<String> getLoadedUrls() {
        return loadedUrls;
    }


    public Bitmap captureCard() {
        if (cardView == null) return null;
        return captureView(cardView);
    }

    private Bitmap captureView(View view) {
        if (view == null) return null;
        // The drawing cache is turned on only for this capture. createBitmap copies it because
        // turning the cache off afterwards releases the cache bitmap. The result is null when no
        // cache could be built.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap cache = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
        view.setDrawingCacheEnabled(false);
        return cache;
    }


    /**
     * Each callback receives whether its image actually got a bitmap; generateQrCode always calls
     * synchronously, and loadCoverImage does so when the URL is empty.
     */
    public interface CodeLoadListener{
        void onCoverLoaded(boolean isSuccess);
        void onQrLoaded(boolean isSuccess);
    }
}
