/*
 * Shows the name of the nearest store as a floor. The name is read at bind time from a JSON string
 * kept in search preferences under the key nearest_store. When that string is empty, or does not
 * parse into a StoreInfo, a fixed fallback name is shown. The bean passed to the constructor is
 * only given to the superclass and is never read during a bind.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.complaint.json.GsonHelper;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * 自营店铺-最近门店
 */

public class InternalShopFloor extends BaseFloorCell<BaseBean> {
    private final int position;
    private final int subIndex;

    public InternalShopFloor(BaseBean data, int position, int subIndex) {
        super(data);
        this.position = position;
        this.subIndex = subIndex;
    }

    /**
     * Adds subIndex to the position's base; for example, position 5 with subIndex 2 gives 5002, so
     * several sub-cells at one position report different types.
     */
    @Override
    public int getViewType() {
        return position * 1000 + subIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_floor_commodity_internalshop, parent, false);
        return new FloorViewHolder(v);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // noData becomes false only when the view found under shop_name is a TextView; otherwise
        // postRefresh is requested for this cell.
        boolean noData = true;
        //name
        View tv = holder.getView(R.id.shop_name);
        if (tv instanceof TextView) {
            noData = false;
            String storeStr = SearchPrefsUtils.getStringOrNull("nearest_store");
            if (!TextUtils.isEmpty(storeStr)) {
                // A non-null parse result supplies the store name; a null result falls back to the
                // fixed name, as an empty preference does.
                StoresByMultiChannelsBean.StoreInfo store = GsonHelper.parseJson(storeStr, StoresByMultiChannelsBean.StoreInfo.class);
                if (store != null) {
                    ((TextView) tv).setText(store.getStoreName());
                } else {
                    ((TextView) tv).setText("示例商城门店");
                }
            } else {
                ((TextView) tv).setText("示例商城门店");
            }

        }
        if (noData) {
            postRefresh(this);
        }
    }

    @Override
    public void release() {

    }
}
