package com.mivaro.mobile.microshop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.epa.kits.share.ShareConstants;
import com.mivaro.mobile.im.clerk.entity.BaseObject;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.entity.AdDetailInfo;
import com.mivaro.mobile.microshop.entity.PicAd;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;

/**
 * Share popup of the shop pages: lists the channels (WeChat friends, WeChat moments, Weibo, SMS) and hands the
 * content set on it to the chosen one. The moments channel takes the second content, SMS the image-list content.
 * Content not set falls back to what the commodity, ad or shop given at creation holds.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int CHANNEL_WEIXIN = 1;
    private static final int CHANNEL_TIMELINE = 2;
    private static final int CHANNEL_WEIBO = 3;
    private static final int CHANNEL_SMS = 4;

    private final Activity activity;
    private final IWeiboShareAPI shareApi;
    private TextView titleView;

    private String title = "";
    private String content = "";
    private String url = "";
    private Bitmap bitmap;

    private String secondTitle;
    private String secondContent;
    private String secondUrl;
    private Bitmap secondBitmap;

    private String smsContent;
    private String smsUrl;

    public SharePopupWindow(Activity activity, BaseObject shareObject, AdDetailInfo.AdBean adBean, StoreInfo storeInfo, PicAd picAd) {
        super(activity);
        this.activity = activity;
        shareApi = WeiboShareSDK.createWeiboAPI(activity, ShareConstants.getWBAppId());
        shareApi.registerApp();
        if (shareObject instanceof StoreInfo.Commodity) {
            StoreInfo.Commodity commodity = (StoreInfo.Commodity) shareObject;
            title = valueOf(commodity.name);
            loadPicture(commodity.imgUrl, false);
        }
        if (adBean != null) {
            url = valueOf(adBean.getUrl());
            loadPicture(adBean.getBigImgUrl(), false);
        }
        if (storeInfo != null) {
            title = valueOf(storeInfo.getWdName());
            url = valueOf(storeInfo.getStoreUrl());
            loadPicture(storeInfo.getWdHeadUrl(), false);
        }
        initViews();
    }

    /**
     * The pocket-goods share: the commodity is shared under the given page url.
     */
    public SharePopupWindow(Activity activity, StoreInfo.Commodity commodity, String url, boolean pocketGoods) {
        this(activity, commodity, null, null, null);
        this.url = valueOf(url);
    }

    /**
     * The share of one store label's page, in the label's layout (viewId).
     */
    public SharePopupWindow(Activity activity, String labelId, String viewId) {
        this(activity, null, null, null, null);
        // path not in the tree: guessed from BrandRequestManager.switchLayout (store/switchLayout.json, labelId, viewId)
        this.url = UrlConfig.sumisUrl + "store/labelShare.htm?labelId=" + valueOf(labelId) + "&viewId=" + valueOf(viewId);
    }

    private void initViews() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        root.addView(titleView);

        LinearLayout channels = new LinearLayout(activity);
        channels.setOrientation(LinearLayout.HORIZONTAL);
        channels.setPadding(0, padding, 0, padding);
        addChannel(channels, "微信好友", CHANNEL_WEIXIN);
        addChannel(channels, "朋友圈", CHANNEL_TIMELINE);
        addChannel(channels, "新浪微博", CHANNEL_WEIBO);
        addChannel(channels, "短信", CHANNEL_SMS);
        root.addView(channels);

        TextView cancel = new TextView(activity);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addChannel(LinearLayout channels, String name, int channel) {
        TextView view = new TextView(activity);
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        view.setTag(channel);
        view.setOnClickListener(this);
        channels.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setShareTitle(String shareTitle) {
        titleView.setText(shareTitle);
    }

    public void setShareContent(String title, String content, String url, String picUrl) {
        this.title = valueOf(title);
        this.content = valueOf(content);
        this.url = valueOf(url);
        loadPicture(picUrl, false);
    }

    public void setShareContent(String title, String content, String url, Bitmap bitmap) {
        this.title = valueOf(title);
        this.content = valueOf(content);
        this.url = valueOf(url);
        this.bitmap = bitmap;
    }

    public void setSecondShareContent(String title, String content, String url, String picUrl) {
        secondTitle = valueOf(title);
        secondContent = valueOf(content);
        secondUrl = valueOf(url);
        loadPicture(picUrl, true);
    }

    public void setSecondShareContent(String title, String content, String url, Bitmap bitmap) {
        secondTitle = valueOf(title);
        secondContent = valueOf(content);
        secondUrl = valueOf(url);
        secondBitmap = bitmap;
    }

    /**
     * Loads the picture of a share given by its url; until it arrives the channels use their default picture.
     */
    private void loadPicture(String picUrl, final boolean second) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        new ImageLoader(activity).loadImage(picUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap loaded, View view, String url, ImageLoadedParams params) {
                if (second) {
                    secondBitmap = loaded;
                } else {
                    bitmap = loaded;
                }
            }
        });
    }

    /**
     * The SMS content. An SMS carries the text and the link only, so the image urls are not sent.
     */
    public void setShareImageUrls(String title, String content, String url, ArrayList<String> imageUrls) {
        smsContent = TextUtils.isEmpty(content) ? valueOf(title) : content;
        smsUrl = valueOf(url);
    }

    /**
     * No Weibo sign-in is started from this popup, so there is no sign-in to finish: always null.
     */
    public SsoHandler getAuthHandler() {
        return null;
    }

    public IWeiboShareAPI getShareApi() {
        return shareApi;
    }

    @Override
    public void onClick(View v) {
        int channel = (Integer) v.getTag();
        if (channel == CHANNEL_WEIXIN || channel == CHANNEL_TIMELINE) {
            // The WeChat share goes through the api registered on first use.
            ShareUtil.getWXapi(activity);
        }
        if (channel == CHANNEL_WEIXIN) {
            ShareUtil.shareToWeiXin(activity, title, content, bitmap, url, "1");
        } else if (channel == CHANNEL_TIMELINE) {
            if (secondTitle == null) {
                ShareUtil.shareToWeiXin(activity, title, content, bitmap, url, "0");
            } else {
                ShareUtil.shareToWeiXin(activity, secondTitle, secondContent, secondBitmap, secondUrl, "0");
            }
        } else if (channel == CHANNEL_WEIBO) {
            shareToWeibo();
        } else if (channel == CHANNEL_SMS) {
            shareToSms();
        }
        dismiss();
    }

    private void shareToWeibo() {
        if (!shareApi.isWeiboAppInstalled()) {
            Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = title + " " + content;
        WebpageObject webpage = new WebpageObject();
        webpage.title = title;
        webpage.description = content;
        webpage.actionUrl = url;
        webpage.defaultText = title;
        if (bitmap != null) {
            webpage.setThumbImage(bitmap);
        }
        message.mediaObject = webpage;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        shareApi.sendRequest(request);
    }

    private void shareToSms() {
        String body = smsContent == null ? content + " " + url : smsContent + " " + smsUrl;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body.trim());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "您的设备不支持短信功能,无法分享", Toast.LENGTH_LONG).show();
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
