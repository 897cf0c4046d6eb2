/*
 * Builds the header cell of a commodity floor in one pass inside createViewHolder. It formats the
 * prices, or partly hides them when the sale status is not "0", then sets up a horizontal snapping
 * image banner and the name and selling-point texts. The name can carry a scaled badge drawable
 * when showBadge is set, plus a free-shipping label chosen by the data's baoyou flag. imageUrls
 * holds the banner URLs and gives the total for the "current/total" counter the snap helper
 * updates after flings. Posted CollapsibleTextRunnable instances cut texts past two lines to an
 * ellipsis with a tap toggle; bindViewHolder, onViewRecycled and release are empty.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityHeadAdapter extends BaseFloorCell<CommodityItem> {

    private int floorId;

    public ProductBannerAdapter adapter4;
    public CustomLinearLayoutManager layoutManager;

    private String tag;
    /**
     * When true, bindTitle puts a badge drawable at the start of the name.
     */
    private boolean showBadge = false;

    /**
     * Banner URLs in display order, rebuilt by bindImageList and read by the snap helper for the
     * counter total; it must match the items handed to adapter4.
     */
    private List<String> imageUrls = new ArrayList<>();

    public CommodityHeadAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, CommodityItem data, int floorId, String column,
            boolean showBadge) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.floorId = floorId;
        this.tag = column;
        this.showBadge = showBadge;
    }

    @Override
    public int getViewType() {
        // Cells sharing a floorId share a view type, e.g. floorId 3 gives 3000.
        return floorId * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.floor_carrefour_commodity_head, parent, false);
        // Below, a sale status other than "0", null included, hides the price views and shows
        // notSale; only "0" runs bindPrices.
        CommodityHeadHolder holder = new CommodityHeadHolder(view);
        // 商品已下架
        if (!"0".equals(data.getSaleStatus()))
            hideSomePriceViews(holder);
        else
            bindPrices(holder);

        setupImageList(holder);
        bindTitle(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    /**
     * Changes only six views: five are hidden, commissionLayout as INVISIBLE so its space stays,
     * and notSale is shown.
     */
    private void hideSomePriceViews(CommodityHeadHolder holder) {
        holder.symbol.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);
        holder.marketPrice.setVisibility(View.GONE);
        holder.commissionLayout.setVisibility(View.INVISIBLE);
        holder.salesAmount.setVisibility(View.GONE);
        holder.notSale.setVisibility(View.VISIBLE);
    }

    private void setupImageList(final CommodityHeadHolder holder) {
        adapter4 = new ProductBannerAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(adapter4);
        // attachToRecyclerView throws if an OnFlingListener is already set, so any previous one is
        // removed first.
        holder.recyclerView.setOnFlingListener(null);
        // After each fling target is chosen, the counter shows position plus one over the total,
        // clamped to the total: position 1 of three URLs shows "2/3", and NO_POSITION (-1) shows
        // "0/3".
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
        bindImageList(holder);
    }

    /**
     * Keeps non-empty entries from indices 0 to 3 of a list that must be non-null. With no
     * survivors, four generated URLs are used instead, so the total lies between 1 and 4 and the
     * initial counter reads "1/N".
     */
    private void bindImageList(CommodityHeadHolder holder) {
        List<ImageItem> items = new ArrayList<>();
        imageUrls.clear();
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
        adapter4.setItems(items);
        int current = Math.min(1, imageUrls.size());
        holder.indicatorText.setText(current + "/" + imageUrls.size());
        holder.indicatorText.setVisibility(View.VISIBLE);
    }

    /**
     * tagPrice comes from getCommodityPrice and salePrice from getSnPrice. Both are scaled to two
     * decimals rounding up, and text that is not a number becomes 0.00.
     */
    private void bindPrices(CommodityHeadHolder holder) {
        // 标价
        BigDecimal tagPrice;
        try {
            tagPrice = new BigDecimal(data.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            tagPrice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
        }
        // 售价
        BigDecimal salePrice;
        try {
            salePrice = new BigDecimal(data.getSnPrice()).setScale(2, BigDecimal.ROUND_UP);
        } catch (NumberFormatException e) {
            salePrice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
        }
        // price always shows tagPrice. marketPrice, prefixed with ¥ and struck through, appears
        // only when tagPrice is below salePrice and shows salePrice, e.g. 9.90 and 12.00 give 9.90
        // beside ¥12.00.
        if (tagPrice.compareTo(salePrice) < 0) {
            holder.marketPrice.setText("¥" + salePrice.toString());
            // setFlags replaces the paint's whole flag set with the single strike-through flag.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPrice.setVisibility(View.VISIBLE);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
        }
        holder.price.setText(tagPrice.toString());

        // Rounded down to two decimals, e.g. "3.129" shows 3.12; text that is not a number becomes
        // 0.00.
        BigDecimal commission;
        try {
            commission = new BigDecimal(data.getCommissionPrice()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            commission = new BigDecimal(0).setScale(2, BigDecimal.ROUND_DOWN);
        }
        // Zero or negative values hide commissionLayout and leave the commission text as the
        // layout set it.
        if (commission.doubleValue() > 0.00001) {
            holder.commission.setText(commission.toString());
        } else {
            holder.commissionLayout.setVisibility(View.INVISIBLE);
        }
        holder.salesAmount.setVisibility(View.GONE);
        Utils.setPriceTypeface(activity, holder.price);
        Utils.setPriceTypeface(activity, holder.commission);
    }

    private void bindTitle(CommodityHeadHolder holder) {
        if (showBadge) {
            // Bounds are 1.5 times the intrinsic size using long arithmetic, e.g. 40×20 becomes
            // 60×30; setCompoundDrawables uses these bounds as given.
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_carrefour_sjzf);
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 3L / 2), (int) (drawable.getIntrinsicHeight() * 3L / 2));
            holder.name.setCompoundDrawables(drawable, null, null, null);
            holder.name.setCompoundDrawablePadding(5);
        }
        // Free shipping is on only when baoyou is exactly "1". The resulting text is both shown
        // and copied into fullText, so layout offsets and any ReplacementSpan it carries line up
        // in the runnable.
        boolean isFreeShipping = "1".equals(data.getBaoyou());
        CharSequence text = CommodityLabelSpans.buildFreeShippingLabel(activity, data.getCommodityName(), isFreeShipping);
        holder.name.setText(text);
        SpannableString spanText = new SpannableString(text);
        CollapsibleTextRunnable nameRun = new CollapsibleTextRunnable(holder.name, holder.changeNameStyle, spanText);
        holder.name.post(nameRun);
        // An empty selling point hides its view; otherwise it collapses the same way, with
        // changeSortStyle as its icon.
        if (TextUtils.isEmpty(data.getSellingPoint())) {
            holder.salesPoint.setVisibility(View.GONE);
        } else {
            holder.salesPoint.setText(data.getSellingPoint());
            SpannableString salesPointText = new SpannableString(data.getSellingPoint());
            CollapsibleTextRunnable priceRun = new CollapsibleTextRunnable(holder.salesPoint, holder.changeSortStyle, salesPointText);
            holder.salesPoint.post(priceRun);
        }
    }

    /**
     * Adds four generated URLs, indices 1 to 4, built from commodity code, supplier code, image
     * version and the fixed argument 600, to both items and imageUrls.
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
     * Finds each child view once by id; the outer adapter's bind methods read the fields directly.
     */
    static class CommodityHeadHolder extends FloorViewHolder {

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

        public CommodityHeadHolder(View itemView) {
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
        }
    }

    /**
     * Keeps both views behind WeakReference, and run() and the listener return at once if either
     * has been cleared. truncatedText is filled by run() and later swapped in by the toggle;
     * collapsedBaseline is read when the runnable is built.
     */
    static class CollapsibleTextRunnable implements Runnable {

        private WeakReference<TextView> textView;
        private WeakReference<ImageView> imageView;
        private SpannableString fullText;
        private SpannableString truncatedText;
        private int collapsedBaseline;

        CollapsibleTextRunnable(TextView tv, ImageView iv, SpannableString text) {
            textView = new WeakReference<>(tv);
            imageView = new WeakReference<>(iv);
            fullText = text;
            collapsedBaseline = tv.getBaseline();
        }

        @Override
        public void run() {
            if (textView.get() == null || imageView.get() == null) return;
            final TextView tv = textView.get();
            final ImageView iv = imageView.get();
            if (isTextOverflowing(tv)) {
                Layout layout = tv.getLayout();
                if (layout == null) return;
                StringBuilder text = new StringBuilder();
                int maxLines = 2;
                for (int i = 0; i < maxLines; i++) {
                    int startLine = layout.getLineStart(i);
                    int endLine = layout.getLineEnd(i);
                    CharSequence subText = fullText.subSequence(startLine, endLine);
                    text.append(subText);
                }
                int len = text.length();
                if (len > 3) len -= 3;

                truncatedText = new SpannableString(text.subSequence(0, len) + "...");
                int lenTruncatedText = truncatedText.length();
                // Copies each ReplacementSpan of fullText overlapping the first lenTruncatedText
                // characters, with its end clipped to that length, so inline labels keep their
                // drawing.
                ReplacementSpan[] spans = fullText.getSpans(0, lenTruncatedText, ReplacementSpan.class);
                for (ReplacementSpan span : spans) {
                    int spanEnd = fullText.getSpanEnd(span);
                    truncatedText.setSpan(span, fullText.getSpanStart(span), Math.min(lenTruncatedText, spanEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Only overflowing text gets the visible icon and the click toggle; otherwise the
                // icon is hidden and no listener is set.
                tv.setText(truncatedText);
                iv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(toggleListener);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        /**
         * Overflow means the one-line text width exceeds twice the padded content width: 250 px of
         * room makes 520 px overflow, 480 px not. Empty text returns false.
         */
        private boolean isTextOverflowing(TextView textView) {
            if (TextUtils.isEmpty(textView.getText())) return false;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            return textWidth > 2 * (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft());
        }

        /**
         * The icon's selected flag tracks the expanded state. Selected shows fullText with
         * unlimited lines; unselected returns to truncatedText, two lines and the constructor's
         * baseline.
         */
        private View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textView.get() == null || imageView.get() == null) return;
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
