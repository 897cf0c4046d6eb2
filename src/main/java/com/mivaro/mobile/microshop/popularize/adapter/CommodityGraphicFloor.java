/*
 * Renders one graphic material post in a commodity page's floor list: author avatar, name,
 * relative time, text and a three-column picture grid, plus detail, download and share buttons.
 * Download first checks login, then calls requestShareLink, which either reuses a per-floor cache
 * or runs a share-link task. That task's listener posts a message to GraphicMessageHandler, which
 * opens DownloadGraphicDialog with the composed share text. When the dialog starts saving, the
 * text goes to the clipboard and a background thread saves each picture, reporting progress
 * through the same handler. The stopped flag, set when the dialog is cancelled, is checked at each
 * step so a cancelled save stops posting updates.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.bean.ShareCntBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.microshop.found.utils.ShareTextSwitch;
import com.mivaro.mobile.microshop.found.utils.ShareViewHelpter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialContentBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.microshop.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A floor cell that is also the dialog's event listener and the login callback, so this one object
 * owns the whole download flow from button press to progress display.
 */
public class CommodityGraphicFloor extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, MaterialGraphicLoginResult {

    /**
     * Supplies the shared coupon map that fetchCouponInfo fills, keyed by commodity code.
     */
    private HomeProductController productController;
    private ProductDetailBean productDetail;
    /**
     * Share graphic built by ShareViewHelpter on every bind; it is handed to onShareLinkReady when
     * saving starts.
     */
    private ViewGroup shareView;
    /**
     * Latest link from a cache hit or from the share-link listener. The listener clears it before
     * each result, so after a failed request it stays null and the copied text carries no URL.
     */
    private CreateShareLinkBean shareLink;
    private LoadingDialog.LoadingController loadingDialog;
    /**
     * A Handler created without a Looper argument binds to the Looper of the thread that
     * constructs this floor, and every message below is handled there.
     */
    private GraphicMessageHandler handler = new GraphicMessageHandler(this);
    /**
     * Seeds the success counter in countValidPics with 1 when true. onShareLinkReady always resets
     * it to false before counting starts.
     */
    private boolean picsPrepared;
    private DownloadGraphicDialog downloadDialog;
    /**
     * Share links keyed by "commodityCode_supplierCode", for example "A_B". A later download of
     * the same product skips the network call.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    /**
     * Also drives getViewType, so floors with different refresh intervals get different view
     * types.
     */
    private int refreshSeconds;
    /**
     * Copied from the product detail on each bind; ShareTextSwitch uses it to decide whether share
     * text carries the link line.
     */
    private boolean pgGood;
    /**
     * Cleared when saving starts and set by onCancel. Clipboard copy, picture counting and the
     * save thread each check it so a cancelled dialog stops further work and messages.
     */
    private boolean stopped;
    /**
     * When non-empty, both share-link tasks receive isJoinedActivity "1"; otherwise they receive
     * an empty string.
     */
    private String activityId;
    /**
     * Set through setShowDivider; createViewHolder reads it to hide the divider and add a bottom
     * margin.
     */
    private boolean lastItem;
    /**
     * -1 means the constructor takes begin and end times from the product detail. Any other value
     * uses the times passed in and overwrites the product's prices.
     */
    private int shareMode;
    private long beginTime;
    private long endTime;
    private String commodityPrice;
    private String snPrice;
    private String commissionPrice;
    /**
     * Selects the "yigou" or "pingou" click-tracking title and is passed to the picture adapter
     * and the download dialog.
     */
    boolean directBuy;

    public void setDirectBuy(boolean directBuy) {
        this.directBuy = directBuy;
    }

    /** A floor without its divider is laid out as the last item. */
    public void setShowDivider(boolean showDivider) {
        this.lastItem = !showDivider;
    }

    /**
     * Convenience form: bgMode -1, zero times and empty prices, so times come from the product
     * detail and its prices are left untouched.
     */
    public CommodityGraphicFloor(Activity activity, BaseBean data, ProductDetailBean productDetailView, String activityId,
            FloorAdapter<BaseFloorCell> adapter, int refreshSeconds, HomeProductController controller) {
        this(activity, data, productDetailView, activityId, adapter, refreshSeconds, controller, -1,
                0, 0, "", "", "");
    }

    public CommodityGraphicFloor(Activity activity, BaseBean data, ProductDetailBean productDetailView, String activityId,
            FloorAdapter<BaseFloorCell> adapter, int refreshSeconds, HomeProductController controller,
            int bgMode, long bgBeginTime, long bgEndTime, String commodityPrice, String snPrice, String commPrice) {
        super(data);
        this.activity = activity;
        this.productDetail = productDetailView;
        this.refreshSeconds = refreshSeconds;
        this.adapter = adapter;
        this.activityId = activityId;
        this.productController = controller;
        this.shareMode = bgMode;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.commissionPrice = commPrice;
        // Prices are written onto the product detail before fetchCouponInfo runs, so with a non -1
        // mode the coupon key uses the price passed in here.
        if (bgMode != -1) {
            this.beginTime = bgBeginTime;
            this.endTime = bgEndTime;
            productDetailView.setCommodityPrice(commodityPrice);
            productDetailView.setSnPrice(snPrice);
            productDetailView.setCommissionPrice(commPrice);
        } else {
            this.beginTime = productDetail.getBgBeginTime();
            this.endTime = productDetail.getBgEndTime();
        }
        // Runs on every construction, before any bind. When it succeeds it refreshes the whole
        // adapter.
        fetchCouponInfo(productDetail.getCommodityCode(), productDetail.getSupplierCode(), productDetail.getCommodityType(),
                productDetail.getCommodityPrice(),productDetail.getPriceTypeCode());
    }

    @Override
    public int getViewType() {
        // Worked example: refreshSeconds 3 gives view type 3000. Floors with equal intervals share
        // a type, so one holder layout serves them.
        return refreshSeconds * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_graphic, parent, false);
        GraphicViewHolder holder = new GraphicViewHolder(view);
        // INVISIBLE keeps the divider's space while hiding it. The extra 7 dp bottom margin is
        // applied only to the last floor.
        if (lastItem) {
            holder.itemView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 7.0f));
        } else {
            holder.itemView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // A floor whose data is not a graphic bean removes itself from the adapter instead of
        // binding.
        if (data == null || !(data instanceof CommodityGraphicBean)) {
            adapter.removeCell(this);
            return;
        }
        final CommodityGraphicBean graphicData = (CommodityGraphicBean) data;
        GraphicViewHolder viewHolder = (GraphicViewHolder) holder;
        viewHolder.headIcon.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
        viewHolder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        // With no head image URL, the bundled default icon is loaded through an android.resource
        // URI built by getResourceUri.
        if (!TextUtils.isEmpty(graphicData.getHeadImgUrl())) {
            Meteor.with(activity).loadImage(graphicData.getHeadImgUrl(), viewHolder.headIcon, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), viewHolder.headIcon);
        }
        viewHolder.nameText.setText(graphicData.getName());
        viewHolder.timeText.setText(TimeUtils.getRelativeTime(graphicData.getTime(), null));
        viewHolder.contentText.setText(graphicData.getContent());
        // Both the flag and the share view are refreshed on each bind, so they follow the current
        // product detail.
        pgGood = productDetail.isPgGood();
        ShareInfoBean shareInfo = ShareViewHelpter.buildShareInfo(productDetail, getShareImageUrl());
        shareView = ShareViewHelpter.createShareGraphicView(activity, productDetail, null, shareInfo, shareMode, beginTime, endTime);
        // Each bind creates a new picture adapter from the large and small picture lists of this
        // post.
        viewHolder.picAdapter = new GraphicPicAdapter(activity, graphicData.getPicData(), graphicData.getSmallPicData());
        viewHolder.picAdapter.setSourceInfo(directBuy,graphicData.getId());
        viewHolder.picList.setAdapter(viewHolder.picAdapter);
        if (graphicData.getIsShowMoreSucai()) {
            viewHolder.moreMaterialView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreMaterialView.setVisibility(View.GONE);
        }
        viewHolder.shareNumText.setText(graphicData.getShareCnt());
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike download and share, this button checks login through the application's
                // user service and registers no retry callback, so it does not resume after login.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    IntentNavigator intentNavigator = new IntentNavigator(activity);
                    intentNavigator.goToLogin();
                    return;
                }
                String contentStr = "";
                // Worked example: id 42 with content type 16 opens
                // ".../bcdetail.html?contentId=42&type=tj"; content type 1 appends "&type=rw"; any
                // other type appends nothing.
                if (graphicData.getContentType() == 16) {
                    contentStr = "&type=tj";
                } else if (graphicData.getContentType() == 1) {
                    contentStr = "&type=rw";
                } else {
                    contentStr = "";
                }
                MicroshopRouter.getInstance().homeBtnForward(UrlConfig.mobileBaseUrl + "/bcdetail.html?contentId=" + graphicData.getId() + contentStr);
                // Each of the three button actions refreshes the visible share count afterwards
                // with type "2" and the post id.
                loadShareCount(viewHolder.shareNumText,"2",""+graphicData.getId());
                CommodityDetail2 event = new CommodityDetail2.Builder().build();
                event.setPrimaryKeyAlt("hH7K");
                if(directBuy){
                    event.setTitle("yigou");
                }else{
                    event.setTitle("pingou");
                }

                event.setSubtitle("cksc");
                UnionStatisticsUtil.trackClick(event);
            }
        });
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no regular click follows it.
                copyContentToClipboard(graphicData.getContent());
                return true;
            }
        });
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator intentNavigator = new IntentNavigator(activity);
                // Assumes the activity is both a SuningActivity and a CommodityBaseActivity. When
                // logged out, this floor is registered as the login result, so
                // retryShareAfterLogin can resume the download.
                if (((SuningActivity) activity).getUserService() == null || !((SuningActivity) activity).getUserService().isLogin()) {
                    ((CommodityBaseActivity) activity).setLoginResult(CommodityGraphicFloor.this);
                    intentNavigator.goToLogin();
                    return;
                }
                CommodityDetail2 event = new CommodityDetail2.Builder().build();
                event.setPrimaryKeyAlt("hH7K");
                if(directBuy){
                    event.setTitle("yigou");
                }else{
                    event.setTitle("pingou");
                }
                event.setBonusText(""+graphicData.getId());
                event.setPriceText("article");
                event.setSubtitle("xzsc");
                UnionStatisticsUtil.trackClick(event);

                // Shows the loading dialog and leads, via handler message 5 or 2, to the download
                // dialog.
                requestShareLink();
                loadShareCount(viewHolder.shareNumText,"2",""+graphicData.getId());
            }
        });
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator intentNavigator = new IntentNavigator(activity);
                if (((SuningActivity) activity).getUserService() == null || !((SuningActivity) activity).getUserService().isLogin()) {
                    ((CommodityBaseActivity) activity).setLoginResult(CommodityGraphicFloor.this);
                    intentNavigator.goToLogin();
                    return;
                }

                CommodityDetail2 event = new CommodityDetail2.Builder().build();
                event.setPrimaryKeyAlt("hH7K");
                if(directBuy){
                    event.setTitle("yigou");
                }else{
                    event.setTitle("pingou");
                }
                event.setBonusText(""+graphicData.getId());
                event.setPriceText("share");
                event.setSubtitle("fxsc");
                event.setLinkUrl("1");
                UnionStatisticsUtil.trackClick(event);

                // Builds the share page input: the relative time, the first picture's URL when any
                // exist, and a MaterialBean carrying the avatar, nickname, text and post id.
                Bundle bundle = new Bundle();
                bundle.putBoolean("videoFlag", false);
                bundle.putString("timeStr", TimeUtils.getRelativeTime(graphicData.getTime(), null));
                if (!CollectionUtils2.isEmpty((Collection) graphicData.getPicData())) {
                    bundle.putString("image", graphicData.getPicData().get(0).getImgUrl());
                }
                MaterialBean bean = new MaterialBean();
                MaterialContentBean contentBean = new MaterialContentBean();
                contentBean.setFaceUrl(graphicData.getHeadImgUrl());
                contentBean.setNick(graphicData.getName());
                contentBean.setDescription(graphicData.getContent());
                bean.setId(graphicData.getId());
                bean.setMaterialContentBean(contentBean);
                bundle.putSerializable("data", bean);

                IntentNavigator intentNavigator1 = new IntentNavigator(activity);
                intentNavigator1.goToMaterialShare(bundle);
                loadShareCount(viewHolder.shareNumText,"2",""+graphicData.getId());
            }
        });

    }

    /**
     * Worked example: for pictures [a, b, c] it returns b, the entry at index 1, when b is
     * non-empty. The loop stops at index 4. With fewer than two pictures, or an empty second one,
     * it falls back to a URL built from commodity code, supplier code, index 1, size 600 and image
     * version.
     */
    private String getShareImageUrl() {
        ArrayList<String> picList = productDetail.getPicList();
        String firstPicUrl = null;
        // getPicList is assumed non-null here; only emptiness is checked.
        if (!picList.isEmpty()) {
            for (int i = 0; i < picList.size(); i++) {
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(picList.get(i))) {
                    if (i == 1) firstPicUrl = picList.get(i);
                }
            }
        }
        if (TextUtils.isEmpty(firstPicUrl)) {
            firstPicUrl = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), 1, 600, productDetail.getImgVersion());
        }
        return firstPicUrl;
    }

    private void requestShareLink() {

        // Cancelable loading is shown before either path. Cache hits and network results both
        // dismiss it in the handler through message 5 or 2.
        showLoading(true);

        // A cache hit still goes through the handler rather than opening the dialog directly, so
        // both paths share one UI step.
        if (shareLinkCache.containsKey(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode())) {
            shareLink = shareLinkCache.get(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode());
            Message msg = handler.obtainMessage(5, shareLink);
            handler.sendMessage(msg);
        } else {
            // Normal products and group products use different tasks; both report to
            // ShareLinkResultListener.
            if (!productDetail.isPgGood()) {
                fetchShareLink(productDetail);
            } else {
                fetchPgShareLink(productDetail);
            }
        }
    }

    private void fetchShareLink(ProductDetailBean productDetail) {
        CreateShareLinkTask task = new CreateShareLinkTask();
        // ShareLinkResultListener ignores results from any task whose id differs from this one.
        task.setId(8585);
        String isJoinedActivity = "";
        if (!TextUtils.isEmpty(this.activityId)) {
            isJoinedActivity = "1";
        }
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), this.activityId, isJoinedActivity,
                productDetail.getCommodityType(), null, productDetail.getCouponActiveId(), productDetail.getCouponShowType());
        task.setOnResultListener(new ShareLinkResultListener(CommodityGraphicFloor.this));
        task.setLoadingType(0);
        task.setLinkType(1);
        task.execute();
    }

    private void fetchPgShareLink(ProductDetailBean productDetail) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(8585);
        String isJoinedActivity = "";
        if (!TextUtils.isEmpty(this.activityId)) {
            isJoinedActivity = "1";
        }
        // The group variant adds pgActionId and replaces a null coupon active id with an empty
        // string.
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), this.activityId,
                isJoinedActivity, productDetail.getCommodityType(), productDetail.getPgActionId(), productDetail.getCouponActiveId() != null ? productDetail.getCouponActiveId() : "");
        task.setOnResultListener(new ShareLinkResultListener(CommodityGraphicFloor.this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Worked example: code "A", supplier "B", type "1", price "9.9" and price type "4" send one
     * key, "A_B_1_9.9_4". An empty commodity code sends no request at all.
     */
    private void fetchCouponInfo(String commodityCode, String supplierCode, String commodityType, String commodityPrice, String priceTypeCode) {
        ArrayList<String> productList = new ArrayList<>();
        if (TextUtils.isEmpty(commodityCode)) {
            return;
        }
        productList.add(new StringBuilder(commodityCode).append("_")
                .append(supplierCode).append("_").append(commodityType)
                .append("_").append(commodityPrice)
                .append("_").append(priceTypeCode).toString());
        CouponInfoTask couponInfoTask = new CouponInfoTask();
        couponInfoTask.setLoadingType(0);
        couponInfoTask.setProductList(productList);
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
                        HomeCouponInfoBean couponResult = (HomeCouponInfoBean) result.getData();
                        // Only the first coupon is used. It is stored in the controller map under
                        // the commodity code and fed into the product's share data before the
                        // adapter refreshes.
                        if (!couponResult.getCouponInfoBeen().isEmpty()) {
                            HomeCouponItemInfoBean itemInfoBean = couponResult.getCouponInfoBeen().get(0);
                            productController.getCouponItems().put(productDetail.getCommodityCode(), itemInfoBean);
                            productDetail.createShareProduct(itemInfoBean);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A success without a coupon bean is reported as missing data, while a
                        // failed call is reported under a separate failure code.
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon",
                                "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon",
                            "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        couponInfoTask.execute();
    }

    /**
     * Called once login finishes. The registration is cleared first so a later login does not
     * trigger the same retry again.
     */
    public void retryShareAfterLogin() {
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
        requestShareLink();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
    }

    /**
     * Dialog save sequence: message 8 shows the downloading state, the share text goes to the
     * clipboard, message 7 shows success, then picture saving starts. The order makes the dialog
     * switch state before the pictures are counted.
     */
    @Override
    public void onSaveStart() {
        // Resets any earlier cancel so this save can run.
        stopped = false;
        handler.sendEmptyMessage(8);
        CommodityGraphicBean graphicBean = (CommodityGraphicBean) data;
        if (shareLink != null) {
            copyShareText(graphicBean.getContent(), shareLink.getShareUrl());
        } else {
            copyShareText(graphicBean.getContent(), null);
        }
        handler.sendEmptyMessage(7);
        // The share view and link are passed along but not read there; the call only starts
        // picture saving.
        onShareLinkReady(shareView, shareLink);
    }

    @Override
    public void onConfirm() {
        ShareUtils.openWeiXin(activity);
    }

    @Override
    public void onCancel() {
        // Once set, the flag makes the save thread return at its next check without posting a
        // final result.
        stopped = true;
    }

    /**
     * Resets picsPrepared so the count starts at 0, then posts message 1. The handler forwards it
     * as 6, which runs countValidPics.
     */
    private void onShareLinkReady(ViewGroup shareView, CreateShareLinkBean shareLinkBean) {
        picsPrepared = false;
        if (stopped) {
            return;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Saves pictures off the UI thread and reports through the handler. Message 4 carries the
     * 1-based index of each saved picture; message 3 carries the total. Worked example: three
     * pictures where the second save returns an empty path post 4 with 1, 4 with 3, then 3 with 2.
     */
    private void countValidPics() {
        if (stopped) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Non-graphic data reports zero successes right away.
                if (data == null || !(data instanceof CommodityGraphicBean)) {
                    handler.sendMessage(handler.obtainMessage(3, 0));
                    return;
                }
                CommodityGraphicBean graphicBean = (CommodityGraphicBean) data;
                int percentage = picsPrepared ? 1 : 0;
                for (int i = 0; i < graphicBean.getPicData().size(); i++) {
                    if (stopped) {
                        return;
                    }
                    // Null picture entries and saves that return an empty path are skipped without
                    // a progress message.
                    if (graphicBean.getPicData().get(i) != null) {
                        String picPath = BitmapDownloadUtils.saveShareImage(activity, graphicBean.getPicData().get(i).getImgUrl());
                        if (!TextUtils.isEmpty(picPath)) {
                            percentage++;

                            if (stopped) {
                                return;
                            }
                            Message msg = handler.obtainMessage(4, i + 1);
                            handler.sendMessage(msg);
                        }
                    }
                }
                Message msg = handler.obtainMessage(3, percentage);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Static, and reaches the floor through a WeakReference, so a finished request does not keep
     * the floor alive. Every branch returns early once the floor is gone.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {
        private WeakReference<CommodityGraphicFloor> outerRef;

        private ShareLinkResultListener(CommodityGraphicFloor outer) {
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task == null || result == null) {
                return;
            }
            int id = task.getId();
            if (id != 8585) {
                return;
            }
            if (outerRef.get() == null) {
                return;
            }
            // Cleared before the result is read, so shareLink holds only the link from this
            // response.
            outerRef.get().shareLink = null;
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                    outerRef.get().handler.sendEmptyMessage(2);
                } else {
                    if (outerRef.get() == null) {
                        return;
                    }
                    CreateShareLinkBean shareLink = (CreateShareLinkBean) result.getData();
                    outerRef.get().shareLink = shareLink;
                    // A link without a QR code value counts as a failure: message 2 opens the
                    // dialog with the plain text only.
                    if (TextUtils.isEmpty(shareLink.getSpQRCode())) {
                        outerRef.get().handler.sendEmptyMessage(2);
                    } else {
                        // A link is cached only when data is a graphic bean and productDetail is
                        // non-null. Message 5 is sent either way.
                        if (outerRef.get().data == null || !(outerRef.get().data instanceof CommodityGraphicBean)) {
                        } else if (outerRef.get().productDetail != null && !TextUtils.isEmpty(shareLink.getSpQRCode())) {
                            outerRef.get().shareLinkCache.put(outerRef.get().productDetail.getCommodityCode() + "_" + outerRef.get().productDetail.getSupplierCode(), shareLink);
                        }
                        Message msg = outerRef.get().handler.obtainMessage(5, shareLink);
                        outerRef.get().handler.sendMessage(msg);
                    }
                }
            } else {
                // On failure the dialog still opens without a link. The error report depends on
                // the activity type, and other activity types are not reported.
                outerRef.get().handler.sendEmptyMessage(2);
                if (outerRef.get().activity instanceof CommodityActivityNew) {
                    String classUrl = UrlConfig.sucsUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, classUrl + "/api/tuike/share/promotionLink.json",
                            "tk_commodity_prootionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
                } else if (outerRef.get().activity instanceof PgCommodityActivityNew) {
                    String classUrl = UrlConfig.sucsUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, classUrl + "/api/sgteam/createPGSShare.json",
                            "tk_pgcommdotiy_createpgsshare_fail", "四级页拼购四级页_自买反获取跟单参数_失败");
                }
            }
        }
    }

    /**
     * Static for the same reason as the listener. Every message is dropped once the floor is
     * collected or the activity is finishing. The what codes are 1 and 6 to start counting, 2 and
     * 5 for the link result, 3 and 4 for save progress, and 7 and 8 for dialog state.
     */
    private static class GraphicMessageHandler extends Handler {

        WeakReference<CommodityGraphicFloor> outerRef;

        GraphicMessageHandler(CommodityGraphicFloor outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef.get() == null) {
                return;
            }
            if (outerRef.get().activity.isFinishing()) {
                return;
            }
            // Text is post content plus the product description, plus a line with the share URL
            // when the share text switch allows it.
            if (msg.what == 5) {
                if (!(outerRef.get().data instanceof CommodityGraphicBean)) {
                    return;
                }
                outerRef.get().hideLoading();
                CommodityGraphicBean graphicBean = (CommodityGraphicBean) outerRef.get().data;
                CreateShareLinkBean shareLink = (CreateShareLinkBean) msg.obj;
                StringBuilder builder = new StringBuilder();
                builder.append(graphicBean.getContent());
                builder.append(ShareViewHelpter.getShareDescription(outerRef.get().activity,
                        outerRef.get().productDetail, outerRef.get().shareMode, outerRef.get().beginTime, outerRef.get().endTime));
                if (ShareTextSwitch.isShareTextEnabled(outerRef.get().activity, outerRef.get().pgGood)) {
                    // msg.obj is non-null here: both senders of message 5 pass a link checked
                    // earlier, and a cache entry is stored only with a QR code value.
                    builder.append("\n").append(outerRef.get().activity.getString(R.string.share_editecontex, shareLink.getShareUrl()));
                }
                int picCount = graphicBean.getPicData().size();
                outerRef.get().showDownloadDialog(builder.toString(), picCount);
            } else if (msg.what == 2) {
                if (!(outerRef.get().data instanceof CommodityGraphicBean)) {
                    return;
                }
                outerRef.get().hideLoading();
                CommodityGraphicBean graphicBean = (CommodityGraphicBean) outerRef.get().data;
                int picCount = graphicBean.getPicData().size();
                outerRef.get().showDownloadDialog(graphicBean.getContent(), picCount);
            } else if (msg.what == 8) {
                // State and progress messages only reach a dialog that is still visible; otherwise
                // they are dropped.
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadingState();
                }
            } else if (msg.what == 7) {
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showSuccessState();
                }
            } else if (msg.what == 1) {
                // Goes through the handler again instead of calling countValidPics directly, so
                // counting starts in a later handler turn.
                Message msg1 = outerRef.get().handler.obtainMessage(6);
                outerRef.get().handler.sendMessage(msg1);
            } else if (msg.what == 6) {
                outerRef.get().countValidPics();
            } else if (msg.what == 4) {
                int downloadIconIndex = (Integer) msg.obj;
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.updateProgress(downloadIconIndex);
                }
            } else if (msg.what == 3) {
                int downloadSuccessNum = (Integer) msg.obj;
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadResult(downloadSuccessNum);
                }
            }
        }
    }

    /**
     * The back-press listener only hides the dialog; it does not cancel the request already
     * running.
     */
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                hideLoading();
            }
        });
    }

    /**
     * The controller is created once, so the back listener from the first call stays for later
     * calls. Cancelability is reapplied on every show.
     */
    public void showLoadingDialog(boolean cancelable, LoadingDialog.OnBackPressedListener backPressed) {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
            loadingDialog.setOnBackPressedListener(backPressed);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        if (!activity.isFinishing()) {
            loadingDialog.show(activity.getFragmentManager());
        }
    }

    /**
     * While the activity is finishing, the dialog is left as is rather than dismissed.
     */
    public void hideLoading() {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A visible earlier dialog is dismissed before a new instance replaces it. The new one is not
     * cancelable and reports save, confirm and cancel to this floor.
     */
    private void showDownloadDialog(String shareText, int picCount) {
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity, shareText, picCount);
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.setDialogTitle(activity.getResources().getString(R.string.found_download_graphic));
        downloadDialog.setYigou(directBuy);
        downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    private static Uri getResourceUri(Context context, int resId) {
        Resources resources = context.getResources();
        return Uri.parse("android.resource" +
                "://" + resources.getResourcePackageName(resId)
                + '/' + resources.getResourceTypeName(resId)
                + '/' + resources.getResourceEntryName(resId));
    }

    /**
     * An inner class because the grid layout manager needs the outer floor's activity.
     */
    public class GraphicViewHolder extends FloorViewHolder {

        private CircleImageView headIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView shareCountText;
        private TextView contentText;
        private RecyclerView picList;
        private TextView detailButton;
        private TextView moreMaterialView;
        private TextView shareNumText;
        private TextView downloadButton;
        private TextView shareButton;
        private GraphicPicAdapter picAdapter;

        public GraphicViewHolder(View V) {
            super(V);
            headIcon = (CircleImageView) V.findViewById(R.id.img_icon_head);
            nameText = (TextView) V.findViewById(R.id.tv_custom_name);
            timeText = (TextView) V.findViewById(R.id.tv_custom_create_time);
            shareCountText = (TextView) V.findViewById(R.id.found_tv_share_count);
            contentText = (TextView) V.findViewById(R.id.found_tv_content_des);
            picList = (RecyclerView) V.findViewById(R.id.found_recycle_pic);
            detailButton = (TextView) V.findViewById(R.id.found_tv_detail);
            moreMaterialView = (TextView) V.findViewById(R.id.tv_more_sucai);
            shareNumText = (TextView) V.findViewById(R.id.share_num);
            downloadButton = (TextView) V.findViewById(R.id.found_tv_download);
            shareButton = (TextView) V.findViewById(R.id.found_tv_share);
            // Three columns with vertical scrolling turned off, so the picture grid takes its full
            // height inside the outer list instead of scrolling on its own.
            GridLayoutManager picListManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picList.invalidateItemDecorations();
            picList.setLayoutManager(picListManager);
        }
    }

    @Override
    public void release() {

    }

    private void copyContentToClipboard(String content) {
        // Empty content copies nothing and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            //noinspection deprecation
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            // Uses the text-only clipboard call, then confirms with a centered short toast.
            clipboardManager.setText(content + "");
            Toast toast = Toast.makeText(activity, activity.getString(R.string.found_graphic_save_txt_had), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Same text as handler message 5, but the link line is left out when shareUrl is empty. Empty
     * content, or a cancelled save, copies nothing even when a URL exists.
     */
    private void copyShareText(String content, String shareUrl) {
        if (stopped) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            //noinspection deprecation
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(content);
            builder.append(ShareViewHelpter.getShareDescription(activity, productDetail, shareMode, beginTime, endTime));
            if (ShareTextSwitch.isShareTextEnabled(activity, pgGood) && !TextUtils.isEmpty(shareUrl)) {
                builder.append("\n").append(activity.getString(R.string.share_editecontex, shareUrl));
            }
            clipboardManager.setText(builder.toString());
        }
    }

    /**
     * Requests share statistics for the given type and id, then shows the first entry's view count
     * in the given text view. Failures and empty lists leave the text unchanged.
     */
    private void loadShareCount(final TextView shareImg,String type,String id){

        ShareContentTask shareContentTask = new ShareContentTask();
        // Unlike the coupon and share-link tasks, which use loading type 0, this task uses loading
        // type 1.
        shareContentTask.setLoadingType(1);
        shareContentTask.setShareParams(type,id);
        shareContentTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task,
                                     SuningNetResult result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ShareCntlistBean) {
                        ShareCntlistBean shareCntlist = (ShareCntlistBean) result.getData();
                        if (shareCntlist != null && !CollectionUtils2.isEmpty((Collection) shareCntlist.getShareCntList()) && shareCntlist.getShareCntList().get(0) != null) {
                            ShareCntBean bean = shareCntlist.getShareCntList().get(0);
                            shareImg.setText(bean.getViewCnt());
                        }
                    }
                }
            }
        });
        shareContentTask.execute();
    }
}
