package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AssemblyRecyclerAdapter 的一项：由 AssemblyRecyclerItemFactory 创建，创建后依次 onFindViews、onConfigViews，
 * 绑定时 onSetData
 */
public abstract class AssemblyRecyclerItem<DATA> extends RecyclerView.ViewHolder {

    private DATA data;
    private AssemblyRecyclerAdapter adapter;

    public AssemblyRecyclerItem(int layoutRes, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public AssemblyRecyclerItem(View itemView) {
        super(itemView);
    }

    protected void onFindViews() {
    }

    protected void onConfigViews(Context context) {
    }

    protected abstract void onSetData(int position, DATA data);

    public void setData(int position, DATA data) {
        this.data = data;
        onSetData(position, data);
    }

    public DATA getData() {
        return data;
    }

    public AssemblyRecyclerAdapter getAdapter() {
        return adapter;
    }

    void setAdapter(AssemblyRecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
