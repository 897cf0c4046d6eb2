package com.mivaro.mobile.microshop.suxiaopu.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.suxiaopu.adapter.SelectGoodsAdapter;

import java.util.Collections;

/**
 * 已选商品栏长按拖动排序（横向），不支持滑动删除
 */
public class GoodsItemTouchCallback extends ItemTouchHelper.Callback {
    private final SelectGoodsAdapter adapter;

    public GoodsItemTouchCallback(SelectGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0) {
            return false;
        }
        Collections.swap(adapter.getGoods(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Rows bind their delete button to their position, so all rows are bound again after a drag.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
