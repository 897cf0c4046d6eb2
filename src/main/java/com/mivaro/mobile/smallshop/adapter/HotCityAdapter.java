/*
 * Shows hot cities by name and reports taps to a listener. setCities copies the given cities into
 * the adapter's own list and redraws. bindHolder writes each city's name and attaches a click
 * handler that passes the bound position and that city to the listener. Every public method except
 * the two RecyclerView overrides first lets PatchProxy supply its result in place of the body.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.holder.HotCityViewHolder;
import com.mivaro.mobile.smallshop.model.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned list that is never reassigned. setCities replaces its contents instead of keeping the
     * caller's list, so later changes to the caller's list do not show here.
     */
    private List<CityInfoBean> cities = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position captured when the row was bound, together with the city at that
         * index.
         */
        void onClick(int position, CityInfoBean addressBean);
    }

    @Override
    public HotCityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(HotCityViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public HotCityViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 21292, new Class[]{ViewGroup.class, Integer.TYPE}, HotCityViewHolder.class);
        if (result.isSupported) {
            return (HotCityViewHolder) result.result;
        }
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_small_hot_city, viewGroup, false);
        return new HotCityViewHolder(view);
    }

    public void bindHolder(final HotCityViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21293, new Class[]{HotCityViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With an empty list the name is not written, which avoids indexing into an empty list.
        if (!cities.isEmpty()) {
            holder.nameView.setText(cities.get(position).getArsName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21296, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no listener set, a tap is ignored.
                if (listener != null) {
                    listener.onClick(position, cities.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21294, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return cities != null ? cities.size() : 0;
    }

    public void setCities(List<CityInfoBean> cities) {
        if (PatchProxy.proxy(new Object[]{cities}, this, changeQuickRedirect, false, 21295, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clear followed by addAll makes the contents equal to the argument, and the notify call
        // then redraws every row.
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }
}
