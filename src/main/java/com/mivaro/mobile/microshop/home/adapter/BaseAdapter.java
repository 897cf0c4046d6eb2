/*
 * Base adapter for a vlayout DelegateAdapter section that shows a list of CommodityItem objects.
 * layoutIndex and context are only stored here, for subclasses to use. Binding hands each non-null
 * item to the holder's bindItemAt and then bindItem. It also attaches a click listener that
 * reports that row's position and item.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<H extends BaseHolder> extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<H> {

	public Context context;
	public int layoutIndex;
	private List<CommodityItem> items = new ArrayList<>();
	private OnItemClickListener itemClickListener;

	public BaseAdapter(int layoutIndex, Context context) {
		this.layoutIndex = layoutIndex;
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.itemClickListener = l;
	}

	@Override
	public void onBindViewHolder(final H holder, final int position) {
		// A null entry is left unbound, with no click listener attached.
		final CommodityItem item = items.get(position);
		if (item != null) {
			holder.bindItemAt(item, position);
			holder.bindItem(item);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position, item);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void addItems(List<CommodityItem> items) {
		// Null or empty input changes nothing and skips the redraw.
		if (CollectionUtils2.isNotEmpty(items)) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public CommodityItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the live internal list. Edits made through it do not trigger notifyDataSetChanged.
	 */
	public List<CommodityItem> getItems() {
		return items;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type, 2.
		return 2;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, CommodityItem item);
	}
}
