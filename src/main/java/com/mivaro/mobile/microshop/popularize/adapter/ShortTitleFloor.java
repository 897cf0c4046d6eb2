/*
 * Shows a title string passed to the constructor in a single title layout; it carries no bean,
 * since the superclass receives null.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * 短标题
 */
public class ShortTitleFloor extends BaseFloorCell<BaseBean> {
    private int position;
    private String title;

    public ShortTitleFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, int position, String title) {
        super(null);
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
        this.title = title;

    }

    /**
     * No offset; for example, position 1 gives 1000, the same value EbuyEmptyFloor returns for
     * that position.
     */
    @Override
    public int getViewType() {
        return this.position * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_commodity_short_title, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // The title is set on every bind, so a reused holder always shows this cell's title.
        holder.getTextView(R.id.tv_commodity_title).setText(title);
    }

    @Override
    public void release() {

    }

}
