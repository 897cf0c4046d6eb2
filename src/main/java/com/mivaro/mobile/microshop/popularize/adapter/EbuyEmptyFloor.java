/*
 * Shows an empty-state floor with a single button. Clicking the button sends a tracking event and
 * then hands control to the hosting activity. bindViewHolder attaches the listener on every bind.
 * The action taken depends on the type of the activity given to the constructor, which is checked
 * at click time.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class EbuyEmptyFloor extends BaseFloorCell<BaseBean> {
    private int position;
    private SuningActivity suningActivity;

    public EbuyEmptyFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, int position) {
        super(null);
        this.adapter = adapter;
        this.activity = activity;
        suningActivity = activity;
        this.position = position;
    }


    /**
     * Base view type with no offset; for example, position 4 gives 4000.
     */
    @Override
    public int getViewType() {
        return this.position * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_info_empty, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        bindEbuyButton(holder);
    }

    private void bindEbuyButton(FloorViewHolder holder) {
        AppCompatTextView yiNianYouDanChart = (AppCompatTextView) holder.getTextView(R.id.tv_to_ebuy);
        yiNianYouDanChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event is sent on every click, before the activity check.
                // CommodityActivityNew then gets onWechatShareClick and PgCommodityActivityNew
                // gets openBuySelf. Any other activity type only sends the tracking event.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K").withTitle("qsnyg").build());
                if (suningActivity instanceof CommodityActivityNew) {
                    ((CommodityActivityNew) suningActivity).onWechatShareClick();
                } else if (suningActivity instanceof PgCommodityActivityNew) {
                    ((PgCommodityActivityNew) suningActivity).openBuySelf();
                }
            }
        });

    }

    @Override
    public void release() {

    }

}
