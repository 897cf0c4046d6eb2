/*
 * Builds the header cell of a commodity floor and fills all of it inside createViewHolder. If the
 * sale status is not "0", the price block is hidden; otherwise the prices are formatted. In both
 * cases it then sets up a horizontal snapping image banner and the name and selling-point texts.
 * The banner URLs are kept in imageUrls, which the snap helper reads later to show a
 * "current/total" counter. Each text gets a posted CollapsibleTextRunnable that cuts text past two
 * lines to an ellipsis and adds a tap toggle; bindViewHolder, onViewRecycled and release are
 * empty, so content is set only at creation.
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

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CarrefourCommodityHeadAdapter extends BaseFloorCell<CommodityItem> {

    private int floorId;

    public ProductBannerAdapter adapter3;
    public CustomLinearLayoutManager layoutManager;

    /**
     * URLs shown in the banner, in display order; bindImageList rebuilds it and the snap helper
     * reads its size as the counter total, so it must stay in step with the items given to
     * adapter3.
     */
    private List<String> imageUrls = new ArrayList<>();
    // 轮播图片链接

    public CarrefourCommodityHeadAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, CommodityItem data, int floorId, String column) {
        // column is accepted but not kept; adapter and activity go to inherited fields that
        // createViewHolder reads.
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.floorId = floorId;
    }

    @Override
    public int getViewType() {
        // Every cell built with the same floorId reports the same view type, e.g. floorId 7 gives
        // 7000.
        return floorId * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.floor_carrefour_cc_commodity_head, parent, false);
        CarrefourCommodityHeadHolder holder = new CarrefourCommodityHeadHolder(view);
        // 商品已下架
        if(!"0".equals(data.getSaleStatus())){
            // Any sale status other than "0", null included, counts as not on sale, so bindPrices
            // is skipped and the not-sale label is shown.
            hideAllPriceViews(holder);
        } else {
            bindPrices(holder);
        }
        setupImageList(holder);
        bindTitle(holder);
        return holder;
    }


    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    /**
     * commissionLayout, membershopIcon, marketPriceTip and marketPrice end up INVISIBLE and keep
     * their space, while symbol, price, priceName and salesAmount are GONE.
     */
    private void hideAllPriceViews(CarrefourCommodityHeadHolder holder){
        holder.symbol.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);
        holder.priceName.setVisibility(View.GONE);
        holder.marketPrice.setVisibility(View.GONE);
        holder.commissionLayout.setVisibility(View.INVISIBLE);
        holder.salesAmount.setVisibility(View.GONE);
        holder.notSale.setVisibility(View.VISIBLE);
        holder.membershopIcon.setVisibility(View.INVISIBLE);
        holder.marketPriceTip.setVisibility(View.INVISIBLE);
        holder.marketPrice.setVisibility(View.INVISIBLE);
    }

    private void setupImageList(final CarrefourCommodityHeadHolder holder) {
        adapter3 = new ProductBannerAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(adapter3);
        // SnapHelper.attachToRecyclerView throws if the view already has an OnFlingListener, so
        // any earlier one is cleared first.
        holder.recyclerView.setOnFlingListener(null);
        // Updates the counter whenever a fling picks a target: position 2 with four URLs shows
        // "3/4"; Math.min keeps the number within the total, and a NO_POSITION result of -1 shows
        // "0/4".
        new androidx.recyclerview.widget.LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (!ListUtils.isEmpty(imageUrls)) {
                    int current = Math.min(pos + 1, imageUrls.size());
                    holder.indicatorText.setText(current + "/" + imageUrls.size());
                    holder.indicatorText.setVisibility(View.VISIBLE);
                }
                return pos;
            }
        }.attachToRecyclerView(holder.recyclerView);
        // Must come after adapter3 is created above, because bindImageList hands its items to that
        // adapter.
        bindImageList(holder);
    }

    /**
     * Examines only indices 0 to 3 and skips empty strings, so ["a", "", "b", "c", "d"] yields a,
     * b, c. If none survive, addDefaultImages adds four generated URLs, so the total always ends
     * between 1 and 4.
     */
    private void bindImageList(CarrefourCommodityHeadHolder holder) {
        List<ImageItem> items = new ArrayList<>();
        // 清空图片列表
        imageUrls.clear();
        // getImageUrlList must return a non-null list, since isEmpty is called on it directly.
        List<String> list = data.getImageUrlList();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size() && i != 4; i++) {
                if (!TextUtils.isEmpty(list.get(i))) {
                    ImageItem item = new ImageItem();
                    item.setImageUrl(list.get(i));
                    items.add(item);
                    imageUrls.add(list.get(i));
                }
            }
        }
        if (imageUrls.isEmpty()) {
            addDefaultImages(items);
        }
        adapter3.setItems(items);
        // The initial counter reads "1/N" for N URLs; Math.min could only give "0/0" for an empty
        // list, which the default images rule out.
        int current = Math.min(1, imageUrls.size());
        holder.indicatorText.setText(current + "/" + imageUrls.size());
        holder.indicatorText.setVisibility(View.VISIBLE);
    }

    /**
     * Both prices are scaled to two decimals rounding away from zero, e.g. "12.341" becomes 12.35,
     * and text that is not a number becomes 0.00.
     */
    private void bindPrices(CarrefourCommodityHeadHolder holder) {
        // 售价
        BigDecimal salePrice;
        try {
            salePrice = new BigDecimal(data.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            salePrice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
        }
        // 实时价格
        BigDecimal snprice;
        try {
            snprice = new BigDecimal(data.getSnPrice()).setScale(2, BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            snprice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
        }
        // 市场价格
        if (salePrice.compareTo(snprice) < 0) {
            // marketPrice appears only when the commodity price is below snPrice and then shows
            // the commodity price, e.g. 9.90 against 12.00 shows 9.90 beside a price of 12.00;
            // equal or higher hides it.
            holder.marketPrice.setText(salePrice.toString());
            holder.marketPrice.setVisibility(View.VISIBLE);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
        }
        // 现价
        holder.price.setText(snprice.toString());
        // Starts empty. An empty source or any exception while parsing hides commissionLayout and
        // leaves the text blank; "3.1" shows 3.10.
        String commission = "";
        try {
            if (!TextUtils.isEmpty(data.getCommissionPrice())){
                commission = new BigDecimal(data.getCommissionPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
            } else {
                holder.commissionLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
            holder.commissionLayout.setVisibility(View.INVISIBLE);
        }
        holder.commission.setText(commission);
        // 月销售量
        if (!TextUtils.isEmpty(data.getMonthlySales())) {
            // salesAmount ends up GONE whichever branch runs.
            holder.salesAmount.setVisibility(View.GONE);
        } else {
            holder.salesAmount.setVisibility(View.GONE);
        }

        // 修改字体样式
        Utils.setPriceTypeface(activity, holder.price);
        Utils.setPriceTypeface(activity, holder.commission);

    }

    /**
     * The twelve leading spaces go into both the shown text and the SpannableString given to the
     * runnable. run() cuts fullText using line offsets from the view's layout, so the two must
     * match character for character.
     */
    private void bindTitle(CarrefourCommodityHeadHolder holder) {
        // 商品名称
        String name = data.getCommodityName();
        holder.name.setText("            " + name);
        SpannableString spanText = new SpannableString("            " + name);
        CollapsibleTextRunnable nameRun = new CollapsibleTextRunnable(holder.name, holder.changeNameStyle, spanText);
        // Posted so it runs on a later pass of the UI thread, when the view normally has a width
        // and a Layout; run() returns early if getLayout is still null.
        holder.name.post(nameRun);
        // 卖点
        if (TextUtils.isEmpty(data.getSellingPoint())) {
            holder.salesPoint.setVisibility(View.GONE);
        } else {
            // A non-empty selling point gets the same collapsing treatment, with changeSortStyle
            // as its toggle icon.
            holder.salesPoint.setText(data.getSellingPoint());
            SpannableString salesPointText = new SpannableString(data.getSellingPoint());
            CollapsibleTextRunnable priceRun = new CollapsibleTextRunnable(holder.salesPoint, holder.changeSortStyle, salesPointText);
            holder.salesPoint.post(priceRun);
        }
    }

    /**
     * Generates four URLs for indices 1 to 4 from the commodity code, supplier code, image version
     * and the fixed argument 600. Each URL goes into both items and imageUrls, so the counter
     * total becomes 4.
     */
    private void addDefaultImages(List<ImageItem> items) {
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            String url = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), i, 600, data.getImageVersion());
            item.setImageUrl(url);
            items.add(item);
            imageUrls.add(url);
        }
    }

    @Override
    public void onViewRecycled() {

    }

    @Override
    public void release() {

    }

    /**
     * Looks up each child view once by id; the enclosing adapter's bind methods read these fields
     * directly.
     */
    static class CarrefourCommodityHeadHolder extends FloorViewHolder {
        private TextView symbol;
        private TextView price;
        private TextView marketPrice;
        private TextView commission;
        private ViewGroup commissionLayout;
        private TextView salesAmount;
        private TextView notSale;
        private ViewGroup layoutName;
        private TextView name;
        private ImageView changeNameStyle;
        private ViewGroup layoutSellingPoint;
        private TextView salesPoint;
        private ImageView changeSortStyle;
        private RecyclerView recyclerView;
        private EasyBuyBannerIndicatorView indicatorView;
        private TextView indicatorText;

        private ImageView membershopIcon;
        private TextView marketPriceTip;
        private TextView priceName;

        public CarrefourCommodityHeadHolder(View itemView) {
            super(itemView);
            symbol = (TextView) itemView.findViewById(R.id.symbol);
            price = (TextView) itemView.findViewById(R.id.price);
            marketPrice = (TextView) itemView.findViewById(R.id.market_price);
            notSale = (TextView) itemView.findViewById(R.id.not_sale);
            commission = (TextView) itemView.findViewById(R.id.commission);
            commissionLayout = (ViewGroup) itemView.findViewById(R.id.commission_layout);
            salesAmount = (TextView) itemView.findViewById(R.id.sales_amount);
            layoutName = (ViewGroup) itemView.findViewById(R.id.layout_name);
            name = (TextView) itemView.findViewById(R.id.name);
            changeNameStyle = (ImageView) itemView.findViewById(R.id.change_name_style);
            layoutSellingPoint = (ViewGroup) itemView.findViewById(R.id.layout_selling_point);
            salesPoint = (TextView) itemView.findViewById(R.id.sales_point);
            changeSortStyle = (ImageView) itemView.findViewById(R.id.change_sort_style);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            indicatorView = (EasyBuyBannerIndicatorView) itemView.findViewById(R.id.indicator_view);
            indicatorText = (TextView) itemView.findViewById(R.id.indicator_text);

            membershopIcon = (ImageView) itemView.findViewById(R.id.iv_carrerfout_cc_membershop);
            marketPriceTip = (TextView) itemView.findViewById(R.id.market_price_tip);
            priceName = (TextView) itemView.findViewById(R.id.price_name);
        }
    }

    /**
     * Holds the views only through WeakReference, and each entry point returns early if either has
     * been cleared. fullText is the untruncated text; run() builds truncatedText and the click
     * listener reuses it. collapsedBaseline is read at construction, before the posted run.
     */
    static class CollapsibleTextRunnable implements Runnable {

        private WeakReference<TextView> textView;
        private WeakReference<ImageView> imageView;
        private SpannableString fullText;
        private SpannableString truncatedText;
        private int collapsedBaseline;

        CollapsibleTextRunnable (TextView tv, ImageView iv, SpannableString text) {
            textView = new WeakReference<TextView>(tv);
            imageView = new WeakReference<ImageView>(iv);
            fullText = text;
            collapsedBaseline = tv.getBaseline();
        }

        @Override
        public void run() {
            if (textView.get() == null || imageView.get() == null) {
                return;
            }
            final TextView tv = textView.get();
            final ImageView iv = imageView.get();
            // On overflow, the text is rebuilt as the characters of the first two layout lines
            // minus three, plus "...". Lines of 20 and 18 characters give 35 characters and the
            // ellipsis, 38 in all; three characters or fewer are kept whole before the ellipsis.
            if (isTextOverflowing(tv)) {
                Layout layout = tv.getLayout();
                if (layout == null) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                int maxLines = 2;
                for (int i = 0; i < maxLines; i++) {
                    int startLine = layout.getLineStart(i);
                    int endLine = layout.getLineEnd(i);
                    CharSequence subText = fullText.subSequence(startLine, endLine);
                    text.append(subText);
                }
                int len = text.length();
                if (len > 3) {
                    len -= 3;
                }
                // 最终显示的文本
                truncatedText = new SpannableString(text.subSequence(0, len) + "...");
                int lenTruncatedText = truncatedText.length();
                // 图标替换
                ReplacementSpan[] spans = fullText.getSpans(0, lenTruncatedText, ReplacementSpan.class);
                for (ReplacementSpan span : spans) {
                    int spanEnd = fullText.getSpanEnd(span);
                    truncatedText.setSpan(span, fullText.getSpanStart(span), Math.min(lenTruncatedText, spanEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Only the overflowing case shows the icon and installs the click toggle; short
                // text gets no listener and the icon is hidden.
                tv.setText(truncatedText);
                iv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(toggleListener);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        /**
         * Compares the one-line width of the whole text with twice the content width. With 300 px
         * of content, text measuring 700 px overflows and 580 px does not; empty text never
         * overflows.
         */
        private boolean isTextOverflowing(TextView textView) {
            if (TextUtils.isEmpty(textView.getText())) {
                return false;
            }
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            // Test if text width exceeds two lines of the available room in text view
            return textWidth > 2 * (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft());
        }

        /**
         * The icon's selected state records which form is shown. Selecting it expands to fullText
         * with no line limit; clearing it restores truncatedText, two lines and the baseline
         * captured at construction.
         */
        private View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (textView.get() == null || imageView.get() == null) {
                    return;
                }
                TextView tv = textView.get();
                ImageView img = imageView.get();
                img.setSelected(!img.isSelected());
                if (img.isSelected()) {
                    tv.setText(fullText);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    img.setBaseline(-tv.getBaseline());
                } else {
                    tv.setText(truncatedText);
                    tv.setMaxLines(2);
                    img.setBaseline(collapsedBaseline);
                }
            }
        };

    }

}
