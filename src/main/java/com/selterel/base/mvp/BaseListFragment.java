package com.selterel.base.mvp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selterel.base.androidcomponent.base.BaseFragment;
import com.selterel.coreviews.CommonContainer;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvAdapter;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvQuickAdapter;

import java.util.List;

/**
 * A list page: a pull-to-refresh list in a CommonContainer, its layout manager and adapter from
 * the page (createLayoutManager, createAdapter). The first page of a load replaces the list, a
 * later one is added to it; an empty list shows the empty state, a failed first load the error
 * state.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements MvpListView<T>, SwipeRefreshLayout.OnRefreshListener {

    protected CommonContainer commonContainer;
    protected RecyclerView recyclerView;
    protected BaseRcvQuickAdapter<T> adapter;
    private SwipeRefreshLayout refreshLayout;

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract BaseRcvAdapter<T> createAdapter();

    /** The page builds its views itself: there is no layout resource. */
    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this);
        commonContainer = new CommonContainer(inflater.getContext(), refreshLayout);
        initView(commonContainer);
        initListener();
        initData(savedInstanceState);
        return commonContainer;
    }

    @Override
    public void initView(View rootView) {
        recyclerView.setLayoutManager(createLayoutManager());
        BaseRcvAdapter<T> rcvAdapter = createAdapter();
        if (rcvAdapter instanceof BaseRcvQuickAdapter) {
            adapter = (BaseRcvQuickAdapter<T>) rcvAdapter;
        }
        recyclerView.setAdapter(rcvAdapter);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void showContent() {
        commonContainer.showContent();
    }

    public void showLoading(boolean isShow) {
        if (isShow) {
            commonContainer.showLoading();
        } else {
            commonContainer.showContent();
        }
    }

    public void showEmpty(boolean showEmpty) {
        if (showEmpty) {
            commonContainer.showEmpty();
        } else {
            commonContainer.showContent();
        }
    }

    public void showError(boolean showError) {
        if (showError) {
            commonContainer.showError();
        } else {
            commonContainer.showContent();
        }
    }

    @Override
    public void onLoading(boolean isShow) {
        showLoading(isShow);
    }

    @Override
    public void onLoadSuccess(List<T> items, boolean isRefresh) {
        if (isRefresh) {
            adapter.replaceAll(items);
        } else {
            adapter.addAll(items);
        }
        showEmpty(adapter.getItemCount() == 0);
    }

    @Override
    public void onLoadError(Throwable e, boolean isRefresh) {
        showError(isRefresh || adapter.getItemCount() == 0);
    }
}
