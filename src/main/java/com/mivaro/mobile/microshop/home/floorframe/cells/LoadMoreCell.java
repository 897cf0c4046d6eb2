/*
 * Footer cell that, when tapped, asks its host to load more data or retry. Each constructor sets
 * one host: either an activity or a fragment, and the other host stays null. onClick disables the
 * tapped view, then passes it to the host's handler, but only when the host is a
 * HomeSecondCategoryActivity or a HomeSubFragment. A color given to setBackgroundColor takes
 * effect at the next bind.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.home.activity.HomeSecondCategoryActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.ui.HomeSubFragment;

public class LoadMoreCell extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    /**
     * Set only by the activity constructor; null when the fragment constructor is used, and
     * moreHost is then the host.
     */
    SuningActivity activity4;
    WidgetBaseFragment moreHost;
    private int backgroundColor = Color.WHITE;

    public LoadMoreCell(BaseBean data, SuningActivity activity) {
        super(data);
        this.activity4 = activity;
    }

    public LoadMoreCell(BaseBean data, WidgetBaseFragment fragment) {
        super(data);
        this.moreHost = fragment;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.click_get_more_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }
        View getMoreData = viewHolder.itemView.findViewById(R.id.tv_get_common_nomore_data);
        // White counts as "not set", so the layout's own background stays unless a different color
        // was given.
        if (backgroundColor != Color.WHITE) {
            getMoreData.setBackgroundColor(backgroundColor);
        }
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getViewType() {
        // A fixed type that is not a multiple of 1000, so it stays apart from the floorIndex *
        // 1000 types of the floor cells.
        return Integer.MAX_VALUE - 8;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public void onClick(View v) {
        // Disabling the view blocks repeated taps while loading runs; the next bind makes it
        // clickable again, since setOnClickListener re-enables a view.
        v.setClickable(false);
        // When neither host type matches, the tap only disables the view.
        if (activity4 instanceof HomeSecondCategoryActivity) {
            ((HomeSecondCategoryActivity) activity4).getMoreClick(v);
        } else if (moreHost instanceof HomeSubFragment) {
            ((HomeSubFragment) moreHost).retryLoad(v);
        }
    }

    @Override
    public void release() {

    }
}
