/*
 * Shows a share panel whose channel buttons, texts and URLs come from intent extras, and sends the
 * tapped channel to Weixin, QQ, SMS, the clipboard, a barcode or poster screen, or image saving.
 * onCreate requests an orientation before super.onCreate and binds views in initViews; readIntent
 * then copies extras into fields, fills the live preview, applies defaults, builds the buttons
 * through setupShareItems and loadShareItems, and derives shareDesc in prepareShareContent. A tap
 * goes through handleShareClick, which requires login, rewrites URLs, builds fullShareText and
 * calls one channel method. For the live source, captureView renders a hidden layout into the
 * image that is shared or saved.
 */
package com.mivaro.mobile.microshop.share.main;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.ui.activity.LivePlayerActivity;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.AddExperienceUtil;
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
 * 自定义分享弹层页面。
 */
public class ShareActivity extends SuningActivity {
    //控件对象类
    private RecyclerView itemRecycler;
    /**
     * Holds one ShareItemView when exactly one channel is listed; for every other count it stays
     * hidden and itemRecycler shows the buttons instead.
     */
    private LinearLayout itemContainerLine;
    private TextView tipTitleView, tipContentView;
    private LinearLayout titleLayout;
    private ScrollView liveScrollView;
    private ImageView commodityImage;
    private TextView commodityNameView;
    private CircleImageView anchorImage;
    private TextView anchorNameView;
    /**
     * Hidden layout that captureView renders for the live source; its views ending in Share get
     * the same cover, name, avatar and nickname as the visible preview, plus a QR image.
     */
    private ConstraintLayout shareRayLayout;
    private ImageView commodityImageShare;
    private ImageView qrCodeImageShare;
    private TextView commodityNameViewShare;
    private CircleImageView anchorImageShare;
    private TextView anchorNameViewShare;

    /*分享相关的属性*/
    private String shareTitle = "";    //标题
    private String shareContent;  //内容显示
    private String shareDesc;     //shareContent中url之前的内容
    /**
     * readIntent overwrites this unconditionally with the webpageUrl extra, so the initializer
     * only matters before readIntent runs.
     */
    private String webpageUrl = "http://m.shop.example";    //分享网页地址
    private String barcodeUrl;    //条码分享地址
    private String barcodeTitle;  //条码分享标题
    /**
     * Comma-separated channel ids in display order; after mapShareIds each id n selects entry n-1
     * of the share_texts and share_imgs_new arrays.
     */
    private String shareWays;     //分享途径
    private String imageUrl;      //分享图片地址
    private String specialTitle;  //特殊标题，与webpageUrl拼接为分享文本
    private String wxShareUrl;    //微信分享url
    private String anchorNickName; //主播昵称
    private String wxCircleTitle; //微信朋友圈标题
    /**
     * Source code from the shareFrom extra, 0 when absent; compared with ShareUtil.SHARE_FROM_*
     * constants and the literal 99 to pick tracking events, share content and how the panel
     * closes.
     */
    private int shareFrom;        //分享来源

    private String coverUrl;  //商品图片
    private String teaserDescription;//标签描述
    private String tipTitle;  //灰色顶部上标题
    private String tipContent;//灰色顶部下标题
    private Tencent tencent;
    /**
     * Thumbnail for Weixin and QQ shares; written by a worker thread when imgUrl is given,
     * otherwise decoded from the localUrl resource or the default background.
     */
    private Bitmap shareBitmap;
    private String posterUrl;
    private String posterQrUrl;
    private String liveId;
    private String saveImageUrl;
    /**
     * Remote QR image for the live share; when liveShareSwitch is on and this is non-empty, both
     * Weixin paths load it into qrCodeImageShare and capture the layout only after the load
     * completes.
     */
    private String recordShareQrUrl = "";

    /**
     * Channel ids as they appear in shareWays after mapShareIds; handleShareClick switches on them
     * and isShieldEnabled groups 1 with 2 and 3 with 4.
     */
    private final int typeWeixin = 1;
    private final int typeWeixinCircle = 2;
    private final int typeQq = 3;
    private final int typeQzone = 4;
    private final int typeMessage = 5;
    private final int typeSix = 6;
    private final int typeBarcode = 7;
    private final int typeCopy = 8;
    private final int typeSaveCommodity = 10;
    /**
     * Ids 11 and 12 can be listed directly or reached through the entries 101 and 102, which
     * mapShareIds rewrites.
     */
    private final int typePoster = 11;
    private final int typeSaveImage = 12;
    /**
     * specialTitle followed directly by webpageUrl with no separator, rebuilt on every tap after
     * URL filtering; SMS and copy send it. Example: specialTitle "Deal " and page URL U give "Deal
     * U".
     */
    private String fullShareText;
    /**
     * QR code built from webpageUrl in readIntent for the live source only; when it is null, the
     * live paths that do not use the remote QR show a failure message instead of capturing.
     */
    private Bitmap qrBitmap;
    /**
     * Channel id of the last tap, stored before handleShareClick runs so that isShieldEnabled
     * reads the switch for that channel.
     */
    private int selectedItem;
    /**
     * True when the liveBroadcastSharePyq switch is "1", which is also its default; chooses the
     * remote QR image over the locally generated qrBitmap in the live Weixin paths.
     */
    boolean liveShareSwitch;
    /**
     * When true, non-live sources add their own tracking events in the Weixin, QQ and poster
     * handlers.
     */
    boolean reportEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the opening transition and sets the window animation style before the window
        // is shown.
        overridePendingTransition(0, 0);
        getWindow().getAttributes().windowAnimations = R.style.shareActivityAnimation;
        Intent intent = getIntent();
        if (null != intent){
            // A missing extra gives portrait, and any value other than ORIENTATION_PORTRAIT gives
            // landscape; the request is made here, before super.onCreate and setContentView.
            int mOrientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);//未设置时默认竖屏

            if(Configuration.ORIENTATION_PORTRAIT == mOrientation)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setSatelliteMenuVisible(false);
        // The panel window covers the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // initViews must come before readIntent, which writes into the bound views and appends to
        // the shareItems list that initViews creates.
        initViews();
        readIntent();
        // These run even when readIntent has already called finish; the Tencent instance serves
        // the QQ and Qzone channels and is released in onDestroy.
        ShareUtil.getWXapi(this);
        tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());
    }

    /**
     * The new intent is neither stored with setIntent nor read, so getIntent keeps returning the
     * first one and the panel keeps its earlier share content.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.app_share_title);
    }

    /**
     * 解析跳转过来需要分享的内容
     */
    private void readIntent() {
        Intent intent = getIntent();
        // Read again on every readIntent call; the default "1" means the remote QR image is used
        // unless the switch returns something else.
        liveShareSwitch = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
        shareFrom = intent.getIntExtra("shareFrom", 0);
        shareTitle = intent.getStringExtra("title");
        shareContent = intent.getStringExtra("content");
        // This replaces the field default with null when the extra is absent. The default URL
        // comes back only in the final else branch below, not for SHARE_FROM_GOODS_DETAIL or
        // SHARE_FROM_WAP.
        webpageUrl = intent.getStringExtra("webpageUrl");
        barcodeUrl = intent.getStringExtra("barcodeUrl");
        shareWays = intent.getStringExtra("shareWays");
        imageUrl = intent.getStringExtra("imgUrl");
        // Becomes null when the extra is absent; the Weixin paths test it with TextUtils.isEmpty,
        // which treats null and "" alike.
        recordShareQrUrl = intent.getStringExtra("recordShareQRCode");
        teaserDescription = intent.getStringExtra("teaserDescription");
        wxShareUrl = intent.getStringExtra("recordShareUrlForWechat");
        anchorNickName = intent.getStringExtra("anchorNickName");
        coverUrl = intent.getStringExtra("coverUrl");
        // Drawable resource id used as the thumbnail when imgUrl is empty; 0 means none was given.
        int localUrl = intent.getIntExtra("localUrl", 0);
        barcodeTitle = intent.getStringExtra("barcodeTitle");
        specialTitle = intent.getStringExtra("specialTitle");
        wxCircleTitle = intent.getStringExtra("wxCircleTitleForWap");
        tipTitle = intent.getStringExtra("tipTitle");
        tipContent = intent.getStringExtra("tipContent");

        posterQrUrl = intent.getStringExtra("sharePosterQRUrl");
        posterUrl = intent.getStringExtra("sharePosterUrl");
        saveImageUrl = intent.getStringExtra("saveImgToAlbumUrl");
        // Without the extra, liveId stays null and is passed as null tag text to the live tracking
        // calls.
        if (intent.hasExtra("liveId")) {
            liveId = intent.getStringExtra("liveId");
        }
        // Only SHARE_FROM_LIVE fills the preview and the hidden capture layout. Both get the same
        // data so the captured image matches what is shown.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            liveScrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coverUrl)) {
                Meteor.with(this).loadImage(coverUrl, commodityImage, R.mipmap.icon_default_img);
                Meteor.with(this).loadImage(coverUrl, commodityImageShare, R.mipmap.icon_default_img);
            }

            if (!TextUtils.isEmpty(teaserDescription)) {
                commodityNameView.setText(CommodityLabelSpans.buildLiveTag(teaserDescription));
                commodityNameViewShare.setText(CommodityLabelSpans.buildLiveTag(teaserDescription));
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                Meteor.with(this).loadImage(imageUrl, anchorImage, R.mipmap.icon_grade_head);
                Meteor.with(this).loadImage(imageUrl, anchorImageShare, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(anchorNickName)) {
                anchorNameView.setText(anchorNickName);
                anchorNameViewShare.setText(anchorNickName);
            }
            // The QR encodes webpageUrl as received, before handleShareClick applies the URL
            // filter.
            if (!TextUtils.isEmpty(webpageUrl)) {
                qrBitmap = QrCodeHelper.createQrCode(webpageUrl);
            }
        }
        // The tip header appears only when both tip strings are non-empty; one of them alone hides
        // it.
        if (TextUtils.isEmpty(tipTitle) || TextUtils.isEmpty(tipContent)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            tipTitleView.setText(tipTitle);
            tipContentView.setText(tipContent);
        }
        //判断，如果什么都没填，则直接退出
        if (shareFrom == 0 && TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent) &&
                TextUtils.isEmpty(webpageUrl) && TextUtils.isEmpty(barcodeUrl) && TextUtils.isEmpty(shareWays) &&
                TextUtils.isEmpty(imageUrl) && localUrl == 0 && TextUtils.isEmpty(barcodeTitle) && TextUtils.isEmpty(specialTitle) &&
                TextUtils.isEmpty(wxCircleTitle)) {
            // A non-zero shareFrom, or any one of the listed extras being non-empty, keeps the
            // panel open even if everything else is missing.
            finish();
            return;//不继续执行
        }

        // wxCircleTitle is filled before the source branches and before shareTitle can be
        // replaced; title "A" with content "B" gives "A,B", and missing parts appear as "null".
        if (TextUtils.isEmpty(wxCircleTitle)) {
            wxCircleTitle = shareTitle + "," + shareContent;
        }
        // For this source barcodeUrl also keeps its extra value, null included, because only the
        // final else applies fallbacks.
        if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL) {
            SuningLog.d(getClass().getSimpleName(), "shareFrom " + shareFrom);
        } else if (shareFrom == ShareUtil.SHARE_FROM_WAP) {
            // For SHARE_FROM_WAP, the outcome goes back to the caller as wx_share_result "1" or
            // "0". The result code is RESULT_OK in both cases, so callers must read the extra. The
            // listener is registered with ShareUtil only when a Weixin item is clicked.
            wxListener = new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    Intent intent = new Intent();
                    intent.putExtra("wx_share_result", "1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onWXShareFailed() {
                    Intent intent = new Intent();
                    intent.putExtra("wx_share_result", "0");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            };
        } else {
            // The fallback site is applied to both URLs only for sources other than goods detail
            // and WAP.
            if (TextUtils.isEmpty(webpageUrl)) {
                webpageUrl = "http://m.shop.example";
            }

            if (TextUtils.isEmpty(barcodeUrl)) {
                barcodeUrl = "http://m.shop.example";
            }
        }

        // Without shareWays, ids 1 to 6 and 8 are shown; barcode, save and poster appear only when
        // asked for.
        if (TextUtils.isEmpty(shareWays)) {
            shareWays = "1,2,3,4,5,6,8";
        }

        // "999" stops here: no buttons, no content preparation and no thumbnail, leaving only the
        // tip header, the live preview and the cancel button.
        if ("999".equals(shareWays)) {
            return;//shareWays为999时不继续执行
        }

        // Uses the title as received, so it stays empty when prepareShareContent later substitutes
        // ShareUtil.getShareTitle().
        if (TextUtils.isEmpty(barcodeTitle)) {
            barcodeTitle = shareTitle;
        }
        // Buttons are built before prepareShareContent, but no tap can arrive until this method
        // returns, so shareDesc and specialTitle are ready by then.
        setupShareItems();

        prepareShareContent();
        //判断是否有图片加载到分享自定义panel中分享
        if (!TextUtils.isEmpty(imageUrl)) {
            // The download runs off the UI thread and only assigns shareBitmap when it ends;
            // nothing on the UI side waits for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    shareBitmap = SuningImageUtil.returnBitmap(imageUrl ,false);
                }
            }).start();

        } else {
            // Without imgUrl, the localUrl drawable is tried first, then the default background if
            // localUrl is 0 or decodes to null.
            if (localUrl != 0) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), localUrl);
            }

            if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_background_small);
            }
        }
    }

    /**
     * 准备分享时所需要的content。
     */
    private void prepareShareContent() {

        // Splits shareContent at its first "http": the text before becomes shareDesc and
        // shareContent keeps the link. Example: "Great price " followed by a link gives shareDesc
        // "Great price " with its trailing space. Without "http", shareDesc is the whole text and
        // the page URL is appended after a space, so null content becomes "null " plus the URL.
        if (!TextUtils.isEmpty(shareContent) && shareContent.contains("http")) {
            shareDesc = shareContent.substring(0, shareContent.indexOf("http"));
        } else {
            shareDesc = shareContent;
            shareContent = shareContent + " " + webpageUrl;
        }

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ShareUtil.getShareTitle();
        }

        // specialTitle falls back to shareTitle after any substitution, and handleShareClick
        // prefixes it to the page URL for SMS and copy.
        if (TextUtils.isEmpty(specialTitle)) {
            specialTitle = shareTitle;
        }
        SuningLog.d("NormalShareContent", "title:" + shareTitle + "; content:" + shareContent);
    }

    /**
     * Lays the buttons out by count: one goes centered in itemContainerLine, two to four fill a
     * single grid row whose side margins shrink as the count grows (205, 127 and 46 design-width
     * units), and zero or five or more use a five-column grid with 23dp margins. The adapter is
     * attached to itemRecycler in every case, even when it is hidden for a single item.
     */
    private void setupShareItems() {
        loadShareItems();
        int itemCount = shareItems.size();
        GridLayoutManager manager = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A single button needs its own listener because itemRecycler, which carries the adapter's
        // listener, is hidden here.
        if (itemCount == 1) {
            ShareItemView shareItemView = new ShareItemView(this);
            shareItemView.setItem(shareItems.get(0));
            shareItemView.setOnItemClickListener(new ShareItemView.OnClickListener() {
                @Override
                public void onItemClick(int shareId) {
                    selectedItem = shareId;
                    handleShareClick(shareId);
                }
            });

            shareItemView.setGravity(Gravity.CENTER);
            itemContainerLine.addView(shareItemView);
            itemContainerLine.setVisibility(View.VISIBLE);
            itemRecycler.setVisibility(View.GONE);
        } else if (itemCount == 2) {
            manager = new GridLayoutManager(ShareActivity.this, itemCount);

            params.leftMargin = DensityUtils.designWidthPx(this, 205.00f);
            params.rightMargin = DensityUtils.designWidthPx(this, 205.00f);

            itemRecycler.setLayoutParams(params);
            itemRecycler.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemRecycler.setLayoutManager(manager);
        } else if (itemCount == 3) {
            manager = new GridLayoutManager(ShareActivity.this, itemCount);

            params.leftMargin = DensityUtils.designWidthPx(this, 127.00f);
            params.rightMargin = DensityUtils.designWidthPx(this, 127.00f);

            itemRecycler.setLayoutParams(params);
            itemRecycler.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemRecycler.setLayoutManager(manager);
        } else if (itemCount == 4) {
            manager = new GridLayoutManager(ShareActivity.this, itemCount);

            params.leftMargin = DensityUtils.designWidthPx(this, 46.00f);
            params.rightMargin = DensityUtils.designWidthPx(this, 46.00f);

            itemRecycler.setLayoutParams(params);
            itemRecycler.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemRecycler.setLayoutManager(manager);
        } else {
            // Both zero items (shareWays of only commas) and five or more land here.
            manager = new GridLayoutManager(ShareActivity.this, 5);

            params.leftMargin = DensityUtils.dip2px(this, 23.00f);
            params.rightMargin = DensityUtils.dip2px(this, 23.00f);

            itemRecycler.setLayoutParams(params);
            itemRecycler.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemRecycler.setLayoutManager(manager);

            //去掉第一列的右边距，第二行起加上边距
            itemRecycler.invalidateItemDecorations();
            itemRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Positions 0, 5, 10 and so on start a row and lose their right offset;
                    // positions from 5 onward are in the second row or later and get a 15dp top
                    // gap. Example: position 7 gets only the top gap, position 5 gets both
                    // changes.
                    int index = parent.getChildLayoutPosition(view);
                    if (index % 5 == 0) {
                        outRect.right = 0;
                    }

                    if (parent.getChildLayoutPosition(view) > 4) {
                        outRect.top = DensityUtils.dip2px(ShareActivity.this, 15.00f);
                    }
                }
            });
        }

        // Grid taps store selectedItem before dispatching, in the same order as the single-button
        // listener.
        final ShareItemAdapter adapter = new ShareItemAdapter(shareItems);
        itemRecycler.setAdapter(adapter);
        // Exposure callbacks go to exposedListener, which tracks only for the live source.
        adapter.setOnViewExposedListener(exposedListener);
        adapter.setOnItemClickListener(new ShareItemAdapter.OnClickListener() {
            @Override
            public void onItemClick(int shareId) {
                selectedItem = shareId;
                handleShareClick(shareId);
            }
        });
    }

    /**
     * 添加各个指定的分享渠道
     */
    private void loadShareItems() {
        // 分享平台名称
        String[] shareTexts = getResources().getStringArray(R.array.share_texts);
        // 分享平台图标
        TypedArray shareImgs = getResources().obtainTypedArray(R.array.share_imgs_new);
        // Resource ids are copied out so the TypedArray can be recycled straight away.
        int[] imgIds = new int[shareImgs.length()];
        for (int i = 0; i < shareImgs.length(); i++) {
            imgIds[i] = shareImgs.getResourceId(i, 0);
        }
        shareImgs.recycle();
        // 获得分享项Ids
        String[] avastarIds = shareWays.split(",");
        // 添加分享项
        String[] objIds = mapShareIds(avastarIds);
        int len = objIds.length;
        final int[] id = new int[len];
        String[] texts = new String[len];
        int[] icons = new int[len];

        for (int i = 0; i < len; i++) {
            // Each parsed id is used as an array index minus one, so every id must lie between 1
            // and the length of both resource arrays or the loop below throws
            // ArrayIndexOutOfBoundsException.
            id[i] = Utils.parseIntSafe(objIds[i]);
        }

        for (int i = 0; i < len; i++) {
            ShareItem item = new ShareItem();
            // Example: id 1 takes the first text and icon, and 102, mapped to 12, takes the
            // twelfth.
            texts[i] = shareTexts[id[i] - 1];
            icons[i] = imgIds[id[i] - 1];
            item.setTitle(texts[i]);
            item.setIconResId(icons[i]);
            item.setId(id[i]);
            // Items keep the order of shareWays, which is the display order; repeated ids give
            // repeated buttons.
            shareItems.add(item);
        }
    }

    /**
     * 将分享项id 101、102 分别转为 11、12，其余不变
     *
     * @param objIds 传入的分享项id
     * @return 转换后的分享项id
     */
    private String[] mapShareIds(String[] objIds) {
        String[] newIds = new String[objIds.length];
        for (int i = 0; i < objIds.length; i++) {
            // Matching is on the exact string, so an entry with spaces such as " 101" passes
            // through unchanged and is then parsed as it stands.
            if (TextUtils.equals(objIds[i], "101")) {
                newIds[i] = "11";
            } else if (TextUtils.equals(objIds[i], "102")) {
                newIds[i] = "12";
            } else {
                newIds[i] = objIds[i];
            }
        }
        return newIds;
    }

    /**
     * Casts assume the view types declared in activity_share; a mismatch fails here with
     * ClassCastException.
     */
    private void initViews() {
        // shareRecycler
        itemRecycler = (RecyclerView) findViewById(R.id.share_item_container);
        itemContainerLine = (LinearLayout) findViewById(R.id.share_item_container_line);
        tipTitleView = (TextView) findViewById(R.id.share_tip_title);
        tipContentView = (TextView) findViewById(R.id.share_tip_content);
        titleLayout = (LinearLayout) findViewById(R.id.share_title_ll);
        liveScrollView = (ScrollView) findViewById(R.id.live_sv);
        commodityImage = (ImageView) findViewById(R.id.commodity_img);
        commodityNameView = (TextView) findViewById(R.id.commodity_name_tv);
        anchorImage = (CircleImageView) findViewById(R.id.anchor_img);
        anchorNameView = (TextView) findViewById(R.id.anchor_name_tv);
        shareRayLayout = (ConstraintLayout) findViewById(R.id.share_ray);
        commodityImageShare = (ImageView) findViewById(R.id.commodity_img_share);
        qrCodeImageShare = (ImageView) findViewById(R.id.qr_code_img_share);
        commodityNameViewShare = (TextView) findViewById(R.id.commodity_name_tv_share);
        anchorImageShare = (CircleImageView) findViewById(R.id.anchor_img_share);
        anchorNameViewShare = (TextView) findViewById(R.id.anchor_name_tv_share);
        // Cancel tracks the live source, clears the Weixin listener, closes the panel and posts
        // PauseEvent; tapping outside the panel in onTouchEvent only closes it.
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消分享按钮
                if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                            withTitle("fxtc").
                            withSubtitle("qx").withTagText(liveId).build(), true);
                }
                // Drops any Weixin listener registered for SHARE_FROM_WAP so it does not outlive
                // the panel.
                ShareUtil.setWXLisener(null);
                finish();
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
            }
        });

        shareItems = new ArrayList<>();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (task.isCanceled()) {

        }
    }

    /**
     * 统一处理各分享项点击事件
     *
     * @param shareId 分享项id, 唯一标识
     */
    private void handleShareClick(final int shareId) {
        // Every channel, including copy and the save actions, requires a login.
        if (!isLogin()) {
            // No listener is passed, so the user has to tap the channel again after logging in.
            gotoLogin();//加登录拦截
            return;
        }

        // When the network layer has a URL filter, the three URLs are rewritten in place on every
        // tap, so a later tap filters URLs that were already rewritten.
        final SuningCaller suningCaller = SuningCaller.getInstance();
        SuningHurlStack.UrlFilter filter = suningCaller.getTaskUrlFilter();
        if (filter != null) {
            try {
                if (!TextUtils.isEmpty(webpageUrl)) {
                    webpageUrl = filter.performFiltering(new URL(webpageUrl)).toString();
                }

                if (!TextUtils.isEmpty(barcodeUrl)) {
                    barcodeUrl = filter.performFiltering(new URL(barcodeUrl)).toString();
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl = filter.performFiltering(new URL(imageUrl)).toString();
                }

            } catch (Exception e) {
                // A malformed URL stops the remaining rewrites; URLs rewritten before the failure
                // keep their new values and the share goes on.
                SuningLog.e(TAG, e);
            }
        }

        // Built after filtering so the copied and messaged text carries the rewritten page URL.
        fullShareText = specialTitle + webpageUrl;

        switch (shareId) {
            // Weixin returns while the others break; both end the method, since nothing follows
            // the switch.
            case typeWeixin:
                shareToWeixin();
                return;

            case typeWeixinCircle:
                shareToWeixinCircle();
                break;

            case typeQq:
                shareToQq();
                break;

            case typeQzone:
                shareToQzone();
                break;

            case typeMessage:
                shareToMessage();
                break;

            case typeBarcode:
                openBarcode();
                break;

            case typeCopy:
                copyToClipboard();
                break;

            case typeSaveCommodity:
                saveCommodityImage();
                break;

            case typePoster:
                openPoster();
                break;

            case typeSaveImage:
                saveImageToAlbum();
                break;

        }
    }

    /**
     * Downloads saveImgToAlbumUrl on a worker thread, judges success by a non-empty returned path,
     * and on the UI thread shows the message and closes the panel either way.
     */
    private void saveImageToAlbum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String savedPath = BitmapDownloadUtils.saveShareImage(ShareActivity.this, saveImageUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(savedPath)) {
                            SuningToaster.showMessage(ShareActivity.this, "保存成功");
                        } else {
                            SuningToaster.showMessage(ShareActivity.this, "保存失败");
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Statistics are recorded before the install check, so they count even when the share cannot
     * start. SHARE_NORMAL proceeds, the other three codes each show a message, and any other value
     * does nothing.
     */
    private void shareToWeixin() {
        StatisticsTools.setClickEvent("121405");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340301");
        } else if (shareFrom == ShareUtil.SHARE_FROM_MY_TICKET) {
            StatisticsTools.setClickEvent("1300722");
        } else if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxtc").
                    withSubtitle("wxhy").withTagText(liveId).build(), true);
        } else if (reportEnabled) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").
                    withTitle("fxtc").
                    withSubtitle("wxfx").build(), true);
        }
        // The live source records this second event on top of the one in the chain above.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxzjy").
                    withSubtitle("wxhy").withTagText(liveId).build(), true);
        }
        // isAppInstalled2 is called again for each else-if, so the status is read up to four
        // times.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            // For SHARE_FROM_QU_SHOW nothing is shared here. Control falls through to the finish
            // check below.
            if (shareFrom == ShareUtil.SHARE_FROM_QU_SHOW) {
                ShareUtil.setWXLisener(null);
            } else if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && isShieldEnabled()) {
                markShareFinished();
            } else if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                // Collects saved file paths for shareImagesToWeChat.
                final List list = new ArrayList();
                boolean shareQrCode = false;
                // With the switch on, the remote QR must load first: capture, share and finish
                // happen in the load callback, and the return skips the synchronous finish check.
                // An empty recordShareQrUrl shares nothing and falls to that check.
                if (liveShareSwitch) {
                    if (!TextUtils.isEmpty(recordShareQrUrl)) {
                        Meteor.with(this).loadImage(recordShareQrUrl, qrCodeImageShare, R.mipmap.icon_grade_head, new LoadListener() {
                            @Override
                            public void onLoadCompleted(View view, ImageInfo info) {
                                if (true) {
                                    // Capture runs after the QR image is set into
                                    // qrCodeImageShare, so the rendered layout includes it.
                                    Bitmap bitmap = captureView(shareRayLayout);
                                    String filePath = ShareImageUtil.getInstance().saveShareImage(ShareActivity.this, bitmap, coverUrl, true);
                                    list.add(filePath);
                                    ShareUtils.shareImagesToWeChat(ShareActivity.this, list);
                                } else {
                                    SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                                }
                                if (wxListener == null && !isShieldEnabled()) {
                                    finish();
                                    EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                                }
                            }
                        });
                        return;
                    }
                } else {
                    // Without the switch the locally generated QR is used at once; a null qrBitmap
                    // means no capture and a failure message.
                    if (qrBitmap != null) {
                        qrCodeImageShare.setImageBitmap(qrBitmap);
                        shareQrCode = true;
                    }
                    if (shareQrCode) {
                        Bitmap bitmap = captureView(shareRayLayout);
                        list.add(ShareImageUtil.getInstance().saveShareImage(ShareActivity.this, bitmap, coverUrl, true));
                        ShareUtils.shareImagesToWeChat(this, list);
                    } else {
                        SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                    }
                }
            } else {
                // The listener is registered right before the share so ShareUtil can report the
                // result back to this panel.
                if (shareFrom == ShareUtil.SHARE_FROM_WAP && wxListener != null) {
                    ShareUtil.setWXLisener(wxListener);
                }
                // Sends title, shareDesc, thumbnail and page URL; the last argument is "1" here
                // and "" in the timeline method.
                ShareUtils.shareToWeiXin(this, shareTitle, shareDesc, shareBitmap, webpageUrl, "1");
                // Source 99 skips the experience log on every channel.
                if (shareFrom != 99) {
                    AddExperienceUtil.commitExperienceLog(this);
                }
                SuningLog.e("---sharewx---", "wx friend,title:" + shareTitle + ",content:" + shareDesc);
                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());

            }
            // While a listener is set (SHARE_FROM_WAP), the panel stays open until the listener
            // finishes it.
            if(wxListener == null && !isShieldEnabled()){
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

    /**
     * Works like shareToWeixin, with these differences: the live path posts a single image to the
     * timeline, SHARE_FROM_WAP uses wxCircleTitle as the description, and other sources send
     * the title as both title and description.
     */
    private void shareToWeixinCircle() {
        StatisticsTools.setClickEvent("121406");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340302");
        } else if (shareFrom == ShareUtil.SHARE_FROM_MY_TICKET) {
            StatisticsTools.setClickEvent("1300723");
        } else if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxtc").
                    withSubtitle("wxpyq").withTagText(liveId).build(), true);
        } else if (reportEnabled) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").
                    withTitle("fxtc").
                    withSubtitle("pyqfx").build(), true);
        }
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxzjy").
                    withSubtitle("pyq").withTagText(liveId).build(), true);
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            // There is no SHARE_FROM_QU_SHOW branch here, so that source shares to the timeline
            // like any other.
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && isShieldEnabled()) {
                markShareFinished();
            } else {
                if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                    if (liveShareSwitch) {
                        if (!TextUtils.isEmpty(recordShareQrUrl)) {
                            Meteor.with(this).loadImage(recordShareQrUrl, qrCodeImageShare, R.mipmap.icon_grade_head,
                                    new LoadListener() {
                                        @Override
                                        public void onLoadCompleted(View view, ImageInfo info) {
                                            if (true) {
                                                Bitmap bitmap = captureView(shareRayLayout);
                                                // Only the captured bitmap is sent, with no saved
                                                // file, and a null capture sends nothing without a
                                                // message.
                                                if (bitmap != null) {
                                                    ShareUtils.shareBitmap(ShareActivity.this, bitmap);
                                                }
                                            } else {
                                                SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                                            }
                                            if (wxListener == null && !isShieldEnabled()) {
                                                finish();
                                                EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                                            }
                                        }
                                    });

                            return;
                        }
                    } else {
                        boolean shareQrCode = false;
                        if (qrBitmap != null) {
                            qrCodeImageShare.setImageBitmap(qrBitmap);
                            shareQrCode = true;
                        }
                        if (shareQrCode) {
                            Bitmap bitmap = captureView(shareRayLayout);
                            if (bitmap != null) {
                                ShareUtils.shareBitmap(this, bitmap);
                            }
                        } else {
                            SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                        }
                    }
                } else {
                    // The WAP source needs both conditions; without wxListener it takes the else
                    // and sends the title as the description.
                    if (shareFrom == ShareUtil.SHARE_FROM_WAP && wxListener != null) {
                        ShareUtil.setWXLisener(wxListener);
                        ShareUtils.shareToWeiXin(this, shareTitle, wxCircleTitle, shareBitmap, webpageUrl, "");
                        SuningLog.e("---share2wx---", "wx friend,title:" + shareTitle + ",content:" + wxCircleTitle);
                        EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                    } else {
                        // PauseEvent is posted before the share here but after it in the WAP
                        // branch.
                        EventBus.getDefault().post(new LivePlayerActivity.PauseEvent());
                        ShareUtils.shareToWeiXin(this, shareTitle, shareTitle, shareBitmap, webpageUrl, "");
                    }
                    if (shareFrom != 99) {
                        AddExperienceUtil.commitExperienceLog(this);
                    }
                }
            }
            if(wxListener == null && !isShieldEnabled()){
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

    /**
     * No finish here. The panel closes through QqShareListener. SHARE_LOW_WECHAT has no message
     * for QQ.
     */
    private void shareToQq() {
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340303");
        } else if (reportEnabled) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").
                    withTitle("fxtc").
                    withSubtitle("qqfx").build(), true);
        }

        // Only install status is checked; the result closes the panel through QqShareListener,
        // which onActivityResult also receives for request codes 10103 and 10104.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NORMAL) {
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && isShieldEnabled()) {
                markShareFinished();
            } else {
                // imageUrl is the value filtered in handleShareClick, and shareBitmap is passed
                // alongside it.
                ShareUtil.shareToQQfriends(this, tencent, shareTitle, shareDesc, imageUrl, shareBitmap, webpageUrl, new QqShareListener());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_UNINSTALL) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NOPERMISSION) {
            displayToast(R.string.app_share_huawei);
        }
    }

    /**
     * Same flow as shareToQq without its tracking; the experience log is written when the share is
     * launched, and QqShareListener.onComplete writes it on success as well.
     */
    private void shareToQzone() {
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340304");
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == ShareUtil.SHARE_NORMAL) {
            if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL && isShieldEnabled()) {
                markShareFinished();
            } else {
                ShareUtil.shareToQzone(this, tencent, shareTitle, shareDesc, imageUrl, shareBitmap, webpageUrl, new QqShareListener());
                if (shareFrom != 99) {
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
     * No install check: the SMS screen is opened with the text and the panel closes at once.
     */
    private void shareToMessage() {
        StatisticsTools.setClickEvent("121409");
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340305");
        }

        // For SHARE_FROM_HI_GOU the text is title plus shareContent, which already ends with the
        // URL when it had no "http". Other sources send fullShareText.
        if (shareFrom == ShareUtil.SHARE_FROM_HI_GOU) {
            ShareUtil.shareToMessage(this, shareTitle + shareContent);
        } else {
            ShareUtil.shareToMessage(this, fullShareText);
        }

        finish();

    }

    /**
     * Opens the barcode screen with the filtered barcodeUrl, barcodeTitle and shareContent, which
     * may end with the appended page URL, then closes this panel.
     */
    private void openBarcode() {
        StatisticsTools.setClickEvent("121411");
        Intent it = new Intent(this, BarCodeShareActivity.class);
        it.putExtra("url", barcodeUrl);
        it.putExtra("title", barcodeTitle);
        it.putExtra("desc", shareContent);
        // Only SHARE_FROM_GOODS_DETAIL passes a source to the barcode screen, as 101.
        if (shareFrom == ShareUtil.SHARE_FROM_GOODS_DETAIL) {
            it.putExtra("shareFrom", 101);
        }
        startActivity(it);
        SuningLog.e("barcode_share", barcodeUrl);
        finish();
    }

    private void copyToClipboard() {
        if (shareFrom == ShareUtil.SHARE_FROM_OTHER_PAY) {
            StatisticsTools.setClickEvent("1340306");
        }
        // If the clipboard service is not returned, nothing is copied, no message is shown and the
        // panel stays open.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText("sn", fullShareText);
            clipboardManager.setPrimaryClip(clip);
            displayToast(R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");
            SuningLog.e("clipboard_content", fullShareText);
            finish();
        }
    }

    /**
     * 保存活动页到本地
     */
    private void saveCommodityImage() {
        // Any exception from capture or file writing is caught here and shows no message.
        try {
            saveCommodityImageInner();
        } catch (Exception e) {

        }
    }

    /**
     * 保存活动页到本地内部方法
     */
    private void saveCommodityImageInner() {
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxzjy").
                    withSubtitle("bcdxc").withTagText(liveId).build(), true);
        }
        // Only SHARE_FROM_LIVE saves anything. The panel stays open after saving.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            boolean shareQrCode = false;
            if (qrBitmap != null) {
                qrCodeImageShare.setImageBitmap(qrBitmap);
                shareQrCode = true;
            }
            if (shareQrCode) {
                Bitmap bitmap = captureView(shareRayLayout);
                if (bitmap != null) {
                    // The name is the current time in milliseconds plus a fixed suffix, so each
                    // save creates a new file.
                    Utils.saveBitmapAndScan(this, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.save_success));
                } else {
                    SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.save_fail));
                }
            } else {
                SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.save_fail));
            }
        }
    }

    /**
     * 进入分享海报页
     */
    private void openPoster() {
        // Passes the poster image and QR URLs unchanged and leaves this panel open underneath.
        Intent it = new Intent(this, SharePosterActivity.class);
        it.putExtra("sharePosterUrl", posterUrl);
        it.putExtra("sharePosterQRUrl", posterQrUrl);
        startActivity(it);
        if (reportEnabled) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AKj8nEAaaa").
                    withTitle("fxtc").
                    withSubtitle("hbfx").build(), true);
        }
    }

    // 标记分享完成
    private boolean shareFinished = false;

    /**
     * Sets the flag in place of sharing on the shield paths.
     */
    private void markShareFinished() {
        shareFinished = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from Weixin or QQ, with false as the last
        // argument where click events pass true.
        if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                    withTitle("fxtc").
                    withSubtitle("qx").withTagText(liveId).build(), false);
        }
    }


    /**
     * Tells whether a server switch blocks the channel in selectedItem: CIFWCShield for ids 1 and
     * 2, CIFQQShield for 3 and 4, false for every other id. Both switches default to "0", so they
     * block only when set to "1". A set skipShieldCheck makes one call return false and clears
     * itself, so the next call reads the switches again.
     */
    private boolean isShieldEnabled() {
        if (skipShieldCheck) {
            skipShieldCheck = false;
            return false;
        }
        String cifqqshield = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFQQShield", "0");
        String cifwcshield = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFWCShield", "0");
        switch (selectedItem) {
            case typeWeixin:
            case typeWeixinCircle:
                return "1".equals(cifwcshield);
            case typeQq:
            case typeQzone:
                return "1".equals(cifqqshield);
        }
        return false;
    }

    /**
     * One-shot bypass read and cleared by isShieldEnabled.
     */
    private boolean skipShieldCheck;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are forwarded to the Tencent SDK, each with a new
        // QqShareListener that sets the result and finishes.
        if (requestCode == 10103 || requestCode == 10104) {
            if (tencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener());
            }
        }
    }

    /**
     * Turns Tencent SDK callbacks into a message plus a qq_share_result extra, "1" on completion
     * and "0" on error or cancel; as on the Weixin path, the result code is RESULT_OK either way
     * and the panel finishes.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            SuningLog.i("share onError " + e.errorCode + "  " + e.errorMessage);
            displayToast(R.string.act_share_send_reject);
            sendResult(false);
        }

        @Override
        public void onComplete(Object response) {
            displayToast(R.string.act_share_send_success);
            if (shareFrom != 99) {
                AddExperienceUtil.commitExperienceLog(ShareActivity.this);
            }
            sendResult(true);
        }

        @Override
        public void onCancel() {
            displayToast(R.string.act_share_send_cancel);
            sendResult(false);
        }

        private void sendResult(boolean isSuccess) {
            Intent intent = new Intent();
            if (isSuccess) {
                intent.putExtra("qq_share_result", "1");
            } else {
                intent.putExtra("qq_share_result", "0");
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no child view consumes the touch; lifting the finger above the top of
        // pop_layout closes the panel without posting PauseEvent.
        LinearLayout popupLayout = (LinearLayout) findViewById(R.id.pop_layout);
        final int top = popupLayout.getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            finish();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // Every close goes through this override, so each finish suppresses the exit transition.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Draws a possibly hidden view into a new RGB_565 bitmap on white. measure(0, 0) passes
     * unspecified specs, so the size is the view's natural content size rather than the screen's;
     * layout then places it at the origin before drawing. A null view gives null.
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(0, 0);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        // 画布底色为白色
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bmp;
    }

    private List<ShareItem> shareItems;

    /**
     * Keys on the adapter position, not the channel id: positions 1 and 2 are tracked as Weixin
     * friend and timeline for the live source, and other positions or sources are ignored.
     */
    private ShareItemAdapter.OnViewExposedListener exposedListener = new ShareItemAdapter.OnViewExposedListener() {

        @Override
        public void onViewExposed(int position) {
            // 只曝光微信好友和朋友圈
            switch (position) {
                case 1: // 微信好友
                    if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                                withTitle("fxtc").
                                withSubtitle("wxhy").withTagText(liveId).build(), false);
                    }
                    break;
                case 2: // 微信朋友圈
                    if (shareFrom == ShareUtil.SHARE_FROM_LIVE) {
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AMRjeIaaaa").
                                withTitle("fxtc").
                                withSubtitle("wxpyq").withTagText(liveId).build(), false);
                    }
                    break;
            }
        }
    };
    /**
     * Stays null except for SHARE_FROM_WAP. The finish checks after sharing depend on that.
     */
    private ShareUtil.WXShareLisener wxListener = null;

}
