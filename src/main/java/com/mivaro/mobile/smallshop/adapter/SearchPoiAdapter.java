/*
 * Shows POI search results with name, address and distance, and reports the tapped result to a
 * listener. setAddresses copies the results into the adapter's own list and redraws. bindHolder
 * fills the three text views from the item at the bound position and attaches the click handler.
 * The distance is shown as the distance string with a unit string resource appended. Every public
 * method except the two RecyclerView overrides first lets PatchProxy supply its result in place of
 * the body.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.annotation.SuppressLint;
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
import com.mivaro.mobile.smallshop.holder.PoiSearchViewHolder;
import com.mivaro.mobile.smallshop.model.PoiSearchAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * poI搜索
 */
public class SearchPoiAdapter extends RecyclerView.Adapter<PoiSearchViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves as the inflation context and as the source of the distance unit string.
     */
    private SmallShopBaseActivity activity;
    /**
     * Owned list that is never reassigned; its contents are replaced only in setAddresses.
     */
    private List<PoiSearchAddressBean> addresses = new ArrayList<>();
    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, PoiSearchAddressBean addressBean);
    }

    public SearchPoiAdapter(SmallShopBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public PoiSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Suppresses the lint warning about building displayed text by concatenation, as bindHolder
     * does for the distance.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PoiSearchViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public PoiSearchViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 21343, new Class[]{ViewGroup.class, Integer.TYPE}, PoiSearchViewHolder.class);
        if (result.isSupported) {
            return (PoiSearchViewHolder) result.result;
        }
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_small_poi_address, viewGroup, false);
        return new PoiSearchViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindHolder(final PoiSearchViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21344, new Class[]{PoiSearchViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With an empty list the holder is left untouched, including its click listener.
        if (!addresses.isEmpty()) {
            // The name is written only when non-empty; an empty name leaves that view's text as it
            // is. An empty address or distance clears that view's text.
            if (!TextUtils.isEmpty(addresses.get(position).getOutPoiName())) {
                holder.nameView.setText(addresses.get(position).getOutPoiName());
            }
            if (!TextUtils.isEmpty(addresses.get(position).getAddress())) {
                holder.addressView.setText(addresses.get(position).getAddress());
            } else {
                holder.addressView.setText("");
            }
            if (!TextUtils.isEmpty(addresses.get(position).getDistance())) {
                // The unit text is appended directly with no separator, so the view shows the
                // distance string immediately followed by the unit resource's text.
                holder.distanceView.setText(addresses.get(position).getDistance() + activity.getString(R.string.small_unit_distance));
            } else {
                holder.distanceView.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21347, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With no listener set, a tap does nothing; otherwise the listener gets the
                    // position captured at bind time.
                    if (listener != null) {
                        listener.onItemSelect(position, addresses.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21345, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return addresses != null ? addresses.size() : 0;
    }

    public void setAddresses(List<PoiSearchAddressBean> addresses) {
        if (PatchProxy.proxy(new Object[]{addresses}, this, changeQuickRedirect, false, 21346, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clear followed by addAll makes the contents equal to the argument, and the notify call
        // then redraws every row.
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }
}
