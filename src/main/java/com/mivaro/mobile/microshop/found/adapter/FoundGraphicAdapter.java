/*
 * Renders one image-and-text feed item as a list cell and runs its "download material" flow: price
 * and commission display, clipboard copy, share-link request, share-image capture and picture
 * saving. bindViewHolder fills the views and stores the item's product, share view and group-buy
 * flag in fields, which the later steps reuse. A download click requires login, then reuses a
 * cached share link or requests one; the result reaches MessageHandler, which opens
 * DownloadGraphicDialog. The dialog's start event copies the share text, captures and saves the
 * share image on a worker thread, then saves each picture. Worker threads talk back only through
 * numbered handler messages, and the shared cancelled flag stops every stage.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.microshop.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.microshop.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.microshop.found.utils.ShareTextSwitch;
import com.mivaro.mobile.microshop.found.utils.ShareViewHelpter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as both the floor cell and the listener for the download dialog and the fragment's login
 * result, so all callbacks land on the same instance and its fields.
 */
public class FoundGraphicAdapter extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, FoundGraphicFragment.LoginResult {

    /**
     * Event code posted on the bus when the first item's download button is pressed while the
     * first-use preference is still true.
     */
    public final int eventCode=6688;
    private FoundGraphicFragment fragment;
    private ViewGroup shareView;
    private DownloadGraphicDialog downloadDialog;
    /**
     * Set by onCancel and cleared by onSaveStart; the UI thread and the worker threads check it
     * between steps so a cancel stops further saving and progress messages.
     */
    private boolean cancelled;
    private ProductDetailBean product;
    /**
     * Copied from the bound product; used to choose the share-link request and passed to the
     * share-text switch and QR-code fill.
     */
    private boolean pgGood;
    /**
     * Link from the last share-link result or cache hit; cleared at the start of every network
     * result, so a failed request leaves it null.
     */
    private CreateShareLinkBean shareLink;
    private int position;
    private LoadingDialog.LoadingController loadingDialog;
    /**
     * True once the captured share image is written; downloadPics then skips picture 0 and starts
     * its count at 1.
     */
    private boolean picSaved;
    /**
     * Created on the thread that builds the adapter, so its messages run on that thread's looper;
     * worker threads use it to reach the views.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Share links keyed by "commodityCode_supplierCode", stored only when the link carries a QR
     * code; a hit skips the network request on later downloads.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    /**
     * Per-click tag made from the app's unique id and the current time, sent as the data-flow id
     * of the share request and registered with the fragment for login callbacks.
     */
    private String shareTag;
    private int floorIndex;
    private HomeProductController productController;
    public boolean showGuide;

    /**
     * Keeps the activity, list adapter and controller in inherited or own fields; showGuide gates
     * the guide overlay that bindViewHolder shows on the second item.
     */
    public FoundGraphicAdapter(Activity activity, FoundGraphicFragment fragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int floorIndex, HomeProductController productController, boolean showGuide) {
        super(data);
        this.activity = activity;
        this.fragment = fragment;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.productController = productController;
        this.showGuide = showGuide;
    }

    @Override
    public int getViewType() {
        // Each floor gets its own view type by scaling its index, e.g. floor 3 gives 3000, so
        // holders of different floors are not recycled into each other.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new GraphicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_graphic, parent, false));
    }

    /**
     * Fills the holder and refreshes the per-item state that the download flow later reads. Earn
     * text is set up to four times in order: commission price (or "0.00"), then list coupon, then
     * detail coupon, then third-party price, so the last applicable source wins.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // A cell without an image-text bean has nothing to draw; it asks for a refresh instead of
        // casting.
        if (data == null || !(data instanceof FoundGraphicItemBean)) {
            postRefresh(this);
            return;
        }
        // Stored so the click handler can test whether this is the first item when it runs later.
        this.position = position;
        final FoundGraphicItemBean itemData = (FoundGraphicItemBean) data;
        final GraphicViewHolder viewHolder = (GraphicViewHolder) holder;
        viewHolder.headIcon.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
        viewHolder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        // Without a head image URL the default mipmap is loaded by resource URI so both cases go
        // through the same image loader.
        if (!TextUtils.isEmpty(itemData.getHeadImgUrl())) {
            Meteor.with(activity).loadImage(itemData.getHeadImgUrl(), viewHolder.headIcon, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), viewHolder.headIcon);
        }
        viewHolder.nameView.setText(itemData.getName());
        viewHolder.timeView.setText(TimeUtils.getRelativeTime(itemData.getTime(), null));
        viewHolder.contentView.setText(itemData.getContent());
        final FloorItemGoodBean floorItemGoodBean = itemData.getProduct();
        pgGood = floorItemGoodBean.isPgGood();
        // parsePrice turns unparsable text into 0, so text like "abc" or "0" both fall back to
        // "0.00".
        if (!TextUtils.isEmpty(floorItemGoodBean.getCommissionPrice()) && parsePrice(floorItemGoodBean.getCommissionPrice()) != 0) {
            viewHolder.earnView.setText(CommodityLabelSpans.buildMakeMoneyColoredText(activity, floorItemGoodBean.getCommissionPrice(), R.color.color_ff0837));
        } else {
            viewHolder.earnView.setText(CommodityLabelSpans.buildMakeMoneyColoredText(activity, "0.00", R.color.color_ff0837));
        }
        //赚
        Utils.setPriceTypeface(activity, viewHolder.earnView);
        // Without a controller there is no coupon data, and the rest of the binding (share view,
        // pictures, click handlers) is skipped.
        if (productController == null) {
            return;
        }
        // Coupon lookup keyed by commodity code alone, unlike the two maps below that append the
        // padded supplier code.
        HomeCouponItemInfoBean coupon = productController.getCouponItems().get(floorItemGoodBean.getCommodityCode());
        if (coupon != null) {
            String couponShowType = coupon.getCouponShowType();
            // Show types "1" and "2" qualify; the coupon must be positive and below the price, so
            // the difference below stays positive.
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(coupon.getCouponText())
                    && !TextUtils.isEmpty(floorItemGoodBean.getCommodityPrice())
                    && Utils.parseFloatSafe(coupon.getCouponText()) > 0
                    && Utils.parseFloatSafe(floorItemGoodBean.getCommodityPrice()) > Utils.parseFloatSafe(coupon.getCouponText())) {
                // Example: price "100", coupon "20", rate "0.05" gives 80 × 0.05 = 4.00, truncated
                // to two decimals; no rate leaves the earlier text in place.
                BigDecimal price = new BigDecimal(floorItemGoodBean.getCommodityPrice());
                price = price.subtract(new BigDecimal(coupon.getCouponText()));
                if (!TextUtils.isEmpty(floorItemGoodBean.getRebateCommissionRate())) {
                    price = price.multiply(new BigDecimal(floorItemGoodBean.getRebateCommissionRate()));
                    // RoundingMode.DOWN truncates, e.g. 3.999 shows as 3.99, so the shown earning
                    // never rounds up.
                    BigDecimal m = price.setScale(2, RoundingMode.DOWN);
                    viewHolder.earnView.setText(CommodityLabelSpans.buildMakeMoneyColoredText(activity, m + "", R.color.color_ff0837));
                }
            }
        }
        // 拿到商详的优惠券数据
        ConcurrentHashMap<String, CommodityCoupon> couponDetailMap = productController.getSummaryCouponMap();
        if (couponDetailMap != null && couponDetailMap.size() != 0) {
            // Key is commodity code followed by the supplier code padded by Utils.padTo10Digits,
            // matching how the controller fills this map.
            CommodityCoupon coupons = couponDetailMap.get(floorItemGoodBean.getCommodityCode() + Utils.padTo10Digits(floorItemGoodBean.getSupplierCode()));
            if (coupons != null && coupons.getCouponData() != null
                    && !TextUtils.isEmpty(coupons.getCouponData().getCouponShowType())
                    && (TextUtils.equals(coupons.getCouponData().getCouponShowType(), "1") || TextUtils.equals(coupons.getCouponData().getCouponShowType(), "2"))
                    && !TextUtils.isEmpty(coupons.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(coupons.getCouponData().getAfterCouponPrice()) > 0) {
                // Uses the after-coupon price directly, e.g. "79.9" × "0.05" = 3.995, shown as
                // 3.99.
                BigDecimal couponPrice = new BigDecimal(coupons.getCouponData().getAfterCouponPrice());
                if (!TextUtils.isEmpty(floorItemGoodBean.getRebateCommissionRate())) {
                    couponPrice = couponPrice.multiply(new BigDecimal(floorItemGoodBean.getRebateCommissionRate()));
                    BigDecimal m = couponPrice.setScale(2, RoundingMode.DOWN);
                    viewHolder.earnView.setText(CommodityLabelSpans.buildMakeMoneyColoredText(activity, m + "", R.color.color_ff0837));
                }
            }
        }
        ConcurrentHashMap<String, PriceInfoBean> priceMap = productController.getThirdCouponMap();
        if (priceMap != null && priceMap.size() != 0) {
            PriceInfoBean priceInfo = priceMap.get(floorItemGoodBean.getCommodityCode() + Utils.padTo10Digits(floorItemGoodBean.getSupplierCode()));
            if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getPrice())) {
                // Third-party price converted with the safe helper and multiplied by the rate like
                // the coupon cases; this step runs last, so its value overrides the two before it.
                BigDecimal covToBigDecimal = Utils.toBigDecimalSafe(priceInfo.getPrice());
                if (!TextUtils.isEmpty(floorItemGoodBean.getRebateCommissionRate())) {
                    covToBigDecimal = covToBigDecimal.multiply(new BigDecimal(floorItemGoodBean.getRebateCommissionRate()));
                    BigDecimal m = covToBigDecimal.setScale(2, RoundingMode.DOWN);
                    viewHolder.earnView.setText(CommodityLabelSpans.buildMakeMoneyColoredText(activity, m + "", R.color.color_ff0837));
                }
            }
        }
        // Product and share view are rebuilt on each bind and kept in fields, because the download
        // and save steps use them after the bind returns.
        product = new ProductDetailBean().copyProduct(floorItemGoodBean, coupon);
        ShareInfoBean shareInfo = ShareViewHelpter.buildShareInfo(product, floorItemGoodBean.getImgUrl());
        // The share layout is built off-screen here; generateShareImage later fills in its QR code
        // and captureView renders it to a bitmap.
        shareView = ShareViewHelpter.createShareGraphicView(activity, product, null, shareInfo);

        // A new picture adapter is created per bind with both picture lists, the product,
        // controller and position.
        viewHolder.picAdapter = new GraphicPicAdapter(activity, itemData.getmPicData(), itemData.getmSmallPicData(), itemData.getProduct(), productController, position);
        viewHolder.picList.setAdapter(viewHolder.picAdapter);
        // Download button and earn text share one visibility rule: non-zero price and sold
        // locally.
        if (isPriceVisible(floorItemGoodBean.getCommodityPrice(), floorItemGoodBean.getIsLocalSales())) {
            viewHolder.downloadView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloadView.setVisibility(View.GONE);
        }
        viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载TAG生成
                shareTag = SuningApplication.getUniqueId() + System.currentTimeMillis();
                // Registering before onDownloadClick lets the fragment call onLoggedIn after a
                // login started by this click.
                fragment.setLoginInfo(FoundGraphicAdapter.this, shareTag);
                onDownloadClick();
                //日志统计一键下载水印值统计
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AhF0TrAaaa")
                        .withTitle("tuwen")
                        .withSubtitle("yijianfenxiang" + (position + 1))
                        .withCategory(floorItemGoodBean.getCommodityCode())
                        .withShopId(floorItemGoodBean.getSupplierCode())
                        .withShopName(floorItemGoodBean.getSupplierCode())
                        .build());
                // Reads the field rather than the bound parameter, so the check uses the position
                // of the most recent bind.
                if (FoundGraphicAdapter.this.position == 0 && SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true)) {
                    EventBus.getDefault().post(new CommonEvent<>(eventCode, eventCode));
                }
            }
        });
        if (isPriceVisible(floorItemGoodBean.getCommodityPrice(), floorItemGoodBean.getIsLocalSales())) {
            viewHolder.earnView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.earnView.setVisibility(View.GONE);
        }
        //文字长按事件
        viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press copies the item text; returning true consumes the event.
                copyToClipboard(itemData.getContent());
                return true;
            }
        });
        //文案触摸事件
        viewHolder.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Highlights the text while pressed and restores white on up or cancel; returning
                // false leaves the event to the long-click listener.
                SuningLog.e("触摸事件--->" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下事件
                        viewHolder.contentView.setBackgroundColor(activity.getResources().getColor(R.color.color_E9F0FE));
                        break;
                    case MotionEvent.ACTION_MOVE://移动事件
                        break;
                    case MotionEvent.ACTION_CANCEL://取消事件
                    case MotionEvent.ACTION_UP:
                        viewHolder.contentView.setBackgroundColor(activity.getResources().getColor(R.color.color_ffffff));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //图文导购详情页面点击曝光统计
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AhF0TrAaaa")
                .withTitle("tuwen")
                .withSubtitle("xiangqing" + (position + 1))
                .withCategory(floorItemGoodBean.getCommodityCode())
                .withShopId(floorItemGoodBean.getSupplierCode())
                .withShopName(floorItemGoodBean.getSupplierCode())
                .build(), false);

        //第一个元素
        if (position == 0) {
            if (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.topMargin = 0;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
            if (viewHolder.lineView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.lineView.getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(activity, 7);
                viewHolder.lineView.setLayoutParams(layoutParams);
            }
        }
        // Guide shows only on the second item, while the first-use preference (default true) holds
        // and the caller allowed it; the close button writes false so it stays hidden.
        if (position == 1 && SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true) && showGuide) {
            viewHolder.guideView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.guideView.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point of the download flow, also re-run by onLoggedIn. Logged-out users are sent to
     * login; logged-in users get a loading dialog and either a cached link (message 5) or a
     * network request whose result arrives in ShareLinkResultListener.
     */
    private void onDownloadClick() {
        FoundGraphicItemBean itemData = (FoundGraphicItemBean) data;
        FloorItemGoodBean floorItemGoodBean = itemData.getProduct();
        IntentNavigator navigator = new IntentNavigator(activity);
        //判断登录状态
        if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
            UnionStatisticsUtil.commClickWithShop("AhF0TrAaaa", "tuwen", "xiazaisucai" + (position + 1), floorItemGoodBean.getCommodityCode(), floorItemGoodBean.getSupplierCode());
            showLoading(true);
            // Same key format as the cache writes in ShareLinkResultListener; a hit posts message
            // 5 just as a fresh result would.
            if (shareLinkCache.containsKey(floorItemGoodBean.getCommodityCode() + "_" + floorItemGoodBean.getSupplierCode())) {
                shareLink = shareLinkCache.get(floorItemGoodBean.getCommodityCode() + "_" + floorItemGoodBean.getSupplierCode());
                handler.sendMessage(handler.obtainMessage(5, shareLink));
                return;
            }
            // Group-buy products use the group-buy share task, others the regular one.
            if (!floorItemGoodBean.isPgGood()) {
                requestShareLink(floorItemGoodBean, product);
            } else {
                requestPgShareLink(floorItemGoodBean, product);
            }
        } else {
            navigator.goToLogin();
        }
    }

    private void requestShareLink(FloorItemGoodBean itemGoodBean, ProductDetailBean product) {
        CreateShareLinkTask task = new CreateShareLinkTask();
        // Id 8585 is what ShareLinkResultListener checks, so results from other tasks are ignored.
        task.setId(8585);
        task.setDataFlowId(shareTag);
        // The flag is "1" when the product has an activity id and "" otherwise; the id itself is
        // passed next to it.
        String activityID = "";
        if (!TextUtils.isEmpty(itemGoodBean.getActivityId())) {
            activityID = "1";
        }
        task.setParams(itemGoodBean.getCommodityCode(), itemGoodBean.getSupplierCode(), itemGoodBean.getActivityId(),
                activityID, itemGoodBean.getCommodityType(), null, product.getCouponActiveId(), product.getCouponShowType());
        // The listener holds the adapter weakly, so a pending request does not keep the cell
        // alive.
        task.setOnResultListener(new ShareLinkResultListener(this));
        task.setLoadingType(0);
        task.execute();

    }

    /**
     * Same as requestShareLink but also sends the group-buy action id, and passes "" in place of a
     * null coupon activity id.
     */
    private void requestPgShareLink(FloorItemGoodBean floorItemGoodBean, ProductDetailBean product) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(8585);
        task.setDataFlowId(shareTag);
        String activityID = "";
        if (!TextUtils.isEmpty(floorItemGoodBean.getActivityId())) {
            activityID = "1";
        }
        task.setParams(floorItemGoodBean.getCommodityCode(), floorItemGoodBean.getSupplierCode(), floorItemGoodBean.getActivityId(),
                activityID, floorItemGoodBean.getCommodityType(), floorItemGoodBean.getPgActionId(), product.getCouponActiveId() != null ? product.getCouponActiveId() : "");
        task.setOnResultListener(new ShareLinkResultListener(this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Called by the dialog when saving starts. It clears any earlier cancel, queues the
     * downloading state (8) and then the success state (7) so they run in that order. Between them
     * it copies the share text, with the link when present, then starts building the share image.
     */
    @Override
    public void onSaveStart() {
        cancelled = false;
        handler.sendEmptyMessage(8);
        FoundGraphicItemBean itemData = (FoundGraphicItemBean) data;
        if (shareLink != null) {
            copyShareText(itemData.getContent(), shareLink.getShareUrl());
        } else {
            copyShareText(itemData.getContent(), null);
        }
        handler.sendEmptyMessage(7);
        // A null shareLink makes generateShareImage skip the image and go straight to saving
        // pictures.
        generateShareImage(shareView, shareLink);
    }

    /**
     * Logs the click with the product codes from the last bind, then calls ShareUtils.openWeiXin
     * with the activity.
     */
    @Override
    public void onConfirm() {
        //日志统计一键下载水印值统计
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("AhF0TrAaaa")
                .withTitle("tuwen")
                .withSubtitle("dakaiweixin")
                .withImageUrl("新增")
                .withCategory(product.getCommodityCode())
                .withShopId(product.getSupplierCode())
                .withShopName(product.getSupplierCode())
                .build());
        ShareUtils.openWeiXin(activity);
    }

    /**
     * Setting the flag is the only way to stop the save threads; they check it between steps and
     * stop sending progress.
     */
    @Override
    public void onCancel() {
        cancelled = true;
        //日志统计一键下载水印值统计
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("AhF0TrAaaa")
                .withTitle("tuwen")
                .withSubtitle("quxiao")
                .withImageUrl("新增")
                .withCategory(product.getCommodityCode())
                .withShopId(product.getSupplierCode())
                .withShopName(product.getSupplierCode())
                .build());
    }

    /**
     * Re-runs the whole download check now that the user is logged in.
     */
    @Override
    public void onLoggedIn() {
        onDownloadClick();
    }

    /**
     * Fills the QR code into the share view, captures it and saves it on a worker thread. Each
     * exit that does not stop for a cancel ends with message 1, which leads via 6 to downloadPics,
     * so the pictures are saved even when the share image is not.
     */
    private void generateShareImage(final ViewGroup container, final CreateShareLinkBean linkBean) {
        // Cleared before any check so a skipped or failed image never makes downloadPics skip the
        // first picture.
        picSaved = false;
        if (cancelled) {
            return;
        }
        if (linkBean == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        ShareViewHelpter.loadQrCodeAndFill(activity, container, pgGood, linkBean, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                // The QR load is asynchronous; a cancel during the load ends the flow here.
                if (cancelled) {
                    return;
                }
                // Drawing happens in the completion callback, after the QR code is in place; only
                // the file write moves to the worker thread.
                final Bitmap shareImg = captureView(container);
                if (shareImg != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (data == null || !(data instanceof FoundGraphicItemBean)) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            FoundGraphicItemBean itemData = (FoundGraphicItemBean) data;
                            // Items hidden by the price rule, or links without a QR code, skip
                            // saving the share image but still go on to the pictures.
                            if (!isPriceVisible(itemData.getProduct().getCommodityPrice(), itemData.getProduct().getIsLocalSales())) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            if (TextUtils.isEmpty(linkBean.getSpQRCode())) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            if (cancelled) {
                                return;
                            }
                            // The file name is the current time in milliseconds plus a fixed
                            // suffix.
                            Utils.saveBitmapAndScan(activity, shareImg, System.currentTimeMillis() + "_shareCommodity.jpg");
                            // Set before the second cancel check, so the picture step still knows
                            // the image was written.
                            picSaved = true;
                            if (cancelled) {
                                return;
                            }
                            // Reports progress index 0, which the dialog shows as 1, then starts
                            // the picture stage through message 1.
                            handler.sendMessage(handler.obtainMessage(4, 0));
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Saves the item's pictures on a worker thread. Index 0 is skipped when the share image was
     * saved, as it stands in for the first picture. The count starts at 1 then. Example: 4
     * pictures, share image saved, picture 2 fails to download, so the final count is 3.
     */
    private void downloadPics() {
        // A cancel before the thread starts sends no result at all, so the dialog gets no final
        // count.
        if (cancelled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data == null || !(data instanceof FoundGraphicItemBean)) {
                    // Without item data the result count is 0.
                    handler.sendMessage(handler.obtainMessage(3, 0));
                    return;
                }
                FoundGraphicItemBean itemData = (FoundGraphicItemBean) data;
                int completeCount = picSaved ? 1 : 0;
                for (int i = 0; i < itemData.getmPicData().size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    // Null entries are skipped and not counted.
                    if ((i == 0 && picSaved) || itemData.getmPicData().get(i) == null) {
                        continue;
                    }
                    // An empty returned path means the save failed: no count and no progress
                    // message for that index.
                    String url = BitmapDownloadUtils.saveShareImage(activity, itemData.getmPicData().get(i).getImgUrl());
                    if (!TextUtils.isEmpty(url)) {
                        completeCount++;
                        if (cancelled) {
                            return;
                        }
                        // Progress uses the picture index, which the dialog shows plus one, e.g.
                        // index 2 shows as 3.
                        handler.sendMessage(handler.obtainMessage(4, i));
                    }
                }
                // Final count goes to the dialog as message 3.
                handler.sendMessage(handler.obtainMessage(3, completeCount));
            }
        }).start();
    }


    @Override
    public void release() {

    }


    /**
     * Finds the item views once; the close button hides the guide and writes the first-use
     * preference to false for all later binds.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private CircleImageView headIcon;
        private TextView nameView, timeView, shareCountView, contentView, downloadView, earnView;
        private RecyclerView picList;
        private GraphicPicAdapter picAdapter;
        private View lineView, guideView, closeView;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            headIcon = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareCountView = (TextView) itemView.findViewById(R.id.found_tv_share_count);
            contentView = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picList = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadView = (TextView) itemView.findViewById(R.id.found_tv_download);
            earnView = (TextView) itemView.findViewById(R.id.found_tv_earn);
            guideView = itemView.findViewById(R.id.ll_main_show_pic5);
            closeView = itemView.findViewById(R.id.guide_close_pic5);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    SearchPrefsUtils.putBoolean2("FOUNDGRAPHIC_FIRST", false);
                }
            });
            // Three-column grid with vertical scrolling off, so the picture grid does not scroll
            // inside the feed list.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picList.invalidateItemDecorations();
            picList.setLayoutManager(layoutManager);
        }
    }

    /**
     * First argument is the commodity price string; an item is shown only when Utils.isZeroPrice
     * rejects it and the item is sold locally.
     */
    public boolean isPriceVisible(String pricesStatus, boolean isLocalSales) {
        return (!Utils.isZeroPrice(pricesStatus)) && isLocalSales;
    }

    /**
     * Builds an android.resource URI from the resource's package, type and entry name, e.g.
     * package/mipmap/icon_grade_head, so a local drawable can go through the URL-based image
     * loader.
     */
    private static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        return Uri.parse("android.resource://" + res.getResourcePackageName(resId) +
                '/' + res.getResourceTypeName(resId) +
                '/' + res.getResourceEntryName(resId));
    }

    /**
     * Routes the worker-thread results to the UI thread. Codes: 5 link ready, 2 no usable link, 8
     * downloading, 7 success state, 1 then 6 start downloadPics, 4 progress, 3 final count.
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak reference so queued messages don't keep a released adapter alive; every message is
         * dropped once it is cleared or the activity is finishing.
         */
        WeakReference<FoundGraphicAdapter> activityRef;

        MessageHandler(FoundGraphicAdapter activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().activity.isFinishing()) {
                return;
            }
            // With a link, the dialog title is the item text, the share description and, when the
            // share-text switch is on, a line with the share URL.
            if (msg.what == 5) {
                if (!(activityRef.get().data instanceof FoundGraphicItemBean)) {
                    return;
                }
                activityRef.get().hideLoading();
                FoundGraphicItemBean itemData = (FoundGraphicItemBean) activityRef.get().data;
                CreateShareLinkBean link = (CreateShareLinkBean) msg.obj;
                StringBuilder title = new StringBuilder();
                title.append(itemData.getContent());
                title.append(ShareViewHelpter.getShareDescription(activityRef.get().activity, activityRef.get().product));
                if (ShareTextSwitch.isShareTextEnabled(activityRef.get().activity, activityRef.get().pgGood)) {
                    title.append("\n");
                    title.append(activityRef.get().activity.getString(R.string.share_editecontex, link.getShareUrl()));
                }
                int count = itemData.getmPicData().size();
                activityRef.get().showDownloadDialog(title.toString(), count);
            } else if (msg.what == 2) {
                if (!(activityRef.get().data instanceof FoundGraphicItemBean)) {
                    return;
                }
                activityRef.get().hideLoading();
                FoundGraphicItemBean itemData = (FoundGraphicItemBean) activityRef.get().data;
                int count = itemData.getmPicData().size();
                activityRef.get().showDownloadDialog(itemData.getContent(), count);
            } else if (msg.what == 8) {
                DownloadGraphicDialog dialog = activityRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadingState();
                }
            } else if (msg.what == 7) {
                DownloadGraphicDialog dialog = activityRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showSuccessState();
                }
            } else if (msg.what == 1) {
                // Message 1 only re-posts 6, so picture saving starts on a later turn of the
                // message loop.
                activityRef.get().handler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                activityRef.get().downloadPics();
            } else if (msg.what == 4) {
                int index = (int) msg.obj;
                DownloadGraphicDialog dialog = activityRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    // Dialog progress is one-based: index 0 shows 1.
                    dialog.updateProgress(index + 1);
                }
            } else if (msg.what == 3) {
                int count = (int) msg.obj;
                DownloadGraphicDialog dialog = activityRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadResult(count);
                }
            }
        }
    }

    /**
     * Handles results of both share-link tasks. Any result with id 8585 first clears shareLink; a
     * success holding a CreateShareLinkBean with a QR code is stored, cached and sent as message
     * 5, while every other outcome sends message 2.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {

        private WeakReference<FoundGraphicAdapter> activityRef;

        private ShareLinkResultListener(FoundGraphicAdapter activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results from other tasks, or with no task or result, are ignored without touching
            // the adapter.
            if (task == null || result == null || task.getId() != 8585) {
                return;
            }
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().shareLink = null;
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                    //其他异常情况
                    activityRef.get().handler.sendEmptyMessage(2);
                    return;
                }
                if (activityRef.get() == null) {
                    //activityRef异常情况
                    return;
                }
                CreateShareLinkBean link = (CreateShareLinkBean) result.getData();
                // The link is stored even without a QR code, but only links with one are cached or
                // reach message 5.
                activityRef.get().shareLink = link;
                if (TextUtils.isEmpty(link.getSpQRCode())) {
                    //没有返回二维码
                    activityRef.get().handler.sendEmptyMessage(2);
                    return;
                }
                //缓存分享链接，避免下次同样的商品点击分享重新请求分享接口
                if (activityRef.get().data != null && activityRef.get().data instanceof FoundGraphicItemBean) {
                    Object item = activityRef.get().data;
                    FloorItemGoodBean floorItemGoodBean = ((FoundGraphicItemBean) item).getProduct();
                    if (floorItemGoodBean != null) {
                        if (!TextUtils.isEmpty(link.getSpQRCode())) {
                            activityRef.get().shareLinkCache.put(floorItemGoodBean.getCommodityCode() + "_" + floorItemGoodBean.getSupplierCode(), link);
                        }
                    }
                }
                activityRef.get().handler.sendMessage(activityRef.get().handler.obtainMessage(5, link));
            } else {
                activityRef.get().handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Shows a loading dialog that closes itself on back press.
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
     * The controller is created once, so only the first listener passed here is kept; later calls
     * only change cancelability and show it again.
     */
    public void showLoadingDialog(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
            loadingDialog.setOnBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        if (!activity.isFinishing()) {
            loadingDialog.show(activity.getFragmentManager());
        }
    }

    /**
     * Dismiss is skipped while the activity is finishing, and does nothing before the first
     * showLoadingDialog.
     */
    public void hideLoading() {
        if (!activity.isFinishing()) {
            LoadingDialog.LoadingController dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Any visible earlier dialog is dismissed first so only one is on screen. The new one cannot
     * be cancelled by the user and reports its events back to this adapter.
     */
    private void showDownloadDialog(String title, int count) {
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity, title, count);
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    /**
     * Empty text is not copied and shows no toast.
     */
    private void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null) {
                return;
            }
            clip.setText("" + text);
            if (activity != null) {
                // The alpha argument is 255 × 0.8, i.e. 204; the other sizes are converted from dp
                // for this screen.
                ToastHelper.showStyledToast(activity, activity.getString(R.string.found_graphic_topic_save_success2), DensityUtils.dip2px(activity, 145f), DensityUtils.dip2px(activity, 55f),
                        0xFF000000, (int) (255 * 0.8f), DensityUtils.dip2px(activity, 12f));
            }
        }
    }

    /**
     * Renders a view that is not on screen into a bitmap at its natural size.
     * MeasureSpec.UNSPECIFIED as the whole spec means no size limit, e.g. a view that wants
     * 750×1334 px gives a 750×1334 bitmap. A view measuring zero in either dimension makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    protected static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Draw background
        canvas.drawColor(Color.WHITE);
        // Layout at the measured size is needed before draw, since the view was never laid out in
        // a window.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Builds the clipboard text the same way as the dialog title for message 5: text, share
     * description, then the link line only when the switch is on and a URL is present. Nothing is
     * copied after a cancel or for empty text.
     */
    private void copyShareText(String title, String url) {
        if (cancelled) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(title);
        builder.append(ShareViewHelpter.getShareDescription(activity, product));
        if (ShareTextSwitch.isShareTextEnabled(activity, pgGood) && !TextUtils.isEmpty(url)) {
            builder.append("\n");
            builder.append(activity.getString(R.string.share_editecontex, url));
        }
        clip.setText(builder.toString());
    }


    /**
     * Returns 0.00 for text Float.parseFloat rejects, so bad input reads as zero; callers check
     * for empty first, so null never reaches the parser.
     */
    private Float parsePrice(String price) {
        Float p;
        try {
            p = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            p = 0.00f;
        }
        return p;
    }
}
