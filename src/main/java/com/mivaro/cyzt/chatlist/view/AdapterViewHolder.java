/*
 * Caches the child views of one RecyclerView item by resource id, so only the first getView call
 * for an id pays for findViewById. The cache belongs to this holder and lives as long as it is
 * reused.
 */
package com.mivaro.cyzt.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdapterViewHolder<T extends View> extends RecyclerView.ViewHolder implements ViewHolder<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SparseArray<View> sparseArr;

    public AdapterViewHolder(View itemView) {

        super(itemView);

        sparseArr = new SparseArray<>();
    }

    @Override
    public T getView(int resId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 191,
                new Class[]{int.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }

        View v = sparseArr.get(resId);

        // A miss looks the id up once and stores it; an id with no matching view stores null and
        // is looked up again next time.
        if (null == v) {
            v = itemView.findViewById(resId);
            sparseArr.put(resId, v);
        }

        // The cast is unchecked, so a caller asking for the wrong view type gets a
        // ClassCastException where it uses the result.
        return (T)v;
    }

    @Override
    public View getContentView() {

        return itemView;
    }
}
