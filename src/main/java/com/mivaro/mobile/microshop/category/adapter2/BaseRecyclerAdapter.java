/*
 * Generic RecyclerView adapter that lays out a list of DATA rows together with optional special
 * rows: an empty view, a header at position 0, a no-more footer and a loading footer. A special
 * row exists only once a layout for its view type is stored in layoutMap, so getItemCount and
 * getItemViewType both read layoutMap and must stay consistent with each other. Subclasses bind
 * rows through convert or convertItem and may override getViewType2 and getSpanSize2. Clicks come
 * back through BaseViewHolder and the internal listener into onItemClick and onItemChildClick.
 */
package com.mivaro.mobile.microshop.category.adapter2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.interf.OnItemListener;
import com.mivaro.mobile.microshop.category.interf.adapter.OnItemListenerAdapter;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;

import java.util.Collection;
import java.util.List;

// 视图类型：10086 空视图，10010 没有更多，10011 底部项，10012、10013 头部（使用空视图布局）
public abstract class BaseRecyclerAdapter<DATA> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Maps each view type to a layout id. A missing key reads as 0, which also marks that special
     * row as absent; type 0 holds the normal row layout when one is given to the constructor.
     */
    final SparseIntArray layoutMap = new SparseIntArray();
    private OnItemListener itemListener;
    protected List<DATA> data;
    /**
     * Used only by getNoMoreCount here and never changed by this class.
     */
    private int pageSize = 20;

    // 头部模式：-1 为无头部；0、1、2 时位置 0 为头部，数据项位置减一
    private int headerType = -1;

    public BaseRecyclerAdapter(List<DATA> dataList) {
        this(dataList, 0);
    }

    /**
     * A layoutId of 0 registers no row layout, so normal rows then need a layout put under their
     * view type elsewhere.
     */
    public BaseRecyclerAdapter(List<DATA> dataList, int layoutId) {
        data = ViewUtils2.nonNullList(dataList);
        if (layoutId != 0) {
            layoutMap.put(0, layoutId);
        }
    }

    public List<DATA> getData() {
        return data;
    }

    public void setData(@Nullable List<DATA> dataList) {
        data = ViewUtils2.nonNullList(dataList);
        notifyDataSetChanged();
    }

    public void setHeaderMode(int headerMode) {
        headerType = headerMode;
    }

    protected int getViewType2(int position) {
        return 0;
    }

    /**
     * Checks run in order: the header modes claim position 0, an empty list with an empty layout
     * shows the empty view, and the last position becomes the no-more row, or else the loading row
     * when there is no header. For example, 20 items with only a loading layout and no header give
     * 21 rows, and position 20 is typed 10011.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerType == 0 && position == 0) {
            return 10086;
        } else if (headerType == 2 && position == 0) {
            return 10013;
        } else if (headerType == 1 && position == 0) {
            return 10012;
        } else if (data.isEmpty() && getEmptyCount() == 1 && position == 0) {
            return 10086;
        } else if (getNoMoreCount() == 1 && position >= getItemCount() - 1) {
            return 10010;
        } else if (headerType == -1 && getLoadingCount() == 1 && position >= getItemCount() - 1) {
            return 10011;
        } else return getViewType2(position);
    }

    OnItemListener getItemListener() {
        return internalListener;
    }

    protected void showEmptyView() {
        putLayout(10086, R.layout.view_empty);
        notifyDataSetChanged();
    }

    protected void showEmptyViewLayout(int layoutId) {
        putLayout(10086, layoutId);
        notifyDataSetChanged();
    }

    protected void showLoadingFooter() {
        putLayout(10011, R.layout.item_yunxin_talk);
        notifyDataSetChanged();
    }

    protected void showNoMoreData() {
        putLayout(10010, R.layout.common_nomore_data);
        notifyDataSetChanged();
    }

    @Override @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header types 10012 and 10013 have no layout of their own and borrow the empty view's
        // layout; any unmapped type yields layout id 0.
        int layoutId = layoutMap.get(viewType == 10012 || viewType == 10013 ? 10086 : viewType);
        BaseViewHolder holder = new BaseViewHolder(ViewUtils2.inflate2(parent, layoutId), this);
        return holder.bindItemClick();
    }

    /**
     * Data rows shift their position down by one when a header is on, so in header mode 0 position
     * 3 binds item 2. Type 0 rows go to convert with the item, while other row types go to
     * convertItem with the index.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            default:
                if (headerType != -1) convertItem(holder, position - 1);
                else convertItem(holder, position);
                break;
            case 10086:
                convertSpecial(holder);
                break;
            case 0: {
                DATA header = data.get(headerType != -1 ? (position - 1) : (position));
                convert(holder, header);
                break;
            }
            case 10013:
                convertSpecial(holder);
                break;
            case 10012:
                convertSpecial(holder);
                break;
            case 10010:
                convertNoMore(holder);
                break;
            case 10011:
                convertSpecial(holder);
                break;
        }
    }

    protected void convertSpecial(BaseViewHolder holder) {
    }

    protected void convertItem(BaseViewHolder holder, int position) {
    }

    protected abstract void convert(BaseViewHolder holder, DATA data);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the RecyclerView already uses a GridLayoutManager
        // when the adapter attaches.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header types 10012 and 10013 and the loading type 10011 are not in the
                    // full-width check below, so they are sized by getSpanSize2.
                    int viewType = getItemViewType(position);
                    // 空视图和没有更多占满整行
                    if (viewType != 10086 && viewType != 10010) {
                        return getSpanSize2(gridLayoutManager.getSpanCount(), viewType);
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /**
     * By default every such row takes one span; subclasses receive the grid's span count so they
     * can size rows by view type.
     */
    protected int getSpanSize2(int spanCount, int viewType) {
        return 1;
    }

    @Override
    public int getItemCount() {
        int count;
        // An empty list shows at most the single empty row, whatever the header mode.
        if (data.isEmpty()) {
            count = getEmptyCount();
        } else if (headerType != -1) {
            // With a header, the header row is counted through getEmptyCount, so it exists only
            // when a 10086 layout is stored, and no loading row is counted. For example, header
            // mode 1 with an empty layout, 5 items and no no-more layout gives 1 + 5 + 0 = 6 rows.
            count = getEmptyCount() + data.size() + getNoMoreCount();
        } else {
            count = data.size() + getNoMoreCount() + getLoadingCount();
        }
        return count;
    }

    /**
     * Clicks on these types are dropped. The header types and the loading type are not listed, so
     * their clicks still reach onItemClick.
     */
    private boolean isSpecialType(int viewType) {
        return viewType == 10086 || viewType == 10010 || viewType == -1;
    }

    private int getEmptyCount() {
        return layoutMap.get(10086) > 0 ? 1 : 0;
    }

    /**
     * The footer shows only when its layout is stored, the data is non-empty and the size is not a
     * multiple of pageSize: 35 items give 1, while 40 give 0.
     */
    protected int getNoMoreCount() {
        return layoutMap.get(10010) > 0 && !ViewUtils2.isListEmpty(data) && data.size() % pageSize != 0 ? 1 : 0;
    }

    protected int getLoadingCount() {
        return layoutMap.get(10011) > 0 ? 1 : 0;
    }

    protected void putLayout(int viewType, int layoutId) {
        layoutMap.put(viewType, layoutId);
    }

    public void addAll2(Collection<DATA> data) {
        // Nulls, empty batches and the adapter's own list are ignored; adding the list to itself
        // would double it. The insert range starts at the old size, so 20 old items plus 5 new
        // ones notify 5 rows from position 20.
        if (data == null || data.isEmpty() || this.data == data) return;
        this.data.addAll(data);
        notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    protected void onItemClick(RecyclerView.ViewHolder holder) {

    }

    protected void onItemChildClick(RecyclerView.ViewHolder holder, View view) {

    }

    private void convertNoMore(BaseViewHolder holder) {

    }

    /**
     * Handed to every holder through getItemListener. A row selection calls the subclass hook
     * first and then the outside itemListener, which may be null.
     */
    private final OnItemListener internalListener = new OnItemListenerAdapter() {

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            int viewType = holder.getItemViewType();
            if (isSpecialType(viewType)) return;
            notifyItemClick(holder);
        }

        private void notifyItemClick(RecyclerView.ViewHolder holder) {
            BaseRecyclerAdapter.this.onItemClick(holder);
            if (itemListener == null) return;
            itemListener.onItemSelected(holder);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view) {
            BaseRecyclerAdapter.this.onItemChildClick(holder, view);
        }

    };
}
