/*
 * Builds and binds the head of a group-buy commodity detail page. The head holds a horizontally
 * snapping banner with up to four pictures and an optional leading video, a title led by image
 * badges, a selling point that can collapse and expand, sales, prices and commission, and coupon
 * prices fetched from the network. bindViewHolder hands everything to bindViews, which fills the
 * banner, title and prices, posts the truncation work until after layout, and then sends one of
 * two coupon requests chosen by a switch. Their callbacks rewrite the after-coupon price and
 * commission and report to the CommodityEventNotify listener. The bound view fields, hasVideo,
 * imageUrls and the full and short text pairs are shared between binding, the posted runnables,
 * the network callbacks and the click handler.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.popularize.copy.CommodityTipPopup;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 ：   商品详情楼层 - 头部
 */

public class FloorPgCommodityHead extends BaseFloorCell<PgCommodityMergeBean> implements View.OnClickListener {

    /**
     * Compared against "23" in buildTitle, where it forces the self-run badge; set through
     * setTagAndName.
     */
    private String tagCode;
    /**
     * Replaced view reference on every bind; the banner adapter and layout manager attached to it
     * are also rebuilt then.
     */
    public RecyclerView bannerRecyclerView;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImageLoader imageLoader4;
    public EasyBuyBannerIndicatorView indicatorView;
    /**
     * Recreated on every bind; onScreenOrientationChanged switches its scrolling on and off.
     */
    public CustomLinearLayoutManager layoutManager;
    public ProductBannerAdapter imageAdapter;

    private String defaultVideoUrl = "https://m4.pptvyun.com/pvod/PLACEHOLDER_VIDEO_PATH/PLACEHOLDER_VIDEO_TOKEN.mp4";

    /**
     * Picture URLs only, never the video, cleared and refilled by initImages. Its size is the
     * total in the "n/total" indicator text and the list handed to onImagesLoaded.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView nameView;
    /**
     * Full title with its badge spans; the toggle shows this when expanded.
     */
    private SpannableString fullName;
    /**
     * Two-line truncation of fullName ending in "..."; built by the runnable posted in bindViews,
     * so it stays null until that runs and finds the title overflowing.
     */
    private SpannableString shortName;
    private ImageView nameToggleView;
    /**
     * Baseline read during binding, before the posted runnable replaces the text; the collapse
     * branch of onClick gives it back to the toggle icon.
     */
    private int nameBaseline;
    public TextView goodRateView;

    // 卖点展开与收起
    private TextView sellingPointView;
    /**
     * Set only when the bean has a selling point; otherwise it keeps whatever value it held
     * before.
     */
    private SpannableString fullSellingPoint;
    /**
     * Built after layout from the first two lines of fullSellingPoint, the same way shortName is
     * built.
     */
    private SpannableString shortSellingPoint;
    private ImageView sellingPointToggleView;
    private int sellingPointBaseline;

    /**
     * Holds the coupon block; the coupon callbacks show or hide it depending on what comes back.
     */
    private LinearLayout couponLayout;
    /**
     * Hidden by loadCouponDetail when the coupon has no positive after-coupon price or no list
     * description.
     */
    private LinearLayout newCouponLayout;
    public View activityLayout;
    public ImageView activityImage;
    public TextView bannerLabel;
    /**
     * commissionView shows the predicted earnings; updatePrice fills it first, and the coupon
     * paths overwrite it with a value based on the after-coupon price.
     */
    private TextView couponPriceView, commissionView;
    /**
     * afterPriceView holds the main price (the group price, a "no sale" text, or the after-coupon
     * price); nowPriceView holds the struck-through comparison price.
     */
    private TextView afterPriceLabel, afterPriceView, nowPriceView;
    /**
     * Shown only when the detail response carries a super subsidy price, which then replaces the
     * struck-through price.
     */
    private LinearLayout superPriceLayout;
    private TextView superPriceView;

    private TextView activityTextView;
    private TextView indicatorTextView;

    /**
     * Position of this floor on the page; getViewType derives the view type from it.
     */
    private int floorIndex;
    /**
     * True when the bean has a video URL. Banner position 0 is then the video, so every picture
     * position is shifted by one.
     */
    private boolean hasVideo;

    /**
     * Called by the detail page when the screen turns. Landscape is the full-screen video: the
     * banner stops paging, the page indicator over it is hidden and the video hides its top
     * controls. Portrait restores paging and the indicator. Does nothing before the floor has
     * been bound.
     */
    public void onScreenOrientationChanged(boolean portrait) {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(portrait);
        }
        if (indicatorView != null) {
            indicatorView.setVisibility(portrait ? View.VISIBLE : View.GONE);
        }
        if (imageAdapter != null && imageAdapter.videoView != null) {
            imageAdapter.videoView.onScreenOrientationChanged(portrait);
        }
    }

    /**
     * Callbacks out of this floor. initImages calls onImagesLoaded, loadCouponInfo calls
     * onCouponItemSelected, and loadCouponDetail calls the other four.
     */
    public interface CommodityEventNotify {
        void onCouponLoaded(CommodityCoupon data);

        /**
         * The first argument is the super subsidy price and the second is the coupon-commodity
         * price; either can be null when the response lacks it.
         */
        void onCouponTagLoaded(String tagPrice, String priceTag);

        void onCouponItemSelected(HomeCouponItemInfoBean data);

        void onTitleLoaded(String title);

        void onImagesLoaded(ArrayList<String> imageUrls);

        /**
         * Receives the first coupon, or null when the request failed, the coupon was unusable or
         * no listener was set at that moment.
         */
        void onCouponResult(CommodityCoupon coupon);
    }

    /**
     * Checked for null in the image path and in the older coupon path. The detail response path
     * calls onTitleLoaded, onCouponTagLoaded and onCouponResult directly, so setEventNotify must
     * be called before that response arrives.
     */
    private CommodityEventNotify eventNotify;
    /**
     * Text for the long-press popup on the title; nothing is shown while it is empty.
     */
    private String tipText;

    public FloorPgCommodityHead(FloorAdapter<BaseFloorCell> adapter,
                                SuningActivity activity,
                                ImageLoader imageLoader4,
                                PgCommodityMergeBean bean,
                                AdapterView.OnItemClickListener itemClickListener,
                                int floorIndex) {
        // The bean goes to the base constructor; the adapter and activity fields assigned next are
        // not declared in this class.
        super(bean);
        this.adapter = adapter;
        this.activity = activity;
        this.imageLoader4 = imageLoader4;
        this.floorIndex = floorIndex;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getViewType() {
        // Gives each floor index its own view type in steps of 1000, for example index 2 gives
        // 2000 and index 0 gives 0.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params resolve, but passes false so the RecyclerView
        // attaches the view itself.
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_head, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        bindViews(holder);
    }

    /**
     * Runs on every bind. The order matters: hasVideo must be set before the snap helper and
     * initImages read it, and initImages must fill the new adapter before buildTitle may set its
     * label state.
     */
    private void bindViews(FloorViewHolder holder) {
        nameView = holder.getView(R.id.tv_name);
        sellingPointView = holder.getView(R.id.tv_sales_point);
        TextView saleValueTextView = holder.getView(R.id.tv_sales_value);
        commissionView = holder.getView(R.id.tv_commision_value);
        afterPriceLabel = holder.getView(R.id.tv_after_price);
        afterPriceView = holder.getView(R.id.tv_after_price_value);
        nowPriceView = holder.getView(R.id.tv_now_price_value);
        superPriceLayout = holder.getView(R.id.lay_super_price);
        superPriceView = holder.getView(R.id.tv_super_price);
        goodRateView = holder.getView(R.id.shop_item_goods_goodrate);
        nameToggleView = holder.getView(R.id.iv_change_name_style);
        sellingPointToggleView = holder.getView(R.id.iv_change_sort_style);
        couponLayout = holder.getView(R.id.coupon_lay);
        newCouponLayout = holder.getView(R.id.new_coupon_lay);
        couponPriceView = holder.getView(R.id.tv_tab_coupon_price);
        activityTextView = holder.getView(R.id.activity_tv);
        activityLayout = holder.getView(R.id.layout_commodity_activity);
        activityImage = holder.getView(R.id.new_layout_commodity_activity);
        bannerLabel = holder.getView(R.id.tv_banner_label_activity);

        nameToggleView.setOnClickListener(this);
        sellingPointToggleView.setOnClickListener(this);

        bannerRecyclerView = holder.getView(R.id.banner_video_and_image_recyclerview);
        indicatorView = holder.getView(R.id.video_and_image_indicator_view);
        indicatorTextView = holder.getView(R.id.video_image_tv_indicator);

        // A new adapter on each bind replaces the previous one, together with any video view it
        // held.
        imageAdapter = new ProductBannerAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(layoutManager);
        bannerRecyclerView.setAdapter(imageAdapter);

        // Decided from the bean alone, before any banner item exists.
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }

        // Updates the page indicator when a fling picks its target position. With a video,
        // position 0 hides the text and position p shows "p/total", clamped to total; with 3
        // pictures, position 2 shows "2/3". Without a video, position p shows "p+1/total", so
        // position 0 shows "1/3".
        final androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int snapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (null != data && CollectionUtils2.isNotEmpty(imageUrls)) {
                    if (hasVideo) {
                        if (snapPosition == 0) {
                            indicatorTextView.setVisibility(View.INVISIBLE);
                        } else {
                            indicatorTextView.setVisibility(View.VISIBLE);
                            String selectedPosition = snapPosition > imageUrls.size() ? String.valueOf(imageUrls.size()) : String.valueOf(snapPosition);
                            indicatorTextView.setText(selectedPosition + "/" + imageUrls.size());
                        }
                    } else {
                        String selectedPosition = (snapPosition + 1) > imageUrls.size() ? String.valueOf(imageUrls.size()) : String.valueOf((snapPosition + 1));
                        indicatorTextView.setText(selectedPosition + "/" + imageUrls.size());
                        indicatorTextView.setVisibility(View.VISIBLE);
                    }
                }

                // The dot indicator is only driven when there is a video and initImages has
                // already created its dots.
                if (indicatorView.getChildCount() != 0 && hasVideo) {
                    indicatorView.setSelectedIndicator(snapPosition);
                }
                return snapPosition;
            }
        };

        // attachToRecyclerView throws if the RecyclerView already has a fling listener, which the
        // snap helper from an earlier bind of the same view would have left.
        bannerRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(bannerRecyclerView);
        bannerRecyclerView.addOnScrollListener(scrollListener);
        initImages();

        // buildTitle() may call imageAdapter.setLabelState(), so it must run after the adapter
        // is created and initImages() has filled it.
        nameView.setText(buildTitle());

        // 展开与收缩
        fullName = new SpannableString(buildTitle());
        nameBaseline = nameView.getBaseline();
        // Posted so the TextView has a width and a Layout. If the one-line text width is more than
        // twice the content width, the runnable keeps the characters of the first two layout
        // lines, drops the last three and appends "...". For example, lines holding 22 and 18
        // characters become 37 characters plus "...". Replacement spans that start in that range
        // are copied over, with their ends clipped to the short length.
        nameView.post(new Runnable() {
            @Override
            public void run() {
                if (!isTextOverflowing(nameView)) {
                    nameToggleView.setVisibility(View.GONE);
                    return;
                }
                Layout layout = nameView.getLayout();
                if (layout == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int line = 0; line < 2; line++) {
                    int lineStart = layout.getLineStart(line);
                    // Clamped so the subsequence cannot run past fullName when a line end lies
                    // beyond its length.
                    int lineEnd = Math.min(layout.getLineEnd(line), fullName.length());
                    sb.append(fullName.subSequence(lineStart, lineEnd));
                }
                int length = sb.length();
                // Text of three characters or fewer is kept whole before "..." is appended.
                shortName = new SpannableString(sb.subSequence(0, length > 3 ? length - 3 : length) + "...");
                int spanSize = shortName.length();
                ReplacementSpan[] spans = fullName.getSpans(0, spanSize, ReplacementSpan.class);
                for (ReplacementSpan span : spans) {
                    int spanEnd = fullName.getSpanEnd(span);
                    shortName.setSpan(span, fullName.getSpanStart(span), Math.min(spanSize, spanEnd), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nameView.setText(shortName);
                nameToggleView.setVisibility(View.VISIBLE);
            }
        });

        // With no selling point the view is hidden and left with its current text; the posted
        // check then sees empty text and hides the toggle.
        if (!TextUtils.isEmpty(data.getSellingPoint())) {
            fullSellingPoint = new SpannableString(data.getSellingPoint());
            sellingPointView.setVisibility(View.VISIBLE);
            sellingPointView.setText(data.getSellingPoint());
        } else {
            sellingPointView.setVisibility(View.GONE);
        }
        sellingPointBaseline = sellingPointView.getBaseline();
        // Same truncation as for the title, but without clamping line ends to fullSellingPoint's
        // length.
        sellingPointView.post(new Runnable() {
            @Override
            public void run() {
                if (!isTextOverflowing(sellingPointView)) {
                    sellingPointToggleView.setVisibility(View.GONE);
                    return;
                }

                Layout layout = sellingPointView.getLayout();
                if (layout == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int line = 0; line < 2; line++) {
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    sb.append(fullSellingPoint.subSequence(lineStart, lineEnd));
                }
                int length = sb.length();
                shortSellingPoint = new SpannableString(sb.subSequence(0, length > 3 ? length - 3 : length) + "...");
                int spanSize = shortSellingPoint.length();
                ReplacementSpan[] spans = fullSellingPoint.getSpans(0, spanSize, ReplacementSpan.class);
                for (ReplacementSpan span : spans) {
                    int spanEnd = fullSellingPoint.getSpanEnd(span);
                    shortSellingPoint.setSpan(span, fullSellingPoint.getSpanStart(span), Math.min(spanSize, spanEnd), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sellingPointView.setText(shortSellingPoint);
                sellingPointToggleView.setVisibility(View.VISIBLE);
            }
        });

        saleValueTextView.setVisibility(View.VISIBLE);
        // Member count, a fixed label, then the sold count formatted by Utils.formatSalesCount.
        saleValueTextView.setText(data.getMemberNum() + activity.getString(R.string.pg_commodity_share_nums) + Utils.formatSalesCount(data.getSaledStore() + "", activity));

        // Runs before the sold-out check so that check can hide the commission it shows.
        updatePrice();

        // A reward flag of "1" shows the activity strip. The reward rate is divided by 100 with
        // PriceUtils.divide2 before it goes into the label.
        if(TextUtils.equals(data.getRewardFlag(),"1")){
            if(!TextUtils.isEmpty(data.getHorizontalPicture())){
                Meteor.with(activity).loadImage(data.getHorizontalPicture(), activityImage);
            }
            activityLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.getRewardRate())){
                String rate = PriceUtils.divide2(data.getRewardRate(), "100").toString();
                bannerLabel.setText(ResourceUtils.getString(R.string.commodity_reward_rate, rate));
            }
        }else {
            activityLayout.setVisibility(View.GONE);
        }

        // Sold out replaces the price with a dark "no sale" text, clears the sales count and the
        // struck price, and makes the commission INVISIBLE so its space stays reserved.
        if (isSoldOut()) {
            afterPriceLabel.setVisibility(View.GONE);
            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setTextColor(activity.getResources().getColor(R.color.color_222222));
            afterPriceView.setTextSize(18);
            afterPriceView.setText(activity.getString(R.string.no_sale));

            saleValueTextView.setText("");
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.setText("");
            commissionView.setVisibility(View.INVISIBLE);
        } else {
            // In stock: the group price shows large in red, and the regular price is struck
            // through as the comparison.
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
            afterPriceView.setVisibility(View.VISIBLE);
            afterPriceView.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
            afterPriceView.setTextSize(24);
            afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getPgPrice(), R.dimen.android_public_text_size_16sp));
            Utils.setPriceTypeface(activity, afterPriceView);
            nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.setText(Utils.formatPrice(activity, data.getSnPrice()));
            Utils.setPriceTypeface(activity, nowPriceView);
        }

        // Switch value "1", also used when the switch is unset, selects the newer detail request;
        // any other value falls back to the older coupon request. Both pass quantity "99" and the
        // origin mapped by SearchTypeMapper.
        boolean newCouponSwitch = TextUtils.equals(SwitchManager.getInstance(activity)
                .getSwitchValue("new_coupon_switch", "1"), "1");
        if (newCouponSwitch) {
            loadCouponDetail(data.getCommodityCode(), data.getSupplierCode(), SearchTypeMapper.convertType(data.getOrigin()), data.getPgPrice(), "99");
        } else {
            loadCouponInfo(data.getCommodityCode(), data.getSupplierCode(), SearchTypeMapper.convertType(data.getOrigin()), data.getPgPrice(), "99");
        }

        // The popup handler returns false, so the long click is not consumed.
        nameView.setOnLongClickListener(this::showPopupWindow);
    }

    private boolean showPopupWindow(View view) {
        // Only logged-in users get the popup, and only when tipText is set.
        if (!((SuningActivity) activity).getUserService().isLogin()) return false;
        if (!TextUtils.isEmpty(tipText)) {
            CommodityTipPopup tipView = new CommodityTipPopup(activity, tipText);
            // Centres the popup horizontally using half the width difference, so a 300 px popup
            // over a 900 px title gets xOff 300. yOff is twice the combined popup and title
            // heights, negated, which lifts the popup above the title.
            int xOff = Math.abs(tipView.getContentView().getMeasuredWidth() - nameView.getWidth()) / 2;
            int yOff = -(tipView.getContentView().getMeasuredHeight() + nameView.getHeight()) * 2;
            PopupWindowCompat.showAsDropDown(tipView, nameView, xOff, yOff, Gravity.CENTER);
        }

        return false;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * If the title view is not bound yet, the tag is only stored, and bindViews picks it up
     * through buildTitle.
     */
    public void setTagAndName(String tagCode) {
        this.tagCode = tagCode;
        if (nameView != null) {
            nameView.setText(buildTitle());
        }
    }

    /**
     * 标题的标志
     */
    private CharSequence buildTitle() {
        // With no bean or no name, returns empty text and no badges at all.
        if (data == null || TextUtils.isEmpty(data.getCommodityName())) {
            return "";
        }
        // Order of the result: an optional source badge, the group-buy badge, the free-shipping
        // badge, then the name. Each badge is its label text covered by an image span, followed by
        // a space.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String ziyin = activity.getString(R.string.act_search_ziyin);//自营
        String oversea = activity.getString(R.string.commodity_oversea);//海外购
        String overseaZiyin = activity.getString(R.string.commodity_oversea_ziyin);//自营海外仓
        String empty = activity.getString(R.string.act_search_empty_space);//空格
        String baoyou = activity.getString(R.string.commodity_baoyou);//包邮

        String pg = activity.getString(R.string.pricetype_pg);
        String jiwu = activity.getResources().getString(R.string.pricetype_jiwu);
        String supishi = activity.getResources().getString(R.string.pricetype_supishi);
        String laox = activity.getResources().getString(R.string.pricetype_laox);
        //海外购、自营
        if (TextUtils.isEmpty(data.getMark())) {
            // origin is only consulted when mark is empty. Origins 1, 3, 4, 7, 8, 10 and 11, or
            // tag "23", give the self-run badge; 9 gives the overseas self-run badge; 5 gives the
            // overseas badge; any other origin gives no source badge.
            if (!TextUtils.isEmpty(data.getOrigin())) {
                if ("1".equals(data.getOrigin()) || "3".equals(data.getOrigin())
                        || "4".equals(data.getOrigin()) || "7".equals(data.getOrigin())
                        || "8".equals(data.getOrigin()) || "10".equals(data.getOrigin())
                        || "11".equals(data.getOrigin()) || TextUtils.equals(tagCode, "23")) {  //自营
                    if ("5".equals(data.getOrigin())) {//自营海外仓
                        builder.append(overseaZiyin).append(empty);
                        builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea_ziyin),
                                0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (hasVideo) {
                            imageAdapter.setLabelState(true, data.picIndex + 1);
                        } else {
                            imageAdapter.setLabelState(true, data.picIndex);
                        }
                    } else {
                        builder.append(ziyin).append(empty);
                        builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_icon_ziyin),
                                0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if ("9".equals(data.getOrigin())) {  //自营海外仓
                    builder.append(overseaZiyin).append(empty);
                    builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea_ziyin),
                            0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // With a video, the picture index passed to the banner label moves by one,
                    // because position 0 is the video.
                    if (hasVideo) {
                        imageAdapter.setLabelState(true, data.picIndex + 1);
                    } else {
                        imageAdapter.setLabelState(true, data.picIndex);
                    }
                } else if ("5".equals(data.getOrigin())) {// 海外仓
                    builder.append(oversea).append(empty);
                    builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_ic_oversea),
                            0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // For marks, 1 or 5 (or tag "23") give self-run, 3 gives overseas self-run, 4
            // overseas, 6 the jiwu badge, 14 laox and 15 supishi. This branch uses the activity as
            // context and the smaller icons.
            if ("1".equals(data.getMark()) || "5".equals(data.getMark()) || TextUtils.equals(tagCode, "23")) {
                if ("4".equals(data.getMark()) && TextUtils.equals(tagCode, "23")) {//自营海外仓
                    builder.append(overseaZiyin).append(empty);
                    builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.ic_oversea_ziyin), 0
                            , overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {//自营
                    builder.append(ziyin).append(empty);
                    builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.icon_ziyin), 0
                            , ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if ("3".equals(data.getMark())) {//自营海外仓
                builder.append(overseaZiyin).append(empty);
                builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.ic_oversea_ziyin),
                        0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(data.getMark())) {  // 海外仓
                builder.append(oversea).append(empty);
                builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.ic_oversea),
                        0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(data.getMark())) {  // 极物
                builder.append(jiwu).append(empty);
                builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.icon_suningjiwu),
                        0, jiwu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", data.getMark())) {
                builder.append(laox).append(empty);
                builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.laox_ic_oversea),
                        0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", data.getMark())) {//速品视
                builder.append(supishi).append(empty);
                builder.setSpan(new VerticalCenterImageSpan(activity, R.mipmap.supishi_ic_oversea),
                        0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        //拼购
        builder.append(pg).append(empty);
        // indexOf returns the first occurrence of the group-buy label in the text built so far;
        // that position is where its image span starts.
        int startPg = builder.toString().indexOf(pg);
        builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_icon_pg),
                startPg, startPg + pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //包邮
        builder.append(baoyou).append(empty);
        int startBaoyou = builder.toString().indexOf(baoyou);
        builder.setSpan(new VerticalCenterImageSpan(activity.getApplicationContext(), R.mipmap.big_icon_baoyou),
                startBaoyou, startBaoyou + baoyou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //商品名称
        builder.append(data.getCommodityName());
        return builder;
    }


    /**
     * Uses at most the first four entries of picList and skips empty ones, but empty entries still
     * count toward those four. For example, six entries with the second one empty give three
     * pictures. picList must be non-null.
     */
    private void initImages() {
        List<ImageItem> displayImages = new ArrayList<>();
        imageUrls.clear();
        ArrayList<String> netUrls = data.getPicList();

        if (!netUrls.isEmpty()) {
            for (int i = 0; i < netUrls.size() && i != 4; i++) {
                if (TextUtils.isEmpty(netUrls.get(i))) continue;
                ImageItem item = new ImageItem();
                item.setImageUrl(netUrls.get(i));
                displayImages.add(item);
                imageUrls.add(netUrls.get(i));
            }
        }

        // With no usable picture, four generated URLs are used instead, so imageUrls is never
        // empty afterwards.
        if (imageUrls.isEmpty()) { // 后台未维护图片链接
            addDefaultImages(displayImages);
        }

        //所有流程走完了 判断是否有视频 当pos为0时，若有视频，加入第一张视频链接
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            ImageItem item = new ImageItem();
            item.setVideoUrl(data.getVideoUrl());
            item.setVideoBGUrl(imageUrls.get(0));
            if (!TextUtils.isEmpty(data.getVideotime())) {
                item.setTime(data.getVideotime());
            } else if (!TextUtils.isEmpty(data.getEndTime())) {
                item.setTime(data.getEndTime());
            } else {
                item.setTime("");
            }
            displayImages.add(0, item);
        }
        imageAdapter.setItems(displayImages);
        if (null != eventNotify) {
            eventNotify.onImagesLoaded(imageUrls);
        }


        // Without a video, the text indicator starts at "1/n" and the dots are hidden. With a
        // video, the text is hidden and two dots are shown with the first one selected.
        if (!hasVideo) {//没有视频
            String selectedPosition = 1 > imageUrls.size() ? String.valueOf(imageUrls.size()) : String.valueOf(1);
            indicatorTextView.setText(selectedPosition + "/" + imageUrls.size());
            indicatorTextView.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.INVISIBLE);
        } else {//有视频
            indicatorTextView.setVisibility(View.GONE);
            indicatorTextView.setText("");
            // The dot count is set only when the view has no dots yet, so binding the same view
            // again does not add more.
            if (hasVideo && indicatorView.getChildCount() == 0) {
                indicatorView.setIndicatorCount(2);
            }
            indicatorView.setSelectedIndicator(0);
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    private void addDefaultImages(List<ImageItem> displayImages) {
        // Builds four image URLs from the commodity and supplier codes with picture numbers 1 to 4
        // and size argument 600.
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            String url = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), i, 600, "");
            item.setImageUrl(url);
            displayImages.add(item);
            imageUrls.add(url);
        }
    }

    private void updatePrice() {
        String shareMoney = "";
        // The commission is the group price times the commission rate, truncated to two decimals.
        // For example, 99.90 × 0.05 = 4.9950 gives "4.99". The rate goes through its string form
        // so BigDecimal sees the decimal as written; a non-numeric group price throws.
        if (!TextUtils.isEmpty(data.getPgPrice()) && null != data.getCommissionRate()) {
            BigDecimal pgPrice = new BigDecimal(data.getPgPrice());
            BigDecimal commissionRate = new BigDecimal(String.valueOf(data.getCommissionRate()));
            shareMoney = pgPrice.multiply(commissionRate).setScale(2, RoundingMode.DOWN).toString();
        }
        commissionView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(shareMoney)) {
            commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, shareMoney, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            Utils.setPriceTypeface(activity, commissionView);
            if (!TextUtils.equals("0.00", shareMoney) && !TextUtils.equals("0.0", shareMoney)) {
            }
        } else {
            // With no group price or no rate, the commission view is hidden.
            commissionView.setVisibility(View.GONE);
        }
    }

    private boolean isSoldOut() { // 0-无货；1-有货
        if (data == null) {
            return true;
        }

        // Sold out also covers a group price that is not below the regular price, so 59 against 59
        // counts. Both prices must parse as floats or this throws.
        return data.getStockAmount() == 0 || data.getSaleStatus() != 1 || Float.parseFloat(data.getPgPrice()) >= Float.parseFloat(data.getSnPrice());
    }

    /**
     * 查优惠券信息
     **/
    protected void loadCouponInfo(String goodsNo, String shopCode, String type, String price, String qty) {
        // The product key joins code, shop, type, price and quantity with "_".
        ArrayList<String> productList = new ArrayList<>();
        productList.add(new StringBuilder(goodsNo).append("_").append(shopCode).append("_").append(type).append("_").append(price).append("_").append(qty).toString());
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProductList(productList);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failure hides the coupon block and reports a business exception. Missing data
                // is reported but leaves the block as it is.
                if (!result.isSuccess()) {
                    couponLayout.setVisibility(View.GONE);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_fail","首页_首页获取商品优惠券_失败");
                    return;
                }

                if (result.getData() == null || !(result.getData() instanceof HomeCouponInfoBean)) {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_data_space","首页_首页获取商品优惠券_无数据");
                    return;
                }
                final HomeCouponInfoBean response = (HomeCouponInfoBean) result.getData();
                if (response.getCouponInfoBeen().isEmpty()) {
                    couponLayout.setVisibility(View.GONE);
                    return;
                }

                // An unsellable item stops here, before the price is changed and before the
                // listener is told about the coupon.
                if (isSoldOut() || data.getSaleStatus() != 1) {
                    return;
                }

                HomeCouponItemInfoBean info = response.getCouponInfoBeen().get(0);

                // Show type "1" treats couponText as an amount taken off the group price; any
                // other type hides the coupon block, but the listener is still notified.
                if (TextUtils.equals("1", info.getCouponShowType()) && !TextUtils.isEmpty(info.getCouponText())) {
                    applyCouponPrice(info.getCouponText());
                } else {
                    couponLayout.setVisibility(View.GONE);
                }

                if (eventNotify != null) {//优惠券号
                    eventNotify.onCouponItemSelected(response.getCouponInfoBeen().get(0));
                }

            }
        });
        task.execute();
    }

    protected void loadCouponDetail(String goodsNo, String shopCode, String type, String price, String qty) {
        // Only goods code and shop code are sent, in the form "[code_shop]".
        String productList = "[" + goodsNo + "_" + shopCode + "]";
        SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setProducts(productList);
        spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                CommodityCoupon coupon = null;
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CouponResponse)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_data_space","首页_首页获取商品优惠券_无数据");
                        couponLayout.setVisibility(View.GONE);
                        return;
                    }

                    // This local shadows the bean field, which is why the sellability check below
                    // goes through FloorPgCommodityHead.this.data.
                    CouponResponse data = (CouponResponse) result.getData();
                    if (data == null) {
                        return;
                    }

                    // 设置商品好评
                    if (data.getGoodRates() != null && data.getGoodRates().size() > 0) {
                        GoodRateInfo goodRate = data.getGoodRates().get(0);
                        if (goodRate != null && !TextUtils.isEmpty(goodRate.getGoodRate())) {
                            goodRateView.setVisibility(View.VISIBLE);
                            goodRateView.setText(String.format(activity.getString(R.string.set_goodrate), goodRate.getGoodRate()));
                        } else {
                            goodRateView.setVisibility(View.GONE);
                            goodRateView.setText("");
                        }
                    }

                    // 设置券后价
                    if (!CollectionUtils2.isEmpty(data.getCouponList())) {
                        // A coupon is shown only for a sellable item whose first coupon has coupon
                        // data or activity data. An activity without coupon data still hides the
                        // block.
                        if (!isSoldOut() && FloorPgCommodityHead.this.data.getSaleStatus() == 1) {
                            coupon = data.getCouponList().get(0);
                            if (coupon != null && (coupon.getCouponData() != null || coupon.getActivityData() != null)) {
                                couponLayout.setVisibility(View.VISIBLE);
                                if (coupon.getCouponData() != null) {
                                    // Show types 1 and 2 both pass afterCouponPrice as a final
                                    // price to applyCouponTagPrice, which ignores a missing or
                                    // non-positive value.
                                    if (TextUtils.equals("1", coupon.getCouponData().getCouponShowType()) || TextUtils.equals("2", coupon.getCouponData().getCouponShowType())) { //新优惠券会有两种可能：返总价和 券后价
                                        if (TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice()) || Utils.parseDoubleSafe(coupon.getCouponData().getAfterCouponPrice()) <= 0 || TextUtils.isEmpty(coupon.getCouponData().getDescriptionForList())) {
                                            newCouponLayout.setVisibility(View.GONE);
                                        }
                                        applyCouponTagPrice(coupon.getCouponData().getAfterCouponPrice());
                                    }
                                } else {
                                    couponLayout.setVisibility(View.GONE);
                                }

                                if (eventNotify != null) {
                                    eventNotify.onCouponLoaded(coupon);
                                } else {
                                    // Without a listener the coupon is dropped, so onCouponResult
                                    // receives null.
                                    coupon = null;
                                }
                            } else {
                                couponLayout.setVisibility(View.GONE);
                                coupon = null;
                            }
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                    // 设置券后价
                    String priceTag = null, tagPrice = null;
                    // The coupon-commodity price is applied after the coupon's own price, so when
                    // both are present it is the one that stays on screen.
                    if (!CollectionUtils2.isEmpty(data.getCouponCommodities())) {
                        PriceInfoBean info = data.getCouponCommodities().get(0);
                        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
                            eventNotify.onTitleLoaded(info.getTitle());
                        }
                        if (info != null && !TextUtils.isEmpty(info.getCouponPrice())) {
                            applyCouponTagPrice(info.getCouponPrice());
                            priceTag = info.getCouponPrice();
                        }
                    }

                    // 设置超级补贴价
                    if (!CollectionUtils2.isEmpty(data.getExtraInfos())) {
                        SuperPriceBean superPrice = data.getExtraInfos().get(0);
                        if (superPrice != null && !TextUtils.isEmpty(superPrice.getSuperPrice())) {
                            nowPriceView.setVisibility(View.GONE);
                            superPriceLayout.setVisibility(View.VISIBLE);
                            superPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, superPrice.getSuperPrice(), R.dimen.android_public_text_size_10sp));
                            tagPrice = superPrice.getSuperPrice();
                        }
                    }

                    eventNotify.onCouponTagLoaded(tagPrice, priceTag);
                } else {
                    couponLayout.setVisibility(View.GONE);
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_fail","首页_首页获取商品优惠券_失败");
                }
                // Reached on success and on request failure, but not on the early returns for
                // missing data.
                eventNotify.onCouponResult(coupon);
            }
        });
        spotPriceRequest.execute();
    }


    //计算券后价
    private void applyCouponPrice(String couponPrice) {
        // couponPrice is a discount here. Nothing changes when the item is unsellable or the
        // discount is not below the group price.
        if (isSoldOut() || data.getSaleStatus() != 1) {
            return;
        }

        if (Utils.parseFloatSafe(couponPrice) >= Utils.parseFloatSafe(data.getPgPrice())) {
            return;
        }

        BigDecimal pgPrice = new BigDecimal(data.getPgPrice());// 促销价
        // For example, group price 59.00 minus coupon 10 gives 49.00.
        BigDecimal afterCouponPrice = pgPrice.subtract(new BigDecimal(couponPrice)); //券后价=促销价-优惠券金额

        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceView.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(afterCouponPrice), R.dimen.android_public_text_size_16sp));

        // The struck-through price is now the group price rather than the regular price; it is
        // cleared if the result is not below the group price.
        if (Utils.parseFloatSafe(data.getPgPrice()) <= afterCouponPrice.floatValue()) {
            nowPriceView.setText("");
        } else {
            nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.setText(Utils.formatPrice(activity, data.getPgPrice()));
        }

        if (null == data.getCommissionRate()) return;
        // The commission is recomputed on the after-coupon price and truncated to two decimals, so
        // 49.00 × 0.05 gives 2.45. A null rate leaves the earlier commission in place.
        BigDecimal shareMoney = afterCouponPrice.multiply(new BigDecimal(String.valueOf(data.getCommissionRate())))
                .setScale(2, RoundingMode.DOWN);
        commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, shareMoney + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        if (shareMoney != null && !TextUtils.equals("0.00", shareMoney.toString())
                && !TextUtils.equals("0.0", shareMoney.toString())) {
        }
    }

    /**
     * Unlike applyCouponPrice, couponPrice here is the final price itself. Empty, non-positive
     * values and values not below the group price are ignored.
     */
    private void applyCouponTagPrice(String couponPrice) {
        if (isSoldOut() || data.getSaleStatus() != 1) {
            return;
        }
        if (TextUtils.isEmpty(couponPrice) || Utils.parseDoubleSafe(couponPrice) <= 0) {
            return;
        }

        if (Utils.parseFloatSafe(couponPrice) >= Utils.parseFloatSafe(data.getPgPrice())) {
            return;
        }
        BigDecimal afterCouponPrice = new BigDecimal(couponPrice);

        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceView.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(activity.getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponPrice, R.dimen.android_public_text_size_16sp));

        if (Utils.parseDoubleSafe(data.getPgPrice()) < Utils.parseDoubleSafe(couponPrice)) {
            nowPriceView.setText("");
        } else {
            // A group price of 59 against a final price of 49 shows 49 as the after-coupon price
            // with 59 struck through.
            nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceView.setVisibility(View.VISIBLE);
            nowPriceView.setText(Utils.formatPrice(activity, data.getPgPrice()));
        }

        if (null == data.getCommissionRate()) return;
        // At rate 0.05, a final price of 49 gives a commission of 2.45, truncated toward zero.
        BigDecimal shareMoney = afterCouponPrice.multiply(new BigDecimal(String.valueOf(data.getCommissionRate())))
                .setScale(2, RoundingMode.DOWN);
        commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(activity, shareMoney + "", R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
        if (shareMoney != null && !TextUtils.equals("0.00", shareMoney.toString())
                && !TextUtils.equals("0.0", shareMoney.toString())) {
        }
    }


    public void setEventNotify(CommodityEventNotify eventNotify) {
        this.eventNotify = eventNotify;
    }


    /**
     * Added on every bind, so a reused RecyclerView gets it again.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //左滑也会触发scrolled方法
            if (hasVideo && (dx > 0)) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0 && imageAdapter != null && imageAdapter.videoView != null) {
                    imageAdapter.videoView.pausePlayback();
                }
            }
        }
    };


    @Override
    public void onViewRecycled() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_name_style:
                // Selected means expanded: full text, no line limit, and the toggle baseline set
                // to the negative of the text view's current baseline. Collapsing restores the
                // short text, two lines and the baseline captured at bind time.
                nameToggleView.setSelected(!nameToggleView.isSelected());
                if (nameToggleView.isSelected()) {
                    nameView.setText(fullName);
                    nameView.setMaxLines(Integer.MAX_VALUE);
                    nameToggleView.setBaseline(-nameView.getBaseline());
                } else {
                    nameView.setText(shortName);
                    nameView.setMaxLines(2);
                    nameToggleView.setBaseline(nameBaseline);
                }
                break;
            case R.id.iv_change_sort_style:
                // Same expand and collapse switch for the selling point, using its own text pair
                // and saved baseline.
                sellingPointToggleView.setSelected(!sellingPointToggleView.isSelected());
                if (sellingPointToggleView.isSelected()) {
                    sellingPointView.setText(fullSellingPoint);
                    sellingPointView.setMaxLines(Integer.MAX_VALUE);
                    sellingPointToggleView.setBaseline(-sellingPointView.getBaseline());
                } else {
                    sellingPointView.setText(shortSellingPoint);
                    sellingPointView.setMaxLines(2);
                    sellingPointToggleView.setBaseline(sellingPointBaseline);
                }
                break;
        }
    }

    /**
     * Estimates more than two lines by comparing the one-line text width with twice the content
     * width. With a 300 px content width, 650 px of text counts and 580 px does not. Empty text
     * never counts.
     */
    private boolean isTextOverflowing(TextView view) {
        if (TextUtils.isEmpty(view.getText())) {
            return false;
        }
        TextPaint paint = view.getPaint();
        float textWidth = paint.measureText(view.getText().toString());
        int tvWidth = view.getWidth() - view.getPaddingRight() - view.getPaddingLeft();
        return textWidth > 2 * tvWidth;
    }
}
