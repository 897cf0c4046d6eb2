package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

/**
 * 列表滑到加载更多项时回调
 */
public interface OnRecyclerLoadMoreListener {

    void onLoadMore(AssemblyRecyclerAdapter adapter);
}
