/*
 * Header block of the city picker with two grids, hot cities and recently chosen cities. Each grid
 * sits in its own section, which is hidden when it has nothing to show. setCityData fills the hot
 * grid from its argument and the recent grid from PoiCityHistoryHelper.getHistory(). Clicks on
 * either grid are forwarded to the single listener set through setOnCityItemClickListener.
 */
package com.mivaro.mobile.microshop.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.mobile.components.view.EbuyGridView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.adapter.PoiHistoryCityAdapter;
import com.mivaro.mobile.microshop.address.adapter.PoiHotCityAdapter;
import com.mivaro.mobile.microshop.address.helper.PoiCityHistoryHelper;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;

import java.util.List;

public class LayoutHotHistoryCityItem extends FrameLayout {

    private Context context;
    private OnHotHisCityItemClickListener itemClickListener;
    private LinearLayout latestCityLayout;
    private EbuyGridView latestCityGrid;
    private LinearLayout hotCityLayout;
    private EbuyGridView hotCityGrid;

    public LayoutHotHistoryCityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this view as root makes the layout's views children of this FrameLayout. The
     * four lookups cache the sections and grids that setCityData changes.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_poiaddress_city_hot_history_item, this);
        latestCityLayout = (LinearLayout) findViewById(R.id.layout_latest_city);
        hotCityLayout = (LinearLayout) findViewById(R.id.layout_hot_city);
        latestCityGrid = (EbuyGridView) findViewById(R.id.grid_view_latest_city);
        hotCityGrid = (EbuyGridView) findViewById(R.id.grid_view_hot_city);
    }

    /**
     * Every call builds fresh adapters and re-reads the history, so a later call shows the history
     * as it is at that moment. A null or empty hot list only hides the hot section; the history
     * section is still filled.
     */
    public void setCityData(List<PoiCityModel> hotCityList) {
        if(hotCityList == null || hotCityList.isEmpty()){
            hotCityLayout.setVisibility(GONE);
        }else {
            PoiHotCityAdapter adapter = new PoiHotCityAdapter(context, hotCityList);
            adapter.setItemClickListener(new PoiHotCityAdapter.OnPoiHotCityItemClickListener() {
                @Override
                public void onCityClick(PoiCityModel cityModel) {
                    // The listener is read at click time, so it may be set before or after
                    // setCityData. Without a listener, clicks are ignored.
                    if(itemClickListener != null){
                        itemClickListener.onCitySelected(cityModel);
                    }
                }
            });
            hotCityGrid.setAdapter(adapter);
            hotCityLayout.setVisibility(VISIBLE);
        }
        List<PoiCityModel> hisModelList = PoiCityHistoryHelper.getHistory();
        if(hisModelList == null || hisModelList.isEmpty()){
            latestCityLayout.setVisibility(GONE);
        }else {
            PoiHistoryCityAdapter adapter = new PoiHistoryCityAdapter(context, hisModelList);
            adapter.setItemClickListener(new PoiHistoryCityAdapter.OnPoiHistoryCityItemClickListener() {
                @Override
                public void onCityClick(PoiCityModel cityModel) {
                    // History clicks go to the same callback as hot-city clicks, so the receiver
                    // cannot tell which grid was tapped.
                    if(itemClickListener != null){
                        itemClickListener.onCitySelected(cityModel);
                    }
                }
            });
            latestCityGrid.setAdapter(adapter);
            latestCityLayout.setVisibility(VISIBLE);
        }
    }

    public void setOnCityItemClickListener(OnHotHisCityItemClickListener listener){
        itemClickListener = listener;
    }

    public interface OnHotHisCityItemClickListener {
        void onCitySelected(PoiCityModel cityItem);
    }

}
