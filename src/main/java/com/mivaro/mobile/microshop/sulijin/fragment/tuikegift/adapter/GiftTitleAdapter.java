/*
 * Header row with no data binding: it inflates item_gift_details_title, and bindViewHolder leaves
 * the layout as inflated.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class GiftTitleAdapter extends BaseFloorCell<BaseBean> {


    public GiftTitleAdapter(BaseBean data, SuningActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_gift_details_title, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
    }

    @Override
    public int getViewType() {
        // View type 4 keeps this cell apart from the gift rows (5) and the effect cell (3).
        return 4;
    }

    @Override
    public void release() {

    }
}
