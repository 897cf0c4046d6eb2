/*
 * Shows one short graphic post (avatar, name, relative time, text and a three-column picture grid)
 * for a product, and runs a download-and-share flow from it. Each bind builds an off-screen share
 * view. Tapping download first requires login, then gets a share link from a per-cell cache or a
 * network task, which is the group-buy variant when the product says so. ShareHandler then opens a
 * dialog on the looper thread. When saving starts, text goes to the clipboard, the share image
 * with its QR code is rendered and saved on a worker thread, then each post picture is downloaded,
 * with progress and a final count posted back as handler messages; the `stopped` flag set on
 * cancel is checked between steps.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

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
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.microshop.found.utils.ShareTextSwitch;
import com.mivaro.mobile.microshop.found.utils.ShareViewHelpter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.CommodityShortGraphicBean;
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
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the download dialog's event listener, and registers itself with the activity as the
 * login result receiver when download is tapped while logged out.
 */
public class CommodityShortGraphicAdapter extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, MaterialGraphicLoginResult {
    /**
     * loading
     */
    private LoadingDialog.LoadingController loadingDialog;

    /**
     * Only used to derive the view type, for example floor 3 gives type 3000.
     */
    private int floorIndex;
    private ProductDetailBean productDetail;

    /**
     * Read only in createViewHolder, so it must be set before holders are created to take effect.
     */
    private boolean hideDivider;
    /**
     * Latest dialog shown by showDownloadDialog; handler messages update it only while it is
     * visible.
     */
    private DownloadGraphicDialog downloadDialog;
    /**
     * Rebuilt on every bind, later filled with the QR code and drawn into the saved share image.
     */
    private ViewGroup shareView;
    /**
     * Copied from productDetail on each bind; chooses the share text switch and the QR fill mode.
     */
    private boolean pgGood;
    private HomeProductController productController;
    /**
     * promotionType
     * -1 时使用商品自身的开始、结束时间
     */
    private int promotionType = -1;
    /**
     * 促销开始时间
     */
    private long bgBeginTime;
    /**
     * 促销结束时间
     */
    private long bgEndTime;
    /**
     * These three prices are pushed into productDetail only when promotionType is not -1.
     */
    private String commodityPrice;
    private String snPrice;
    private String commissionPrice;
    /**
     * Set by ShareLinkResultListener and cleared to null at the start of each result; onSaveStart
     * takes the share URL from it.
     */
    private CreateShareLinkBean shareLink;
    /**
     * Cleared by onSaveStart and set by onCancel; every step of the save work, including the
     * worker threads, checks it and returns early.
     */
    private boolean stopped;
    /**
     * Set true by the image-saving thread so countPicDownloads can count the share image as one
     * saved file.
     */
    private boolean shareImageSaved;
    /**
     * A non-empty source makes both share link requests send hasAttribute "1".
     */
    private String source;
    /**
     * Keyed by commodity code and supplier code joined with "_", for example "C1_S1"; a hit lets
     * startShare skip the network request.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs this cell.
     */
    private ShareHandler shareHandler = new ShareHandler(this);

    public CommodityShortGraphicAdapter(Activity activity, BaseBean data,
                                        ProductDetailBean productDetail, String source,
                                        FloorAdapter<BaseFloorCell> adapter,
                                        int floorIndex, HomeProductController productController,
                                        int promotionType, long bgBeginTime, long bgEndTime,
                                        String commodityPrice, String snPrice, String commissionPrice) {
        // The activity is later cast to both the base commodity activity and the login-capable
        // activity type, so it must be an instance of both.
        super(data);
        this.activity = activity;
        this.productDetail = productDetail;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.source = source;
        this.productController = productController;
        this.promotionType = promotionType;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.commissionPrice = commissionPrice;
        //活动价有特殊价格
        if (promotionType != -1) {
            // Writing the promotional prices into productDetail means the coupon request below and
            // the later share text use them instead of the product's own prices.
            this.bgBeginTime = bgBeginTime;
            this.bgEndTime = bgEndTime;
            this.productDetail.setCommodityPrice(commodityPrice);
            this.productDetail.setSnPrice(snPrice);
            this.productDetail.setCommissionPrice(commissionPrice);
        } else {
            // With promotionType -1 the price arguments are stored but never applied, and the
            // times come from the product itself.
            this.bgBeginTime = this.productDetail.getBgBeginTime();
            this.bgEndTime = this.productDetail.getBgEndTime();
        }
        // Fires at construction; requestCouponInfo returns without a request when the commodity
        // code is empty.
        requestCouponInfo(this.productDetail.getCommodityCode(),
                this.productDetail.getSupplierCode(),
                this.productDetail.getCommodityType(),
                this.productDetail.getCommodityPrice(),
                this.productDetail.getPriceTypeCode());
    }

    public CommodityShortGraphicAdapter(Activity activity, BaseBean data,
                                        ProductDetailBean productDetail, String source,
                                        FloorAdapter<BaseFloorCell> adapter,
                                        int floorIndex, HomeProductController productController) {
        // Passes -1 so the product's own times and prices are used; the zero times and empty price
        // strings are never applied.
        this(activity, data, productDetail, source, adapter, floorIndex, productController,
                -1, 0, 0, "", "", "");
    }

    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The same layout serves every floor index; only the view type differs.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.commodity_floor_short_graphic, parent, false);
        ShareViewHolder viewHolder = new ShareViewHolder(itemView);
        // A hidden divider keeps its space (INVISIBLE), and the item gets a 7dp bottom margin
        // instead.
        if (hideDivider) {
            viewHolder.itemView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtils.dpToPx(activity, 7.0F));
        } else {
            viewHolder.itemView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Any other data leaves the holder unbound and asks the floor adapter for a refresh.
        if (data == null || !(data instanceof CommodityShortGraphicBean)) {
            postRefresh(this);
            return;
        }
        final CommodityShortGraphicBean graphicBean = (CommodityShortGraphicBean) data;
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        //头像
        viewHolder.avatarView.setBorderWidth(DensityUtils.dpToPx(activity, 0.75F));
        viewHolder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        // With no avatar URL the placeholder is loaded through an android.resource URI built by
        // getResourceUri.
        if (!TextUtils.isEmpty(graphicBean.getHeadImgUrl())) {
            Meteor.with(activity).loadImage(graphicBean.getHeadImgUrl(),
                    viewHolder.avatarView, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(
                    getResourceUri(activity, R.mipmap.icon_grade_head).toString(),
                    viewHolder.avatarView);
        }
        viewHolder.nameText.setText(graphicBean.getName());
        viewHolder.timeText.setText(TimeUtils.getRelativeTime(graphicBean.getTime(), null));
        viewHolder.contentText.setText(graphicBean.getContent());
        // Refreshed on every bind, because the handler and copyShareText read the field rather
        // than productDetail.
        pgGood = productDetail.isPgGood();
        ShareInfoBean shareInfo = ShareViewHelpter.buildShareInfo(productDetail,
                getShareImageUrl());
        // The share view is recreated per bind with the current promotion times, so it always
        // reflects the latest product state.
        shareView = ShareViewHelpter.createShareGraphicView(activity,
                productDetail, null, shareInfo,
                promotionType, bgBeginTime, bgEndTime);
        // A new picture adapter is made per bind from the full-size and small picture lists.
        viewHolder.picAdapter = new GraphicPicAdapter(activity,
                graphicBean.getPicData(), graphicBean.getSmallPicData());
        viewHolder.picRecycler.setAdapter(viewHolder.picAdapter);
        // Download is shown only for a non-zero price with local sales; the same check later
        // decides whether the share image is saved.
        if (!isLocalSalesAvailable(productDetail.getCommodityPrice(),
                productDetail.isLocalSales())) {
            viewHolder.downloadText.setVisibility(View.GONE);
        } else {
            viewHolder.downloadText.setVisibility(View.VISIBLE);
        }
        //下载
        viewHolder.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator navigator = new IntentNavigator(activity);
                // A missing user service counts as logged out; the cell registers itself for the
                // login result and the share does not start.
                if (((SuningActivity) activity).getUserService() == null
                        || !((SuningActivity) activity).getUserService().isLogin()) {
                    ((CommodityBaseActivity) activity).setLoginResult(CommodityShortGraphicAdapter.this);
                    navigator.goToLogin();
                    return;
                }
                startShare();
            }
        });
        //拷贝
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies only the post text, without share description or link; returning true
                // consumes the long press.
                copyToClipboard(graphicBean.getContent());
                return true;
            }
        });
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    @Override
    public void release() {

    }

    /**
     * Finds its views once at creation; picAdapter is replaced on every bind.
     */
    public class ShareViewHolder extends FloorViewHolder {
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private RecyclerView picRecycler;
        private TextView shareCountText;
        private TextView downloadText;
        private GraphicPicAdapter picAdapter;

        public ShareViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareCountText = (TextView) itemView.findViewById(R.id.found_tv_share_count);
            contentText = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadText = (TextView) itemView.findViewById(R.id.found_tv_download);
            // Three columns with vertical scrolling disabled, so the picture grid lays out fully
            // inside the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(layoutManager);
        }
    }

    /*********************************************************************************************/
    private String getShareImageUrl() {
        // Takes only the non-empty URL at index 1 and stops looping at index 4; for [a, b, c] the
        // result is b, for [a] it falls back to a URL built from the commodity and supplier codes
        // at size 600.
        ArrayList<String> picUrls = productDetail.getPicList();
        String imageUrl = null;
        if (!picUrls.isEmpty()) {
            for (int i = 0; i < picUrls.size(); i++) {
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(picUrls.get(i)) && i == 1) {
                    imageUrl = picUrls.get(i);
                }
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), 1, 600,
                    productDetail.getImgVersion());
        }
        return imageUrl;
    }

    private void startShare() {
        // Loading stays up until the handler receives message 5 or 2, which both hide it before
        // opening the dialog.
        showLoading(true);
        if (shareLinkCache.containsKey(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode())) {
            shareLink = shareLinkCache.get(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode());
            // A cached link goes straight to message 5 through the handler, the same path a fresh
            // successful request takes.
            shareHandler.sendMessage(shareHandler.obtainMessage(5, shareLink));
        } else {
            if (!productDetail.isPgGood()) {
                requestShareLink(productDetail);
            } else {
                requestPgShareLink(productDetail);
            }
        }
    }

    private void requestShareLink(ProductDetailBean productDetail) {
        CreateShareLinkTask task = new CreateShareLinkTask();
        // The id 8585 is the value ShareLinkResultListener requires before it handles a result.
        task.setId(8585);
        String hasAttribute = "";
        if (!TextUtils.isEmpty(source)) {
            hasAttribute = "1";
        }
        task.setParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(),
                source, hasAttribute,
                productDetail.getCommodityType(),
                null,
                productDetail.getCouponActiveId(),
                productDetail.getCouponShowType());
        task.setOnResultListener(new ShareLinkResultListener(this));
        task.setLoadingType(0);
        // Unlike the group-buy request, this one also sets link type 1 and passes null in the
        // sixth parameter.
        task.setLinkType(1);
        task.execute();
    }

    private void requestPgShareLink(ProductDetailBean productDetail) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setId(8585);
        String hasAttribute = "";
        if (!TextUtils.isEmpty(source)) {
            hasAttribute = "1";
        }
        task.setParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(),
                source, hasAttribute,
                productDetail.getCommodityType(),
                productDetail.getPgActionId(),
                productDetail.getCouponActiveId() != null ? productDetail.getCouponActiveId() : "");
        task.setOnResultListener(new ShareLinkResultListener(this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Holds the cell weakly, so a pending request does not keep a recycled cell alive; results for
     * a collected cell are dropped.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {
        private WeakReference<CommodityShortGraphicAdapter> activityRef;

        private ShareLinkResultListener(CommodityShortGraphicAdapter activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task == null || result == null || task.getId() != 8585) {
                return;
            }
            // 适配器已被回收时不再处理
            if (activityRef.get() == null) {
                return;
            }
            // Cleared first so that a failed request leaves shareLink null, which makes
            // onSaveStart copy text without a URL and generateShareImage skip the image.
            activityRef.get().shareLink = null;
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                    activityRef.get().shareHandler.sendEmptyMessage(2);
                    return;
                }
                if (activityRef.get() == null) {
                    activityRef.get().shareHandler.sendEmptyMessage(2);
                    return;
                }
                CreateShareLinkBean shareLink = (CreateShareLinkBean) result.getData();
                activityRef.get().shareLink = shareLink;
                // An empty QR code still leaves the link assigned above, so the dialog gets
                // message 2 while the clipboard text can still carry the share URL.
                if (TextUtils.isEmpty(shareLink.getSpQRCode())) {
                    activityRef.get().shareHandler.sendEmptyMessage(2);
                    return;
                }
                // Only links with a QR code are cached, and only while the cell still holds a
                // graphic bean and a product.
                if (activityRef.get().data != null && activityRef.get().data instanceof CommodityShortGraphicBean &&
                        activityRef.get().productDetail != null && !TextUtils.isEmpty(shareLink.getSpQRCode())) {
                    activityRef.get().shareLinkCache.put(
                            activityRef.get().productDetail.getCommodityCode() + "_" +
                                    activityRef.get().productDetail.getSupplierCode(), shareLink);
                }
                activityRef.get().shareHandler.sendMessage(
                        activityRef.get().shareHandler.obtainMessage(5, shareLink));
            } else {
                // Failure opens the dialog with the post text only, then reports the error under
                // the activity type that hosts the cell.
                activityRef.get().shareHandler.sendEmptyMessage(2);
                if (activityRef.get().activity instanceof CommodityActivityNew) {
                    String tkUrl = UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, tkUrl, "tk_commodity_prootionlink_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                } else if (activityRef.get().activity instanceof PgCommodityActivityNew) {
                    String tkUrl = UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, tkUrl, "tk_pgcommdotiy_createpgsshare_fail",
                            "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                }
            }
        }
    }

    private void requestCouponInfo(String itemCode, String vendorCode, String commodityType,
                                   String commodityPrice, String overseasCBEC) {
        // One product key of five fields joined by "_", for example "C1_S1_T_9.90_P", with the
        // price type code as the last field.
        ArrayList<String> productList = new ArrayList();
        if (TextUtils.isEmpty(itemCode)) {
            return;
        }
        String params = new StringBuilder(itemCode).append("_").append(vendorCode).append("_").append(commodityType).append("_").append(commodityPrice).append("_").append(overseasCBEC).toString();
        productList.add(params);
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProductList(productList);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only the first coupon is used: it is stored in the controller's map by commodity
                // code, applied to the product, and the whole floor adapter is refreshed. An empty
                // coupon list changes nothing.
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
                        HomeCouponInfoBean infoBean = (HomeCouponInfoBean) result.getData();
                        if (!infoBean.getCouponInfoBeen().isEmpty()) {
                            HomeCouponItemInfoBean couponItemInfoBean = infoBean.getCouponInfoBeen().get(0);
                            productController.getCouponItems().put(productDetail.getCommodityCode(), couponItemInfoBean);
                            productDetail.createShareProduct(couponItemInfoBean);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        //优惠券接口无数据
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_data_space",
                                "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u65e0\u6570\u636e");
                    }

                } else {
                    //优惠券接口调用失败
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_fail",
                            "\u9996\u9875_\u9996\u9875\u83b7\u53d6\u5546\u54c1\u4f18\u60e0\u5238_\u5931\u8d25");

                }
            }
        });
        task.execute();
    }

    @Override
    public void onViewRecycled() {
        // Clears the activity's login receiver so a later login does not call back into a recycled
        // cell.
        super.onViewRecycled();
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
    }

    @Override
    public void onSaveStart() {
        // Steps run in this order: reset the cancel flag, queue the downloading state, copy the
        // text, queue the success state, then start the image work.
        stopped = false;
        shareHandler.sendEmptyMessage(8);
        CommodityShortGraphicBean graphicBean = (CommodityShortGraphicBean) data;
        String editContent = null;
        if (shareLink != null) {
            editContent = shareLink.getShareUrl();
        }
        // The share URL is null when no link was obtained, in which case only the text and
        // description are copied.
        copyShareText(graphicBean.getContent(), editContent);
        shareHandler.sendEmptyMessage(7);
        generateShareImage(shareView, shareLink);
    }

    @Override
    public void onConfirm() {
        ShareUtils.openWeiXin(activity);
    }

    @Override
    public void onCancel() {
        // Work already running stops at its next check, but messages already queued are still
        // delivered.
        stopped = true;
    }

    /****************************************************************************/
    private static class ShareHandler extends Handler {
        WeakReference<CommodityShortGraphicAdapter> activityRef;

        ShareHandler(CommodityShortGraphicAdapter visualStyleView) {
            activityRef = new WeakReference<>(visualStyleView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            // Every message is ignored once the cell is collected or the activity is finishing.
            if (activityRef.get().activity.isFinishing()) {
                return;
            }
            if (msg.what == 5) {
                if (!(activityRef.get().data instanceof CommodityShortGraphicBean)) {
                    return;
                }
                activityRef.get().hideLoading();
                CommodityShortGraphicBean graphicBean = (CommodityShortGraphicBean) activityRef.get().data;
                CreateShareLinkBean shareLink = (CreateShareLinkBean) msg.obj;
                StringBuilder sb = new StringBuilder();
                sb.append(graphicBean.getContent());
                sb.append(ShareViewHelpter.getShareDescription(activityRef.get().activity,
                        activityRef.get().productDetail, activityRef.get().promotionType,
                        activityRef.get().bgBeginTime, activityRef.get().bgEndTime));
                // The share URL line is added only when the share text switch is on for this
                // product kind.
                if (ShareTextSwitch.isShareTextEnabled(activityRef.get().activity, activityRef.get().pgGood)) {
                    sb.append("\n");
                    sb.append(activityRef.get().activity.getString(R.string.share_editecontex, shareLink.getShareUrl()));
                }
                // One slot for the share image plus one per post picture, for example three
                // pictures give 4.
                int picSize = 1 + graphicBean.getPicData().size();
                activityRef.get().showDownloadDialog(sb.toString(), picSize);
            } else if (msg.what == 2) {
                if (!(activityRef.get().data instanceof CommodityShortGraphicBean)) {
                    return;
                }
                activityRef.get().hideLoading();
                CommodityShortGraphicBean graphicBean = (CommodityShortGraphicBean) activityRef.get().data;
                int picSize = 1 + graphicBean.getPicData().size();
                activityRef.get().showDownloadDialog(graphicBean.getContent(), picSize);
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
                // Re-posting as 6 lets the picture downloads start only after messages already in
                // the queue are handled.
                activityRef.get().shareHandler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                activityRef.get().countPicDownloads();
            } else if (msg.what == 4) {
                int progress = (int) msg.obj;
                DownloadGraphicDialog dialog = activityRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    // The share image sends 0 and picture i sends i + 1, so with three pictures
                    // the dialog sees 1, then 2, 3 and 4, matching picSize 4.
                    dialog.updateProgress(progress + 1);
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

    private void generateShareImage(final ViewGroup view,
                                    final CreateShareLinkBean link) {
        // Reset before any early return so a skipped image is never counted.
        shareImageSaved = false;
        if (stopped) {
            return;
        }
        // Without a link there is no QR code, so the flow goes straight to the picture downloads.
        if (link == null) {
            shareHandler.sendEmptyMessage(1);
            return;
        }
        ShareViewHelpter.loadQrCodeAndFill(activity, view, pgGood, link, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                if (stopped) {
                    return;
                }
                // The view is drawn on the callback's thread; only the file write happens on the
                // worker thread.
                final Bitmap bitmap = captureViewBitmap(view);
                if (bitmap != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (data == null || !(data instanceof CommodityShortGraphicBean)) {
                                shareHandler.sendEmptyMessage(1);
                                return;
                            }
                            // The image is written only for a non-zero price with local sales and
                            // a non-empty QR code; otherwise nothing is saved and no progress is
                            // sent.
                            if (isLocalSalesAvailable(productDetail.getCommodityPrice(), productDetail.isLocalSales())
                                    && !TextUtils.isEmpty(link.getSpQRCode())) {
                                if (stopped) {
                                    return;
                                }
                                // The file name is the current time in milliseconds followed by
                                // "_shareCommodity.jpg".
                                Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                                shareImageSaved = true;
                                if (stopped) {
                                    return;
                                }
                                shareHandler.sendMessage(shareHandler.obtainMessage(4, 0));
                            }
                            // Reached whether or not the image was saved, so the picture downloads
                            // still run.
                            shareHandler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    shareHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Runs on a new thread; the count starts at 1 when the share image was saved, so a saved image
     * plus two of three pictures gives 3. Null entries and failed saves are skipped without
     * progress, and a cancel returns without sending a result.
     */
    private void countPicDownloads() {
        if (stopped) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data == null || !(data instanceof CommodityShortGraphicBean)) {
                    shareHandler.sendMessage(shareHandler.obtainMessage(3, 0));
                    return;
                }
                CommodityShortGraphicBean graphicBean = (CommodityShortGraphicBean) data;
                int count = 0;
                if (shareImageSaved) {
                    count++;
                }
                for (int i = 0; i < graphicBean.getPicData().size(); i++) {
                    if (stopped) {
                        return;
                    }
                    if (graphicBean.getPicData().get(i) != null) {
                        String savedPath = BitmapDownloadUtils.saveShareImage(activity,
                                graphicBean.getPicData().get(i).getImgUrl());
                        if (!TextUtils.isEmpty(savedPath)) {
                            count++;
                            if (stopped) {
                                return;
                            }
                            shareHandler.sendMessage(shareHandler.obtainMessage(4, i + 1));
                        }
                    }
                }
                shareHandler.sendMessage(shareHandler.obtainMessage(3, count));
            }
        }).start();
    }

    private boolean isLocalSalesAvailable(String price, boolean localSales) {
        // False when the price counts as zero or when local sales is off.
        return !Utils.isZeroPrice(price) && localSales;
    }

    private static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        return Uri.parse("android.resource://" + res.getResourcePackageName(resId) + '/' + res.getResourceTypeName(resId) + '/' + res.getResourceEntryName(resId));
    }

    private void showDownloadDialog(String content, int picSize) {
        // A visible earlier dialog is dismissed so only one download dialog is shown.
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity, content, picSize);
        // Not cancelable, so leaving it goes through the dialog's own events, such as onCancel.
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        String title = activity.getResources().getString(R.string.found_download_graphic);

        downloadDialog.setDialogTitle(title);
        // The dialog is built even when the activity is finishing or destroyed, but shown only
        // while it is alive.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
        }
    }

    protected static Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Measured with UNSPECIFIED so the view takes its natural size; a view that measures to
        // zero width or height makes createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill under the drawing keeps transparent areas white in the saved JPEG.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * show loading view
     *
     * @param cancelable cancel
     */
    public void showLoading(boolean cancelable) {
        // Pressing back hides the loading dialog.
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                hideLoading();
            }
        });
    }

    /**
     * show loading view
     *
     * @param cancelable cancel
     * @param listener   pressed
     */
    public void showLoading(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // The controller is created once, so the back listener passed on later calls is ignored.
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
     * hide Loading View
     */
    public void hideLoading() {
        // Nothing is dismissed while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void copyToClipboard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            // Empty content is skipped without a toast; otherwise the text is copied and a
            // centered toast confirms it.
            cmb.setText("" + content);
            Toast copyhint = Toast.makeText(activity, activity.getString(R.string.found_graphic_topic_save_success2), Toast.LENGTH_SHORT);
            copyhint.setGravity(Gravity.CENTER, 0, 0);
            copyhint.show();
        }
    }

    //添加分享链接到粘贴板
    private void copyShareText(String channelName, String content) {
        // Builds the same text as message 5: the first argument, then the share description, then
        // the URL line when the switch is on and the URL is non-empty. It does nothing when
        // cancelled or when the first argument is empty.
        if (stopped) {
            return;
        }
        if (!TextUtils.isEmpty(channelName)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(channelName);
            sb.append(ShareViewHelpter.getShareDescription(activity, productDetail, promotionType, bgBeginTime, bgEndTime));
            if (ShareTextSwitch.isShareTextEnabled(activity, pgGood) && !TextUtils.isEmpty(content)) {
                sb.append("\n");
                sb.append(activity.getString(R.string.share_editecontex, content));
            }
            cmb.setText(sb.toString());
        }
    }
}
