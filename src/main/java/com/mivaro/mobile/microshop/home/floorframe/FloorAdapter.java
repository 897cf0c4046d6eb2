package com.mivaro.mobile.microshop.home.floorframe;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 功能：FloorAdapter
 * A RecyclerView adapter over a list of floor cells: each cell gives its view type, creates the
 * holder for that type and binds its data to it.
 */
public class FloorAdapter<T extends BaseFloorCell> extends RecyclerView.Adapter<FloorViewHolder> {

    private final List<T> cells = new ArrayList<>();

    /**
     * The cells shown, in order. This is the adapter's own list: a change made to it shows after
     * the caller notifies the adapter.
     */
    public List<T> getData() {
        return cells;
    }

    public List<T> getCells() {
        return cells;
    }

    public List<T> getItems() {
        return cells;
    }

    public List<T> getFloors() {
        return cells;
    }

    public List<T> getDataList() {
        return cells;
    }

    public List<T> getFloorCells() {
        return cells;
    }

    public List<T> getFloorList() {
        return cells;
    }

    /**
     * Shows these cells in place of the current ones.
     */
    public void setData(Collection<? extends T> data) {
        cells.clear();
        if (data != null) {
            cells.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setCells(Collection<? extends T> data) {
        setData(data);
    }

    public void setItems(Collection<? extends T> data) {
        setData(data);
    }

    public void setDataList(Collection<? extends T> data) {
        setData(data);
    }

    public void setFloorCells(Collection<? extends T> data) {
        setData(data);
    }

    public void setFloors(Collection<? extends T> data) {
        setData(data);
    }

    /**
     * Appends these cells after the current ones (the next page of a list).
     */
    public void addData(Collection<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = cells.size();
        cells.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addCells(Collection<? extends T> data) {
        addData(data);
    }

    public void addItems(Collection<? extends T> data) {
        addData(data);
    }

    public void addDataList(Collection<? extends T> data) {
        addData(data);
    }

    public void addFloorCells(Collection<? extends T> data) {
        addData(data);
    }

    public void addFloors(Collection<? extends T> data) {
        addData(data);
    }

    public void addAll(Collection<? extends T> data) {
        addData(data);
    }

    public void appendCells(Collection<? extends T> data) {
        addData(data);
    }

    public void appendData(Collection<? extends T> data) {
        addData(data);
    }

    public void appendDataList(Collection<? extends T> data) {
        addData(data);
    }

    public void appendItems(Collection<? extends T> data) {
        addData(data);
    }

    public void updateData(Collection<? extends T> data) {
        addData(data);
    }

    /**
     * Removes every cell.
     */
    public void clearData() {
        cells.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void clearAll() {
        clearData();
    }

    public void clearCells() {
        clearData();
    }

    public void clearDataList() {
        clearData();
    }

    public void clearFloorCells() {
        clearData();
    }

    public void clearFloors() {
        clearData();
    }

    public void clearItems() {
        clearData();
    }

    public void reset() {
        clearData();
    }

    public void removeCell(BaseFloorCell cell) {
        int index = cells.indexOf(cell);
        if (index >= 0) {
            cells.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Rebinds the given cell where it stands in the list.
     */
    public void refreshCell(BaseFloorCell cell) {
        int index = cells.indexOf(cell);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).getViewType();
    }

    /**
     * The holder comes from the first cell of that view type.
     */
    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T cell : cells) {
            if (cell.getViewType() == viewType) {
                return cell.createViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        cells.get(position).bindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(FloorViewHolder holder) {
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < cells.size()) {
            cells.get(position).onViewRecycled();
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }
}
