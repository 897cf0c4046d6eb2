package com.selterel.coreviews.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter whose items all use one layout: subclasses fill an item in convert. A tap on an
 * item goes to the OnItemClickListener2.
 */
public abstract class BaseRcvQuickAdapter<T> extends BaseRcvAdapter<T> {

    /** Receives taps on items. */
    public interface OnItemClickListener2<T> {
        void onItemClick(int position, T item);
    }

    private final int layoutId;
    private OnItemClickListener2<T> onItemClickListener;

    public BaseRcvQuickAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener2<T> listener) {
        this.onItemClickListener = listener;
    }

    public abstract void convert(RcvViewHolder holder, int position, T item);

    @Override
    public RcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RcvViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RcvViewHolder holder, int position) {
        convert(holder, position, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos >= 0 && pos < data.size()) {
                    onItemClickListener.onItemClick(pos, data.get(pos));
                }
            }
        });
    }
}
