/*
 * Builds the header floor of a store product page: a horizontally snapping banner of up to four
 * images with an optional leading video, a page indicator, the price and commission block, and a
 * title and selling point that collapse to two lines with an expand toggle. All binding happens
 * once in createViewHolder, which sets hasVideo, creates goodsAdapter and then fills imageUrls,
 * the state that the snap callback and the scroll listener read later. The snap callback updates
 * the "n/total" text and the dot indicator, and the scroll listener pauses the banner's video when
 * the user scrolls past it.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店商品头部楼层
 */

public class ShopCommodityFloorAdapter extends BaseFloorCell<CommodityItem> {

    /**
     * Click event built in createViewHolder and sent each time the banner snaps to an image page;
     * it is null until createViewHolder runs.
     */
    private CommodityDetail2 trackingEvent;

    public CustomLinearLayoutManager layoutManager;

    /**
     * URLs of the image pages only, never the video, so its size is the total shown in the
     * "n/total" indicator text.
     */
    private List<String> imageUrls = new ArrayList<>();

    // 首图是否是视频
    private boolean hasVideo;


    /**
     * Created in createViewHolder; the scroll listener reaches its videoView to pause playback.
     */
    public ProductBannerAdapter goodsAdapter;

    private int floorType;


    /**
     * adapter and activity are fields inherited from BaseFloorCell; floorType is kept to derive
     * the view type.
     */
    public ShopCommodityFloorAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, CommodityItem data, int floorType, String levelTitle) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.floorType = floorType;
    }

    /**
     * The view type is floorType times 1000, so floor type 3 maps to 3000.
     */
    @Override
    public int getViewType() {
        // 绑定ViewType
        return floorType * 1000;
    }

    /**
     * Content is set only here, because bindViewHolder is empty and later binds change nothing.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.floor_new_shop_commodity_head, parent, false);
        final HeadViewHolder holder = new HeadViewHolder(view);

        // Publishes the holder's indicator through the public indicatorView field.
        indicatorView = holder.indicatorView;

        // Only a sale status of exactly "0" shows the price block; any other value, null included,
        // hides prices and commission and shows the not-for-sale label.
        if (!"0".equals(data.getSaleStatus())) {
            //下架不显示提成，价格等
            holder.symbolView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
            holder.priceNameView.setVisibility(View.GONE);
            holder.marketPriceView.setVisibility(View.GONE);
            holder.commissionLayout.setVisibility(View.INVISIBLE);
            holder.salesAmountView.setVisibility(View.GONE);
            holder.notSaleView.setVisibility(View.VISIBLE);
            holder.membershipIconView.setVisibility(View.INVISIBLE);
            holder.marketPriceTipView.setVisibility(View.INVISIBLE);
            holder.marketPriceView.setVisibility(View.INVISIBLE);
        } else {
            bindPriceViews(holder);
        }


        goodsAdapter = new ProductBannerAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        goodsAdapter.setShowCounter(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(goodsAdapter);
        // Clears the fling listener first, since attachToRecyclerView throws IllegalStateException
        // when the RecyclerView already has an OnFlingListener.
        holder.recyclerView.setOnFlingListener(null);

        trackingEvent = new CommodityDetail2.Builder().withPrimaryKey("bUiEVdaAAA").withTitle("cz").withSubtitle("hdckzt").build();

        // hasVideo must be set before bindBannerImages and before any snap, since both choose
        // their indicator behaviour from it.
        if (!TextUtils.isEmpty(data.getVideoPlayUrl())) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }

        // 设置标题
        bindTitleViews(holder);

        // Lets LinearSnapHelper pick the page, then only updates the indicator before returning
        // that same position. With a video at page 0 the text is hidden there and page p shows
        // "p/total"; without a video page p shows "p+1/total". For example, a video plus three
        // images shows "2/3" on page 2, and three images with no video show "1/3" on page 0.
        // Math.min keeps the number from exceeding the total.
        LinearSnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (data != null && CollectionUtils2.isNotEmpty(imageUrls)) {
                    if (hasVideo) {
                        if (targetPosition == 0) {
                            holder.indicatorTextView.setVisibility(View.INVISIBLE);
                        } else {
                            holder.indicatorTextView.setVisibility(View.VISIBLE);
                            int currentPosition = Math.min(targetPosition, imageUrls.size());
                            holder.indicatorTextView.setText(currentPosition + "/" + imageUrls.size());
                            UnionStatisticsUtil.trackClick(trackingEvent);
                        }
                    } else {
                        int currentPosition = Math.min(targetPosition + 1, imageUrls.size());
                        holder.indicatorTextView.setText(currentPosition + "/" + imageUrls.size());
                        holder.indicatorTextView.setVisibility(View.VISIBLE);
                        UnionStatisticsUtil.trackClick(trackingEvent);
                    }
                }
                // The dot indicator only follows snaps when there is a video, and it is given the
                // raw target position.
                if (holder.indicatorView.getChildCount() != 0) {
                    if (hasVideo) {
                        holder.indicatorView.setSelectedIndicator(targetPosition);

                    }
                }

                return targetPosition;
            }
        };
        snapHelper.attachToRecyclerView(holder.recyclerView);
        holder.recyclerView.addOnScrollListener(scrollListener);

        bindBannerImages(holder);

        return holder;
    }


    /**
     * Pauses the banner video once the user scrolls forward (dx > 0) far enough that the first
     * fully visible page is past the video at position 0; the layout manager is cast to
     * LinearLayoutManager.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (recyclerView == null) {
                return;
            }

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (hasVideo && dx > 0) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0 && goodsAdapter != null && goodsAdapter.videoView != null) {
                    goodsAdapter.videoView.pausePlayback();
                }
            }
        }
    };

    /**
     * Builds four image URLs, pages 1 to 4 at size 600, from the commodity code, supplier code and
     * image version, and adds each one to both the banner items and imageUrls.
     */
    private void fillDefaultImages(List<ImageItem> items) {
        for (int i = 1; i <= 4; i++) {
            ImageItem imageItem = new ImageItem();
            String imgUrl = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(),
                    data.getSupplierCode(), i, 600, data.getImageVersion());
            imageItem.setImageUrl(imgUrl);
            items.add(imageItem);
            imageUrls.add(imgUrl);
        }
    }


    /*
     * <功能描述> 绑定首图
     */
    private void bindBannerImages(HeadViewHolder holder) {
        // The items are rebuilt from scratch and imageUrls is cleared, so binding again does not
        // append to the earlier pages.
        List<ImageItem> items = new ArrayList<>();
        imageUrls.clear();
        // 绑定首图
        List<String> imageUrlList = data.getImageUrlList();
        if (!imageUrlList.isEmpty()) {
            for (int i = 0; i < imageUrlList.size(); i++) {
                // Only the first four list entries are looked at, and blank ones are skipped but
                // still count toward the four: ["a", "", "b", "c", "d"] gives a, b and c.
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(imageUrlList.get(i))) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageUrl(imageUrlList.get(i));
                    items.add(imageItem);
                    imageUrls.add(imageUrlList.get(i));
                }
            }
        }

        // After this fallback imageUrls is never empty, which the video background and the
        // indicator total rely on.
        if (imageUrls.isEmpty()) {
            // 图片服务无更多图片
            fillDefaultImages(items);
        }

        // 绑定视频
        if (!TextUtils.isEmpty(data.getVideoPlayUrl())) {
            // The video page uses the first image as its background and takes its time text from
            // the video time, else the end time, else an empty string.
            ImageItem imageItem = new ImageItem();
            imageItem.setVideoUrl(data.getVideoPlayUrl());
            imageItem.setVideoBGUrl(imageUrls.get(0));

            if (!TextUtils.isEmpty(data.getVideoTime())) {
                imageItem.setTime(data.getVideoTime());
            } else if (!TextUtils.isEmpty(data.getEndTime())) {
                imageItem.setTime(data.getEndTime());
            } else {
                imageItem.setTime("");
            }

            // Inserted at index 0 so the video is always page 0, matching how the snap callback
            // treats position 0.
            items.add(0, imageItem);
        }

        goodsAdapter.setItems(items);

        // Without a video the text starts at "1/total" and the dots are hidden. With a video the
        // text is hidden and two dots are shown with the first one selected; the count is set only
        // while the indicator has no children, so the dots are not added twice.
        if (!hasVideo) {
            int currentPosition = Math.min(1, imageUrls.size());
            holder.indicatorTextView.setText(currentPosition + "/" + imageUrls.size());
            holder.indicatorTextView.setVisibility(View.VISIBLE);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.indicatorTextView.setVisibility(View.GONE);
            holder.indicatorTextView.setText("");
            if (hasVideo && holder.indicatorView.getChildCount() == 0) {
                holder.indicatorView.setIndicatorCount(2);
            }
            holder.indicatorView.setSelectedIndicator(0);
            holder.indicatorView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * <功能描述> 绑定价格
     */
    private void bindPriceViews(HeadViewHolder holder) {
        BigDecimal commodityPrice;
        try {
            // Both prices are rounded up to two decimals, so "12.341" shows as 12.35, and a value
            // that fails to parse shows as 0.00.
            commodityPrice = new BigDecimal(data.getCommodityPrice())
                    .setScale(2, BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            commodityPrice = new BigDecimal(0).setScale(2,
                    BigDecimal.ROUND_UP);
        }

        BigDecimal priceWithTax;
        try {
            priceWithTax = new BigDecimal(data.getSnPrice()).setScale(2,
                    BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            priceWithTax = new BigDecimal(0).setScale(2,
                    BigDecimal.ROUND_UP);
        }

        // commodityPrice fills marketPriceView only when it is below snPrice, so 9.90 against
        // 12.00 shows 9.90 there; otherwise that view is hidden, while snPrice always fills the
        // main price view.
        if (commodityPrice.compareTo(priceWithTax) < 0) {
            holder.marketPriceView.setText(commodityPrice.toString());
            holder.marketPriceView.setVisibility(View.VISIBLE);
        } else {
            holder.marketPriceView.setVisibility(View.GONE);
        }
        holder.priceView.setText(priceWithTax.toString());

        // Commission is rounded up to two decimals; an empty or unparsable value leaves the text
        // blank and hides the commission layout, and any exception is caught here.
        String itemCommision = "";
        try {
            if (!TextUtils.isEmpty(data.getCommissionPrice())) {
                itemCommision = new BigDecimal(data.getCommissionPrice()).setScale(2, BigDecimal.ROUND_UP).toString();

            } else {
                holder.commissionLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.commissionLayout.setVisibility(View.INVISIBLE);
        }
        holder.commissionView.setText(itemCommision);

        String itemSaledNum = data.getMonthlySales();

        if (!TextUtils.isEmpty(itemSaledNum)) {
            holder.salesAmountView.setVisibility(View.GONE);
        } else {
            holder.salesAmountView.setVisibility(View.GONE);
        }

        Utils.setPriceTypeface(activity, holder.priceView);
        Utils.setPriceTypeface(activity, holder.commissionView);
    }

    /**
     * The name is prefixed with twelve spaces both in the view and in the full text handed to the
     * toggle task, so expanding restores the same string that was first shown.
     */
    private void bindTitleViews(HeadViewHolder holder) {
        // 商品名称及销售亮点
        String commodityName = data.getCommodityName();
        holder.nameView.setText("            " + commodityName);
        SpannableString title = new SpannableString("            " + commodityName);
        ShopCommodityFloorAdapter.EllipsizeToggleTask titleTask = new ShopCommodityFloorAdapter.EllipsizeToggleTask(holder.nameView,
                holder.changeNameStyleView, title);
        // Posted rather than run at once, so the TextView has a width and a layout when the task
        // measures and splits it.
        holder.nameView.post(titleTask);

        // 商品销售亮点
        if (TextUtils.isEmpty(data.getSellingPoint())) {
            // An empty selling point hides its view; otherwise it gets the same two-line collapse
            // and toggle as the title, using its own toggle image.
            holder.salesPointView.setVisibility(View.GONE);
        } else {
            holder.salesPointView.setText(data.getSellingPoint());
            SpannableString subtitle = new SpannableString(data.getSellingPoint());
            EllipsizeToggleTask themeTask = new EllipsizeToggleTask(holder.salesPointView,
                    holder.changeSortStyleView, subtitle);
            holder.salesPointView.post(themeTask);
        }
    }

    /**
     * Nothing is rebound here, so the holder keeps what createViewHolder set.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {


    }

    /**
     * 门店商品头部
     */
    static class HeadViewHolder extends FloorViewHolder {

        private TextView symbolView;
        private TextView priceView;
        private TextView marketPriceView;
        private TextView notSaleView;
        private TextView commissionView;
        private ViewGroup commissionLayout;
        private TextView salesAmountView;
        private ViewGroup nameLayout;
        private TextView nameView;
        private ImageView changeNameStyleView;
        private ViewGroup sellingPointLayout;
        private TextView salesPointView;
        private ImageView changeSortStyleView;

        private RecyclerView recyclerView;
        private EasyBuyBannerIndicatorView indicatorView;
        private TextView indicatorTextView;

        private ImageView membershipIconView;
        private TextView marketPriceTipView;
        private TextView priceNameView;


        /**
         * Looks up every view by id once; the fields are private, but the outer class reads them
         * directly, which Java allows for a nested class.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            symbolView = itemView.findViewById(R.id.symbol);
            priceView = itemView.findViewById(R.id.price);
            marketPriceView = itemView.findViewById(R.id.market_price);
            notSaleView = itemView.findViewById(R.id.not_sale);
            commissionView = itemView.findViewById(R.id.commission);
            commissionLayout = itemView.findViewById(R.id.commission_layout);
            salesAmountView = itemView.findViewById(R.id.sales_amount);
            nameLayout = itemView.findViewById(R.id.layout_name);
            nameView = itemView.findViewById(R.id.name);
            changeNameStyleView = itemView.findViewById(R.id.change_name_style);
            sellingPointLayout = itemView.findViewById(R.id.layout_selling_point);
            salesPointView = itemView.findViewById(R.id.sales_point);
            changeSortStyleView = itemView.findViewById(R.id.change_sort_style);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            indicatorView = itemView.findViewById(R.id.indicator_view);
            indicatorTextView = itemView.findViewById(R.id.indicator_text);
            membershipIconView = itemView.findViewById(R.id.iv_carrerfout_cc_membershop);
            marketPriceTipView = itemView.findViewById(R.id.market_price_tip);
            priceNameView = itemView.findViewById(R.id.price_name);
        }
    }

    /**
     * Set to the holder's indicator each time createViewHolder runs.
     */
    public EasyBuyBannerIndicatorView indicatorView;

    /**
     * Runnable posted to a TextView after its text is set. If the text overflows two lines, it
     * replaces the text with the first two laid-out lines cut by three characters plus "...",
     * shows the toggle image and makes the text clickable; otherwise it hides the image. The views
     * are held through weak references so a pending task does not keep them alive, and the task
     * does nothing once either view is gone.
     */
    static class EllipsizeToggleTask implements Runnable {
        /**
         * The toggle image's selected state records whether the text is expanded: selected shows
         * fullText with no line limit, and unselected shows ellipsizedText in two lines. This
         * listener is only attached after run has set ellipsizedText.
         */
        private View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRef.get() == null || imageRef.get() == null) {
                    return;
                }
                TextView title = titleRef.get();
                ImageView image = imageRef.get();
                image.setSelected(!image.isSelected());
                if (image.isSelected()) {
                    title.setText(fullText);
                    title.setMaxLines(Integer.MAX_VALUE);
                    // The image baseline follows the expanded text; collapsing restores the
                    // baseline read in the constructor.
                    image.setBaseline(-title.getBaseline());
                } else {
                    title.setText(ellipsizedText);
                    title.setMaxLines(2);
                    image.setBaseline(collapsedBaseline);
                }
            }
        };

        private WeakReference<TextView> titleRef;
        private WeakReference<ImageView> imageRef;

        private SpannableString fullText;
        private SpannableString ellipsizedText;
        private int collapsedBaseline;

        EllipsizeToggleTask(TextView title, ImageView image,
                            SpannableString source) {
            titleRef = new WeakReference<TextView>(title);
            imageRef = new WeakReference<ImageView>(image);
            fullText = source;
            // Read when the task is created, before the posted run, and reused each time the text
            // collapses.
            collapsedBaseline = title.getBaseline();
        }

        @Override
        public void run() {
            if (titleRef.get() == null || imageRef.get() == null) {
                return;
            }
            TextView title = titleRef.get();
            ImageView button = imageRef.get();
            /** 判断TextView是否超过两行，超过折叠并截断，添加展开按钮 */
            if (isOverflowing(title)) {
                Layout layout = title.getLayout();
                // Without a layout the lines can't be split, so the task stops without changing
                // anything.
                if (layout == null) {
                    return;
                }
                StringBuilder display = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    display.append(fullText.subSequence(
                            layout.getLineStart(i),
                            layout.getLineEnd(i)));
                }
                /** 截去末尾三个字符并追加... */
                int truncateSize = display.length();
                // Three characters are dropped to make room for "...": 40 characters from two
                // lines become 37 plus "...", which is 40 again. A text of three characters or
                // fewer keeps all of its characters.
                truncateSize = truncateSize > 3 ? truncateSize - 3 : truncateSize;
                ellipsizedText = new SpannableString(display.subSequence(0, truncateSize) + "...");
                int textLength = ellipsizedText.length();

                // ReplacementSpans that start inside the shortened text are copied onto it with
                // their end clipped to its length, so a span at 10 to 14 in a 12-character result
                // covers 10 to 12.
                ReplacementSpan[] drawbleSpans = fullText.getSpans(0, textLength, ReplacementSpan.class);
                for (ReplacementSpan span : drawbleSpans) {
                    int spanEnd = fullText.getSpanEnd(span);
                    spanEnd = textLength > spanEnd ? spanEnd : textLength;
                    ellipsizedText.setSpan(span, fullText.getSpanStart(span), spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                title.setText(ellipsizedText);
                button.setVisibility(View.VISIBLE);
                title.setOnClickListener(toggleListener);
            } else {//小于或等于两行，不需要添加展开按钮
                button.setVisibility(View.GONE);
            }
        }

        /**
         * Overflow is estimated by measuring the whole text on one line and comparing it with
         * twice the content width, so a 300-pixel view with 10 pixels of padding on each side
         * overflows past 560 pixels; word wrapping is not considered.
         */
        private boolean isOverflowing(TextView view) {
            if (TextUtils.isEmpty(view.getText())) {
                return false;
            }
            float textRenderWidth = view.getPaint().measureText(view.getText().toString());
            float realWidth = (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft()) * 2;
            return textRenderWidth > realWidth;
        }
    }
}
