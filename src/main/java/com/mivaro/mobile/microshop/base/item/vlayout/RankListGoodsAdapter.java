/*
 * Adapter for ranked goods items in a virtual-layout list. It inflates recommended_item rows
 * through RankListViewHolder and stacks them in one linear column with spacing and margins. It
 * also gives the base adapter symbol text sizes and turns off the price type.
 */
package com.mivaro.mobile.microshop.base.item.vlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class RankListGoodsAdapter extends BaseCommodityItemAdapter<RankListViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Full width, with height taken from the content.
     */
    private VirtualLayoutManager.LayoutParams mLayoutParams = new VirtualLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public RankListGoodsAdapter(@NonNull Context context) {
        super(context, RankListViewHolder.class);
    }

    public int getLayoutResId() {
        return R.layout.recommended_item;
    }

    /**
     * Builds a single-column layout with a 10dp gap between items, an 11dp top margin and 8dp left
     * and right margins, each converted from dp to pixels for the current screen; for example, at
     * density 2.0 the 10dp gap becomes 20px.
     */
    public LayoutHelper getLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6818, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(DensityUtils.dip2px(this.context, 10.0f));
        linearLayoutHelper.setMarginTop(DensityUtils.dip2px(this.context, 11.0f));
        linearLayoutHelper.setMarginLeft(DensityUtils.dip2px(this.context, 8.0f));
        linearLayoutHelper.setMarginRight(DensityUtils.dip2px(this.context, 8.0f));
        return linearLayoutHelper;
    }

    /**
     * These return dimension resource ids, not pixel sizes: 14sp for the price symbol and 16sp for
     * the commission symbol.
     */
    public int getPriceSymbolSize() {
        return R.dimen.android_public_textsize_14sp;
    }

    public int getCommissionSymbolSize() {
        return R.dimen.android_public_textsize_16sp;
    }

    public boolean showPriceType() {
        return false;
    }
}
