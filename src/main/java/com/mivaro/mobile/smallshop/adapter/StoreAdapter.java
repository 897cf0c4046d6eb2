/*
 * Displays a list of stores in a RecyclerView, one inflated store row per entry. setData supplies
 * the store list and a list of tag images before the adapter is asked for items. bindHolder fills
 * each row with name, address, a formatted distance and a tag image, and reports row clicks
 * through OnItemClickListener with the store's codes and coordinates. Each method that calls
 * PatchProxy first offers the call to it, and when the proxy reports the call as supported, the
 * method returns the proxy's result instead of running its own body.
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
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.holder.StoreViewHolder;
import com.mivaro.mobile.smallshop.model.StoreParamBean;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.microshop.base.config.AppConfig;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Store entries shown by position. getItemCount and every bind and click read from this list,
     * so it has to be set through setData before the list is laid out.
     */
    private List<StoreParamBean> storeParams;
    /**
     * Tag images reused in a cycle across rows. This may be null or empty, in which case no row
     * image is loaded.
     */
    private List<TagCMSBean> tags;
    private OnItemClickListener itemClickListener;
    private final int viewType = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StoreViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inflates the ss_item_store row into a new StoreViewHolder. attachToRoot is false because the
     * RecyclerView adds the view itself.
     */
    public StoreViewHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, quickRedirect, false, 21357, new Class[]{ViewGroup.class, int.class}, StoreViewHolder.class);
        if (result.isSupported) {
            return (StoreViewHolder) result.result;
        }
        return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_item_store, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String storeCode, String supplierCode, String storeLng, String storeLat);
    }

    /**
     * Replaces both lists by reference. The adapter is not notified here, so a refresh has to be
     * requested separately.
     */
    public void setData(List<StoreParamBean> data, List<TagCMSBean> tags) {
        if (PatchProxy.proxy(new Object[]{data, tags}, this, quickRedirect, false, 21358, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.storeParams != null && !this.storeParams.isEmpty()) {
            this.storeParams.clear();
        }
        this.storeParams = data;
        this.tags = tags;
    }

    public void bindHolder(final StoreViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, quickRedirect, false, 21359, new Class[]{StoreViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reset to GONE first because recycled holders may still show the tag from an earlier
        // bind. Only the first row shows it.
        holder.tag.setVisibility(View.GONE);
        if (position == 0) {
            holder.tag.setVisibility(View.VISIBLE);
        }
        if (tags != null && !tags.isEmpty()) {
            // Cycles through the tags by position. For example, with 3 tags, row 4 uses index 1.
            int k = position % tags.size();
            Meteor.with(holder.itemView.getContext()).loadImage(AppConfig.IMAGE_HOST + tags.get(k).getPicUrl(), holder.image);
        }

        holder.name.setText(storeParams.get(position).getStoreName());
        holder.address.setText(storeParams.get(position).getAddress());
        if (!TextUtils.isEmpty(storeParams.get(position).getDistance())) {
            holder.distance.setVisibility(View.VISIBLE);
            // Distance is parsed as whole metres. A value that is not an integer string throws
            // NumberFormatException.
            int distance = Integer.parseInt(storeParams.get(position).getDistance());
            // From 1000 on, the distance is shown in km with one decimal: 1234 gives 12.34, which
            // rounds to 12 and then becomes 1.2km. Below that, 999 shows as 999m.
            if (distance >= 1000) {
                holder.distance.setText(Math.round(distance / 100.0) / 10.0 + "km");
            } else {
                holder.distance.setText(distance + "m");
            }
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 21361, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (itemClickListener != null) {
                    // Reads the holder's current layout position at click time rather than the
                    // bound position, so the lookup follows items that have moved since binding.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, storeParams.get(position).getStoreCode(), storeParams.get(position).getSupplierCode()
                            , storeParams.get(position).getLocLng(), storeParams.get(position).getLocLat());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 21360, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return storeParams.size();
    }
}
