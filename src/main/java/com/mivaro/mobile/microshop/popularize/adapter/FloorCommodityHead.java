package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.utils.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.copy.CommodityTipPopup;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A floor cell for a ProductDetailBean that is also the click listener for the two expand/collapse
 * icons beside the title and the selling point.
 */
public class FloorCommodityHead extends BaseFloorCell<ProductDetailBean> implements View.OnClickListener {
    /**
     * Shown only in specialMode, and only when the bean's tcCommission is non-empty and not
     * "0.00".
     */
    private TextView tcCommissionText;
    private TextView nameView, commissionView, afterPriceLabel, afterPriceView, nowPriceView;
    private TextView dayView, hourView, minutesView, secondView;
    private LinearLayout countTimeLayout;
    /**
     * Filled from the first GoodRateInfo of a coupon response, and hidden when that entry has no
     * good rate.
     */
    public TextView goodRateView;
    private TextView activityView;
    private View priceLayout, markupPriceLayout;
    public View activityLayout;
    public RecyclerView bannerRecycler;
    public EasyBuyBannerIndicatorView bannerIndicator;
    public ProductBannerAdapter bannerAdapter;
    public CustomLinearLayoutManager bannerLayoutManager;
    public ImageView activityImage;
    public TextView bannerLabel;
    private LinearLayout couponLayout, newCouponLayout;
    private RelativeLayout limitSaleLayout;
    private TextView limitSalesTimeView,limitTimeName;
    private ImageView limitSalesImage;
    private TextView salesValueView;
    private TextView videoIndicatorText;
    /**
     * Set in bindViews from a non-empty video URL. When true, bindImages puts the video at banner
     * position 0, so every picture position is shifted by one.
     */
    private boolean hasVideo;
    /**
     * fullName is the untruncated title shown when expanded. ellipsizedName is the two-line cut
     * built after layout in a posted runnable. onClick swaps between the two.
     */
    private SpannableString fullName, ellipsizedName;
    /**
     * fullSellingPoint is assigned only when the bean has a selling point. The ellipsized copy is
     * built the same way as the title's.
     */
    private SpannableString fullSellingPoint, ellipsizedSellingPoint;
    private ImageView changeNameStyle, changeSortStyle;
    private DiscountCalculationView discountView;
    /**
     * Baselines read at bind time and restored on the toggle icons when their text is collapsed
     * again.
     */
    private int sortBaseline, nameBaseline;
    private TextView tabCouponPriceView;
    private TextView salesPointView;
    /**
     * Click-tracking parameters chosen in bindViews by specialMode and sent each time the banner
     * snaps to a picture page.
     */
    private CommodityDetail2 statisticsParams;
    /**
     * Set to true by bindBookingPrice. setHighlightText reads it to keep the presale badge in
     * front of the rebuilt title.
     */
    private boolean presale;
    /**
     * Text for the bubble shown on a long press of the title. It is read when the press happens,
     * not when the cell binds.
     */
    private String popupText;
    private TextView markupPriceText;
    private TextView ygPriceText;

    /**
     * Can be called before or after binding, because onTitleLongClick reads the field only when
     * the title is long-pressed.
     */
    public void setPopupText(String popupText) {
        this.popupText = popupText;
    }

    private LinearLayout superPriceLayout;
    private TextView superPriceView;
    /**
     * Picture URLs of the banner, without the video. bindImages clears and refills this list, the
     * snap helper and indicator use its size for "n/total", and the same instance goes to the
     * listener and to getPicUrls.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Multiplied by 1000 to form this cell's view type.
     */
    private int floorIndex;
    /**
     * -1 by default. refreshOverridePrice does nothing for -1 and 2, and refreshPromotionPrice
     * does nothing for 0 and 1.
     */
    private int mode = -1;
    /**
     * Used by refreshOverridePrice, which also writes it into the bean as the commodity price.
     */
    private String overridePrice; // 重设的价格
    private String overrideSnPrice; // 重设的促销价格
    private String overrideCommission; // 重设的佣金
    /**
     * In this mode bindViews shows the markup and struck-through prices, forces the bean's
     * commodity type to "1" and swaps the price layouts. bindNormalPrice then returns at once.
     */
    private boolean ygMode;//云购
    /**
     * In this mode the coupon requests are skipped, and the bean's own coupon data is bound 500 ms
     * after bindNormalPrice.
     */
    private boolean specialMode;//十元推广
    /**
     * Receives images, coupon selection, coupon text and final price values. Some call sites check
     * it for null and others call it directly.
     */
    private CommodityEventNotify eventNotify;
    /**
     * In this mode commission is computed from a rate in bindNormalPrice, and both coupon requests
     * return without sending anything.
     */
    private boolean highCommissionMode;
    /**
     * Passed through to the full title label builder on every title rebuild.
     */
    private String extraInfo;
    // 限购的时间
    private long limitStartTime;
    /**
     * When both are non-zero, refreshOverridePrice and refreshPromotionPrice show the limit-sale
     * row built from these timestamps instead of the bean's times.
     */
    private long limitEndTime;
    private ImageLoader imageLoader3;

    String videoUrl = "https://m4.pptvyun.com/pvod/e11a0/M9-5CJZ8FNUeyyTnsnLVIy5v_uM/eyJkbCI6MTU4OTg4MjU5NiwiZXMiOjYwNDgwMCwiaWQiOiIwYTJkb3FpV282U2puYWFMNEsyZW9xcVdvZXlmb0ttYm9xU2NuQSIsInYiOiIxLjAifQ/0a2doqiWo6SjnaaL4K2eoqqWoeyfoKmboqScnA.mp4";
    /**
     * The last non-empty highlight text. Every later full-label rebuild of the title reuses it, so
     * a highlight survives price refreshes.
     */
    private String highlightTextValue = "";

    /**
     * Only stores the arguments and resets presale. No view is touched until createViewHolder and
     * bindViewHolder run.
     */
    public FloorCommodityHead(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity
            , ImageLoader imageLoader, ProductDetailBean data
            , AdapterView.OnItemClickListener itemClickListener
            , int floorIndex, int mode, long limitStartTime, long limitEndTime
            , String overridePrice, String overrideSnPrice, String overrideCommission
            , CommodityEventNotify eventNotify, boolean highCommissionMode, boolean ygMode
            , boolean specialMode, String extraInfo) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.imageLoader3 = imageLoader;
        this.floorIndex = floorIndex;
        this.itemClickListener = itemClickListener;
        this.mode = mode;
        this.limitStartTime = limitStartTime;
        this.limitEndTime = limitEndTime;
        this.overridePrice = overridePrice;
        this.overrideSnPrice = overrideSnPrice;
        this.overrideCommission = overrideCommission;
        this.eventNotify = eventNotify;
        this.highCommissionMode = highCommissionMode;
        presale = false;
        this.ygMode = ygMode;
        this.specialMode = specialMode;
        this.extraInfo = extraInfo;
    }

    @Override
    public int getViewType() {
        // floorIndex 2 gives type 2000, so the header layout gets its own type, one per floor
        // index.
        return floorIndex * 1000; // 给商品详情头部分一个特定的type
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned item view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.commodity_floor_head, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Without a bean, no view is looked up, nothing is bound and no request is sent.
        if (data == null) {
            return;
        }
        // Must come first, because every view field used by the price methods is assigned inside
        // bindViews.
        bindViews(holder);
        if (data.isBookCommodity()) {
            // A presale item needs an original price and sale status 0 to show presale pricing.
            // Anything else falls into the grey "no sale" state with a hidden commission.
            if (!TextUtils.isEmpty(data.getBookOriginalPrice()) && data.getSaleStatus() == 0) {
                bindBookingPrice();
            } else {
                afterPriceLabel.setVisibility(View.GONE);
                afterPriceView.setVisibility(View.VISIBLE);
                afterPriceView.setTextColor(activity.getResources().getColor(R.color.color_222222));
                afterPriceView.setTextSize(18);
                afterPriceView.setText(activity.getString(R.string.no_sale));
                nowPriceView.setText("");
                salesValueView.setText("");
                commissionView.setVisibility(View.INVISIBLE);

                // Reports a business exception labelled with the price endpoint path, so a missing
                // presale price is recorded as a price failure.
                BusiExceptionUtil.reportBusiExceptionForClass(activity.getClass(), UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tuike-detail-1002", "详情页-价格获取失败");
            }
        } else {
            // Every item that is not a presale item takes the normal price path.
            bindNormalPrice();
        }
    }

    /**
     * Runs on every bind. It creates a new banner adapter and layout manager each time and
     * reattaches the snap helper and scroll listener to the same RecyclerView.
     */
    private void bindViews(FloorViewHolder holder) {
        bannerRecycler = (RecyclerView) holder.getView(R.id.banner_video_and_image_recyclerview);
        bannerIndicator = (EasyBuyBannerIndicatorView) holder.getView(R.id.video_and_image_indicator_view);
        videoIndicatorText = (TextView) holder.getView(R.id.video_image_tv_indicator);
        activityImage = (ImageView) holder.getView(R.id.new_layout_commodity_activity);
        bannerLabel = (TextView) holder.getView(R.id.tv_banner_label_activity);
        bannerAdapter = new ProductBannerAdapter(activity);
        bannerLayoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        bannerRecycler.setLayoutManager(bannerLayoutManager);
        bannerAdapter.setProductDetail(data);
        bannerAdapter.setShowBadge(ygMode);
        bannerRecycler.setAdapter(bannerAdapter);
        // Selects the tracking parameters for the two promotion modes. They are read later by the
        // snap helper on each picture page change.
        if (specialMode) {
            statisticsParams = new CommodityDetail2.Builder().withPrimaryKey("b1IkQAaaaa").withTitle("cz").withSubtitle("hdckzt").build();
        } else {
            statisticsParams = new CommodityDetail2.Builder().withPrimaryKey("bsO3DPaaAa").withTitle("cz").withSubtitle("hdckzt").build();
        }

        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }
        // The snap helper overrides the target position only to update the page text and dots as a
        // side effect. With a video and 3 pictures the items are [video, p1, p2, p3]: target 2
        // shows "2/3" and target 0 hides the text. Without a video, target 1 shows "2/3". Math.min
        // keeps the shown index within the picture count.
        androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (data != null) {
                    if (CollectionUtils2.isNotEmpty(picUrls)) {
                        if (hasVideo) {//有视频
                            if (targetPos == 0) {//视频
                                videoIndicatorText.setVisibility(View.INVISIBLE);
                            } else {
                                videoIndicatorText.setVisibility(View.VISIBLE);
                                int index = Math.min(targetPos, picUrls.size());
                                videoIndicatorText.setText(index + "/" + picUrls.size());
                                UnionStatisticsUtil.trackClick(statisticsParams);
                            }
                        } else {//无视频
                            int index = Math.min(targetPos + 1, picUrls.size());
                            videoIndicatorText.setText(index + "/" + picUrls.size());
                            videoIndicatorText.setVisibility(View.VISIBLE);
                            UnionStatisticsUtil.trackClick(statisticsParams);
                        }
                    }
                }
                // Dots exist only when there is a video (bindImages builds two), and they receive
                // the raw snap position.
                if (bannerIndicator.getChildCount() != 0) {
                    if (hasVideo) {
                        bannerIndicator.setSelectedIndicator(targetPos);
                    }
                }
                return targetPos;
            }
        };
        // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener. On a rebind the previous snap helper is still installed,
        // so it is cleared first.
        bannerRecycler.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(bannerRecycler);
        // The listener pauses the video once the user scrolls forward past the video item.
        bannerRecycler.addOnScrollListener(scrollListener);

        tcCommissionText = (TextView) holder.getView(R.id.tv_ten_commodity_tccommission);
        nameView = (TextView) holder.getView(R.id.tv_name);
        salesPointView = (TextView) holder.getView(R.id.tv_sales_point);
        salesValueView = (TextView) holder.getView(R.id.tv_sales_value);
        goodRateView = (TextView) holder.getView(R.id.shop_item_goods_goodrate);
        commissionView = (TextView) holder.getView(R.id.tv_commision_value);
        afterPriceLabel = (TextView) holder.getView(R.id.tv_after_price);
        afterPriceView = (TextView) holder.getView(R.id.tv_after_price_value);
        nowPriceView = (TextView) holder.getView(R.id.tv_now_price_value);
        superPriceLayout = (LinearLayout) holder.getView(R.id.lay_super_price);
        superPriceView = (TextView) holder.getView(R.id.tv_super_price);
        limitSaleLayout = (RelativeLayout) holder.getView(R.id.layout_commodity_limitsale);

        limitSalesTimeView = (TextView) holder.getView(R.id.tv_limit_sales_time);
        limitTimeName = (TextView) holder.getView(R.id.tv_limit_time_name);
        limitSalesImage = (ImageView) holder.getView(R.id.image_limit_sales);
        changeNameStyle = (ImageView) holder.getView(R.id.iv_change_name_style);
        changeSortStyle = (ImageView) holder.getView(R.id.iv_change_sort_style);
        couponLayout = (LinearLayout) holder.getView(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) holder.getView(R.id.new_coupon_lay);
        tabCouponPriceView = (TextView) holder.getView(R.id.tv_tab_coupon_price);
        activityView = (TextView) holder.getView(R.id.activity_tv);

        // Both toggle icons are handled by onClick through their view ids.
        changeNameStyle.setOnClickListener(this);
        changeSortStyle.setOnClickListener(this);

        dayView = holder.getTextView(R.id.tv_day);
        hourView = holder.getTextView(R.id.tv_hour);
        minutesView = holder.getTextView(R.id.tv_minutes);
        secondView = holder.getTextView(R.id.tv_second);
        activityLayout = holder.getView(R.id.layout_commodity_activity);
        countTimeLayout = (LinearLayout) holder.getView(R.id.count_time_layout);
        discountView = (DiscountCalculationView) holder.getView(R.id.discount_calculation);
        priceLayout = holder.getView(R.id.price_layout);
        markupPriceLayout = holder.getView(R.id.markup_price_layout);
        markupPriceText = holder.getTextView(R.id.tv_markup_price);
        ygPriceText = holder.getTextView(R.id.tv_yg_price);

        if (ygMode) {
            // The supplier price is shown as the markup price, and the yg price carries a
            // strike-through flag.
            markupPriceText.setText(Utils.formatTwoDecimals(data.getSupplierPrice()));
            //上面有中划线
            ygPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ygPriceText.setText(String.format(activity.getString(R.string.yg_price), Utils.formatTwoDecimals(data.getYgPrice())));

            // Forces the bean's commodity type to "1", so the type "3" banner-label branches and
            // the coupon request parameters see "1" from here on.
            data.setCommodityType("1");
        }

        if (specialMode) {
            //显示推广佣金
            if (!TextUtils.isEmpty(data.getTcCommission()) && !TextUtils.equals("0.00", data.getTcCommission())) {
                tcCommissionText.setVisibility(View.VISIBLE);
                tcCommissionText.setText(String.format(activity.getString(R.string.ten_commodity_tccommission), Utils.formatTwoDecimals(data.getTcCommission())));
            }
        }
        // fullName comes from buildCommodityLabels, while the text actually shown comes from
        // buildFullCommodityLabels. The runnable below runs after layout, so the line offsets and
        // view width are known by then.
        fullName = new SpannableString(CommodityLabelSpans.buildCommodityLabels(activity, data, false, true, highCommissionMode));
        nameBaseline = nameView.getBaseline();
        nameView.post(new Runnable() {
            @Override
            public void run() {
                // On truncation, the first two laid-out lines are copied from fullName, trimmed
                // and given "...". Otherwise the expand icon is hidden.
                if (isTextTruncated(nameView)) {
                    Layout layout = nameView.getLayout();
                    if (layout == null) {
                        return;
                    }
                    StringBuilder title = new StringBuilder();
                    // The line offsets come from the displayed text's layout but are applied to
                    // fullName, so the two strings must share their leading characters. The end
                    // offset is clamped to fullName's length because the displayed text can be
                    // longer.
                    for (int i = 0; i < 2; i++) {
                        int lineStart = layout.getLineStart(i);
                        int lineEnd = Math.min(layout.getLineEnd(i), fullName.length());
                        title.append(fullName.subSequence(lineStart, lineEnd));
                    }
                    int length = title.length();
                    // The last three characters are dropped so the added "..." keeps the length.
                    // For example, 40 copied characters become 37 plus "...", still 40. Text of 3
                    // or fewer characters is kept whole and "..." is appended.
                    ellipsizedName = new SpannableString(title.subSequence(0, length > 3 ? (length - 3) : length) + "...");
                    int len = ellipsizedName.length();
                    // The ReplacementSpans (label badges) of fullName are copied onto the
                    // ellipsized text so the badges still draw. Each span's end is clipped to the
                    // new length: with len 40, a span over 38–42 becomes 38–40.
                    ReplacementSpan[] spans = fullName.getSpans(0, len, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int end = fullName.getSpanEnd(span);
                        ellipsizedName.setSpan(span, fullName.getSpanStart(span), end <= len ? end : len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    nameView.setText(ellipsizedName);
                    changeNameStyle.setVisibility(View.VISIBLE);
                } else {
                    changeNameStyle.setVisibility(View.GONE);
                }
            }
        });
        // Set synchronously, before the posted runnable runs, so the truncation check measures
        // this full label text.
        nameView.setText(CommodityLabelSpans.buildFullCommodityLabels(activity, data, false, true, highCommissionMode, highlightTextValue, specialMode, extraInfo));
        if (!TextUtils.isEmpty(data.getSellingPoint())) {
            salesPointView.setVisibility(View.VISIBLE);
            salesPointView.setText(data.getSellingPoint());
            // Only a non-empty selling point creates fullSellingPoint. The runnable reads it only
            // when the view's text is long enough to count as truncated.
            fullSellingPoint = new SpannableString(data.getSellingPoint());
        } else {
            salesPointView.setVisibility(View.GONE);
        }
        sortBaseline = salesPointView.getBaseline();
        salesPointView.post(new Runnable() {
            @Override
            public void run() {
                if (isTextTruncated(salesPointView)) {
                    Layout layout = salesPointView.getLayout();
                    if (layout == null) {
                        return;
                    }
                    StringBuilder sort = new StringBuilder();
                    for (int i = 0; i < 2; i++) {
                        // No clamp is needed here, unlike the title, because the displayed selling
                        // point is the same string as fullSellingPoint.
                        sort.append(fullSellingPoint.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
                    }
                    int length = sort.length();
                    // Same trim as the title: the last three characters are replaced by "...", and
                    // text of 3 or fewer characters is kept whole.
                    ellipsizedSellingPoint = new SpannableString(sort.subSequence(0, length > 3 ? (length - 3) : length) + "...");
                    int len = ellipsizedSellingPoint.length();
                    ReplacementSpan[] spans = fullSellingPoint.getSpans(0, len, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int end = fullSellingPoint.getSpanEnd(span);
                        ellipsizedSellingPoint.setSpan(span
                                , fullSellingPoint.getSpanStart(span)
                                , end <= len ? end : len
                                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    salesPointView.setText(ellipsizedSellingPoint);
                    changeSortStyle.setVisibility(View.VISIBLE);
                } else {
                    changeSortStyle.setVisibility(View.GONE);
                }
            }
        });

        // The reward banner and the image banner are bound after the title, and both read the
        // already set view fields.
        bindRewardView();
        bindImages();
        // Long press on the title shows the copy tip bubble (see onTitleLongClick).
        nameView.setOnLongClickListener(this::onTitleLongClick);
        if (ygMode) {
            // In yg mode the normal price block gives way to the markup price block filled above.
            priceLayout.setVisibility(View.GONE);
            markupPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    //长按标题展示气泡
    private boolean onTitleLongClick(View view) {
        // Always returns false, so the long press is not consumed. The bubble appears only for a
        // logged-in user with non-empty popupText.
        if (!(((SuningActivity) activity).getUserService().isLogin())) {
            return false;
        }
        if (!TextUtils.isEmpty(popupText)) {
            CommodityTipPopup popup = new CommodityTipPopup(activity, popupText);
            // Centres the bubble over the title. A 200 px bubble over a 600 px title gives offsetX
            // 200, and heights 40 and 60 give offsetY -200, which lifts the bubble above the
            // anchor.
            int offsetX = Math.abs(popup.getContentView().getMeasuredWidth() - nameView.getWidth()) / 2;
            int offsetY = -((popup.getContentView().getMeasuredHeight() + nameView.getHeight()) * 2);
            PopupWindowCompat.showAsDropDown(popup, nameView, offsetX, offsetY, Gravity.CENTER);
        }
        return false;
    }

    private  void bindRewardView(){
        // Reward flag "1" shows the activity strip with its horizontal picture. A non-empty reward
        // rate is multiplied by 100 and cut to two decimals (rounding down) for the banner label.
        if (TextUtils.equals(data.getRewardFlag(),"1")){
            if (!TextUtils.isEmpty(data.getHorizontalPicture())){
                Meteor.with(activity)
                        .loadImage(data.getHorizontalPicture(), activityImage);
            }
            activityLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getRewardRate())){
                String mRewardRate = PriceUtils.multiplyScaled(data.getRewardRate(), "100", 2, BigDecimal.ROUND_DOWN).toString();
                bannerLabel.setText(ResourceUtils.getString(R.string.commodity_reward_rate, mRewardRate));
            }

        }else {
            activityLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing before bindViews has set nameView, or for empty text. Otherwise it stores the
     * highlight so later rebuilds keep it.
     */
    public void setHighlightText(String highlightText) {
        if (nameView == null) {
            return;
        }

        if (TextUtils.isEmpty(highlightText)) {
            return;
        }

        this.highlightTextValue = highlightText;
        if (presale) {
            // When the item is presale, the "预售" badge prefix is rebuilt so the highlighted title
            // does not drop it.
            String empty = activity.getResources().getString(R.string.act_search_empty_space);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("预售").append(empty);
            // The two characters "预售" are covered by an image span, so the badge draws instead of
            // the text. The empty-space string separates it from the label.
            builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.big_tk_presale), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(data.getCommodityName())) {
                builder.append(CommodityLabelSpans.buildFullCommodityLabels(activity, data, false, true, highCommissionMode, this.highlightTextValue, specialMode, extraInfo));
            }
            nameView.setText(builder);
        } else {
            nameView.setText(CommodityLabelSpans.buildFullCommodityLabels(activity, data, false, true, highCommissionMode, highlightText, specialMode, extraInfo));
        }
    }

    /**
     * Presale path. It marks the cell as presale, puts the badge in the title and fullName, fills
     * the price block according to the presale type, and starts the deposit countdown unless the
     * type is 4.
     */
    private void bindBookingPrice() {
        presale = true;
        String empty = activity.getResources().getString(R.string.act_search_empty_space);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("预售").append(empty);
        builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.big_tk_presale), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(data.getCommodityName())) {
            builder.append(CommodityLabelSpans.buildFullCommodityLabels(activity, data, false, true, highCommissionMode, highlightTextValue, specialMode, extraInfo));
        }
        nameView.setText(builder);
        // fullName takes the badge and label so that expanding the title keeps the badge.
        fullName = new SpannableString(builder);

        // Types 1 and 3 show the booked count, the price after the deposit saving, an earned
        // amount, and then request coupon data. Every other type shows the original price, a
        // commission percentage and the saved amount.
        if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {

            salesValueView.setVisibility(View.VISIBLE);
            salesValueView.setText(String.format(activity.getString(R.string.tk_book_num), Utils.formatSalesCount("" + data.getBookAmount(), activity)));

            if (!TextUtils.isEmpty(data.getBookSaveAmount())) {

                afterPriceLabel.setText(activity.getString(R.string.post_coupon));
                // Shown price is the original price minus the saving. For example, 199 and 20 give
                // 179.
                String price = PriceUtils.subtract2(data.getBookOriginalPrice(), data.getBookSaveAmount());
                afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, R.dimen.android_public_text_size_16sp));
                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_sale_price), CommodityLabelSpans.buildYuanSizedText(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp)));
                // Earnings are the rate times the shown price. For example, a rate of 0.05 on 179
                // gives 8.95.
                String commissionStr = PriceUtils.multiplySafe(data.getRebateCommissionRate() , price);
                commissionView.setText(String.format(activity.getString(R.string.tk_book_earn), CommodityLabelSpans.buildYuanSizedText(activity,commissionStr ,R.dimen.android_public_text_size_16sp)));

                if (!(TextUtils.equals("0.00", commissionStr) || TextUtils.equals("0.0", commissionStr))) {
                }

            } else {

                afterPriceLabel.setText(activity.getString(R.string.post_coupon));
                afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp));
                String commissionStr = PriceUtils.multiplySafe(data.getRebateCommissionRate() , data.getBookOriginalPrice());
                commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity,commissionStr , R.dimen.android_public_textsize_16sp, R.dimen.android_public_textsize_14sp));
                if (!(TextUtils.equals("0.00", commissionStr) || TextUtils.equals("0.0", commissionStr))) {
                }
            }
            Utils.setPriceTypeface(activity, afterPriceView);
            Utils.setPriceTypeface(activity, commissionView);
            // The switch defaults to "1", so with no configured value the coupon detail request is
            // used.
            if (TextUtils.equals(SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1"), "1")) {
                String commodityPrice = data.getCommodityPrice();
                // The saving is subtracted from the request price only when the price is larger.
                // 100 with a saving of 30 sends 70, while 20 with a saving of 30 keeps 20.
                if (!TextUtils.isEmpty(commodityPrice) && !TextUtils.isEmpty(data.getBookSaveAmount()) && Utils.parseDoubleSafe(commodityPrice) > Utils.parseDoubleSafe(data.getBookSaveAmount())) {
                    commodityPrice = PriceUtils.subtract2(commodityPrice, data.getBookSaveAmount());
                }
                requestCouponDetail(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), commodityPrice, data.getPriceTypeCode());
            } else {
                requestCouponList(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
            }
        } else {

            afterPriceLabel.setText(activity.getString(R.string.post_coupon));
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp));
            // Here the rate is shown as a percentage. A rate of 0.05 becomes "5%".
            String commissionRate = PriceUtils.multiplyRounded(data.getRebateCommissionRate(), "100") + "%";
            commissionView.setText(String.format(activity.getString(R.string.tk_book_commsion), commissionRate));
            if (!TextUtils.isEmpty(data.getBookSaveAmount())) {
                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_save_amount), CommodityLabelSpans.buildYuanSizedText(activity, data.getBookSaveAmount(), R.dimen.android_android_public_space_12dp)));
            }
            Utils.setPriceTypeface(activity, afterPriceView);
            Utils.setPriceTypeface(activity, nowPriceView);
            // Type 4 hides both the booked count and the saved-amount line.
            if (data.getIsBookCommodity() == 4) {
                salesValueView.setVisibility(View.GONE);
                nowPriceView.setVisibility(View.GONE);
            } else {
                salesValueView.setVisibility(View.VISIBLE);
                salesValueView.setText(String.format(activity.getString(R.string.tk_book_num), Utils.formatSalesCount("" + data.getBookAmount(), activity)));
            }
        }
        if (data.getIsBookCommodity() == 4) {
            countTimeLayout.setVisibility(View.GONE);
        } else {
            countTimeLayout.setVisibility(View.VISIBLE);
            // Milliseconds left until the deposit ends. A non-positive value makes CountDownTimer
            // call onFinish right away, and onFinish does nothing, so the digits keep their
            // previous text.
            long endTime = data.getDepositEndTime() - System.currentTimeMillis();
            // A new timer ticking every second is created on each presale bind and stored in the
            // public field.
            countDownTimer = new CountDownTimer(endTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks stop updating and the timer is cancelled once the activity is
                    // finishing.
                    if (!activity.isFinishing()) {
                        // 天
                        long days = millisUntilFinished / (24 * 3600 * 1000);
                        // 时
                        long hours = (millisUntilFinished - days * (24 * 3600 * 1000)) / (60 * 60 * 1000);
                        // 分
                        long minutes = (millisUntilFinished - days * (24 * 3600 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                        // 秒
                        long seconds = (millisUntilFinished - days * (24 * 3600 * 1000) - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
                        // Each unit is padded to two digits by formatTimeUnit.
                        dayView.setText(formatTimeUnit(days));
                        hourView.setText(formatTimeUnit(hours));
                        minutesView.setText(formatTimeUnit(minutes));
                        secondView.setText(formatTimeUnit(seconds));
                    } else {
                        countDownTimer.cancel();
                    }
                }

                /**
                 * 倒计时完成后触发方法
                 */
                @Override
                public void onFinish() {

                }
            };
            //开始倒计时
            countDownTimer.start();
        }
    }

    /**
     * Normal price path. Yg mode returns at once, so yg items show only what bindViews set.
     */
    private void bindNormalPrice() {
        if (ygMode) {
            return;
        }

        commissionView.setVisibility(View.VISIBLE);
        String commission = data.getCommissionPrice();
        // Here the rate is a percentage: price times rate times 0.01. For example, a price of 100
        // and a rate of 12 give 12. An empty high rate falls back to the ordinary rate.
        if (highCommissionMode) {
            String commissionRate = TextUtils.isEmpty(data.getHighCommissionRate()) ?
                    data.getCommissionRate() : data.getHighCommissionRate();
            commission = PriceUtils.multiplySafe(
                    PriceUtils.multiplySafe(data.getCommodityPrice(), commissionRate)
                    , "0.01");
        }
        commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, commission
                , R.dimen.android_public_textsize_14sp, R.dimen.android_public_textsize_12sp));

        if (!(TextUtils.isEmpty(commission) || TextUtils.equals("0.00", commission) || TextUtils.equals("0.0", commission))) {
        } else {
        }
        Utils.setPriceTypeface(activity, commissionView);

        salesValueView.setVisibility(View.VISIBLE);
        // Monthly sales are parsed to an int, so a missing or non-numeric value is shown through
        // formatSalesCount as the parsed result.
        salesValueView.setText(String.format(activity.getString(R.string.has_saled), Utils.formatSalesCount("" + Utils.parseIntSafe(data.getMonthlySales()), activity)));
        // An empty or zero price, or a non-zero sale status, shows "no sale", clears the other
        // price texts and reports the failure.
        if (TextUtils.isEmpty(data.getCommodityPrice()) || Utils.parseFloatSafe(data.getCommodityPrice()) == 0 || data.getSaleStatus() != 0) {
            afterPriceLabel.setVisibility(View.GONE);

            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setTextColor(activity.getResources().getColor(R.color.color_222222));
            afterPriceView.setTextSize(18);
            afterPriceView.setText(activity.getString(R.string.no_sale));
            nowPriceView.setText("");
            salesValueView.setText("");
            commissionView.setVisibility(View.INVISIBLE);
            if (specialMode) {
                tcCommissionText.setVisibility(View.GONE);
            }

            BusiExceptionUtil.reportBusiExceptionForClass(activity.getClass(), UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tuike-detail-1002", "详情页-价格获取失败");
        } else {
            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
            afterPriceView.setTextSize(24);
            // Price type "6" is the limit-sale price and gets its own label. Other types get the
            // after-coupon label.
            if (TextUtils.equals("6", data.getPriceTypeCode())) {
                //限时抢购
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceView.setVisibility(View.VISIBLE);
                afterPriceLabel.setText(activity.getString(R.string.limit_sale_commodity_share_price));
                afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
                Utils.setPriceTypeface(activity, afterPriceView);
            } else {
                afterPriceLabel.setVisibility(View.VISIBLE);
                afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
                afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_16sp));
                Utils.setPriceTypeface(activity, afterPriceView);
                Utils.setPriceTypeface(activity, nowPriceView);
            }
            // The sale price is shown struck through only when it is above the current price. For
            // example, 129 against 99 shows a struck 129, while 99 against 99 shows nothing.
            if (Utils.parseFloatSafe(data.getSnPrice()) <= Utils.parseFloatSafe(data.getCommodityPrice())) {
                nowPriceView.setText("");
            } else {
                nowPriceView.setVisibility(View.VISIBLE);
                nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getSnPrice()));
                Utils.setPriceTypeface(activity, nowPriceView);
            }
        }

        // The limit-sale row from the bean appears only when both begin and end times are
        // non-zero.
        if (TextUtils.equals("6", data.getPriceTypeCode())) {
            if (data.getBgBeginTime() == 0 ||
                    data.getBgEndTime() == 0) {
                //活动数据错误不显示活动信息
            } else {
                limitSaleLayout.setVisibility(View.VISIBLE);
                String salesTime = String.format(activity.getString(R.string.limit_sale_commodity_time),
                        Utils.formatTimestamp(data.getBgBeginTime(), "MM/dd HH:mm"),
                        Utils.formatTimestamp(data.getBgEndTime(), "MM/dd HH:mm"));
                limitSalesTimeView.setText(salesTime);
            }
        }

        // Override runs before promotion, and it sets price type "6". For mode 0 or 1 only the
        // override applies, for -1 or 2 only the promotion applies (for price types "1" and "6"),
        // and any other mode runs both.
        refreshOverridePrice();
        refreshPromotionPrice();
        // The discount view stays hidden until coupon data says the item has a quantity discount.
        discountView.setVisibility(View.GONE);
        if (!ygMode && !specialMode) {
            if (TextUtils.equals(SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1"), "1")) {
                requestCouponDetail(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
            } else {
                requestCouponList(data.getCommodityCode(), data.getSupplierCode(), data.getCommodityType(), data.getCommodityPrice(), data.getPriceTypeCode());
            }
        }
        // Special-mode items bind the coupon data carried by the bean after 500 ms instead of
        // requesting it. couponLoaded makes this apply once per cell even across rebinds.
        if (specialMode) {
            salesValueView.setVisibility(View.GONE);
            goodRateView.setVisibility(View.GONE);
            afterPriceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!couponLoaded) {
                        bindCouponData(data.getCouponListBean());
                        couponLoaded = true;
                    }
                }
            }, 500);
        }
    }

    /**
     * Set after the first delayed special-mode coupon bind, and never cleared in this class.
     */
    private boolean couponLoaded = false;

    /**
     * Applies a CouponResponse the same way the requestCouponDetail callback does: good rate,
     * super price, after-coupon price, saving, the shown coupon and the quantity discount, and
     * then the listener callbacks.
     */
    private void bindCouponData(CouponResponse couponBean) {
        if (couponBean == null) {
            return;
        }
        // Only the first GoodRateInfo is used.
        if (couponBean != null && couponBean.getGoodRates() != null && couponBean.getGoodRates().size() > 0) {
            GoodRateInfo goodRateInfo = couponBean.getGoodRates().get(0);
            if (goodRateInfo != null && !TextUtils.isEmpty(goodRateInfo.getGoodRate())) {
                goodRateView.setVisibility(View.VISIBLE);
                goodRateView.setText(String.format(activity.getString(R.string.set_goodrate), goodRateInfo.getGoodRate()));
            } else {
                goodRateView.setVisibility(View.GONE);
                goodRateView.setText("");
            }
        }
        String superPrice = null;//超级补贴
        // The super subsidy price is taken from the first extra info entry only.
        if (!CollectionUtils2.isEmpty(couponBean.getExtraInfos())) {
            SuperPriceBean superPriceBean = couponBean.getExtraInfos().get(0);
            if (superPriceBean != null && !TextUtils.isEmpty(superPriceBean.getSuperPrice())) {
                superPrice = superPriceBean.getSuperPrice();
            }
        }

        String couponPrice = null;//到手价格
        String saveMoney = null;//节省金额
        // The after-coupon price and the saving come from the first coupon commodity entry. Either
        // may stay null.
        if (!CollectionUtils2.isEmpty(couponBean.getCouponCommodities())) {
            PriceInfoBean priceInfoBean = couponBean.getCouponCommodities().get(0);
            if (priceInfoBean != null) {
                if (!TextUtils.isEmpty(priceInfoBean.getCouponPrice())) {
                    couponPrice = priceInfoBean.getCouponPrice();
                }
                if (!TextUtils.isEmpty(priceInfoBean.getSaveMoney())) {
                    saveMoney = priceInfoBean.getSaveMoney();
                }
            }
        }
        // Flash-sale entries start an asynchronous sold-count request that later replaces the
        // sales text.
        if (couponBean != null && !CollectionUtils2.isEmpty(couponBean.getFlashSales())) {//已售数量
            requestGroupSaleCount(couponBean.getFlashSales());
        }
        CommodityCoupon commodityCoupon = null;//展示优惠券
        if (!CollectionUtils2.isEmpty(couponBean.getCouponList())) {
            // With no price, or when the item is not on sale, the method returns here, so none of
            // the later price changes or listener callbacks happen.
            if (TextUtils.isEmpty(data.getCommodityPrice()) || Utils.parseFloatSafe(data.getCommodityPrice()) == 0) {
                return;
            }

            if (data.getSaleStatus() != 0) {
                return;
            }
            commodityCoupon = couponBean.getCouponList().get(0);
            if (null != commodityCoupon && commodityCoupon.hasAnyInfo()) {
                couponLayout.setVisibility(View.VISIBLE);
                // Show types "1" and "2" bind the coupon's after-coupon price. The new-coupon
                // strip is hidden when that price is missing or not positive, or when there is no
                // end time.
                if (commodityCoupon.getCouponData() != null && (TextUtils.equals("1", commodityCoupon.getCouponData().getCouponShowType()) || TextUtils.equals("2", commodityCoupon.getCouponData().getCouponShowType()))) {
                    if (TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) || Utils.parseDoubleSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) <= 0 || TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponEndTime())) {
                        newCouponLayout.setVisibility(View.GONE);
                    }
                    // Presale types 1 and 3 take the server price as is, types 2 and 4 change
                    // nothing, and all other items use bindCouponPrice.
                    if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {

                        bindTicketPrice(commodityCoupon.getCouponData().getAfterCouponPrice());

                    } else if (data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 4) {


                    } else {
                        bindCouponPrice(commodityCoupon.getCouponData().getAfterCouponPrice());

                    }
                }
            } else {
                // An entry that is null or has no info hides the coupon row and tells the listener
                // the coupon was cleared.
                couponLayout.setVisibility(View.GONE);
                if (eventNotify != null) {
                    eventNotify.onCouponCleared();
                }
            }
            //数量折扣时价格展示
            if (TextUtils.isEmpty(couponPrice) && commodityCoupon != null) {
                CommodityCoupon.ItemResult itemResult = commodityCoupon.getItemResult();
                if (itemResult != null && TextUtils.equals("1", itemResult.getRewardQuantifierType())) {
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setData(data, commodityCoupon);
                    discountView.setSalesCount(salesValueView.getText());
                    priceLayout.setVisibility(View.GONE);
                } else {
                    discountView.setVisibility(View.GONE);
                    discountView.setData(null, null);
                    priceLayout.setVisibility(View.VISIBLE);
                }
            }
            //活动信息
            if (commodityCoupon == null || commodityCoupon.getActivityData() == null || TextUtils.isEmpty(commodityCoupon.getActivityData().getActivityDescription())) {
                activityView.setVisibility(View.GONE);
            }

            if (eventNotify != null) {
                // The listener receives the first coupon entry, which can be null.
                eventNotify.onCouponSelected(commodityCoupon);
            }
        } else {
        }

        if (!CollectionUtils2.isEmpty(couponBean.getCouponCommodities())) {
            PriceInfoBean priceInfoBean = couponBean.getCouponCommodities().get(0);
            // Non-empty coupon text from the first coupon commodity is passed on to the listener.
            if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getCouponText())) {
                eventNotify.onCouponText(priceInfoBean.getCouponText());
            }
        }

        // Runs after the coupon-list step, so the after-coupon price from the commodity entry wins
        // over the coupon's own after-coupon price.
        if (!TextUtils.isEmpty(couponPrice)) {//券后价
            if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {
                bindTicketPrice(couponPrice);
            } else if (data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 4) {
            } else {
                bindCouponPrice(couponPrice);
            }
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
            // Presale types 1 and 3 with a deposit saving hide the second price line once the
            // after-coupon price is shown.
            if ((data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) && !TextUtils.isEmpty(data.getBookSaveAmount())) {
                nowPriceView.setVisibility(View.GONE);
            }
        }

        // A positive saving on a presale item: type 2 shows the saved amount and hides the super
        // price, and types 1 and 3 show the original presale price again.
        if (!TextUtils.isEmpty(saveMoney) && Utils.parseDoubleSafe(saveMoney) > 0 && data.isBookCommodity()) {
            if (data.getIsBookCommodity() == 2) {
                nowPriceView.setVisibility(View.VISIBLE);
                superPriceLayout.setVisibility(View.GONE);
                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_save_amount), CommodityLabelSpans.buildYuanSizedText(activity, saveMoney, R.dimen.android_android_public_space_12dp)));
            } else if ((data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) && !TextUtils.isEmpty(data.getBookOriginalPrice())) {
                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_sale_price), CommodityLabelSpans.buildYuanSizedText(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp)));
            }
        } else if (!TextUtils.isEmpty(superPrice) && !data.isBookCommodity()) {
            nowPriceView.setVisibility(View.GONE);
            superPriceLayout.setVisibility(View.VISIBLE);
            superPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, superPrice, R.dimen.android_public_text_size_10sp));
        }
        // The final values are reported even when some or all are null.
        eventNotify.onCouponCodes(superPrice, couponPrice, saveMoney);
        eventNotify.onCouponBound(commodityCoupon);
    }

    /**
     * Applies the override price for modes other than -1 and 2. It writes overridePrice,
     * overrideSnPrice and type "6" into the bean, then rebuilds the title, commission, limit row
     * and price texts.
     */
    private void refreshOverridePrice() {
        // 调整展示价格和活动描述
        if (mode == -1 || mode == 2) {
            return;
        }

        data.setCommodityPrice(overridePrice);
        data.setSnPrice(overrideSnPrice);
        data.setPriceTypeCode("6");

        nameView.setText(CommodityLabelSpans.buildFullCommodityLabels(activity, data, false, true, highCommissionMode, highlightTextValue, specialMode, extraInfo));
        // Commodity type "3" marks the banner label at the bean's picture index, moved by one when
        // the video takes position 0.
        if (TextUtils.equals(data.getCommodityType(), "3")) {
            if (hasVideo) {
                bannerAdapter.setLabelState(true, data.picIndex + 1);
            } else {
                bannerAdapter.setLabelState(true, data.picIndex);
            }
        }
        // fullName is rebuilt from the overridden bean with high commission off, so expanding the
        // title shows the override labels.
        fullName = new SpannableString(CommodityLabelSpans.buildCommodityLabels(activity, data, false, true, false));
        if (!TextUtils.isEmpty(overridePrice)) {
            // The override commission is shown only when an override price exists. Otherwise the
            // commission text is cleared.
            commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, overrideCommission
                    , R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            if (!(TextUtils.equals("0.00", overridePrice) || TextUtils.equals("0.0", overridePrice))) {
            } else {
            }
        } else {
            commissionView.setText("");
        }

        // 处理争抢和秒杀时间
        if (limitStartTime != 0 && limitEndTime != 0) {//限时抢购
            limitSaleLayout.setVisibility(View.VISIBLE);
            String salesTime = String.format(activity.getString(R.string.limit_sale_commodity_time),
                    Utils.formatTimestamp(limitStartTime, "MM/dd HH:mm"),
                    Utils.formatTimestamp(limitEndTime, "MM/dd HH:mm"));
            limitTimeName.setText("抢购时间");
            // The local tag drawable is turned into an android.resource URI because the image
            // loader takes URL strings.
            Uri imageUrl = getResourceUri(activity, R.mipmap.ic_share_tag_limitsale);
            Meteor.with(activity).loadImage(imageUrl.toString(), limitSalesImage);
            limitSalesTimeView.setText(salesTime);
        }

        // When "no sale" is already shown, that state is left as it is. The check compares the
        // exact displayed string.
        if (TextUtils.equals(afterPriceView.getText(), activity.getString(R.string.no_sale))) {
        } else {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.limit_sale_commodity_share_price));

            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, overridePrice, R.dimen.android_public_text_size_16sp));

            // The override sale price is struck through only when it is above the override price.
            if (Utils.parseFloatSafe(overrideSnPrice) <= Utils.parseFloatSafe(overridePrice)) {
                nowPriceView.setText("");
            } else {
                nowPriceView.setVisibility(View.VISIBLE);
                nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, overrideSnPrice));
            }
        }
    }

    private static Uri getResourceUri(Context context, int resId) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resId)
                + '/' + resources.getResourceTypeName(resId)
                + '/' + resources.getResourceEntryName(resId));
    }

    /**
     * Returns unless the price type is "1" or "6", and also for modes 0 and 1. Otherwise it
     * redraws the title with large labels, shows the end time and refreshes the price texts.
     */
    private void refreshPromotionPrice() {
        // 调整展示价格和活动描述
        if ("1".equals(data.getPriceTypeCode()) || "6".equals(data.getPriceTypeCode())) {//秒杀
        } else {
            return;
        }

        if (mode == 0 || mode == 1) {
            return;
        }

        // Uses the large label builder, so the title drops any highlight and any presale badge set
        // earlier.
        nameView.setText(CommodityLabelSpans.buildCommodityLabelsBig(activity, data, false, true, highCommissionMode));
        if (TextUtils.equals(data.getCommodityType(), "3")) {
            if (hasVideo) {
                bannerAdapter.setLabelState(true, data.picIndex + 1);
            } else {
                bannerAdapter.setLabelState(true, data.picIndex);
            }
        }
        fullName = new SpannableString(CommodityLabelSpans.buildCommodityLabelsAlt(activity, data, false, true, false));
        // Override limit times take precedence. Otherwise only type "1" with a non-zero end time
        // shows a row. Either way only the end time is shown, including the year.
        if (limitStartTime != 0 && limitEndTime != 0) {//秒杀
            limitSaleLayout.setVisibility(View.VISIBLE);
            String salesTime = String.format(activity.getString(R.string.limit_sale_commodity_miaosha_time),
                    Utils.formatTimestamp(limitEndTime, "yyyy/MM/dd HH:mm"));
            limitTimeName.setText("结束时间");
            Uri imageUrl = getResourceUri(activity, R.mipmap.ic_commodity_tag_limitsale);
            Meteor.with(activity).loadImage(imageUrl.toString(), limitSalesImage);
            limitSalesTimeView.setText(salesTime);
        } else if ("1".equals(data.getPriceTypeCode()) && data.getBgEndTime() != 0) {//秒杀
            limitSaleLayout.setVisibility(View.VISIBLE);
            String salesTime = String.format(activity.getString(R.string.limit_sale_commodity_miaosha_time),
                    Utils.formatTimestamp(data.getBgEndTime(), "yyyy/MM/dd HH:mm"));
            limitTimeName.setText("结束时间");
            Uri imageUrl = getResourceUri(activity, R.mipmap.ic_commodity_tag_limitsale);
            Meteor.with(activity).loadImage(imageUrl.toString(), limitSalesImage);
            limitSalesTimeView.setText(salesTime);
        }

        // The "no sale" text is left untouched, the same as in refreshOverridePrice.
        if (TextUtils.equals(afterPriceView.getText(), activity.getString(R.string.no_sale))) {

        } else {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));

            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_16sp));

            // The sale price is struck through only when it is above the current commodity price.
            if (Utils.parseFloatSafe(data.getSnPrice()) <= Utils.parseFloatSafe(data.getCommodityPrice())) {
                nowPriceView.setText("");
            } else {
                nowPriceView.setVisibility(View.VISIBLE);
                nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getSnPrice()));
            }
        }
    }

    /**
     * Builds the banner items: up to the first four picture entries, a fallback of four generated
     * URLs, and the video put in front. It then sets the page text or dots and the type "3" label.
     */
    private void bindImages() {
        List<ImageItem> images = new ArrayList<>(); // 用于显示的图片列表
        picUrls.clear();

        // getPicList must not return null, because isEmpty is called on it directly.
        ArrayList<String> origPics = data.getPicList(); // 原始图片列表
        if (!origPics.isEmpty()) {
            // 自定义图片，取前4张在顶部轮播
            for (int i = 0; i < origPics.size(); i++) {
                // The loop index counts skipped entries too. ["a", "", "b", "c", "d"] gives a, b,
                // c, because index 4 stops the loop before d.
                if (i == 4) { // 只取前4张
                    break;
                }
                if (TextUtils.isEmpty(origPics.get(i))) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setImageUrl(origPics.get(i));
                images.add(item);

                picUrls.add(origPics.get(i));
            }
        }

        // When no usable picture URL is found, four generated default images are used instead.
        if (picUrls.isEmpty()) {
            //默认4张图
            addDefaultImages(images);
        }

        //加入视频
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            // The video item goes to index 0 and uses the first picture as its background. picUrls
            // always has an entry here because of the fallback above.
            ImageItem item = new ImageItem();
            item.setVideoUrl(data.getVideoUrl());
            item.setVideoBGUrl(picUrls.get(0));
            // The duration comes from the video time, otherwise from the end time, otherwise it is
            // empty.
            if (!TextUtils.isEmpty(data.getVideotime())) {
                item.setTime(data.getVideotime());
            } else if (!TextUtils.isEmpty(data.getEndTime())) {
                item.setTime(data.getEndTime());
            } else {
                item.setTime("");
            }
            images.add(0, item);
        }
        bannerAdapter.setItems(images);
        if (eventNotify != null) {
            // The listener gets the live picUrls list, which the next bindImages clears and
            // refills.
            eventNotify.onImagesLoaded(picUrls);
        }

        if (!hasVideo) {//无视频
            // Without a video the text starts at "1/N" and the dots are hidden. With a video the
            // text stays hidden until the user snaps to a picture, and two dots (video, pictures)
            // are created once.
            int index = Math.min(1, picUrls.size());
            videoIndicatorText.setText(index + "/" + picUrls.size());
            videoIndicatorText.setVisibility(View.VISIBLE);
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {//有视频
            videoIndicatorText.setVisibility(View.GONE);
            videoIndicatorText.setText("");
            if (hasVideo) {
                if (bannerIndicator.getChildCount() == 0) {
                    bannerIndicator.setIndicatorCount(2);
                }
            }
            bannerIndicator.setSelectedIndicator(0);
            bannerIndicator.setVisibility(View.VISIBLE);
        }
        // Same type "3" label marking as elsewhere, moved by one when a video is present.
        if (TextUtils.equals(data.getCommodityType(), "3")) {
            if (hasVideo) {
                bannerAdapter.setLabelState(true, data.picIndex + 1);
            } else {
                bannerAdapter.setLabelState(true, data.picIndex);
            }
        }
    }

    // 准备默认的4张图
    private void addDefaultImages(List<ImageItem> images) {
        // Generates images 1 to 4 for the commodity and supplier, with a size argument of 600 and
        // the bean's image version.
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            String imageUrl = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), i, 600, data.getImgVersion());
            item.setImageUrl(imageUrl);
            images.add(item);

            picUrls.add(imageUrl);
        }
    }

    /**
     * Older coupon lookup. Nothing is sent in high-commission mode. The single product key joins
     * five values with "_", for example "123_456_1_99.00_6".
     */
    private void requestCouponList(String commodityCode, String supplierCode, String commodityType,
                                   String commodityPrice, String priceTypeCode) {
        if (highCommissionMode) {
            return;
        }

        ArrayList<String> interestedProducts = new ArrayList<>();//优惠券列表查询接口需要入参，把现有的入参拼接到一起
        StringBuilder key = new StringBuilder(commodityCode).append("_").append(supplierCode).append("_").append(commodityType)
                .append("_").append(commodityPrice).append("_").append(priceTypeCode);
        interestedProducts.add(key.toString());
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProductList(interestedProducts);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (null != result.getData() && result.getData() instanceof HomeCouponInfoBean) {
                        HomeCouponInfoBean homeCouponInfoBean = (HomeCouponInfoBean) result.getData();
                        if (!homeCouponInfoBean.getCouponInfoBeen().isEmpty()) {
                            // With no price, or when the item is not on sale, the callback stops
                            // before binding anything or notifying the listener.
                            if (TextUtils.isEmpty(data.getCommodityPrice()) || Utils.parseFloatSafe(data.getCommodityPrice()) == 0) {
                                return;
                            }

                            if (data.getSaleStatus() != 0) {
                                return;
                            }
                            HomeCouponItemInfoBean itemInfoBean = homeCouponInfoBean.getCouponInfoBeen().get(0);
                            // Only show type "1" with coupon text changes prices. Presale types 1
                            // and 3 compute their own price, types 2 and 4 are left alone, and
                            // other items use bindDiscountPrice.
                            if (TextUtils.equals("1", itemInfoBean.getCouponShowType()) && !TextUtils.isEmpty(itemInfoBean.getCouponText())) {
                                if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {
                                    //预售 腰券 需要自己算
                                    bindBookCoupon(itemInfoBean.getCouponText());
                                } else if (data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 4) {
                                } else {
                                    bindDiscountPrice(itemInfoBean.getCouponText());
                                }
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }

                            if (eventNotify != null) {
                                // The listener gets the first coupon item whether or not its price
                                // was used.
                                eventNotify.onCouponItemBound(itemInfoBean);
                            }
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A success result without HomeCouponInfoBean data is reported as empty
                        // data and hides the coupon row.
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        couponLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A failed request hides the coupon row and is reported as a failure.
                    couponLayout.setVisibility(View.GONE);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        task.execute();
    }

    /**
     * Coupon detail lookup. Nothing is sent in high-commission mode. The products parameter wraps
     * one "code_supplier" pair in brackets, for example "[123_456]". The callback mirrors
     * bindCouponData.
     */
    private void requestCouponDetail(String commodityCode, String supplierCode, String commodityType, String commodityPrice, String priceTypeCode) {
        if (highCommissionMode) {
            return;
        }

        String spotInfos = "[" + commodityCode + "_" + supplierCode + "]";
        SpotPriceRequest request = new SpotPriceRequest();
        request.setLoadingType(0);
        request.setProducts(spotInfos);
        request.setSingleProduce("1");
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // These results start as null on each callback, so values from an earlier response
                // are never reused.
                String couponPrice = null;//到手价格
                String superPrice = null;//超级补贴
                String saveMoney = null;//节省金额
                CommodityCoupon commodityCoupon = null;//展示优惠券
                if (result.isSuccess()) {
                    if (null != result.getData() && result.getData() instanceof CouponResponse) {
                        CouponResponse mCouponResponse = (CouponResponse) result.getData();
                        if (mCouponResponse == null) {
                            return;
                        }

                        // Only the first good-rate entry is used, exactly as in bindCouponData.
                        if (mCouponResponse != null && mCouponResponse.getGoodRates() != null && mCouponResponse.getGoodRates().size() > 0) {
                            GoodRateInfo goodRateInfo = mCouponResponse.getGoodRates().get(0);
                            if (goodRateInfo != null && !TextUtils.isEmpty(goodRateInfo.getGoodRate())) {
                                goodRateView.setVisibility(View.VISIBLE);
                                goodRateView.setText(String.format(activity.getString(R.string.set_goodrate), goodRateInfo.getGoodRate()));
                            } else {
                                goodRateView.setVisibility(View.GONE);
                                goodRateView.setText("");
                            }
                        }
                        if (!CollectionUtils2.isEmpty(mCouponResponse.getExtraInfos())) {
                            SuperPriceBean superPriceBean = mCouponResponse.getExtraInfos().get(0);
                            if (superPriceBean != null && !TextUtils.isEmpty(superPriceBean.getSuperPrice())) {
                                superPrice = superPriceBean.getSuperPrice();
                            }
                        }

                        if (!CollectionUtils2.isEmpty(mCouponResponse.getCouponCommodities())) {
                            PriceInfoBean priceInfoBean = mCouponResponse.getCouponCommodities().get(0);
                            if (priceInfoBean != null) {
                                if (!TextUtils.isEmpty(priceInfoBean.getCouponPrice())) {
                                    couponPrice = priceInfoBean.getCouponPrice();
                                }
                                if (!TextUtils.isEmpty(priceInfoBean.getSaveMoney())) {
                                    saveMoney = priceInfoBean.getSaveMoney();
                                }
                            }
                        }
                        // Flash-sale entries start the sold-count request, which overwrites the
                        // sales text when it returns.
                        if (mCouponResponse != null && !CollectionUtils2.isEmpty(mCouponResponse.getFlashSales())) {
                            requestGroupSaleCount(mCouponResponse.getFlashSales());
                        }
                        if (!CollectionUtils2.isEmpty(mCouponResponse.getCouponList())) {
                            // The early returns here skip the final onCouponBound call, unlike a
                            // failed request, which still reports a null coupon.
                            if (TextUtils.isEmpty(data.getCommodityPrice()) || Utils.parseFloatSafe(data.getCommodityPrice()) == 0) {
                                return;
                            }

                            if (data.getSaleStatus() != 0) {
                                return;
                            }
                            commodityCoupon = mCouponResponse.getCouponList().get(0);
                            if (null != commodityCoupon && commodityCoupon.hasAnyInfo()) {
                                couponLayout.setVisibility(View.VISIBLE);

                                // Show types "1" and "2" bind the coupon's after-coupon price,
                                // following the presale-type rules in bindCouponData.
                                if (commodityCoupon.getCouponData() != null && (TextUtils.equals("1", commodityCoupon.getCouponData().getCouponShowType()) || TextUtils.equals("2", commodityCoupon.getCouponData().getCouponShowType()))) {
                                    if (TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) || Utils.parseDoubleSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) <= 0 || TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponEndTime())) {
                                        newCouponLayout.setVisibility(View.GONE);
                                    }

                                    if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {

                                        bindTicketPrice(commodityCoupon.getCouponData().getAfterCouponPrice());

                                    } else if (data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 4) {

                                    } else {
                                        bindCouponPrice(commodityCoupon.getCouponData().getAfterCouponPrice());

                                    }
                                }

                            } else {
                                couponLayout.setVisibility(View.GONE);
                                if (eventNotify != null) {
                                    eventNotify.onCouponCleared();
                                }
                            }
                            //数量折扣时价格展示
                            if (TextUtils.isEmpty(couponPrice) && commodityCoupon != null) {
                                CommodityCoupon.ItemResult itemResult = commodityCoupon.getItemResult();
                                if (itemResult != null && TextUtils.equals("1", itemResult.getRewardQuantifierType())) {
                                    discountView.setVisibility(View.VISIBLE);
                                    discountView.setData(data, commodityCoupon);
                                    discountView.setSalesCount(salesValueView.getText());
                                    priceLayout.setVisibility(View.GONE);
                                } else {
                                    discountView.setVisibility(View.GONE);
                                    discountView.setData(null, null);
                                    priceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            //活动信息
                            if (commodityCoupon == null || commodityCoupon.getActivityData() == null || TextUtils.isEmpty(commodityCoupon.getActivityData().getActivityDescription())) {
                                activityView.setVisibility(View.GONE);
                            }

                            // The listener receives onCouponSelected.
                            if (eventNotify != null) {
                                eventNotify.onCouponSelected(commodityCoupon);
                            }
                        } else {
                        }

                        if (!CollectionUtils2.isEmpty(mCouponResponse.getCouponCommodities())) {
                            PriceInfoBean priceInfoBean = mCouponResponse.getCouponCommodities().get(0);
                            if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getCouponText())) {
                                eventNotify.onCouponText(priceInfoBean.getCouponText());
                            }
                        }

                        // The commodity entry's after-coupon price is applied last, so it
                        // overrides what the coupon-list step showed.
                        if (!TextUtils.isEmpty(couponPrice)) {//券后价
                            if (data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) {

                                bindTicketPrice(couponPrice);

                            } else if (data.getIsBookCommodity() == 2 || data.getIsBookCommodity() == 4) {

                            } else {
                                bindCouponPrice(couponPrice);
                            }
                            afterPriceLabel.setVisibility(View.VISIBLE);
                            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
                            if ((data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) && !TextUtils.isEmpty(data.getBookSaveAmount())) {
                                nowPriceView.setVisibility(View.GONE);
                            }
                        }

                        // Same saving and super price rules as bindCouponData: presale type 2
                        // shows the saved amount, types 1 and 3 show the original price, and
                        // non-presale items show the super price.
                        if (!TextUtils.isEmpty(saveMoney) && Utils.parseDoubleSafe(saveMoney) > 0 && data.isBookCommodity()) {
                            if (data.getIsBookCommodity() == 2) {
                                nowPriceView.setVisibility(View.VISIBLE);
                                superPriceLayout.setVisibility(View.GONE);
                                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_save_amount), CommodityLabelSpans.buildYuanSizedText(activity, saveMoney, R.dimen.android_android_public_space_12dp)));
                            } else if ((data.getIsBookCommodity() == 1 || data.getIsBookCommodity() == 3) && !TextUtils.isEmpty(data.getBookOriginalPrice())) {
                                nowPriceView.setText(String.format(activity.getString(R.string.tk_book_sale_price), CommodityLabelSpans.buildYuanSizedText(activity, data.getBookOriginalPrice(), R.dimen.android_public_text_size_16sp)));
                            }
                        } else if (!TextUtils.isEmpty(superPrice) && !data.isBookCommodity()) {
                            nowPriceView.setVisibility(View.GONE);
                            superPriceLayout.setVisibility(View.VISIBLE);
                            superPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, superPrice, R.dimen.android_public_text_size_10sp));
                        }
                        eventNotify.onCouponCodes(superPrice, couponPrice, saveMoney);
                    } else {
                        // Data of the wrong type is reported and the callback returns before
                        // onCouponBound.
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        return;
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, "tk_sy_coupon", "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
                // Reached for a bound response and for a failed request, which reports a null
                // coupon.
                eventNotify.onCouponBound(commodityCoupon);
            }
        });
        request.execute();
    }

    /**
     * Uses only the first flash-sale summary, and only when it has both a product code and an
     * activity id. A successful result replaces the "sold" text, and failures change nothing.
     */
    public void requestGroupSaleCount(List<CouponSummaryBean> couponSummaryBeanList) {
        if (CollectionUtils2.isEmpty(couponSummaryBeanList)) {
            return;
        }

        CouponSummaryBean couponSummaryBean = couponSummaryBeanList.get(0);
        if (couponSummaryBean == null || TextUtils.isEmpty(couponSummaryBean.getProductCode()) || TextUtils.isEmpty(couponSummaryBean.getActivityId())) {
            return;
        }

        GrppurSaleCountTask task = new GrppurSaleCountTask();
        task.setLoadingType(0);
        task.setSaleCountParams(couponSummaryBean.getActivityId(), couponSummaryBean.getProductCode());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof GrppurSaleCounttBean) {
                        GrppurSaleCounttBean couponBeans = (GrppurSaleCounttBean) result.getData();
                        if (couponBeans != null && !CollectionUtils2.isEmpty(couponBeans.getList()) && !TextUtils.isEmpty(couponBeans.getList().get(0).getSaleCount())) {
                            // The first list entry's sale count is parsed to an int before
                            // formatting.
                            salesValueView.setText(String.format(activity.getString(R.string.has_saled), Utils.formatSalesCount("" + Utils.parseIntSafe(couponBeans.getList().get(0).getSaleCount()), activity)));
                        }
                    }
                }
            }
        });
        task.execute();
    }

    //预售 订制绑定腰券价格 需要自己算
    private void bindBookCoupon(String couponPrice) {
        if (!TextUtils.isEmpty(couponPrice)) {
            String price = PriceUtils.subtract2(PriceUtils.subtract2(data.getBookOriginalPrice(), data.getBookSaveAmount()), couponPrice);
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, R.dimen.android_public_text_size_16sp));
            String commissionStr = PriceUtils.multiplySafe(data.getRebateCommissionRate() ,price);
            commissionView.setText(String.format(activity.getString(R.string.tk_book_earn), CommodityLabelSpans.buildYuanSizedText(activity,commissionStr ,R.dimen.android_public_text_size_16sp)));
            if (TextUtils.equals("0.00", commissionStr) || TextUtils.equals("0.0", commissionStr)) {
                commissionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    //预售 订制绑定腰券价格 腰券不需要自己算
    private void bindTicketPrice(String couponPrice) {
        if (!TextUtils.isEmpty(couponPrice) && Utils.parseDoubleSafe(couponPrice) > 0) {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponPrice, R.dimen.android_public_text_size_16sp));
            String commissionStr = PriceUtils.multiplySafe(data.getRebateCommissionRate() , couponPrice);
            commissionView.setText(String.format(activity.getString(R.string.tk_book_earn), CommodityLabelSpans.buildYuanSizedText(activity,commissionStr ,R.dimen.android_public_text_size_16sp)));
            if (TextUtils.equals("0.00", commissionStr) || TextUtils.equals("0.0", commissionStr)) {
                commissionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    //普通优惠券 算折后价格
    private void bindDiscountPrice(String couponPrice) {
        if (TextUtils.isEmpty(data.getCommodityPrice())) {
            return;
        }
        if (Utils.parseFloatSafe(couponPrice) >= Utils.parseFloatSafe(data.getCommodityPrice())) {
            return;
        }
        BigDecimal aPrice = new BigDecimal(data.getCommodityPrice());
        BigDecimal bPrice = new BigDecimal(couponPrice);
        BigDecimal price = aPrice.subtract(bPrice);//售价-优惠券金额
        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceView.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(price), R.dimen.android_public_text_size_16sp));

        // The sale price is struck through only when it is above the discounted price.
        if (Utils.parseFloatSafe(data.getSnPrice()) <= price.floatValue()) {
            nowPriceView.setText("");
        } else {
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getSnPrice()));
        }

        //佣金计算 售价*佣金比例 售价为折后价
        if (TextUtils.isEmpty(data.getRebateCommissionRate())) {
            return;
        }
        BigDecimal commissionRate = new BigDecimal(data.getRebateCommissionRate());
        // Commission is the discounted price times the rate, cut to two decimals. For example,
        // 89.90 × 0.05 = 4.4950, which becomes 4.49.
        BigDecimal commission = price.multiply(commissionRate).setScale(2, BigDecimal.ROUND_DOWN);
        commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, commission + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        if (!(TextUtils.equals("0.00", commission.toString()) || TextUtils.equals("0.0", commission.toString()))) {
        } else {
        }
    }

    //普通券计算到手价和佣金
    private void bindCouponPrice(String couponPrice) {
        if (TextUtils.isEmpty(couponPrice) || Utils.parseDoubleSafe(couponPrice) <= 0) {
            return;
        }
        if (Utils.parseFloatSafe(couponPrice) == Utils.parseFloatSafe(data.getCommodityPrice())) {

        } else {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponPrice, R.dimen.android_public_text_size_16sp));
        }
        if (Utils.parseDoubleSafe(data.getCommodityPrice()) <= Utils.parseDoubleSafe(couponPrice)) {
            nowPriceView.setText("");
        } else {
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getCommodityPrice()));
        }
        if (!TextUtils.isEmpty(data.getRebateCommissionRate())) {
            BigDecimal commission = PriceUtils.multiplyScaled(couponPrice, data.getRebateCommissionRate(), 2, BigDecimal.ROUND_DOWN);
            commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, commission + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            if (commission != null && !(TextUtils.equals("0.00", commission.toString()) || TextUtils.equals("0.0", commission.toString()))) {
            } else {
            }
        }
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    private String formatTimeUnit(long time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }

    @Override
    public void onClick(View view) {
        // The selected state means expanded. The icons become visible only after the posted
        // runnables found truncation, which is also when the ellipsized texts were built.
        switch (view.getId()) {
            case R.id.iv_change_name_style:
                changeNameStyle.setSelected(!changeNameStyle.isSelected());
                if (changeNameStyle.isSelected()) {
                    nameView.setText(fullName);
                    nameView.setMaxLines(Integer.MAX_VALUE);
                    // While expanded, the icon's baseline is set to the negative of the text's
                    // baseline. Collapsing restores the value captured at bind time.
                    changeNameStyle.setBaseline(-nameView.getBaseline());
                } else {
                    nameView.setText(ellipsizedName);
                    nameView.setMaxLines(2);
                    changeNameStyle.setBaseline(nameBaseline);
                }
                break;
            case R.id.iv_change_sort_style:
                changeSortStyle.setSelected(!changeSortStyle.isSelected());
                if (changeSortStyle.isSelected()) {
                    salesPointView.setText(fullSellingPoint);
                    salesPointView.setMaxLines(Integer.MAX_VALUE);
                    changeSortStyle.setBaseline(-salesPointView.getBaseline());
                } else {
                    // For the selling point, the line limit is reset before the ellipsized text is
                    // set back.
                    salesPointView.setMaxLines(2);
                    changeSortStyle.setBaseline(sortBaseline);
                    salesPointView.setText(ellipsizedSellingPoint);
                }
                break;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onViewRecycled() {
    }

    /**
     * Callbacks to the hosting page. The banner reports its picture list, and the coupon paths
     * report the chosen coupon, its text, a cleared state, the legacy coupon item and the final
     * super, after-coupon and saved prices, any of which may be null.
     */
    public interface CommodityEventNotify {
        void onImagesLoaded(ArrayList<String> imageUrls);

        void onCouponText(String couponText);

        void onCouponBound(CommodityCoupon commodityCoupon);

        void onCouponCleared();

        void onCouponSelected(CommodityCoupon commodityCoupon);

        void onCouponItemBound(HomeCouponItemInfoBean homeCouponItemInfoBean);

        void onCouponCodes(String superPrice, String couponPrice, String saveMoney);
    }

    /**
     * Called by the detail page when the screen turns. Landscape is the full-screen video: the
     * banner stops paging, the page indicator over the banner is hidden and the video hides its
     * top controls. Portrait restores paging and the indicator. Does nothing before the floor
     * has been bound.
     */
    public void onScreenOrientationChanged(boolean portrait) {
        if (bannerLayoutManager != null) {
            bannerLayoutManager.setScrollEnabled(portrait);
        }
        if (bannerIndicator != null) {
            bannerIndicator.setVisibility(portrait ? View.VISIBLE : View.GONE);
        }
        if (bannerAdapter != null && bannerAdapter.videoView != null) {
            bannerAdapter.videoView.onScreenOrientationChanged(portrait);
        }
    }

    /**
     * Returns the live list, which changes on the next bindImages.
     */
    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    /**
     * Measures the plain string with the view's paint against twice the content width, so span
     * widths and real line breaks are not counted. A 500 px view with 20 px total padding has a
     * threshold of 960 px.
     */
    private boolean isTextTruncated(TextView textView) {
        if (TextUtils.isEmpty(textView.getText())) {
            return false;
        }
        return textView.getPaint().measureText(textView.getText().toString())
                > (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft()) * 2;
    }

    /**
     * Created anew on each presale bind that shows a countdown. It is null for other items.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Pauses video playback as soon as the user scrolls forward and the first fully visible item
     * is past the video.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // findFirstCompletelyVisibleItemPosition returns -1 while no item is fully visible,
            // and the position <= 0 check below covers that case as well as the video itself.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Only forward scrolls (dx > 0) on a banner with a video pause playback. Scrolling
            // back toward the video leaves it alone.
            if (!hasVideo || dx <= 0 || position <= 0) {
                return;
            }
            if (bannerAdapter != null && bannerAdapter.videoView != null) {//滑动过程中暂停
                bannerAdapter.videoView.pausePlayback();
            }
        }
    };
}
