package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list, with the inflater for its item views.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<>();

    protected BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
