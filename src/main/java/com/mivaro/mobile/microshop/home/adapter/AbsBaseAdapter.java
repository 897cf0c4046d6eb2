/*
 * Base RecyclerView adapter over a private list of items that each report their own view type.
 * onCreateViewHolder asks the subclass through createItemViewHolder first. Only when that returns
 * null does it fall back to a full-size empty view for type -2, a no-data view for -3, or a blank
 * View for any other type. The final onBindViewHolder only wires clicks: when canBindClick agrees
 * and a listener is set, the row gets its position as a tag and one shared listener that forwards
 * it. Every list change calls notifyDataSetChanged, except addItem when told not to.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T extends AbsBaseAdapter.IViewType> extends RecyclerView.Adapter<AbsBaseAdapter.BaseViewHolder> {

    protected final Context context;
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<>();
    private OnItemClick itemClickListener;
    /**
     * One instance serves every row. It reads the position stored in the view tag at bind time,
     * and ignores the click if the tag is not an Integer or no item listener is set.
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

    /**
     * A null entry maps to -2. That type becomes the empty view only if the subclass builds no
     * holder of its own for it.
     */
    @ViewType
    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        if (item != null) {
            return item.getViewType();
        }
        // a missing item is shown as the empty view
        return -2;
    }

    public interface IViewType {
        int getViewType();
    }

    public @interface ViewType {
    }

    public AbsBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen. Passing null simply empties the adapter.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Null items are skipped. Passing false lets a caller add several items and notify once.
     */
    protected void addItem(T item, boolean notifyDataSetChanged) {
        if (item != null) {
            items.add(item);
        }
        if (notifyDataSetChanged) {
            this.notifyDataSetChanged();
        }
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, @ViewType int viewType);

    public abstract boolean canBindClick(BaseViewHolder holder, int position);

    /**
     * A subclass holder always takes precedence. The built-in views are used only when
     * createItemViewHolder returns null.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        BaseViewHolder viewHolder = createItemViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }
        // -2: empty view
        if (viewType == -2) {
            // Inflating without a parent drops the layout root's own size attributes, so
            // match-parent params are set explicitly.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View itemView = inflateLayout(R.layout.empty_data_layout);
            itemView.setLayoutParams(layoutParams);
            return new EmptyViewHolder(itemView);
        }
        // -3: no data view
        if (viewType == -3) {
            return new NoDataViewHolder(inflateLayout(R.layout.best_man_no_data));
        }
        return new BaseViewHolder(new View(context));
    }

    /**
     * Click wiring is decided at bind time. A listener set later reaches only rows bound after it,
     * and the tag holds the position as of that bind.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (canBindClick(holder, position)) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(clickListener);
                holder.itemView.setTag(R.id.view_tag, position);
            }
        }
    }

    protected View inflateLayout(int layoutId) {
        return inflater.inflate(layoutId, null);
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

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    protected static class NoDataViewHolder extends BaseViewHolder {
        public NoDataViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
