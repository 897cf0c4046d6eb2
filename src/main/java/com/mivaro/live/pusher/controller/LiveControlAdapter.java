/*
 * Binds each ControlSets entry to a grid cell built from the item layout, showing its
 * state-dependent label and icon. It also lets switches be appended while the list is on screen.
 */
package com.mivaro.live.pusher.controller;

import android.content.Context;

import com.selterel.coreviews.recyclerview.adapter.QuickRcvAdapter;
import com.selterel.coreviews.recyclerview.adapter.RcvViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;

public class LiveControlAdapter extends QuickRcvAdapter<ControlSets> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveControlAdapter(Context context) {
        super(context, R.layout.pusher_item_live_control);
    }

    @Override
    public void convert(RcvViewHolder holder, int position, ControlSets controlSets) {
        if (changeQuickRedirect != null) {
            // When a patch hook is installed and reports the call as supported, the binding below
            // is skipped entirely.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{holder, new Integer(position), controlSets}, this, changeQuickRedirect, false, 1021, new Class[]{RcvViewHolder.class, int.class, ControlSets.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        holder.getTextView(R.id.name).setText(controlSets.getName());
        holder.getImageView(R.id.icon).setImageResource(controlSets.getIcon());
    }

    /** Adds one switch at the end of the list. */
    public void addLight(ControlSets controlSets) {
        data.add(controlSets);
        // The new item sits at index size - 1: appending a fourth item to a list of three notifies
        // position 3, so only that cell is inserted.
        notifyItemInserted(data.size() - 1);
    }
}
