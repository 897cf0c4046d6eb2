/*
 * Shows the names of saved POI addresses and forwards taps and long presses to two separate
 * listeners. setAddresses copies the given list into the adapter's own list and redraws.
 * bindHolder writes the name and attaches both handlers, each passing the bound position and the
 * address at that index. A long press is consumed only when a long-press listener is set. Every
 * public method except the two RecyclerView overrides first lets PatchProxy supply its result in
 * place of the body.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.holder.PoiHistoryViewHolder;
import com.mivaro.mobile.smallshop.model.PoiSearchAddressBean;

import java.util.ArrayList;
import java.util.List;

public class PoiAddressHistoryAdapter extends RecyclerView.Adapter<PoiHistoryViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the context for inflating rows.
     */
    private SmallShopBaseActivity activity;
    /**
     * Public, so it can be assigned directly as well as through setItemClickListener.
     */
    public ItemClickListener clickListener;
    /**
     * Public, so it can be assigned directly as well as through setItemLongClickListener.
     */
    public ItemLongClickListener longClickListener;
    /**
     * Owned list that is never reassigned; its contents are replaced only in setAddresses.
     */
    private List<PoiSearchAddressBean> addresses = new ArrayList<>();

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the position captured at bind time and the address at that index.
         */
        void onItemClick(int position, PoiSearchAddressBean addressBean);
    }

    public interface ItemLongClickListener {
        /**
         * Receives the position captured at bind time and the address at that index.
         */
        void onItemLongClick(int position, PoiSearchAddressBean addressBean);
    }


    public PoiAddressHistoryAdapter(SmallShopBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public PoiHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(PoiHistoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public PoiHistoryViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 21304, new Class[]{ViewGroup.class, Integer.TYPE}, PoiHistoryViewHolder.class);
        if (result.isSupported) {
            return (PoiHistoryViewHolder) result.result;
        }
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_poi_history_address, viewGroup, false);
        return new PoiHistoryViewHolder(view);
    }

    public void bindHolder(final PoiHistoryViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21305, new Class[]{PoiHistoryViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty name leaves the text view unchanged rather than clearing it.
        if (!TextUtils.isEmpty(addresses.get(position).getOutPoiName())) {
            holder.nameView.setText(addresses.get(position).getOutPoiName());
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21308, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Returning true marks the long press as handled.
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position, addresses.get(position));
                    return true;
                }
                // With no long-press listener, returning false leaves the long press unconsumed.
                // When the finger lifts, the view can still deliver the click below.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21309, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    // With no click listener set, a tap does nothing.
                    clickListener.onItemClick(position, addresses.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21306, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return addresses != null ? addresses.size() : 0;
    }

    public void setAddresses(List<PoiSearchAddressBean> addresses) {
        if (PatchProxy.proxy(new Object[]{addresses}, this, changeQuickRedirect, false, 21307, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clear followed by addAll makes the contents equal to the argument, and the notify call
        // then redraws every row.
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }
}
