/*
 * Shows one promotional video material for a product as a floor: author avatar, name, relative
 * publish time, title, duration, cover, share count and action buttons. The constructor starts two
 * requests right away. The graphic-download request fills imageUrls and description through a
 * weakly held callback. The coupon request puts the first coupon into the HomeProductController's
 * coupon map, keyed by commodity code. Each click handler sends a CommodityDetail2 record to
 * UnionStatisticsUtil, and play, detail, download and share also re-request the share count into
 * the row's text. For download and share without login, the floor registers itself with the
 * CommodityBaseActivity as the login result. After login, onLoginSuccess clears that registration
 * and opens the download dialog; onViewRecycled also clears it.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.dialog.VideoDownloadDialog;
import com.mivaro.mobile.microshop.found.bean.ShareCntBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.request.ZoneDownloadTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialVideoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.microshop.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 推广素材的视频素材楼层
 *
 */
public class CommodityVideoFloor extends BaseFloorCell<BaseBean> implements MaterialVideoLoginResult {
    private int floorType;
    private String tag;
    private String description;
    /**
     * Appended to by VideoInfoCallback after the graphic-download request succeeds.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private HomeProductController productController;
    private ProductDetailBean productDetail;
    /**
     * Chooses the "yigou" or "pingou" title in every tracked click and is passed on to the
     * download dialog's share parameters.
     */
    private boolean isSelfBuy;

    private FloorAdapter<BaseFloorCell> parentFloor;

    private int sourceType;
    private String commodityPrice;
    private String snPrice;
    private String commissionPrice;
    private long beginTime;
    private long endTime;

    public void setSelfBuy(boolean isSelfBuy) {
        this.isSelfBuy = isSelfBuy;
    }

    /**
     * Passes sourceType -1, which makes the main constructor take the time window from
     * productDetail and leave its prices alone.
     */
    public CommodityVideoFloor(Activity activity, BaseBean data, ProductDetailBean productDetail, String tag, FloorAdapter<BaseFloorCell> parentFloor, int floorType, HomeProductController productController) {
        this(activity, data, productDetail, tag, parentFloor, floorType, productController, -1, 0, 0, "", "", "");
    }

    public CommodityVideoFloor(Activity activity, BaseBean data, ProductDetailBean productDetail, String tag,
                               FloorAdapter<BaseFloorCell> parentFloor, int floorType, HomeProductController productController,
                               int sourceType, long beginTime, long endTime, String commodityPrice, String snPrice, String commissionPrice) {
        super(data);
        this.activity = activity;
        this.productDetail = productDetail;
        this.tag = tag;
        this.parentFloor = parentFloor;
        this.floorType = floorType;
        this.productController = productController;
        this.sourceType = sourceType;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.commissionPrice = commissionPrice;
        // With any sourceType other than -1, the given time window is used and the given prices
        // are written into productDetail. The coupon request below then reads the overridden
        // commodity price.
        if (sourceType != -1) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.productDetail.setCommodityPrice(commodityPrice);
            this.productDetail.setSnPrice(snPrice);
            this.productDetail.setCommissionPrice(commissionPrice);
        } else {
            // Only this branch reads the begin and end times from productDetail.
            this.beginTime = this.productDetail.getBgBeginTime();
            this.endTime = this.productDetail.getBgEndTime();
        }
        // Both requests start from construction, before any view is bound, so their results may
        // arrive before or after binding.
        loadGraphicInfo();// 图文素材信息
        loadCouponInfo(productDetail.getCommodityCode(), productDetail.getSupplierCode(), productDetail.getCommodityType(),
                productDetail.getCommodityPrice(), productDetail.getPriceTypeCode());//优惠券信息
    }

    @Override
    public int getViewType() {
        // Same mapping as the picture floor: floorType 2 gives view type 2000.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // VideoViewHolder looks up every child view once when the view is created.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commodity_video, viewGroup, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {

        // Only a CommodityVideoBean can be shown; any other data makes the floor call postRefresh
        // on itself instead.
        if (data != null && data instanceof CommodityVideoBean) {
            final CommodityVideoBean video = (CommodityVideoBean) data;
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;

            Meteor.with(activity)
                    .loadImage(video.getFaceUrl(), holder.avatarImage);
            holder.nameText.setText(video.getNick());
            // The check time goes through TimeUtils.getRelativeTime, and the share button reuses
            // the same call for its "timeStr" argument.
            holder.timeText.setText(TimeUtils.getRelativeTime(video.getCheckTime(), null));
            holder.contentText.setText(video.getTitle());
            // The duration string is formatted as mm:ss by formatDuration.
            holder.durationText.setText(formatDuration(video.getVideoDuration()));
            Meteor.with(activity)
                    .loadImage(video.getImageUrl(), holder.videoImage);
            // The "more material" link shows only when the bean requests it; otherwise it is GONE,
            // so it takes no space.
            if (video.getIsShowMoreSucai()) {
                holder.moreMaterialText.setVisibility(View.VISIBLE);
            } else {
                holder.moreMaterialText.setVisibility(View.GONE);
            }
            holder.shareNumText.setText(video.getShareCnt());
            holder.moreMaterialText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IntentNavigator(activity).goToMaterial(video.getProductCode());

                    // Each tracked click builds a new CommodityDetail2 and only sets the fields it
                    // reports; the subtitle differs per button.
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().build();
                    commodityDetail2.setPrimaryKeyAlt("hH7K");
                    if (isSelfBuy) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setSubtitle("gdsc");
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                }
            });

            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cover URL fills both BIGPIC and SMALLPIC, and the title is sent as
                    // COUNT.
                    bundle.putString("video_url", video.getVideoUrl());
                    bundle.putString("author_nickname", video.getNick());
                    bundle.putString("author_head_url", video.getFaceUrl());
                    bundle.putLong("CONTENTID", video.getId());
                    bundle.putString("BIGPIC", video.getImageUrl());//素材封面图
                    bundle.putString("SMALLPIC", video.getImageUrl());//素材封面图
                    bundle.putString("COUNT", video.getTitle());
                    // "2" marks the content as video for the share-count request that follows.
                    new IntentNavigator(activity).goToMaterialVideoPlayer(bundle);
                    //2:视频
                    loadShareCount(holder.shareNumText, "2", video.getId() + "");
                }
            });
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only navigates to login; unlike download and share, it registers no login
                    // result, so nothing resumes after login.
                    if (!SuningApplication.getInstance().getUserService().isLogin()) {
                        new IntentNavigator(activity).goToLogin();
                        return;
                    }
                    // The detail page URL is the configured mobile base URL plus "/shusp.html?Id="
                    // and the video id.
                    MicroshopRouter.getRouter().homeBtnForward(AppConfig.UrlConfig.mobileBaseUrl + "/shusp.html?Id=" + video.getId());
                    //2:视频
                    loadShareCount(holder.shareNumText, "2", video.getId() + "");

                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().build();
                    commodityDetail2.setPrimaryKeyAlt("hH7K");
                    if (isSelfBuy) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setBonusText(video.getId() + "");
                    commodityDetail2.setPriceText("article");
                    commodityDetail2.setSubtitle("ck");
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                }
            });
            // Returning true consumes the long press, so it does not also act as a click.
            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(video.getTitle());
                    return true;
                }
            });
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator intentNavigator = new IntentNavigator(activity);
                    // The activity must be a SuningActivity here and a CommodityBaseActivity in
                    // the next step, or these casts throw.
                    if (((SuningActivity) activity).getUserService() == null || !((SuningActivity) activity).getUserService().isLogin()) {
                        ((CommodityBaseActivity) activity).setLoginResult(CommodityVideoFloor.this);
                        // The early return means a logged-out user sends no tracking and no
                        // share-count request; they happen only on a later click or through
                        // onLoginSuccess.
                        intentNavigator.goToLogin();
                        return;
                    }

                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().build();
                    commodityDetail2.setPrimaryKeyAlt("hH7K");
                    if (isSelfBuy) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setBonusText(video.getId() + "");
                    commodityDetail2.setPriceText("article");
                    commodityDetail2.setSubtitle("xzsc");
                    UnionStatisticsUtil.trackClick(commodityDetail2);

                    // The dialog prefers the bean's title and otherwise uses the description
                    // loaded by loadGraphicInfo.
                    showDownloadDialog();
                    //2:视频
                    loadShareCount(holder.shareNumText, "2", video.getId() + "");
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator intentNavigator = new IntentNavigator(activity);
                    if (((SuningActivity) activity).getUserService() == null || !((SuningActivity) activity).getUserService().isLogin()) {
                        ((CommodityBaseActivity) activity).setLoginResult(CommodityVideoFloor.this);
                        intentNavigator.goToLogin();
                        return;
                    }

                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().build();
                    commodityDetail2.setPrimaryKeyAlt("hH7K");
                    if (isSelfBuy) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setBonusText(video.getId() + "");
                    commodityDetail2.setPriceText("share");
                    commodityDetail2.setSubtitle("fxsc");
                    commodityDetail2.setLinkUrl("1");
                    UnionStatisticsUtil.trackClick(commodityDetail2);

                    // The share screen receives a boolean flag, the relative time, and a
                    // MaterialBean that wraps a MaterialVideoBean with avatar, nick, title and
                    // cover.
                    Bundle args = new Bundle();
                    args.putBoolean("videoFlag", true);
                    // 发布时间
                    args.putString("timeStr", TimeUtils.getRelativeTime(video.getCheckTime(), null));
                    MaterialBean data = new MaterialBean();
                    MaterialVideoBean md = new MaterialVideoBean();
                    // 头像
                    md.setFaceUrl(video.getFaceUrl());
                    // 昵称
                    md.setNick(video.getNick());
                    // 描述
                    md.setTitle(video.getTitle());
                    // 封面图
                    md.setImageUrl(video.getImageUrl());

                    data.setId(video.getId());
                    data.setMaterialVideoBean(md);

                    // MaterialBean is passed as a Serializable in the Bundle.
                    args.putSerializable("data", data);
                    new IntentNavigator(activity).goToMaterialShare(args);
                    //2:视频
                    loadShareCount(holder.shareNumText, "2", video.getId() + "");
                }
            });
        } else {
            // Used when the bound data is null or not a video bean.
            postRefresh(this);
        }
    }

    /**
     * Some child views are package-private and others private. As a nested class, the floor's
     * listeners can read both.
     */
    static class VideoViewHolder extends FloorViewHolder {
        CircleImageView avatarImage;//人头像
        TextView nameText;//人名称
        TextView timeText;//人发布时间
        TextView contentText;//点赞内容
        ImageView videoImage;//图片素材
        ImageView playButton;//播放按钮
        TextView detailButton;//查看更多
        TextView durationText;//视频时长
        private TextView moreMaterialText;//更多素材
        private TextView shareNumText;//分享次数
        private TextView downloadButton;
        private TextView shareButton;

        public VideoViewHolder(View view) {
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.img_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            videoImage = (ImageView) view.findViewById(R.id.img_video);
            durationText = (TextView) view.findViewById(R.id.tv_duration);
            playButton = (ImageView) view.findViewById(R.id.btn_play);
            detailButton = (TextView) view.findViewById(R.id.btn_detail);
            moreMaterialText = (TextView) view.findViewById(R.id.tv_more_sucai);
            shareNumText = (TextView) view.findViewById(R.id.share_num);

            downloadButton = (TextView) view.findViewById(R.id.btn_download);
            shareButton = (TextView) view.findViewById(R.id.btn_share);
        }
    }

    /**
     * 显示下载弹窗
     */
    private void showDownloadDialog() {
        // Reads the floor's own bean rather than a bound holder, so onLoginSuccess can open the
        // dialog without a view.
        CommodityVideoBean data = (CommodityVideoBean) this.data;
        // A non-empty title overwrites any description loaded by loadGraphicInfo; an empty title
        // leaves that description in place.
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            description = data.getTitle();
        }
        // The dialog cannot be dismissed by back or outside touch. It is attached through the
        // Activity's framework FragmentManager with the tag "DownloadMaterialDialog".
        VideoDownloadDialog dialog = VideoDownloadDialog.newInstance(description, data.getVideoUrl(), false, activity, data.getId());
        dialog.setCancelable(false);
        dialog.setShareParams(true, isSelfBuy, false);
        dialog.show(activity.getFragmentManager(), "DownloadMaterialDialog");

    }

    /**
     * 图文下载素材
     */
    private void loadGraphicInfo() {
        // Keyed by commodity and supplier code; the result arrives in VideoInfoCallback.
        ZoneDownloadTask graphicTask = new ZoneDownloadTask();
        graphicTask.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode());
        // The callback holds the floor through a WeakReference, so a pending request does not keep
        // it reachable. A result that arrives after collection is dropped.
        graphicTask.setOnResultListener(new VideoInfoCallback(this));
        graphicTask.setLoadingType(0);
        graphicTask.execute();
    }

    /**
     * Called by the activity after a login started from download or share. The registration is
     * cleared first, so a later login does not reopen the dialog.
     */
    public void onLoginSuccess() {
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
        showDownloadDialog();
    }

    private static class VideoInfoCallback implements SuningNetTask.OnResultListener {
        private WeakReference<CommodityVideoFloor> owner;

        private VideoInfoCallback(CommodityVideoFloor owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Missing task, missing result or a collected floor ends handling silently.
            if (task == null || result == null || owner.get() == null)
                return;
            if (task instanceof ZoneDownloadTask) {//图文信息
                if (!result.isSuccess()) {
                    return;
                }
                // Only a successful ZoneDownloadTask result that holds a
                // VideoDownloadGraphicListBean changes the floor.
                if (result.getData() == null || !(result.getData() instanceof VideoDownloadGraphicListBean)) {
                    return;
                }
                VideoDownloadGraphicListBean data = (VideoDownloadGraphicListBean) result.getData();
                // addAll appends, so a repeated response adds the URLs again.
                owner.get().imageUrls.addAll(data.getImageUrlList());
                // Replaced even when the response description is null or empty; showDownloadDialog
                // later prefers a non-empty title over it.
                owner.get().description = data.getDescription();
            }
        }
    }

    @Override
    public void onViewRecycled() {
        // Clears the activity's login-result registration so a login finished after recycling does
        // not call this floor.
        super.onViewRecycled();
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
    }

    /**
     * Turns a count of seconds into mm:ss.
     */
    private String formatDuration(String duration) {
        // Empty or null shows "00:00".
        if (TextUtils.isEmpty(duration))
            return "00:00";
        int time = Integer.parseInt(duration);
        // Below one minute the original string is padded: "7" becomes "00:07" and "42" becomes
        // "00:42".
        if (time < 60) {
            if (time < 10) {
                return "00:0" + duration;
            } else {
                return "00:" + duration;
            }
        } else if (time < 60 * 60) {
            // Under an hour, minutes and seconds are zero-padded separately: 125 gives minute 2
            // and second 5, so "02:05"; 754 gives "12:34".
            int minute = time / 60;
            int second = time % 60;
            if (second < 10) {
                if (minute < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return minute + ":0" + second;
                }
            } else {
                if (minute < 10) {
                    return "0" + minute + ":" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else {
            // An hour or more is capped at "59:59".
            return "59:59";
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param value
     */
    private void copyToClipboard(String value) {
        // An empty or null title copies nothing and shows no toast.
        if (!TextUtils.isEmpty(value)) {
            // Uses the Context.CLIPBOARD_SERVICE manager's setText call. The toast that follows is
            // shown centred.
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null)
                return;
            // Appending "" turns the value into a fresh String.
            clip.setText(value + "");
            Toast toast = Toast.makeText(activity, activity.getString(R.string.found_graphic_save_txt_had),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 加载分享次数
     *
     * @param shareNumText
     */
    private void loadShareCount(final TextView shareNumText, String userType, String infoId) {
        // userType "2" is passed by every caller here; infoId is the video id as text.
        ShareContentTask shareContentTask = new ShareContentTask();
        shareContentTask.setLoadingType(1);
        shareContentTask.setShareParams(userType, infoId);
        shareContentTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // The listener keeps the TextView it was given. Only a successful response whose
                // first ShareCntBean is non-null updates the text, and it uses that entry's view
                // count.
                if (suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof ShareCntlistBean)) {
                        return;
                    }
                    ShareCntlistBean data = (ShareCntlistBean) suningNetResult.getData();
                    if (data != null && !CollectionUtils2.isEmpty(data.getShareCntList()) && data.getShareCntList().get(0) != null) {
                        ShareCntBean shareCntBean = data.getShareCntList().get(0);
                        shareNumText.setText(shareCntBean.getViewCnt());
                    }
                }
            }
        });
        shareContentTask.execute();
    }

    /**
     * Skipped when commodityCode is empty; the other parts are not checked.
     */
    private void loadCouponInfo(String commodityCode, String supplierCode, String commodityType, String commodityPrice, String priceTypeCode) {
        if (TextUtils.isEmpty(commodityCode)) {
            return;
        }
        ArrayList<String> couponParams = new ArrayList<>();
        // The single product key joins five fields with "_": codes "A" and "B", type "1", price
        // "9.9" and price type "4" give "A_B_1_9.9_4". A null field appears as "null".
        couponParams.add(new StringBuilder(commodityCode).append("_").append(supplierCode)
                .append("_").append(commodityType).append("_").append(commodityPrice)
                .append("_").append(priceTypeCode).toString());
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProductList(couponParams);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failure, no data or data that is not a HomeCouponInfoBean leaves the
                // controller's coupon map untouched.
                if (!result.isSuccess() || result.getData() == null)
                    return;
                if (!(result.getData() instanceof HomeCouponInfoBean)) {
                    return;
                }
                HomeCouponInfoBean data = (HomeCouponInfoBean) result.getData();
                // Only the first coupon entry is kept for this commodity code. It replaces any
                // earlier entry under the same key.
                if (!data.getCouponInfoBeen().isEmpty()) {
                    HomeCouponItemInfoBean entity = data.getCouponInfoBeen().get(0);
                    productController.getCouponItems().put(productDetail.getCommodityCode(), entity);
                }
            }
        });
        task.execute();
    }

}
