/*
 * Shows a bottom share sheet and sends one piece of content to WeChat friends or moments, QQ
 * friends or Qzone, SMS, Weibo, a QR screen, the clipboard, the album or a poster screen. onCreate
 * calls initView to bind the views, then getIntentData. getIntentData reads the extras, fills in
 * defaults, builds the tappable items through setShareWays and prepareShareWaysData, and derives
 * the text variants in dealShareContent. A tap reaches dealClickEvent, which filters the URLs,
 * builds shareTitleAndUrl and dispatches on the item id to one share method. Results come back
 * through the Weibo onResponse, the QQ TencentShareListener via onActivityResult, or the WeChat
 * listener, and most paths end in finish.
 */
package com.mivaro.mobile.microshop.base.share.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.share.util.ShareUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.ui.activity.LivePlayerActivity;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.utils.AddExperienceUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.share.main.ShareItem;
import com.mivaro.mobile.microshop.share.task.ShortUrlTask;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享模块ACT,分享具体实现
 * 分享方式：微信好友，微信朋友圈，QQ好友，QQ空间，短信，新浪微博，二维码，复制，保存相册，分享海报
 * 分享参数传入:shareFrom页面渠道，title分享标题，content分享内容，webpageUrl分享链接，
 * barcodeUrl二维码分享链接，imgUrl分享图片url
 */
public class ShareActivity extends SuningActivity implements IWeiboHandler.Response {

    /**
     * Robust hot-patch hook. Every method first passes its arguments and a fixed id to
     * PatchProxy.proxy, and when the returned result is supported, that result is used and the
     * body below is skipped. When no patch is installed, the bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten from the title extra in getIntentData. If that leaves it empty, dealShareContent
     * replaces it with ShareUtil.getShareTitle().
     */
    private String shareTitle = "";
    /**
     * Raw content extra. When it contains no "http", dealShareContent appends a space and
     * webpageUrl, so after setup it normally carries a link.
     */
    private String shareContent;
    /**
     * Overwritten unconditionally in getIntentData. This default is restored there only when
     * shareFrom is neither SHARE_FROM_GOODS_DETAIL nor SHARE_FROM_WAP.
     */
    private String webpageUrl = "http://m.mall.example";
    /**
     * Sent as the "url" extra to BarCodeShareActivity, after dealClickEvent has run it through the
     * URL filter.
     */
    private String barcodeUrl;
    /**
     * Comma-separated item ids matching the action constants below, for example "1,3,8". Empty
     * becomes the full default list, and "999" stops setup before any item is built.
     */
    private String shareWays;
    /**
     * Remote image address. When it is set, bitmap is downloaded from it on a worker thread, and
     * it is also passed as is to the QQ share calls.
     */
    private String imgUrl;
    private String barcodeTitle; //用于二维码标题分享
    /**
     * Thumbnail for the WeChat, QQ and Weibo shares. With imgUrl set, it is assigned by the worker
     * thread started in getIntentData and stays null until that thread returns. Otherwise it is
     * decoded from a drawable at once.
     */
    private Bitmap bitmap = null;
    private String shareTitleAndUrl; // 用于新浪和短信分享: 标题+url
    private String shareContentWithOutUrl; // 用于微信和QQ
    /**
     * Compared against the ShareUtil.SHARE_FROM_* constants and FROME_ABOUT_ACTIVITY to pick
     * tracking events, QR sources and finishing rules. It defaults to 0 when the extra is missing.
     */
    private int shareFrom; // 分享渠道
    private String mRecordShareUrlForWechat; //直播分享
    /**
     * Image address loaded into qrCodeImgShare for live WeChat shares when liveBroadcastSharePyq
     * is true. The intent read replaces the "" default, so it may be null.
     */
    private String recordShareQRCode = ""; //二维码
    /**
     * Picks the QR source for live WeChat shares: true uses recordShareQRCode, false uses
     * mShareQR.
     */
    boolean liveBroadcastSharePyq;//是否允许直播分享朋友圈
    /**
     * Set in prepareShareWaysData when shareWays holds "101". It switches the last-entry mapping
     * for that id on and adds extra tracking calls in several share methods.
     */
    boolean isShareHouse = false;
    /**
     * Item ids used in shareWays and dealClickEvent. Every id except 101 also indexes share_texts
     * and share_imgs_new at id minus one, so id 10 reads entry 9.
     */
    private final int WX_FRIEND = 1; // 微信好友
    private final int WX_CIRCUS = 2; // 微信朋友圈
    private final int QQ_FRIEND = 3; // qq好友
    private final int QQ_ZONE = 4; // qq空间
    private final int MESSAGE = 5; // 短信
    private final int SINA_WEIBO = 6; // 新浪
    private final int BARCODE = 7; // 二维码
    private final int COPY = 8; // 复制
    private final int SAVE_TO_ALBUM = 10; // 保存相册
    private final int SHARE_POSTER = 101; // 分享海报
    /**
     * Title for SMS, Weibo and copy. dealShareContent falls back to shareTitle when the extra is
     * empty.
     */
    private String specialTile4MsgAndSina; // 消息和新浪分享的特别标题
    /**
     * WeChat moments description for SHARE_FROM_WAP. When the extra is empty, it becomes
     * shareTitle + "," + shareContent before the URL is appended to the content; for example, "A"
     * and "B" give "A,B".
     */
    private String wxCircleTitleForWap;
    /**
     * Task id given to the ShortUrlTask in creatShortUrl.
     */
    private static final int TASK_CREATE_SHORT_URL = 101;
    private static final int TASK_CPA_INVITE_FRIEND = 102;
    /**
     * shareFrom 99 suppresses AddExperienceUtil.commitExperienceLog in every share path.
     */
    private static final int FROME_ABOUT_ACTIVITY = 99;
    /**
     * Registered with ShareUtil right before each Weibo share. Success logs experience unless
     * shareFrom is 99, and all three callbacks end in finishShare.
     */
    ShareUtil.SinaBlogShareLisener sinaLisener = new ShareUtil.SinaBlogShareLisener() {
        @Override
        public void onSinaBlogshareSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (FROME_ABOUT_ACTIVITY != shareFrom) {
                AddExperienceUtil.commitExperienceLog(ShareActivity.this);
            }
            finishShare();
        }

        @Override
        public void onSinaBlogShareFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6964, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finishShare();
        }

        @Override
        public void onSinaBlogShareReturn() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6965, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finishShare();
        }

        // Shared end of every Weibo callback. It hands null to ShareUtil.setSinaBlogLisener and
        // then closes the screen through the overridden finish.
        private void finishShare() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6966, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ShareUtil.setSinaBlogLisener(null);
            ShareActivity.this.finish();
        }
    };
    /**
     * Set only when shareFrom is SHARE_FROM_WAP; its non-null value also keeps the WeChat paths
     * from finishing immediately.
     */
    private ShareUtil.WXShareLisener wxshareLisener = null; // 微信分享需要
    /**
     * Created in initView and filled once by prepareShareWaysData, in the order the ids appear in
     * shareWays. Its size chooses the layout in setShareWays.
     */
    private List<ShareItem> mListAll; //显示的分享方式
    /**
     * Id of the last tapped item, from either the single view or the grid.
     * checkUseSecretCodeSwitch reads it to choose between the WeChat and QQ switches.
     */
    private int curShareWay;
    private Dialog alertDialog;
    private String custnum;
    private RecyclerView mRecyShareList;//分享方式列表
    private String mAnchorNickName;
    private String mCoverUrl;
    private String mTeaserDescription;
    private String tipTitle;
    private String tipContent;
    private String sharePosterQRUrl; //海报二维码链接
    private String sharePosterUrl; //海报链接
    private String shareGetGiftImgUrl = "";
    private boolean showShare2GetGift = false;
    /**
     * Set only by createSecretCode, which the WeChat and QQ methods call instead of sharing when
     * the share-code switch is on.
     */
    private String longurl = null; //长链接
    private boolean isSecretCodeUsingShorturl = false; //完成口令是否使用短链
    /**
     * When true, checkUseSecretCodeSwitch returns false once and clears it.
     */
    private boolean isForceShare = false; //是否强制分享
    private TextView tipTitleTv;
    private TextView tipContentTv;
    private ImageView commodityImg;
    private TextView commodityNameTv;
    private CircleImageView anchorImg;
    private TextView anchorNameTv;
    /**
     * These Share-suffixed views get the same cover, description, avatar and name as the preview
     * views. qrCodeImgShare receives the QR just before shareRay is captured.
     */
    private ImageView commodityImgShare;
    private ImageView qrCodeImgShare;
    private TextView commodityNameTvShare;
    private CircleImageView anchorImgShare;
    private TextView anchorNameTvShare;
    /**
     * View drawn to a bitmap by loadBitmapFromView for the live WeChat, Weibo and album actions.
     */
    private ConstraintLayout shareRay;
    /**
     * QR bitmap built from webpageUrl, only for SHARE_FROM_LIVE; it stays null for every other
     * caller.
     */
    private Bitmap mShareQR;
    /**
     * Used only when exactly one item is shown; otherwise it is hidden and the RecyclerView is
     * used.
     */
    private LinearLayout mShareLineContainer; //单行排列的分享的容器
    private ScrollView liveSv;
    private LinearLayout shareTitleLl;
    /**
     * Copied from ShareUtil.mSsoHandler after regToSina, so onActivityResult can forward the Weibo
     * authorization result to it.
     */
    private SsoHandler mSsoHandler;
    /**
     * Set only when the liveId extra exists, otherwise null. It is the tag text on every live
     * tracking event.
     */
    private String mLiveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6931, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Transition and window animation are set before super.onCreate and before the layout, so
        // the sheet uses shareActivityAnimation instead of the default activity transition.
        overridePendingTransition(0, 0);
        getWindow().getAttributes().windowAnimations = R.style.shareActivityAnimation;
        Intent intent = getIntent();
        if (null != intent) {
            // Orientation extra: a missing extra or portrait locks portrait, and any other value,
            // for example landscape, locks landscape. This also happens before super.onCreate.
            if (Configuration.ORIENTATION_PORTRAIT == intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        //  隐藏悬浮球
        setSatelliteMenuVisible(false);
        // Fills the whole screen, which leaves an area above pop_layout where onTouchEvent can
        // detect outside taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initView must run first, because getIntentData writes into the bound views and appends
        // to mListAll. Even when getIntentData calls finish, onCreate still registers WeChat and
        // creates the Tencent instance.
        initView();
        getIntentData();
        // 注册到微信
        ShareUtil.getWXapi(this);
        // 创建腾讯QQ实例
        mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 6932, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        //从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数（其中参数Intent intent 为从微博返回的intent），并实现Activity.IweiboHandler.Response接口以接收微博客户端返回的数据
        ShareUtil.mWeiboShareAPI.handleWeiboResponse(intent, ShareActivity.this);
    }

    @Override
    public String getStatisticsTitle() {
        // Returns the page title used for statistics, taken from the app_share_title resource
        // unless a patch supplies it.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6933, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getResources().getString(R.string.app_share_title);
    }

    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads every extra without a null check on the intent. Later steps rely on the order:
        // defaults first, then the item list, then the text variants, then the image.
        Intent intent = getIntent();
        // A missing switch defaults to "1", which makes SHARE_FROM_LIVE use recordShareQRCode for
        // WeChat.
        liveBroadcastSharePyq = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
        shareFrom = intent.getIntExtra("shareFrom", 0);
        shareTitle = intent.getStringExtra("title");
        shareContent = intent.getStringExtra("content");
        webpageUrl = intent.getStringExtra("webpageUrl");
        barcodeUrl = intent.getStringExtra("barcodeUrl");
        shareWays = intent.getStringExtra("shareWays");
        imgUrl = intent.getStringExtra("imgUrl");
        recordShareQRCode = intent.getStringExtra("recordShareQRCode");
        mTeaserDescription = intent.getStringExtra("teaserDescription");
        mRecordShareUrlForWechat = intent.getStringExtra("recordShareUrlForWechat");
        mAnchorNickName = intent.getStringExtra("anchorNickName");
        mCoverUrl = intent.getStringExtra("coverUrl");
        // Drawable resource id used for bitmap when imgUrl is empty; 0 means none.
        int localUrl = intent.getIntExtra("localUrl", 0);
        barcodeTitle = intent.getStringExtra("barcodeTitle");
        specialTile4MsgAndSina = intent.getStringExtra("specialTitle");
        wxCircleTitleForWap = intent.getStringExtra("wxCircleTitleForWap");
        tipTitle = intent.getStringExtra("tipTitle");
        tipContent = intent.getStringExtra("tipContent");
        sharePosterQRUrl = intent.getStringExtra("sharePosterQRUrl");
        sharePosterUrl = intent.getStringExtra("sharePosterUrl");
        // Guarded by hasExtra so that mLiveId stays null, rather than being reset, when the extra
        // is missing.
        if (intent.hasExtra("liveId")) {
            mLiveId = intent.getStringExtra("liveId");
        }
        // For SHARE_FROM_LIVE the preview is shown. Each field is written to both the preview views
        // and their Share-suffixed copies.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            liveSv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mCoverUrl)) {
                Meteor.with(this).loadImage(mCoverUrl, commodityImg, R.mipmap.icon_default_img);
                Meteor.with(this).loadImage(mCoverUrl, commodityImgShare, R.mipmap.icon_default_img);
            }
            if (!TextUtils.isEmpty(mTeaserDescription)) {
                commodityNameTv.setText(CommodityLabelSpans.buildLiveTag(mTeaserDescription));
                commodityNameTvShare.setText(CommodityLabelSpans.buildLiveTag(mTeaserDescription));
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                Meteor.with(this).loadImage(imgUrl, anchorImg, R.mipmap.icon_grade_head);
                Meteor.with(this).loadImage(imgUrl, anchorImgShare, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(mAnchorNickName)) {
                anchorNameTv.setText(mAnchorNickName);
                anchorNameTvShare.setText(mAnchorNickName);
            }
            if (!TextUtils.isEmpty(webpageUrl)) {
                // The QR is built from the raw webpageUrl extra, before the default URL further
                // down is applied. An empty extra therefore leaves mShareQR null, and the QR-based
                // actions for SHARE_FROM_LIVE then show the failure toast.
                mShareQR = QrCodeHelper.createQrCode(webpageUrl);
            }
        }
        // The tip header is shown only when both tipTitle and tipContent are non-empty; one
        // without the other hides it.
        if (!TextUtils.isEmpty(tipTitle) && !TextUtils.isEmpty(tipContent)) {
            shareTitleLl.setVisibility(View.VISIBLE);
            tipTitleTv.setText(tipTitle);
            tipContentTv.setText(tipContent);
        } else {
            shareTitleLl.setVisibility(View.GONE);
        }
        // 检查数据完整性
        if (0 == shareFrom && TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(webpageUrl) && TextUtils.isEmpty(barcodeUrl) && TextUtils.isEmpty(shareWays) && TextUtils.isEmpty(imgUrl) && 0 == localUrl && TextUtils.isEmpty(barcodeTitle) && TextUtils.isEmpty(specialTile4MsgAndSina) && TextUtils.isEmpty(wxCircleTitleForWap)) {
            // Closes only when shareFrom is 0 and every listed extra is empty or 0. A single
            // non-empty extra, for example only imgUrl, keeps the sheet open with defaults.
            finish();
            return;
        }
        // Computed before dealShareContent appends the URL, so the default holds title and content
        // without the link.
        if (TextUtils.isEmpty(wxCircleTitleForWap)) {
            wxCircleTitleForWap = shareTitle + "," + shareContent;
        }
        // SHARE_FROM_GOODS_DETAIL and SHARE_FROM_WAP skip the URL defaults in the else branch, so
        // webpageUrl and barcodeUrl may stay null for them.
        if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL) {
            SuningLog.d(getClass().getSimpleName(), "shareFrom " + shareFrom);
        } else if (shareFrom == ShareUtil.SHARE_FROM_WAP) {
            wxshareLisener = new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6967, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Intent aboutIntent = new Intent();
                    aboutIntent.putExtra("wx_share_result", "1");
                    setResult(RESULT_OK, aboutIntent);
                    finish();
                }

                @Override
                public void onWXShareFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6968, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Intent aboutIntent = new Intent();
                    aboutIntent.putExtra("wx_share_result", "0");
                    setResult(RESULT_OK, aboutIntent);
                    finish();
                }
            };
        } else {
            if (TextUtils.isEmpty(webpageUrl)) {
                webpageUrl = "http://m.mall.example";
            }
            if (TextUtils.isEmpty(barcodeUrl)) {
                barcodeUrl = "http://m.mall.example";
            }
        }
        // 判断分享类型：所有或者指定
        if (TextUtils.isEmpty(shareWays)) {
            shareWays = "1,2,3,4,5,6,8"; // 分享全部
        }

        // "999" returns before setShareWays, dealShareContent and the image step. The sheet
        // therefore shows no items, shareContentWithOutUrl stays unset and bitmap stays null.
        if (TextUtils.equals("999", shareWays)) {
            return;
        }

        // 二维码标题默认使用分享标题
        if (TextUtils.isEmpty(barcodeTitle)) {
            barcodeTitle = shareTitle;
        }

        // Items are built before dealShareContent, because they depend only on shareWays and not
        // on the text.
        setShareWays();

        dealShareContent();

        // 图片信息
        if (TextUtils.isEmpty(imgUrl)) {
            // localUrl is tried first. If it is 0 or its decode yields null,
            // default_background_small is used, so bitmap is non-null on this branch.
            if (0 != localUrl) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), localUrl);
            }

            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_background_small);
            }

        } else {
            // Downloads off the main thread through SuningImageUtil.returnBitmap. The result is
            // assigned to the field without notifying anyone, so a share tapped early sends
            // whatever bitmap holds at that moment.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6969, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    bitmap = SuningImageUtil.returnBitmap(imgUrl, false);
                }
            }).start();
        }

    }

    private void dealShareContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int idx = 0;
        // contains("http") also matches "https" and any later occurrence, so the cut is always at
        // the first one.
        if (!TextUtils.isEmpty(shareContent) && shareContent.contains("http")) {
            idx = shareContent.indexOf("http");
            shareContentWithOutUrl = shareContent.substring(0, idx);
        } else {
            shareContentWithOutUrl = shareContent;
            shareContent = shareContent + " " + webpageUrl;
        }

        // Runs after the split, so the fallback title never affects shareContent.
        // specialTile4MsgAndSina then inherits the final title.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ShareUtil.getShareTitle();
        }
        if (TextUtils.isEmpty(specialTile4MsgAndSina)) {
            specialTile4MsgAndSina = shareTitle;
        }
        SuningLog.d("NormalShareContent", "title:" + shareTitle + "; content:" + shareContent);
    }

    /**
     * Picks the layout from the item count. One item goes into mShareLineContainer as a centred
     * ShareItemView. Two to four items use a single grid row with that many columns and side
     * margins of 205, 127 or 46 design pixels. Any other count uses five columns with 23dp margins
     * and a row gap.
     */
    private void setShareWays() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        prepareShareWaysData();
        int count = mListAll.size();
        if (count == 1) {
            ShareItemView sheareItemView = new ShareItemView(this);
            sheareItemView.setShareItem(mListAll.get(0));
            sheareItemView.setClickListener(new ShareItemView.OnClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6970, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    curShareWay = position;
                    dealClickEvent(position);
                }
            });
            sheareItemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mShareLineContainer.addView(sheareItemView);
            mShareLineContainer.setVisibility(View.VISIBLE);
            // The adapter is still attached to the hidden RecyclerView below, because the adapter
            // code after the branches runs for every count.
            mRecyShareList.setVisibility(View.GONE);
        } else if (count == 2) {
            //设置2列
            GridLayoutManager layoutManager = new GridLayoutManager(this, count);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.designToPx(this, 205.0F);
            params.rightMargin = DensityUtils.designToPx(this, 205.0F);
            mRecyShareList.setLayoutParams(params);
            mRecyShareList.setVisibility(View.VISIBLE);
            mShareLineContainer.setVisibility(View.GONE);
            mRecyShareList.setLayoutManager(layoutManager);
        } else if (count == 3) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, count);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.designToPx(this, 127.0F);
            params.rightMargin = DensityUtils.designToPx(this, 127.0F);
            mRecyShareList.setLayoutParams(params);
            mRecyShareList.setVisibility(View.VISIBLE);
            mShareLineContainer.setVisibility(View.GONE);
            mRecyShareList.setLayoutManager(layoutManager);
        } else if (count == 4) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, count);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.designToPx(this, 46.0F);
            params.rightMargin = DensityUtils.designToPx(this, 46.0F);
            mRecyShareList.setLayoutParams(params);
            mRecyShareList.setVisibility(View.VISIBLE);
            mShareLineContainer.setVisibility(View.GONE);
            mRecyShareList.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(this, 23.0F);
            params.rightMargin = DensityUtils.dpToPx(this, 23.0F);
            mRecyShareList.setLayoutParams(params);
            mRecyShareList.setVisibility(View.VISIBLE);
            mShareLineContainer.setVisibility(View.GONE);
            mRecyShareList.setLayoutManager(layoutManager);
            // setShareWays runs once per onCreate, so this grid gets exactly one decoration.
            mRecyShareList.invalidateItemDecorations();
            mRecyShareList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6971, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) % 5 == 0) {
                        outRect.right = 0;
                    }
                    // Layout position above 4 means the second row of five or later. For example,
                    // with 7 items, positions 5 and 6 get a 15dp top offset.
                    if (parent.getChildLayoutPosition(view) > 4) {
                        outRect.top = DensityUtils.dpToPx(ShareActivity.this, 15.0F);
                    }
                }
            });
        }

        // Both click paths store the reported int as curShareWay and pass it to dealClickEvent as
        // the action. The value the adapter reports must therefore be the ShareItem id, not the
        // list index.
        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(mListAll);
        mRecyShareList.setAdapter(shareItemAdapter);
        // Exposure callbacks go to mOnViewExposedListener, which tracks only ids 1 and 2 for live
        // shares.
        shareItemAdapter.setViewExposedListener(mOnViewExposedListener);
        shareItemAdapter.setClickListener(new ShareItemAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6972, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                curShareWay = position;
                dealClickEvent(position);
            }
        });
    }

    /**
     * 准备分享数据
     */
    private void prepareShareWaysData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // share_texts and share_imgs_new are read as parallel arrays: entry i of one must describe
        // the same way as entry i of the other.
        String[] shareTexts = getResources().getStringArray(R.array.share_texts);
        TypedArray resIds = getResources().obtainTypedArray(R.array.share_imgs_new);
        int len = resIds.length();
        int[] shareImageIds = new int[len];
        for (int i = 0; i < len; i++) {
            shareImageIds[i] = resIds.getResourceId(i, 0);
        }
        // The resource ids are copied into an int array first, so the TypedArray can be recycled
        // before the items are built.
        resIds.recycle(); // Don't forget to recycle!

        String[] ways = shareWays.split(",");
        int size = ways.length;
        int[] shareItemsConvert = new int[size];
        String[] realShareTexts = new String[size];
        int[] realShareImageIds = new int[size];
        // The first pass converts every id and detects "101" before any item is built, so
        // isShareHouse applies wherever 101 sits in the list.
        for (int i = 0; i < size; i++) {
            shareItemsConvert[i] = Utils.parseIntSafe(ways[i]);
            if (TextUtils.equals(ways[i], "101")) {
                isShareHouse = true;
            }
        }

        for (int i = 0; i < size; i++) {
            ShareItem item = new ShareItem();
            if (isShareHouse) {
                // With shareWays "1,2,101", ids 1 and 2 take entries 0 and 1, and 101 takes the
                // last entry of both arrays. Any id other than 101 must lie between 1 and the
                // array length.
                if (shareItemsConvert[i] == 101) {
                    item.setTitle(shareTexts[shareTexts.length - 1]);
                    item.setIconResId(shareImageIds[shareImageIds.length - 1]);
                    item.setId(shareItemsConvert[i]);
                    mListAll.add(item);
                } else {
                    realShareTexts[i] = shareTexts[shareItemsConvert[i] - 1];
                    realShareImageIds[i] = shareImageIds[shareItemsConvert[i] - 1];
                    item.setTitle(realShareTexts[i]);
                    item.setIconResId(realShareImageIds[i]);
                    item.setId(shareItemsConvert[i]);
                    mListAll.add(item);
                }
            } else {
                realShareTexts[i] = shareTexts[shareItemsConvert[i] - 1];
                realShareImageIds[i] = shareImageIds[shareItemsConvert[i] - 1];
                item.setTitle(realShareTexts[i]);
                item.setIconResId(realShareImageIds[i]);
                item.setId(shareItemsConvert[i]);
                mListAll.add(item);
            }
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRecyShareList = (RecyclerView) findViewById(R.id.share_item_container);
        mShareLineContainer = (LinearLayout) findViewById(R.id.share_item_container_line);
        tipTitleTv = (TextView) findViewById(R.id.share_tip_title);
        tipContentTv = (TextView) findViewById(R.id.share_tip_content);
        shareTitleLl = (LinearLayout) findViewById(R.id.share_title_ll);
        liveSv = (ScrollView) findViewById(R.id.live_sv);
        commodityImg = (ImageView) findViewById(R.id.commodity_img);
        commodityNameTv = (TextView) findViewById(R.id.commodity_name_tv);
        anchorImg = (CircleImageView) findViewById(R.id.anchor_img);
        anchorNameTv = (TextView) findViewById(R.id.anchor_name_tv);
        shareRay = (ConstraintLayout) findViewById(R.id.share_ray);
        commodityImgShare = (ImageView) findViewById(R.id.commodity_img_share);
        qrCodeImgShare = (ImageView) findViewById(R.id.qr_code_img_share);
        commodityNameTvShare = (TextView) findViewById(R.id.commodity_name_tv_share);
        anchorImgShare = (CircleImageView) findViewById(R.id.anchor_img_share);
        anchorNameTvShare = (TextView) findViewById(R.id.anchor_name_tv_share);
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6974, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // For a live share, cancelling records a tracking click tagged with mLiveId before
                // the sheet closes.
                if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                            .withTitle("fxtc")
                            .withSubtitle("qx")
                            .withTagText(mLiveId)
                            .build());
                }
                // Clears the WeChat listener before closing. PauseEvent is posted on every cancel,
                // whatever shareFrom is.
                ShareUtil.setWXLisener(null);
                finish();
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
            }
        });
        // Created here rather than at the declaration; getIntentData appends to it afterwards
        // through prepareShareWaysData.
        mListAll = new ArrayList<>();
    }

    /**
     * Wraps the URL in a ShortUrlTask with id TASK_CREATE_SHORT_URL and runs it through
     * executeNetTask; the result arrives in onNetResult.
     */
    private void creatShortUrl(String web) {
        if (PatchProxy.proxy(new Object[]{web}, this, changeQuickRedirect, false, 6939, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShortUrlTask urlTask = new ShortUrlTask(web);
        urlTask.setId(TASK_CREATE_SHORT_URL);
        executeNetTask(urlTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 6940, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task.isCanceled()) return;
    }


    /**
     * 分享的处理事件
     */
    private void dealClickEvent(int action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 6941, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // 使用url过滤器处理分享链接
        SuningHurlStack.UrlFilter taskUrlFilter = SuningCaller.getInstance().getTaskUrlFilter();
        if (null != taskUrlFilter) {
            // All three rewrites share one try. If one string is not a valid URL, for example a
            // value without a scheme, it is logged and the fields after it stay unfiltered.
            try {
                if (!TextUtils.isEmpty(webpageUrl)) {
                    webpageUrl = taskUrlFilter.performFiltering(new URL(webpageUrl)).toString();
                }

                if (!TextUtils.isEmpty(barcodeUrl)) {
                    barcodeUrl = taskUrlFilter.performFiltering(new URL(barcodeUrl)).toString();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = taskUrlFilter.performFiltering(new URL(imgUrl)).toString();
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }
        // Built after filtering, so SMS, Weibo and copy get the filtered link. An id with no case
        // below, for example 9, does nothing and leaves the sheet open.
        shareTitleAndUrl = specialTile4MsgAndSina + webpageUrl;
        switch (action) {
            case WX_FRIEND:
                share2WxFriend();
                break;
            case WX_CIRCUS:
                share2WxCircle();
                break;
            case QQ_FRIEND:
                share2QQFriend();
                break;
            case QQ_ZONE:
                share2QZone();
                break;
            case SAVE_TO_ALBUM:
                checkPermission();
                break;
            case MESSAGE:
                share2Msg();
                break;
            case SINA_WEIBO:
                share2Sina();
                break;
            case BARCODE:
                share2Barcode();
                break;
            case COPY:
                share2Copy();
                break;
            case SHARE_POSTER:
                sharePoster();
                break;
        }

    }

    private void share2WxFriend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A general click event is always sent first, then at most one caller-specific event from
        // the chain below.
        StatisticsTools.setClickEvent("121405");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340301");
        } else if (shareFrom == ShareUtil.SHARE_FROM_MY_TICKET) {
            StatisticsTools.setClickEvent("1300722");
        } else if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxtc")
                    .withSubtitle("wxhy")
                    .withTagText(mLiveId)
                    .build());
        } else if (isShareHouse) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").withTitle("fxtc").withSubtitle("wxfx").build(), true);
        }
        // For SHARE_FROM_LIVE a second event is sent in addition to the one above, under module
        // "fxzjy".
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxzjy")
                    .withSubtitle("wxhy")
                    .withTagText(mLiveId)
                    .build());
        }

        // SHARE_NORMAL lets the share proceed; the other three codes only show a toast. The check
        // is queried again for each else-if.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            // SHARE_FROM_QU_SHOW only clears the WeChat listener and shares nothing here. The
            // closing check below then decides whether the sheet closes.
            if (shareFrom == ShareUtil.SHARE_FROM_QU_SHOW) {
                ShareUtil.setWXLisener(null);
            } else if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && checkUseSecretCodeSwitch()) {
                createSecretCode();
            } else if(shareFrom == ShareUtil.SHARE_FROM_LIVE){
                // For SHARE_FROM_LIVE the QR image comes from recordShareQRCode when the switch is
                // on, otherwise from mShareQR built in getIntentData. With neither present, a
                // failure toast is shown and nothing is shared.
                boolean hasQrCode = false;
                List<String> images = new ArrayList<>();
                if (liveBroadcastSharePyq) {
                    if (!TextUtils.isEmpty(recordShareQRCode)) {
                        Meteor.with(this).loadImage(recordShareQRCode, qrCodeImgShare, R.mipmap.icon_grade_head);
                        hasQrCode = true;
                    }
                } else {
                    if (null != mShareQR) {
                        qrCodeImgShare.setImageBitmap(mShareQR);
                        hasQrCode = true;
                    }
                }
                if(hasQrCode){
                    // The captured card is saved through ImageFileManager, keyed by mCoverUrl, and
                    // shared to WeChat friends as a single-element list of file paths.
                    Bitmap bitmap = loadBitmapFromView(shareRay);
                    String imgPath = ImageFileManager.getInstance().saveBitmap(bitmap, mCoverUrl, true);
                    images.add(imgPath);
                    ShareUtils.shareMutiPicsToWXFriend(this, images);
                }else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_fail));
                }
            } else {
                // Only SHARE_FROM_WAP registers its listener, so only that caller gets a
                // wx_share_result extra back.
                if (shareFrom == ShareUtil.SHARE_FROM_WAP && wxshareLisener != null) {
                    ShareUtil.setWXLisener(wxshareLisener);
                }
                // The friend share sends shareContentWithOutUrl as the description and webpageUrl
                // as the link.
                ShareUtils.shareToWeiXin(this, shareTitle, shareContentWithOutUrl, bitmap,
                        webpageUrl, "1");
                // Experience is logged right after the call, before any result comes back, except
                // for shareFrom 99.
                if (shareFrom != FROME_ABOUT_ACTIVITY) {
                    AddExperienceUtil.commitExperienceLog(this);
                }
                SuningLog.e("---sharewx---", "wx friend,title:" + shareTitle + ",content:" + shareContentWithOutUrl);
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
            }
            // Runs after every branch above, including SHARE_FROM_QU_SHOW and SHARE_FROM_LIVE. The
            // activity closes at once unless one of two things holds. If a WeChat listener is set
            // (SHARE_FROM_WAP only), that listener's callback finishes it. If the share-code switch
            // is on, it stays open after createSecretCode.
            if (wxshareLisener == null && !checkUseSecretCodeSwitch()) {
                finish();
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
            }

        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_UNINSTALL) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NOPERMISSION) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_LOW_WECHAT) {

            displayToast(R.string.app_share_low_weixin);
        }
    }

    private void share2WxCircle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the same structure as share2WxFriend. It differs in these ways: there is no QU_SHOW
        // case, the live card is shared as a bitmap rather than a saved file, and the moments
        // description differs by caller.
        StatisticsTools.setClickEvent("121406");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340302");
        } else if (shareFrom == ShareUtil.SHARE_FROM_MY_TICKET) {
            StatisticsTools.setClickEvent("1300723");
        }
        else if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxtc")
                    .withSubtitle("wxpyq")
                    .withTagText(mLiveId)
                    .build());
        } else if (isShareHouse) {
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").withTitle("fxtc").withSubtitle("pyqfx").build(), true);

    }
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxzjy")
                    .withSubtitle("pyq")
                    .withTagText(mLiveId)
                    .build());
        }

        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && checkUseSecretCodeSwitch()) {
                createSecretCode();
            } else if(shareFrom == ShareUtil.SHARE_FROM_LIVE){
                boolean hasQrCode = false;
                if(liveBroadcastSharePyq) {
                    if(!TextUtils.isEmpty(recordShareQRCode)) {
                        Meteor.with(this).loadImage(recordShareQRCode, qrCodeImgShare, R.mipmap.icon_grade_head);
                        hasQrCode = true;
                    }
                }else {
                    if(null != mShareQR){
                        qrCodeImgShare.setImageBitmap(mShareQR);
                        hasQrCode = true;
                    }
                }
                if(hasQrCode){
                    Bitmap bitmap = loadBitmapFromView(shareRay);
                    // A null capture silently skips the share, but the closing check below still
                    // closes the sheet.
                    if (null != bitmap) {
                        ShareUtils.share2WXCircle(this, bitmap);
                    }
                }else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_fail));
                }
            } else {
                // For SHARE_FROM_WAP the moments description is wxCircleTitleForWap. Other
                // callers send the title as both title and description.
                if (shareFrom == ShareUtil.SHARE_FROM_WAP && wxshareLisener != null) {
                    ShareUtil.setWXLisener(wxshareLisener);
                    ShareUtils.shareToWeiXin(this, shareTitle, wxCircleTitleForWap, bitmap,
                            webpageUrl, "");
                    SuningLog.e("---share2wx---", "wx friend,title:" + shareTitle + ",content:" + wxCircleTitleForWap);
                    EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                } else {
                    // For non-WAP callers the PauseEvent is posted before the share call, and the
                    // title doubles as the description.
                    EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                    ShareUtils.shareToWeiXin(this, shareTitle, shareTitle, bitmap, webpageUrl,
                            "");
                }
                // Experience is logged for both the WAP and non-WAP branches unless shareFrom is
                // 99. The share-code and live branches log none.
                if (shareFrom != FROME_ABOUT_ACTIVITY) {
                    AddExperienceUtil.commitExperienceLog(this);
                }
            }
            // Follows the same rule as the friend share: the sheet stays open when the WAP
            // listener is set or the share-code switch is on, and closes otherwise.
            if (wxshareLisener == null && !checkUseSecretCodeSwitch()) {
                finish();
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
            }

        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_UNINSTALL) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NOPERMISSION) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_LOW_WECHAT) {
            displayToast(R.string.app_share_low_weixin);
        }
    }

    private void share2QQFriend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 统计
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340303");
        } else if (isShareHouse) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").withTitle("fxtc").withSubtitle("qqfx").build(), true);
        }

        // SHARE_LOW_WECHAT or any other result does nothing at all.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NORMAL) {
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && checkUseSecretCodeSwitch()) {
                createSecretCode();
            } else {
                // No experience is logged and the sheet is not closed here. TencentShareListener
                // does both when QQ reports back through onActivityResult.
                ShareUtil.shareToQQfriends(this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap,
                        webpageUrl, new TencentShareListener());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_UNINSTALL) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NOPERMISSION) {
            displayToast(R.string.app_share_huawei);
        }
    }

    private void share2QZone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340304");
        }

        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NORMAL) {
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && checkUseSecretCodeSwitch()) {
                createSecretCode();
            } else {
                // Both imgUrl and bitmap are passed, along with the cut description and the link.
                ShareUtil.shareToQzone(this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap,
                        webpageUrl, new TencentShareListener());

                // Experience is logged here and again in TencentShareListener.onComplete, so a
                // completed Qzone share reaches commitExperienceLog twice.
                if (shareFrom != FROME_ABOUT_ACTIVITY) {
                    AddExperienceUtil.commitExperienceLog(this);
                }
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_UNINSTALL) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NOPERMISSION) {
            displayToast(R.string.app_share_huawei);
        }
    }

    /**
     * 调用系统短信分享内容
     */
    private void share2Msg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends the text to the SMS composer through ShareUtil.shareToMessage and closes at once,
        // without logging experience.
        StatisticsTools.setClickEvent("121409");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340305");
        }
        if (shareFrom == ShareUtil.SHARE_FROM_HI_GOU) {
            // SHARE_FROM_HI_GOU sends title plus the full shareContent, which already carries a
            // URL after dealShareContent. Other callers send shareTitleAndUrl.
            ShareUtil.shareToMessage(this, shareTitle + shareContent);
        } else {
            ShareUtil.shareToMessage(this, shareTitleAndUrl);
        }
        finish();
    }

    /**
     * 分享到新浪
     */

    private void share2Sina() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A general click event is sent for every caller, and an extra event for share-house or
        // live shares.
        StatisticsTools.setClickEvent("121407");
        if (isShareHouse) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").withTitle("fxtc").withSubtitle("wbfx").build(), true);
        }
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxzjy")
                    .withSubtitle("wb")
                    .withTagText(mLiveId)
                    .build());
        }
        // For SHARE_FROM_LIVE Weibo gets the captured card, which needs mShareQR. Other callers
        // send the bitmap prepared in getIntentData.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            if (!ShareUtils.isInstallWeiBo(this)) {
                SuningToaster.showMessage(this, R.string.app_share_no_weibo);
                return;
            }
            if (null != mShareQR) {
                qrCodeImgShare.setImageBitmap(mShareQR);
                Bitmap bitmap = loadBitmapFromView(shareRay);
                // The same sequence as the non-live branch, but with the captured card instead of
                // bitmap. regToSina must come before mSsoHandler is read and before mWeiboShareAPI
                // is used.
                ShareUtil.regToSina(this);
                mSsoHandler = ShareUtil.mSsoHandler;
                ShareUtil.setSinaBlogLisener(sinaLisener);
                // The launching intent is passed to handleWeiboResponse before sharing; any later
                // reply arrives through onNewIntent and onResponse.
                ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
                ShareUtil.shareToSinaBlog(this, shareTitleAndUrl, bitmap);
            }else {
                SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_fail));
            }
        } else {
            // bitmap may still be null here if the imgUrl download has not finished.
            ShareUtil.regToSina(this);
            mSsoHandler = ShareUtil.mSsoHandler;
            ShareUtil.setSinaBlogLisener(sinaLisener);
            ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            ShareUtil.shareToSinaBlog(this, shareTitleAndUrl, bitmap);
        }
    }

    /**
     * 二维码分享内容
     */
    private void share2Barcode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121411");
        // The QR screen gets barcodeUrl, barcodeTitle and shareContent, which already has the URL
        // appended by dealShareContent.
        Intent intent = new Intent(this, BarCodeShareActivity.class);
        intent.putExtra("url", barcodeUrl);
        intent.putExtra("title", barcodeTitle);
        intent.putExtra("desc", shareContent);
        // The QR screen receives shareFrom 101 only when this screen was opened with
        // SHARE_FROM_GOODS_DETAIL; otherwise it gets no shareFrom extra.
        if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL) {
            intent.putExtra("shareFrom", 101);
        }
        startActivity(intent);
        SuningLog.e("barcode_share", barcodeUrl);
        // The sheet closes right after starting the QR screen.
        finish();
    }

    private void share2Copy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340306");
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied, no toast is shown and the
        // sheet stays open.
        if (clipboardManager != null) {
            // 将文本内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(ClipData.newPlainText("sn", shareTitleAndUrl));
            displayToast(R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");
            SuningLog.e("clipboard_content", shareTitleAndUrl);
            finish();
        }
    }

    private void checkPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Asks for external storage write with request code 5. Exceptions thrown while
            // requesting are caught and ignored, so the tap then has no effect.
            PermissionRequester permissionHelper = new PermissionRequester(ShareActivity.this);
            PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
            permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 5, new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResult> resultList) {
                    if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 6975, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // saveImage runs once for each granted entry; with one permission asked, that
                    // is at most once.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i) != null && resultList.get(i).isGranted()) {
                            saveImage();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean isOk) {
                    if (PatchProxy.proxy(new Object[]{isOk ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6976, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Refusing the explanation dialog shows the save_fail toast; agreeing leaves
                    // the outcome to onPermissionResult.
                    if (!isOk) {
                        SuningToast.showMessage(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.save_fail));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only SHARE_FROM_LIVE saves anything; for other callers a granted permission has no
        // visible effect.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxzjy")
                    .withSubtitle("bcdxc")
                    .withTagText(mLiveId)
                    .build());
        }
        // The live card is drawn with mShareQR and written to the album under the current
        // millisecond time followed by "_shareCommodity.jpg". The sheet stays open afterwards.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) { // 保存直播二维码
            if (null != mShareQR) {
                qrCodeImgShare.setImageBitmap(mShareQR);
                Bitmap bitmap = loadBitmapFromView(shareRay);
                if (null != bitmap) {
                    Utils.saveBitmapAndScan(this, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_success));
                } else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
                }
            }  else {
                SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
            }
        }
    }

    private void sharePoster() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the poster screen with the two poster URLs as given and leaves this sheet open;
        // tracking is sent after the start.
        Intent intent = new Intent(this, SharePosterActivity.class);
        intent.putExtra("sharePosterUrl", sharePosterUrl);
        intent.putExtra("sharePosterQRUrl", sharePosterQRUrl);
        startActivity(intent);
        if (isShareHouse) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").withTitle("fxtc").withSubtitle("hbfx").build(), true);
        }
    }

    /**
     * Sets only isSecretCodeUsingShorturl; no share is sent on this path.
     */
    private void createSecretCode() {
        isSecretCodeUsingShorturl = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Tracks the cancel element on every resume for SHARE_FROM_LIVE, so the event repeats when
        // returning from a share app.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                    .withTitle("fxtc")
                    .withSubtitle("qx")
                    .withTagText(mLiveId)
                    .build(), false);
        }
    }

    /**
     * 是否需要使用分享口令
     *
     * @return true--启用，false--不启用
     */
    private boolean checkUseSecretCodeSwitch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6954, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // isForceShare acts once: a true value makes this call return false and is cleared, so the
        // next call reads the switches again.
        if (isForceShare) {
            isForceShare = false;
            return false;
        } else {
            // Both switches default to "0" when missing. For example, curShareWay 2 with
            // CIFWCShield "1" returns true, and curShareWay 3 with CIFQQShield missing returns
            // false.
            String strQQSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFQQShield", "0");
            String strWechatSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFWCShield", "0");

            // curShareWay 1 or 2 consults the WeChat switch, and 3 or 4 the QQ switch; any other
            // value returns false. curShareWay is the last tapped item, single view or grid.
            if (curShareWay == 1 || curShareWay == 2) {
                return "1".equals(strWechatSwitch);
            }

            if (curShareWay == 3 || curShareWay == 4) {
                return "1".equals(strQQSwitch);
            }
        }
        return false;
    }

    /**
     * Puts non-empty text on the clipboard under the label "sn". Empty or null text returns
     * without touching the clipboard.
     */
    private void copy2Clipboard(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 6955, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboardManager) {
            // 将文本内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(ClipData.newPlainText("sn", content));
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 6956, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response is ignored. Cancel sets no result, so the caller gets the default
        // result, and any code other than 0, 1 or 2 leaves the sheet open.
        if (baseResponse != null) {
            Intent result = new Intent();
            // 微博返回码：0成功，1取消，2失败
            switch (baseResponse.errCode) {
                case 0:
                    displayToast(R.string.act_share_send_success);
                    // Success and failure both return RESULT_OK; only the weibo_share_result extra
                    // tells them apart, "1" or "0".
                    result.putExtra("weibo_share_result", "1");
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    break;
                case 1:
                    displayToast(R.string.act_share_send_cancel);
                    finish();
                    break;
                case 2:
                    result.putExtra("weibo_share_result", "0");
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6957, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo single sign-on handler sees every result first. The two QQ request codes are
        // then handed to Tencent with a new listener, which closes the sheet.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ好友、QQ空间分享的回调
        if (requestCode == 10103 || requestCode == 10104) {
            if (mTencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener());
            }
        }
    }

    /**
     * Created in onCreate and released in onDestroy; the QQ share calls and onActivityResult need
     * it to be non-null.
     */
    private Tencent mTencent;

    /**
     * Touch outsite finish.
     *
     * @see android.app.Activity#onTouchEvent(MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6958, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only touches that no child view consumed reach this method. A lift above the top edge of
        // pop_layout closes the sheet. For example, with a top of 900 px, a tap at y 400 closes it
        // and one at y 950 does not.
        View popLayout = ((LinearLayout) findViewById(R.id.pop_layout));

        int topHeight = popLayout.getTop();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (y < topHeight) {

                this.finish();

            }

        }


        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the QQ SDK instance before the superclass teardown.
        if (null != mTencent) {
            mTencent.releaseResource();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every close in this class goes through here, including the inner listeners. Calling
        // overridePendingTransition(0, 0) after super.finish replaces the default exit transition
        // with none.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * QQ分享监听
     */
    public class TencentShareListener implements IUiListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(UiError e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6977, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i("share onError " + e.errorCode + "  " + e.errorMessage);
            // Errors and cancels both return qq_share_result "0". They differ only in the toast
            // shown.
            displayToast(R.string.act_share_send_reject);
            finishWithResult(false);
        }

        @Override
        public void onComplete(Object response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6978, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_success);
            if (shareFrom != FROME_ABOUT_ACTIVITY) {
                AddExperienceUtil.commitExperienceLog(ShareActivity.this);
            }
            finishWithResult(true);
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6979, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_cancel);
            finishWithResult(false);
        }

        private void finishWithResult(boolean isSuccess) {
            if (PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6980, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Always returns RESULT_OK; the extra is "1" for success and "0" for any other
            // outcome.
            Intent intent = new Intent();
            if (isSuccess) {
                intent.putExtra("qq_share_result", "1");
            } else {
                intent.putExtra("qq_share_result", "0");
            }
            setResult(Activity.RESULT_OK, intent);
            ShareActivity.this.finish();
        }
    }


    /**
     * Renders a view off-screen to a bitmap, or returns null when given no view.
     */
    private Bitmap loadBitmapFromView(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6962, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (v == null) {
            return null;
        }
        // measure(0, 0) passes an unspecified spec, so the view takes its own wanted size. A
        // measured width or height of 0 makes createBitmap throw.
        v.measure(0, 0);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // RGB_565 has no alpha, and the canvas is filled white first, so transparent areas of the
        // card come out white.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // layout places the view at the origin with its measured size before drawing, which also
        // changes its on-screen bounds.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Handed to ShareItemAdapter in setShareWays; the adapter calls it when an item becomes
     * visible.
     */
    private ShareItemAdapter.OnViewExposedListener mOnViewExposedListener = new ShareItemAdapter.OnViewExposedListener() {
        @Override
        public void onItemExposed(int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6973, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only positions 1 and 2 are tracked, and only for SHARE_FROM_LIVE.
            switch (position) {
                case 1:
                    if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                                .withTitle("fxtc")
                                .withSubtitle("wxhy")
                                .withTagText(mLiveId)
                                .build(), false);
                    }
                    break;
                case 2:
                    if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa")
                                .withTitle("fxtc")
                                .withSubtitle("wxpyq")
                                .withTagText(mLiveId)
                                .build(), false);
                    }
                    break;
            }
        }
    };
}
