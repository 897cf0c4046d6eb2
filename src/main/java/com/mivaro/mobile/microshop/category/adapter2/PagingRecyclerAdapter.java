/*
 * Adapter that decides the no-more footer from page sizes instead of the base class's count
 * modulus. setData shows the footer when the first page is shorter than pageSize2, and addAll2
 * shows it when a load returns nothing. getNoMoreCount then reduces to whether the footer layout
 * is stored.
 */
package com.mivaro.mobile.microshop.category.adapter2;

import androidx.annotation.Nullable;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;

import java.util.Collection;
import java.util.List;

public abstract class PagingRecyclerAdapter<DATA> extends BaseRecyclerAdapter<DATA> {

    private int pageSize2 = 20;

    public PagingRecyclerAdapter(List<DATA> dataList, int layoutId) {
        super(dataList, layoutId);
    }

    private void showNoMore(boolean isShow) {
        setNoMore(isShow, false);
    }

    /**
     * notify is false on the showNoMore path, so callers must notify the list themselves, as
     * setData and addAll2 do.
     */
    private void setNoMore(boolean show, boolean notify) {
        if (show) {
            layoutMap.put(10010, R.layout.common_nomore_data);
        } else {
            layoutMap.delete(10010);
        }
        if (notify) notifyDataSetChanged();
    }

    @Override
    protected int getNoMoreCount() {
        return layoutMap.get(10010) > 0 ? 1 : 0;
    }

    public void setPageSize(int pageSize) {
        pageSize2 = pageSize;
    }

    @Override
    public void setData(@Nullable List<DATA> dataList) {
        data = ViewUtils2.nonNullList(dataList);
        showNoMore(false);
        if (dataList != null && !dataList.isEmpty()) {
            // With the default size of 20, a first page of 12 items shows the footer, while a page
            // of 20 does not.
            if (dataList.size() < pageSize2) showNoMore(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addAll2(Collection<DATA> data) {
        if (this.data == data) return;
        if (data != null && !data.isEmpty()) {
            // The batch goes in after the rows shown so far (a header row included); the no-more
            // footer, when shown, goes out.
            boolean footer = !this.data.isEmpty() && getNoMoreCount() == 1;
            // For example, 12 items with the footer shown and no header or loading row give 13
            // rows. The footer is removed at position 12 and the batch is inserted from position
            // 12.
            int rows = getItemCount() - (footer ? 1 : 0);
            showNoMore(false);
            this.data.addAll(data);
            if (footer) notifyItemRemoved(rows);
            notifyItemRangeInserted(rows, data.size());
        } else setNoMore(true, true);
    }
}
