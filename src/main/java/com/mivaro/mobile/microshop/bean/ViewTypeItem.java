/*
 * Pairs a data object with an adapter view type so that mixed items can be handed to
 * AbsBaseAdapter.
 */
package com.mivaro.mobile.microshop.bean;

import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewTypeItem<T> implements AbsBaseAdapter.IViewType {
    private final int viewType;
    private T data;

    public ViewTypeItem(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * Leaves data null, so getData returns null for items built this way.
     */
    public ViewTypeItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public T getData() {
        return data;
    }

    /**
     * Wraps every element, nulls included, with view type 1 in list order; a null list gives an
     * empty, mutable list.
     */
    public static <T> List<ViewTypeItem<T>> wrapAll(List<T> list) {
        List<ViewTypeItem<T>> viewTypeList = new ArrayList<>();

        if (list != null) {
            for (T item : list) {
                viewTypeList.add(new ViewTypeItem<>(item, 1));
            }
        }

        return viewTypeList;
    }
}
