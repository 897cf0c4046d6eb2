/*
 * Base RecyclerView adapter over a private item list with a holder type chosen by the subclass.
 * Subclasses create the holders and fill them in onBindItem. The final onBindViewHolder first
 * attaches a shared click listener and the row position as a tag, if an item listener is set. It
 * then always delegates to onBindItem.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter1<T, VH extends SparseViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<>();
    private OnItemClick itemClickListener;
    /**
     * Shared by all rows. It forwards the tagged position only when the tag is an Integer and a
     * listener is present.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.id.view_tag);
            if (object instanceof Integer && itemClickListener != null) {
                itemClickListener.onItemClick((int) object);
            }
        }
    };

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public AbsBaseAdapter1(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the contents with a copy of the given elements, or with nothing when the list is
     * null, then redraws every row.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected View inflateLayout(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract void onBindItem(VH holder, int position);

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The listener check happens per bind, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setTag(R.id.view_tag, position);
        }
        onBindItem(holder, position);
    }

}
