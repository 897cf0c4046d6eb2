/*
 * Abstract vlayout delegate adapter that renders a list of CommodityItem rows. Subclasses supply
 * the layout helper, the row layout, the symbol sizes, whether to show the price type, and a
 * BaseCommodityViewHolder subclass that getViewHolder builds by reflection. onBindViewHolder binds
 * each optional view the holder exposes through CommodityViews and branches on the item's channel
 * code, "2" to "5". The order of those steps matters: the marking-price step yields originalPrice
 * for the price step, and the commission text must be set before the commission layout's
 * visibility is decided. Clicks, exposure and row-view access go out through overridable hooks
 * that default to the optional callbacks.
 */
package com.mivaro.mobile.microshop.base.item.vlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.base.item.ICommodityItemView;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommodityItemAdapter<VH extends BaseCommodityViewHolder> extends DelegateAdapter.Adapter<VH> {
    /**
     * The holder class that getViewHolder instantiates. It needs a public constructor taking a
     * single View.
     */
    private Class<VH> clazz;
    public Context context;
    /**
     * An adapter-owned list that is never reassigned. Entries may be null, and onBindViewHolder
     * renders those as a hidden row.
     */
    private List<CommodityItem> data = new ArrayList<>();
    private ItemCallBack itemCallBack;
    private ShareCallBack shareCallBack;

    protected abstract LayoutHelper getLayoutHelper();

    protected abstract int getLayoutResId();

    /**
     * The sizes handed to CommodityLabelSpans.buildYuanSizedText for the price view and, below,
     * for the commission view.
     */
    protected abstract int getPriceSymbolSize();

    protected abstract int getCommissionSymbolSize();

    /**
     * When this returns false, the price type view is left untouched during a bind.
     */
    protected abstract boolean showPriceType();

    /**
     * By default these hooks forward to the registered callbacks, if any; subclasses override the
     * ones they need.
     */
    protected void onShareClick(int position, CommodityItem data) {
        if (shareCallBack != null) {
            shareCallBack.onShareClick(position, data);
        }
    }

    protected void onItemClick(int position, CommodityItem data) {
        if (itemCallBack != null) {
            itemCallBack.onItemClick(position, data);
        }
    }

    protected void onItemViewDefined(CommodityItem data,  ICommodityItemView imp) {
        if (itemCallBack != null) {
            itemCallBack.onItemViewDefined(data, imp);
        }
    }

    protected void onItemExposure(int position, CommodityItem data) {
        if (itemCallBack != null) {
            itemCallBack.onItemExposure(position, data);
        }
    }

    /**
     * clazz is stored unchecked and is first used when onCreateViewHolder builds a holder.
     */
    public BaseCommodityItemAdapter (Context context, Class clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public void setItemCallBack(ItemCallBack callBack) {
        itemCallBack = callBack;
    }

    public void setShareCallBack (ShareCallBack callBack) {
        shareCallBack = callBack;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return getLayoutHelper();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        return getViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder == null) {
            return;
        }
        final CommodityItem data = this.data.get(position);
        // A null entry hides the getDataClay view and returns before any binding, click listener
        // or callback runs. A non-null entry makes that view visible again.
        if (data == null) {
            if (holder.getDataClay() != null) {
                holder.getDataClay().setVisibility(View.GONE);
            }
            return;
        } else {
            if (holder.getDataClay() != null) {
                holder.getDataClay().setVisibility(View.VISIBLE);
            }
        }

        if (data != null && holder != null && holder.getNameView() != null) {
            // Channels "2" and "3" get a small icon at the start of the name. Other items have any
            // icon from an earlier bind cleared.
            if (isDouYinProduct(data) || isKuaiShouProduct(data)) {
                Drawable drawable;
                if (isDouYinProduct(data)) {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_douyin_small24);
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_kuaishou_small);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // first. They shift the icon up 3 px and shrink it by 9 in width and 10 in height.
                // Example: a 24x24 icon gets bounds (0,-3,15,11), which is 15 wide by 14 tall.
                drawable.setBounds(0, -3, drawable.getIntrinsicWidth() - 9, drawable.getIntrinsicHeight() - 13);
                holder.getNameView().setCompoundDrawables(drawable, null, null, null);
                holder.getNameView().setCompoundDrawablePadding(5);
            } else {
                holder.getNameView().setCompoundDrawables(null, null, null, null);
            }
            CommodityViews.setNameText(context, holder.getNameView(), data, commodityNameShowLabel());
        }

        if (data != null && holder != null && holder.getImageView() != null) {
            CommodityViews.loadImage3(context, holder.getImageView(), data);
        }

        // Hidden by default. Only the channel "4" branch below shows it, and an unavailable item
        // hides it again.
        if (holder != null && holder.getCarrefourNameView() != null) {
            holder.getCarrefourNameView().setVisibility(View.GONE);
        }

        // Stays null unless the marking price is bound through bindOriginalPrice, which happens
        // only for channels other than "2", "3" and "4". The price step uses it to decide whether
        // to hide the marking price.
        String originalPrice = null;
        if (data != null && holder != null && holder.getMarkingPrice() != null) {
            // The color is reset to grey on every bind, then set to blue for channel "4".
            holder.getMarkingPrice().setTextColor(Color.parseColor("#999999"));
            if (isCarrefourCCProduct(data)) {
                holder.getMarkingPrice().setTextColor(Color.parseColor("#0064CB"));
                // Channel "4" shows the plain commodity price without strike-through. The mask
                // removes just that flag and keeps the others.
                holder.getMarkingPrice().setPaintFlags(holder.getMarkingPrice().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getMarkingPrice().setText(String.format(context.getString(R.string.home_price), data.getCommodityPrice()));
                Utils.setPriceTypeface(context,holder.getMarkingPrice());
                if (holder != null && holder.getCarrefourNameView() != null) {
                    holder.getCarrefourNameView().setVisibility(View.VISIBLE);
                }
            } else if (!isDouYinProduct(data) && !isKuaiShouProduct(data)) {
                originalPrice = CommodityViews.bindOriginalPrice(context, holder.getMarkingPrice(), data);
            }
        }

        if (data != null && holder != null && holder.getPriceView() != null) {
            holder.getPriceView().setTextColor(Color.parseColor("#FF151515"));
            if (isDouYinProduct(data) || isKuaiShouProduct(data)) {
                CharSequence priceStr;
                if (!TextUtils.isEmpty(data.getDyCouponPrice())) {
                    // The channel price is rounded up to 2 places, so 19.901 becomes 19.91.
                    // Without a channel price, the coupon amount is used.
                    priceStr = (new BigDecimal(data.getDyCouponPrice()).setScale(2, BigDecimal.ROUND_UP)).toString();
                } else {
                    priceStr = data.getCouponAmountDecimal().toString();
                }
                // toString drops any span styling from buildYuanSizedText, so these channels get
                // plain text.
                priceStr = CommodityLabelSpans.buildYuanSizedText(context, priceStr.toString(), getPriceSymbolSize()).toString();
                holder.getPriceView().setText(priceStr);
                Utils.setPriceTypeface(context, holder.getPriceView());
            } else if (isCarrefourCCProduct(data)) {
                holder.getPriceView().setText(CommodityLabelSpans.buildYuanSizedText(context, data.getYgPrice(), getPriceSymbolSize()));
                Utils.setPriceTypeface(context,holder.getPriceView());
            } else {
                // Other channels show the extra or coupon price, and they may hide the marking
                // price when it equals originalPrice.
                CommodityViews.bindLabelWithHide(context, holder.getPriceView(), data, getPriceSymbolSize(), holder.getMarkingPrice(), originalPrice);
            }
        }

        // data is non-null here because null entries returned earlier. The label is one fixed
        // string per channel, and the last one covers every other channel.
        if (holder.getPriceNameTextView() != null) {
            holder.getPriceNameTextView().setTextColor(Color.parseColor("#999999"));
            if (isDouYinProduct(data)) {
                holder.getPriceNameTextView().setText("抖音价");
            } else if (isKuaiShouProduct(data)) {
                holder.getPriceNameTextView().setText("快手价");
            } else if (isCarrefourCCProduct(data)) {
                holder.getPriceNameTextView().setText("易购价");
            } else {
                holder.getPriceNameTextView().setText("到手价");
            }
        }

        if (data != null && holder != null && holder.getPriceType() != null && showPriceType()) {
            CommodityViews.setAvailableVisibility(holder.getPriceType(), data);
        }

        // For channels "2" and "3", the coupon view is not touched.
        if (data != null && holder != null && holder.getCouponView() != null
                && !isDouYinProduct(data) && !isKuaiShouProduct(data)) {
            CommodityViews.bindVisibleText(context, holder.getCouponView(), holder.getCouponLayout(), data);
        }

        if (data != null && holder != null && holder.getActivityView() != null) {
            CommodityViews.bindSubtitle(holder.getActivityView(), data);
        }

        if (data != null && holder != null && holder.getCommissionView() != null) {
            // Channels "2" to "5" show the server-given commission truncated to 2 places, so 3.456
            // becomes 3.45. Other channels compute it in bindPrice without the price typeface.
            if (isDouYinProduct(data) || isKuaiShouProduct(data) || isCarrefourCCProduct(data) || isCarrefourBusinessSend(data)) {
                CharSequence priceStr;
                // A null or non-numeric commission makes the BigDecimal constructor throw.
                try {
                    priceStr = (new BigDecimal(data.getCommission()).setScale(2, BigDecimal.ROUND_DOWN)).toString();
                    priceStr = CommodityLabelSpans.buildYuanSizedText(context, priceStr.toString(), getCommissionSymbolSize());
                    holder.getCommissionView().setText(priceStr);
                } catch (Exception e) {
                  // the commission text is left unchanged
                }
            } else {
                CommodityViews.bindPrice(context, holder.getCommissionView(), data, getCommissionSymbolSize(), false);
            }
        }

        // Must run after the commission step, because setPriceVisibility reads the commission
        // view's text. A tap on the layout goes to onShareClick with this row's position.
        if (data != null && holder != null && holder.getCommissionLayout() != null) {
            CommodityViews.setPriceVisibility(holder.getCommissionLayout(),holder.getCommissionView(), data);
            holder.getCommissionLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick(position, data);
                }
            });
        }

        if (data != null && holder != null && holder.getNotPromoteView() != null) {
            CommodityViews.setNotPromoteVisibility(holder.getNotPromoteView(), data);
        }

        if (data != null && holder != null && holder.getSalesAmountView() != null) {
            CommodityViews.bindSoldText(context, holder.getSalesAmountView(), data);
        }

        if (data != null && holder != null && holder.getSoldOutImageView() != null) {
            CommodityViews.setSoldOutImageVisibility(holder.getSoldOutImageView(), data);
        }

        if (data != null && holder != null && holder.getSoldOutTextView() != null ) {
            // Unavailable items also hide the marking price and the name view that channel "4"
            // shows. This happens only when the holder has a sold-out text view.
            if (!CommodityViews.isAvailable(data)) {
                if (holder.getMarkingPrice() != null) {
                    holder.getMarkingPrice().setVisibility(View.INVISIBLE);
                }
                if (holder != null && holder.getCarrefourNameView() != null) {
                    holder.getCarrefourNameView().setVisibility(View.GONE);
                }
            }

            CommodityViews.setSoldOutTextVisibility(holder.getSoldOutTextView(), data);
        }

        if (data != null && holder != null && holder.getRewardLabel() != null) {
            CommodityViews.setRewardVisibility(holder.getRewardLabel(), data);
        }

        // Runs on every bind, so exposure is reported again each time a row is rebound, for
        // example after notifyDataSetChanged.
        onItemViewDefined(data, holder);
        onItemExposure(position, data);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list
     * aren't reflected, then redraws every row.
     */
    public void setData(List<CommodityItem> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes only when CollectionUtils2 reports the list non-empty; otherwise
     * nothing changes.
     */
    public void addData(List<CommodityItem> list) {
        if (CollectionUtils2.isNotEmpty(list)) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an index at or past the end. A negative index goes straight to the list's
     * get.
     */
    public CommodityItem getItemData (int index) {
        if (index < data.size()) {
            return data.get(index);
        }
        return null;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list. Changing it directly doesn't notify the adapter.
     */
    public List<CommodityItem> getData() {
        return data;
    }

    /**
     * Calls clazz's public single-View constructor reflectively and logs the exception's class
     * name on failure. Each holder is marked non-recyclable, so RecyclerView won't reuse it for
     * another position.
     */
    private VH getViewHolder(View itemView) {
        Class[] classes = new Class[] { View.class };
        Object[] objects = new Object[] { itemView };
        VH holder = null;
        try {
            holder = clazz.getConstructor(classes).newInstance(objects);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * Channel codes used across the bind. "2" and "3" select the icon and channel-price branch,
     * "4" the plain commodity price and getYgPrice branch, and "5" only the raw commission branch.
     * A null item matches none of them.
     */
    public boolean isDouYinProduct(CommodityItem data) {
        if (data == null) {
            return false;
        } else {
            return TextUtils.equals(data.getCommodityChannel(), "2");
        }
    }

    public boolean isKuaiShouProduct(CommodityItem data) {
        if (data == null) {
            return false;
        } else {
            return TextUtils.equals(data.getCommodityChannel(), "3");
        }
    }

    public boolean isCarrefourCCProduct(CommodityItem data) {
        if (data == null) {
            return false;
        } else {
            return TextUtils.equals(data.getCommodityChannel(), "4");
        }
    }

    public boolean isCarrefourBusinessSend(CommodityItem data) {
        if (data == null) {
            return false;
        } else {
            return TextUtils.equals(data.getCommodityChannel(), "5");
        }
    }

    /**
     * The default true makes setNameText build the name with a type label. Subclasses can override
     * it to show the plain name.
     */
    protected boolean commodityNameShowLabel() {
        return true;
    }

    /**
     * The int passed as id is the adapter position from onBindViewHolder.
     */
    public interface ItemCallBack {
        void onItemClick(int id, CommodityItem item);

        void onItemViewDefined(CommodityItem item, ICommodityItemView imp);

        void onItemExposure(int id, CommodityItem item);
    }

    public interface ShareCallBack {
        void onShareClick(int id, CommodityItem item);
    }
}
