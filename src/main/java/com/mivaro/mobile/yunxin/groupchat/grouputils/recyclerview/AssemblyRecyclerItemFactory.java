package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 为某类数据创建列表项：isTarget 判断数据是否归它显示
 */
public abstract class AssemblyRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> {

    private int spanSize = 1;

    public abstract boolean isTarget(Object data);

    public abstract ITEM createAssemblyItem(ViewGroup parent);

    /**
     * 网格布局下占满一行
     */
    public AssemblyRecyclerItemFactory fullSpan(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanSize = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return this;
    }

    public AssemblyRecyclerItemFactory setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    ITEM dispatchCreateAssemblyItem(ViewGroup parent, AssemblyRecyclerAdapter adapter) {
        ITEM item = createAssemblyItem(parent);
        item.setAdapter(adapter);
        item.onFindViews();
        item.onConfigViews(parent.getContext());
        return item;
    }
}
