/*
 * Draws one title row in a floor-based list, with an optional "more" link. The constructor fixes
 * the title and the floor type, and the setters switch the link on and set where it goes. Binding
 * sets the title text and shows or hides the link. It also attaches a click handler that opens the
 * material page at moreLink and records a click statistic. The handler reads buyNow and moreLink
 * when it runs, so setter calls made after binding still take effect on the next tap.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class CommodityTitleAdapter extends BaseFloorCell<BaseBean> {

    boolean buyNow;
    private int floorType;
    private String title;
    private boolean showMore;
    private String moreLink;

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public CommodityTitleAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, int floorType, String title) {
        // The cell holds no data bean; everything it shows comes from the title field and the
        // setters.
        super(null);
        this.adapter = adapter;
        this.activity = activity;
        this.floorType = floorType;
        this.title = title;
    }

    @Override
    public int getViewType() {
        // Gives each floor type its own view type, so floor type 3 maps to 3000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_commodity_title, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        viewHolder.getTextView(R.id.tv_commodity_title).setText(title);
        // With showMore false the link is GONE, so it takes no space in the row.
        if (showMore) {
            viewHolder.getTextView(R.id.tv_more_sucai).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getTextView(R.id.tv_more_sucai).setVisibility(View.GONE);
        }
        // The listener is attached even when the link is hidden, so a later bind that shows the
        // link needs no extra setup.
        viewHolder.getTextView(R.id.tv_more_sucai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator navigator = new IntentNavigator(activity);
                navigator.goToMaterial(moreLink);
                // Builds an empty detail object only to carry the statistic fields to
                // UnionStatisticsUtil.
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().build();
                commodityDetail2.setPrimaryKeyAlt("hH7K");
                // buyNow chooses which of the two title literals goes into the click statistic.
                if (buyNow) {
                    commodityDetail2.setTitle("yigou");
                } else {
                    commodityDetail2.setTitle("pingou");
                }
                commodityDetail2.setSubtitle("gdsc");
                UnionStatisticsUtil.trackClick(commodityDetail2);
            }
        });
    }

    @Override
    public void release() {

    }
}
