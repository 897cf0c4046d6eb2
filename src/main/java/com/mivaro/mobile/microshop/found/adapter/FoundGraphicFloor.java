/*
 * Shows one picture-and-text post as a list floor, with author, time, text, a picture grid and an
 * earning estimate, and runs a material-download flow from it. A click checks login, then reuses a
 * cached share link or requests one through CreateShareLinkTask or CreatePgsShareTask, and then
 * opens DownloadGraphicDialog. The dialog's callbacks copy share text, draw shareView with a QR
 * code into a saved JPEG, and then save the other pictures on worker threads. Network results and
 * worker threads report back only through numbered ShareHandler messages, which update the dialog
 * on the handler's looper. The fields shareLink, productDetail, shareView, pgGood and cancelled
 * carry state between these steps. bind must run before a click, because it fills productDetail
 * and shareView.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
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
import com.mivaro.mobile.microshop.found.ui.fragment.TopOffFragment;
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
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图文
 *
 */
public class FoundGraphicFloor extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener,TopOffFragment.LoginResult {

    /**
     * The controller is created lazily on the first showLoadingDialog call and reused after that,
     * so the back-press listener from the first call is the one that stays.
     */
    private LoadingDialog.LoadingController loadingDialog;
    /**
     * Holds the most recent dialog from showDownloadDialog. Handler messages 3, 4, 7 and 8 update
     * it only while it is visible.
     */
    private DownloadGraphicDialog downloadDialog;
    /**
     * Each message that a worker thread or ShareLinkResultListener sends passes through here. new
     * Handler() binds to the looper of the thread that builds the floor.
     */
    private ShareHandler shareHandler = new ShareHandler(this);

    /**
     * Holds the link for the current download, or null. The network listener clears it before it
     * parses a result, and the cache path in startDownload sets it.
     */
    private CreateShareLinkBean shareLink;
    /**
     * Rebuilt on every bind from productDetail. generateShareImage later fills it with the QR code
     * and captures it as a bitmap.
     */
    private ViewGroup shareView;
    /**
     * Set by the image thread after the composed picture is saved. loadPicsInBackground reads it
     * to start its count at 1 instead of 0.
     */
    private boolean imageSaved;
    /**
     * Copied from the product on each bind. It selects the QR layout and decides whether the share
     * text gets the link appended.
     */
    private boolean pgGood;
    //是否已取消下载
    private boolean cancelled;
    /**
     * 商品数据
     */
    private ProductDetailBean productDetail;
    //保存分享的商品
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    /**
     * Built on each download click from SuningApplication.getUniqueId() plus the current time in
     * milliseconds. It goes to the login fragment and is set as the data-flow id of either
     * share-link request.
     */
    private String shareId;
    /**
     * 移除引导框的事件ID
     */
    public final int eventId = 6688;
    /**
     * Records the last bound position. startDownload uses it for the statistics label, and the
     * click listener uses it to decide whether to post the guide-removal event.
     */
    private int currentPosition;
    /**
     * This and the FOUNDGRAPHIC_FIRST preference must both be true before the guide shows at
     * position 1.
     */
    public boolean showPicGuide;
    private TopOffFragment topOffFragment;
    private HomeProductController productController;
    /**
     * Stores the collaborators that bind and the download flow need later. activity and adapter
     * are fields of BaseFloorCell.
     */
    public FoundGraphicFloor(Activity mActivity, TopOffFragment fragment, BaseBean bean, FloorAdapter<BaseFloorCell> floorAdapter,
                             int floorIndex,HomeProductController productController,boolean showGuidePic) {
        super(bean);
        this.activity =mActivity;
        this.topOffFragment=fragment;
        this.floorIndex=floorIndex;
        this.adapter=floorAdapter;
        this.productController=productController;
        this.showPicGuide=showGuidePic;

    }

    /**
     * Used only by getViewType.
     */
    private int floorIndex;
    @Override
    public int getViewType() {
        // Gives each floor index its own view type. For example, index 3 maps to 3000, so cells at
        // different indexes never share a type.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_graphic, parent, false);
        return new GraphicViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // If the bean is not a graphic item, the cell hands itself to postRefresh and binds
        // nothing.
        if (data == null || !(data instanceof FoundGraphicItemBean)) {
            postRefresh(this);
        } else {
            currentPosition=position;
            final FoundGraphicItemBean item = (FoundGraphicItemBean) data;
            final GraphicViewHolder vHolder = (GraphicViewHolder) holder;
            vHolder.headIcon.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
            vHolder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
            if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
                Meteor.with(activity).loadImage(item.getHeadImgUrl(), vHolder.headIcon, R.mipmap.icon_grade_head);
            } else {
                // With no avatar URL, the default mipmap loads through an android.resource URI
                // built by getResourceUri, so Meteor receives a string in both branches.
                Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), vHolder.headIcon);
            }
            vHolder.nameView.setText(item.getName());
            vHolder.timeView.setText(TimeUtils.getRelativeTime(item.getTime(), null));
            vHolder.contentView.setText(item.getContent());
            final FloorItemGoodBean info = item.getProduct();
            // Without a product the bind stops here, after the author, time and text are set.
            // Earnings, pictures, download and guide are then not touched for this holder.
            if(info==null){
                return;
            }
            pgGood=info.isPgGood();
            // Shows the commission when it parses to a non-zero number. Otherwise the text is
            // "0.00", so an unparsable value also shows 0.00.
            if (!TextUtils.isEmpty(info.getCommissionPrice()) && parseFloatSafe(info.getCommissionPrice()) != 0) {
                vHolder.earnView.setText(CommodityLabelSpans.buildYuanSizedText(activity, info.getCommissionPrice(), R.color.color_ff0837
                ));
            } else {
                vHolder.earnView.setText(CommodityLabelSpans.buildYuanSizedText(activity, "0.00", R.color.color_ff0837));
            }
            Utils.setPriceTypeface(activity, vHolder.earnView);
            // With no controller, none of the three coupon overrides below can run, so the plain
            // commission text stays.
            if(productController==null){
                return;
            }
            //参与了优惠券列表活动
            HomeCouponItemInfoBean couponItemBean=productController.getCouponItems().get(info.getCommodityCode());
            if(couponItemBean!=null){
                String couponStatus=couponItemBean.getCouponShowType();
                //有活动优惠券
                if((TextUtils.equals("1",couponStatus)||TextUtils.equals("2",couponStatus))&&!TextUtils.isEmpty(couponItemBean.getCouponText())){
                    // The coupon applies only when the price is above the coupon amount. Then
                    // commission is (price − coupon) × rate, truncated to two decimals: 100 − 20 =
                    // 80, and 80 × 0.05 = 4.0000, shown as 4.00.
                    if(!TextUtils.isEmpty(info.getCommodityPrice())
                            &&Utils.parseFloatSafe(info.getCommodityPrice())>Utils.parseFloatSafe(couponItemBean.getCouponText())){
                        BigDecimal shopPrice = new BigDecimal(info.getCommodityPrice());
                        // 优惠券
                        BigDecimal cPrice = new BigDecimal(couponItemBean.getCouponText());
                        //优惠券后价格
                       BigDecimal finalPrice =shopPrice.subtract(cPrice);
                        if(!TextUtils.isEmpty(info.getRebateCommissionRate())){
                            BigDecimal  mCommission = finalPrice.multiply(new BigDecimal(info.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            vHolder.earnView.setText( CommodityLabelSpans.buildYuanSizedText(activity, mCommission + "",R.color.color_ff0837));
                        }
                    }
                }
            }
            //有满减 满折优惠券
            ConcurrentHashMap couponMaps = productController.getSummaryCouponMap();
            if (couponMaps != null && couponMaps.size() != 0) {
                // The key is the commodity code followed by Utils.padTo10Digits of the supplier
                // code. The third-party lookup below uses the same key.
                String couponKey = info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode());
                CommodityCoupon coupon = (CommodityCoupon) couponMaps.get(couponKey);
                if (coupon != null&&coupon.getCouponData()!=null&&!TextUtils.isEmpty(coupon.getCouponData().getCouponShowType())) {
                    // 满减
                    if(  (TextUtils.equals(coupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(coupon.getCouponData().getCouponShowType(), "2"))) {
                        // Here the commission is the after-coupon price from the coupon data times
                        // the rebate rate, rounded down to two decimals: 59.90 × 0.10 = 5.990,
                        // shown as 5.99.
                        if(!TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice())&&Utils.parseFloatSafe(coupon.getCouponData().getAfterCouponPrice())>0){
                            BigDecimal cPrice = new BigDecimal(coupon.getCouponData().getAfterCouponPrice());//用券后减多少钱
                            if(!TextUtils.isEmpty(info.getRebateCommissionRate())){
                                BigDecimal  mCommission = cPrice.multiply(new BigDecimal(info.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                vHolder.earnView.setText( CommodityLabelSpans.buildYuanSizedText(activity, mCommission + "",R.color.color_ff0837));
                            }
                        }
                    }
                }
            }

            //第三方优惠券
            ConcurrentHashMap thirdCouponMaps = productController.getThirdCouponMap();
            if (thirdCouponMaps != null && thirdCouponMaps.size() != 0) {
                String couponKey = info.getCommodityCode()+ Utils.padTo10Digits(info.getSupplierCode());
                PriceInfoBean couponBean = (PriceInfoBean) thirdCouponMaps.get(couponKey);
                if (couponBean != null&&!TextUtils.isEmpty(couponBean.getCouponPrice())) {
                    // 满减
                    BigDecimal cPrice = Utils.toBigDecimalSafe(couponBean.getCouponPrice());
                    if(!TextUtils.isEmpty(info.getRebateCommissionRate())){
                        BigDecimal  mCommission = cPrice.multiply(new BigDecimal(info.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        vHolder.earnView.setText( CommodityLabelSpans.buildYuanSizedText(activity, mCommission + "",R.color.color_ff0837));
                    }
                }
            }
            // productDetail and shareView are replaced on every bind. The download flow later uses
            // whatever the last bind left here.
            productDetail= new ProductDetailBean().copyProduct(info,couponItemBean);
            ShareInfoBean shareInfo=ShareViewHelpter.buildShareInfo(productDetail,info.getImgUrl());
            shareView=ShareViewHelpter.createShareGraphicView(activity,productDetail,null,shareInfo);
            //设置照片列表数据
            vHolder.picAdapter = new GraphicPicAdapter(activity, item.getmPicData(), item.getmSmallPicData(), item.getProduct(), productController, position);
            vHolder.picRecycler.setAdapter(vHolder.picAdapter);
            // Download and earnings show only when hasValidText holds: the price is not zero and
            // the item is flagged as a local sale.
            if (hasValidText(info.getCommodityPrice(), info.getIsLocalSales())) {
                vHolder.downloadView.setVisibility(View.VISIBLE);
            } else {
                vHolder.downloadView.setVisibility(View.GONE);
            }

            vHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先判断登录情况
                    shareId=SuningApplication.getUniqueId()+System.currentTimeMillis();
                    topOffFragment.setLoginInfo(FoundGraphicFloor.this,shareId);
                    startDownload();
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("AhF0TrAaaa")
                            .withTitle("tuwen")
                            .withSubtitle("yijianfenxiang" + (position + 1))
                            .withCategory(info.getCommodityCode())
                            .withShopName(info.getSupplierCode())
                            .withShopId(info.getSupplierCode())
                            .build());
                    //移除引导框
                    if(currentPosition==0&&SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true)){
                        EventBus.getDefault().post(new CommonEvent<Integer>(eventId,eventId));
                    }
                }
            });
            if (hasValidText(info.getCommodityPrice(), info.getIsLocalSales())) {
                vHolder.earnView.setVisibility(View.VISIBLE);
            } else {
                vHolder.earnView.setVisibility(View.GONE);
            }
            // Returning true consumes the long press, so no click also fires after the copy.
            vHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //复制
                    copyToClipboard(item.getContent());
                    return true;
                }
            });
            // Tints the text on press and restores white on release or cancel. Returning false
            // lets the view's own touch handling run, and that handling is what detects the long
            // press above.
            vHolder.contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SuningLog.e("触摸事件--->" + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            vHolder.contentView.setBackgroundColor(activity.getResources().getColor(R.color.color_E9F0FE));
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            vHolder.contentView.setBackgroundColor(activity.getResources().getColor(R.color.color_ffffff));
                            break;
                    }
                    return false;
                }
            });
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("AhF0TrAaaa")
                    .withTitle("tuwen")
                    .withSubtitle("xiangqing" + (position + 1))
                    .withCategory(info.getCommodityCode())
                    .withShopName(info.getSupplierCode())
                    .withShopId(info.getSupplierCode())
                    .build(), false);

            //第一条数据去掉顶部间距，分隔线高度7dp
            if(position==0){
                if (vHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) vHolder.itemView.getLayoutParams();
                    lp.topMargin=0;
                    vHolder.itemView.setLayoutParams(lp);
                }
                if (vHolder.lineView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) vHolder.lineView.getLayoutParams();
                    lp.height= DensityUtils.dip2px(activity,7);
                    vHolder.lineView.setLayoutParams(lp);
                }
            }
            //展示引导框
            if(position==1&&SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true)&& showPicGuide){
                vHolder.guideLayout.setVisibility(View.VISIBLE);
            }else{
                vHolder.guideLayout.setVisibility(View.GONE);
            }
        }
    }
    private void startDownload(){
        // The cast assumes bind has already seen a FoundGraphicItemBean. This method runs only
        // from the download click and from onLoginStateChanged.
        FoundGraphicItemBean item = (FoundGraphicItemBean) data;
        final FloorItemGoodBean info = item.getProduct();
        IntentNavigator navigator = new IntentNavigator(activity);
        //请先登录
        if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
            UnionStatisticsUtil.commClickWithShop("AhF0TrAaaa", "tuwen", "xiazaisucai" +(currentPosition + 1), info.getCommodityCode(), info.getSupplierCode());
            // The loading dialog stays up until message 5 or 2 hides it and replaces it with the
            // download dialog.
            showLoading(true);
            //分享信息请求ok
            if (shareLinkCache.containsKey(info.getCommodityCode()+"_"+info.getSupplierCode())) {
                shareLink = shareLinkCache.get(info.getCommodityCode()+"_"+info.getSupplierCode());
                shareHandler.sendMessage(shareHandler.obtainMessage(5, shareLink));
            } else {
                // Group-buy products use CreatePgsShareTask and others use CreateShareLinkTask.
                // Both report to the same ShareLinkResultListener.
                if(!info.isPgGood()){
                    requestShareLink(info,productDetail);
                }else{//拼购
                    requestPgShareLink(info,productDetail);
                }
            }
        } else {
            // After login, onLoginStateChanged calls startDownload again.
            navigator.goToLogin();
        }
    }

    /**
     *  点分享
     * @param productBean
     */
    private void requestShareLink(FloorItemGoodBean productBean, ProductDetailBean productDetailBean2) {
        // The id 8585 is what ShareLinkResultListener checks before it handles a result. The
        // data-flow id carries the shareId made on the click.
        CreateShareLinkTask request = new CreateShareLinkTask();
        request.setId(8585);
        request.setDataFlowId(shareId);
        // activityFlag is "1" only when the product has an activity id; otherwise it stays the
        // empty string.
        String activityFlag = "";
        if (!TextUtils.isEmpty(productBean.getActivityId())) {
            activityFlag = "1";
        }
        request.setParams(productBean.getCommodityCode()
                , productBean.getSupplierCode(), productBean.getActivityId()
                , activityFlag, productBean.getCommodityType(), null,productDetailBean2.getCouponActiveId(),productDetailBean2.getCouponShowType());
        request.setOnResultListener(new ShareLinkResultListener(this));
        request.setLoadingType(0);
        request.execute();
    }
    private void requestPgShareLink(FloorItemGoodBean fBean, ProductDetailBean bean) {
        // Apart from the task class, this matches requestShareLink but passes the group-buy action
        // id. A null coupon active id becomes "".
        CreatePgsShareTask request = new CreatePgsShareTask();
        request.setId(8585);
        request.setDataFlowId(shareId);
        String activityFlag = "";
        if (!TextUtils.isEmpty(fBean.getActivityId())) {
            activityFlag = "1";
        }
        request.setParams(fBean.getCommodityCode()
                , fBean.getSupplierCode(), fBean.getActivityId()
                , activityFlag, fBean.getCommodityType(), fBean.getPgActionId(),bean.getCouponActiveId()==null?"":bean.getCouponActiveId());
        request.setOnResultListener(new ShareLinkResultListener(this));
        request.setLoadingType(0);
        request.execute();

    }
    /** 开始保存：复制文案并生成分享图片 */
    @Override
    public void onSaveStart() {
        // Clears any earlier cancel first, so the cancelled checks in the steps below let this run
        // go ahead.
        cancelled = false;
        // Message 8 switches a visible dialog to its downloading state. Message 7 switches it to
        // its success state before the image work starts.
        shareHandler.sendEmptyMessage(8);
        FoundGraphicItemBean item = (FoundGraphicItemBean) data;
        if (shareLink != null) {
            // Copies the post text with the share URL when a link exists; without one, only the
            // text and description are copied.
            copyShareText(item.getContent(), shareLink.getShareUrl());
        } else {
            copyShareText(item.getContent(), null);
        }
        shareHandler.sendEmptyMessage(7);
        generateShareImage(shareView, shareLink);
    }

    @Override
    public void onConfirm() {
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("AhF0TrAaaa")
                .withTitle("tuwen")
                .withSubtitle("dakaiweixin")
                .withImageUrl("新增")
                .withCategory(productDetail.getCommodityCode())
                .withShopName(productDetail.getSupplierCode())
                .withShopId(productDetail.getSupplierCode())
                .build());
        //打开微信
        ShareUtils.openWeiXin(activity);
    }

    @Override
    public void onCancel() {
        // Background threads read this flag between steps and stop sending progress. A file that
        // is already being written is still finished.
        cancelled = true;
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("AhF0TrAaaa")
                .withTitle("tuwen")
                .withSubtitle("quxiao")
                .withImageUrl("新增")
                .withCategory(productDetail.getCommodityCode())
                .withShopName(productDetail.getSupplierCode())
                .withShopId(productDetail.getSupplierCode())
                .build());
    }

    @Override
    public void onLoginStateChanged() {
        startDownload();
    }

    /**
     * 生成图片
     *
     * @param container
     * @param shareLink
     */
    private void generateShareImage(final ViewGroup container, final CreateShareLinkBean shareLink) {
        // imageSaved is reset for each run, so a saved picture from an earlier run is not counted.
        imageSaved = false;
        if (cancelled) {
            return;
        }
        // With no link there is no QR image to draw. Message 1 leads through message 6 straight to
        // saving the other pictures.
        if (shareLink == null) {
            shareHandler.sendEmptyMessage(1);
            return;
        }
        ShareViewHelpter.loadQrCodeAndFill(activity, container,pgGood, shareLink, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                if (cancelled) {
                    return;
                }
                // Captured on the callback's thread. Only saving the file is moved to a worker
                // thread.
                final Bitmap bitmap = captureView(container);
                if (bitmap != null) {
                    //存储
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The bound data is checked again because it may change while the QR
                            // loads. A mismatch still sends message 1, so the picture step runs.
                            if (data == null || !(data instanceof FoundGraphicItemBean)) {
                                shareHandler.sendEmptyMessage(1);
                                return;
                            }

                            FoundGraphicItemBean item = (FoundGraphicItemBean) data;
                            // The composed picture is saved only for a valid-price local-sale item
                            // that has a QR code. Otherwise the thread goes straight to message 1.
                            if (hasValidText(item.getProduct().getCommodityPrice(), item.getProduct().getIsLocalSales()) && !TextUtils.isEmpty(shareLink.getSpQRCode())) {
                                if (cancelled) {
                                    return;
                                }
                                //保存叠加后的图片
                                Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                                imageSaved = true;
                                if (cancelled) {
                                    return;
                                }
                                // Progress index 0 becomes updateProgress(1) in the handler, so
                                // the composed picture counts as the first item.
                                shareHandler.sendMessage(shareHandler.obtainMessage(4, 0));
                            }
                            // Sent whether or not the composed picture was saved. It leads through
                            // message 6 to loadPicsInBackground.
                            shareHandler.sendEmptyMessage(1);
                        }
                    });
                    thread.start();
                } else {
                    shareHandler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * Saves pictures 1 to n−1 of the post on a new thread, then reports a count in message 3.
     * Example with four pictures: the composed image is saved, picture 2 fails, and 1 and 3 save.
     * Progress updates are then 1, 2 and 4, and the final count is 3.
     */
    private void loadPicsInBackground() {
        if (cancelled) {
            return;
        }
        //子线程保存照片至本地
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (data == null || !(data instanceof FoundGraphicItemBean)) {
                    // If the data is not a graphic item, the handler gets a result of 0 so the
                    // dialog can still show a result.
                    shareHandler.sendMessage(shareHandler.obtainMessage(3, 0));
                    return;
                }
                FoundGraphicItemBean item = (FoundGraphicItemBean) data;
                int savedCount = imageSaved ? 1 : 0;
                for (int i = 0; i < item.getmPicData().size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    // Index 0 is never downloaded here. Its share of the count comes only from
                    // imageSaved.
                    if (i == 0) {
                        continue;
                    }
                    // Null entries, and downloads where saveShareImage returns an empty path, are
                    // skipped and not counted.
                    if (item.getmPicData().get(i) == null || TextUtils.isEmpty(BitmapDownloadUtils.saveShareImage(activity, item.getmPicData().get(i).getImgUrl()))) {
                        continue;
                    }
                    savedCount++;
                    if (cancelled) {
                        return;
                    }
                    shareHandler.sendMessage(shareHandler.obtainMessage(4, i));
                }
                //下载成功一张图或无图也是保存成功
                shareHandler.sendMessage(shareHandler.obtainMessage(3, savedCount));
            }
        });
        thread.start();
    }

    /**
     * 复制文字
     *
     * @param str
     */
    private void copyToClipboard(String str) {
        // Empty text leaves the clipboard alone and shows no toast.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setText(str + "");
        if (activity != null) {
            // Shows a custom toast with a black background at alpha 204 and fixed dp sizes for
            // width, height and corner or padding.
            ToastHelper.showStyledToast(activity, activity.getString(R.string.found_graphic_topic_save_success2),
                    DensityUtils.dip2px(activity, 145), DensityUtils.dip2px(activity, 55),
                    Color.BLACK, 204, DensityUtils.dip2px(activity, 12));
        }

    }

    private void copyShareText(String content, String link) {
        // Skipped after a cancel or for empty post text. In both cases the clipboard keeps its
        // previous contents.
        if (cancelled) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        builder.append(ShareViewHelpter.getShareDescription(activity, productDetail));
        // The link line is added only when the share-text switch is on for this product type and a
        // link exists. The same rule builds the dialog text for message 5.
        if (ShareTextSwitch.isShareTextEnabled(activity, pgGood) && !TextUtils.isEmpty(link)) {
            builder.append("\n");
            builder.append(activity.getString(R.string.share_editecontex, link));
        }
        cm.setText(builder.toString());
    }

    public boolean hasValidText(String price, boolean isLocalSale) {
        // True only when Utils.isZeroPrice rejects the price and the item is a local sale. Bind
        // and the image thread both use it as the gate.
        return !Utils.isZeroPrice(price) && isLocalSale;
    }


    private static Uri getResourceUri(Context context, int id) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(id)
                + '/' + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
    }

    /**
     * Non-numeric text gives 0.0: "abc" → 0.0 and "12.5" → 12.5.
     */
    private Float parseFloatSafe(String value) {
        Float result = 0.0f;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // 非数字按0处理
        }
        return result;
    }

    /**
     * Routes each numbered message to a dialog step. 5 and 2 open the dialog with or without link
     * text, 8 and 7 set its states, 1 leads to 6 and then the picture saving, 4 is progress, and 3
     * is the result.
     */
    private static class ShareHandler extends Handler {
        WeakReference<FoundGraphicFloor> ownerRef;

        ShareHandler(FoundGraphicFloor owner) {
            this.ownerRef = new WeakReference(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the floor has been collected or its activity is finishing.
            if (ownerRef.get() == null) {
                return;
            }
            if (ownerRef.get().activity.isFinishing()) {
                return;
            }
            if (msg.what == 5) {
                // 显示下载弹框
                if (!(ownerRef.get().data instanceof FoundGraphicItemBean)) {
                    return;
                }
                ownerRef.get().hideLoading();
                FoundGraphicItemBean item = (FoundGraphicItemBean) ownerRef.get().data;
                // The link comes from msg.obj, which is the cached or freshly parsed link from
                // startDownload or the listener.
                CreateShareLinkBean shareLin = (CreateShareLinkBean) msg.obj;
                StringBuilder builder = new StringBuilder();
                builder.append(item.getContent());
                builder.append(ShareViewHelpter.getShareDescription(ownerRef.get().activity, ownerRef.get().productDetail));
                if (ShareTextSwitch.isShareTextEnabled(ownerRef.get().activity, ownerRef.get().pgGood)) {
                    builder.append("\n");
                    builder.append(ownerRef.get().activity.getString(R.string.share_editecontex, shareLin.getShareUrl()));
                }
                // The dialog is told the full picture count, including index 0, which the composed
                // picture stands for.
                int count = item.getmPicData().size();
                ownerRef.get().showDownloadDialog(builder.toString(), count);

            } else if (msg.what == 2) {
                // 隐藏进度条
                if (!(ownerRef.get().data instanceof FoundGraphicItemBean)) {
                    return;
                }
                ownerRef.get().hideLoading();
                FoundGraphicItemBean item = (FoundGraphicItemBean) ownerRef.get().data;
                int count = item.getmPicData().size();
                ownerRef.get().showDownloadDialog(item.getContent(), count);
            } else if (msg.what == 8) {
                DownloadGraphicDialog downloadDialog = ownerRef.get().downloadDialog;
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.showDownloadingState();
                }
            } else if (msg.what == 7) {
                DownloadGraphicDialog downloadDialog = ownerRef.get().downloadDialog;
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.showSuccessState();
                }
            } else if (msg.what == 1) {
                // This goes through one more message instead of calling loadPicsInBackground
                // directly, so the picture step always starts from the handler's looper, even when
                // message 1 came from a worker thread.
                ownerRef.get().shareHandler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                ownerRef.get().loadPicsInBackground();
            } else if (msg.what == 4) {
                // msg.obj holds the zero-based picture index, so index 2 shows progress 3.
                int index = (int) msg.obj;
                DownloadGraphicDialog downloadDialog = ownerRef.get().downloadDialog;
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.updateProgress(index + 1);
                }
            } else if (msg.what == 3) {
                int count = (int) msg.obj;
                DownloadGraphicDialog downloadDialog = ownerRef.get().downloadDialog;
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.showDownloadResult(count);
                }
            }
        }
    }

    /**
     * An inner class, so it can use the floor's activity for its layout manager.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private View lineView;
        private CircleImageView headIcon;
        private TextView nameView, timeView;
        private TextView shareCountView, contentView, downloadView, earnView;
        private RecyclerView picRecycler;
        private GraphicPicAdapter picAdapter;
        private View guideLayout;
        private View guideCloseView;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            lineView=itemView.findViewById(R.id.line);
            headIcon = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareCountView = (TextView) itemView.findViewById(R.id.found_tv_share_count);
            contentView = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadView = (TextView) itemView.findViewById(R.id.found_tv_download);
            earnView = (TextView) itemView.findViewById(R.id.found_tv_earn);
            guideLayout = itemView.findViewById(R.id.ll_main_show_pic5);
            guideCloseView = itemView.findViewById(R.id.guide_close_pic5);
            // Closing the guide hides it and sets FOUNDGRAPHIC_FIRST to false. That stops bind
            // from showing the guide and stops the click from posting the removal event.
            guideCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    SearchPrefsUtils.putBoolean2("FOUNDGRAPHIC_FIRST", false);
                }
            });
            // A three-column grid with vertical scrolling turned off, so the pictures lay out
            // fully inside the outer list.
            GridLayoutManager picManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(picManager);
        }

    }
    /**
     * Draws a view that may not be attached into a bitmap. Measuring with UNSPECIFIED lets the
     * view take its content size, and the white fill replaces transparent areas before the JPEG is
     * saved.
     */
    protected static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap screenShoot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShoot);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return screenShoot;
    }
    /**
     * Back press on the loading dialog just hides it. A share-link request that is still running
     * can still open the download dialog later.
     */
    public void showLoading(boolean isCancelable) {

        showLoadingDialog(isCancelable, new LoadingDialog.OnBackPressedListener(){
            @Override
            public void onBackPressed() {
                hideLoading();
            }
        });
    }
    public void showLoadingDialog(boolean isCancelable, LoadingDialog.OnBackPressedListener p) {
        if (activity.isFinishing())
            return;

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
            loadingDialog.setOnBackPressedListener(p);
        }
        // Cancelable is set on every call, even though the controller and its back listener are
        // made only once.
        loadingDialog.getDialog().setCancelable(isCancelable);
        if (!activity.isFinishing()) {
            loadingDialog.show(activity.getFragmentManager());
        }
    }

    public void hideLoading() {
        if (activity.isFinishing())
            return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * 下载弹窗
     *
     * @param text
     * @param picCount
     */
    private void showDownloadDialog(String text, int picCount) {
        // A visible earlier dialog is dismissed before a new one is made, so repeated results do
        // not stack dialogs.
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity, text, picCount);
        // Not cancelable, so the dialog closes only through its own buttons, which report to this
        // floor's DialogEventListener methods.
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    /**
     * 网络请求回调
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {
        private WeakReference<FoundGraphicFloor> ownerRef;

        private ShareLinkResultListener(FoundGraphicFloor owner) {
            this.ownerRef = new WeakReference<FoundGraphicFloor>(owner);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task == null) {
                return;
            }
            if (result == null) {
                return;
            }
            if (task.getId() == 8585) {
                //分享链接
                if (ownerRef.get() == null) {
                    return;
                }
                // shareLink is cleared before parsing, so a failed or empty result leaves no stale
                // link for onSaveStart.
                ownerRef.get().shareLink = null;
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        ownerRef.get().shareHandler.sendEmptyMessage(2);
                        return;
                    }
                    if (ownerRef.get() == null) {
                        return;
                    }
                    CreateShareLinkBean linkbean = (CreateShareLinkBean) result.getData();
                    ownerRef.get().shareLink = linkbean;
                    // A link without a QR code is kept in shareLink but not cached. The flow then
                    // takes the text-only dialog path through message 2.
                    if (TextUtils.isEmpty(linkbean.getSpQRCode())) {
                        ownerRef.get().shareHandler.sendEmptyMessage(2);
                        return;
                    }
                    //缓存数据
                    if (ownerRef.get().data != null && ownerRef.get().data instanceof FoundGraphicItemBean) {
                        FoundGraphicItemBean item = (FoundGraphicItemBean) ownerRef.get().data;
                        FloorItemGoodBean product = item.getProduct();
                        if (product != null && !TextUtils.isEmpty(linkbean.getSpQRCode())) {
                            // Only links that have a QR code are cached, so a later click on the
                            // same product skips the request.
                            ownerRef.get().shareLinkCache.put(product.getCommodityCode()+"_"+product.getSupplierCode(), linkbean);
                        }
                    }
                    ownerRef.get().shareHandler.sendMessage(ownerRef.get().shareHandler.obtainMessage(5, linkbean));
                } else {
                    ownerRef.get().shareHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public void release() {

    }


}
