/*
 * Renders one header row in a floor-based list: a line built by formatting the title into a string
 * resource, an optional arrow, and a tap that opens a web page. The owning FloorAdapter uses
 * getViewType to pick the view type, createViewHolder to inflate the layout and bindViewHolder to
 * fill it. The compact flag and the constructor's hideArrow flag are read only inside
 * bindViewHolder, so they must be set before the row is bound to take effect.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class NewForOldAdapter extends BaseFloorCell<ProductDetailBean> {
    private String title;
    private boolean compact;
    private boolean hideArrow;

    public NewForOldAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, ProductDetailBean data, int index, String title, boolean hideArrow) {
        super(data);
        this.activity = activity;
        this.floorIndex = index;
        this.title = title;
        this.hideArrow = hideArrow;
    }

    @Override
    public void release() {

    }

    public void setCompact(boolean compact){
        this.compact=compact;
    }

    @Override
    public int getViewType() {

        // Places this row 100 below the floor's thousand mark, so floor index 3 gives 2900, apart
        // from the 3000 that a ShopStarAdapter on the same floor returns.
        return floorIndex * 1000 - 100;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_new_for_old, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        TextView top_tv = (TextView)holder.getView(R.id.new_for_old_tv);
        RelativeLayout top_ray = (RelativeLayout)holder.getView(R.id.old_for_new_ray);

        top_tv.setText(String.format(activity.getString(R.string.home_ad_new_for_old), title));

        // Only the non-compact layout gets a 6 dp top margin, and it is written into the row's
        // existing layout params object.
        if (!compact){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)top_ray.getLayoutParams();
            params.setMargins(0, DensityUtils.dip2px(activity,6F), 0,0);
        }

        // INVISIBLE rather than GONE keeps the arrow and the text holding their space, so the rest
        // of the row does not move.
        if (hideArrow){
            holder.getView(R.id.right_narrows_img).setVisibility(View.INVISIBLE);
            top_tv.setVisibility(View.INVISIBLE);
        }
        top_ray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentNavigator(activity).goToWebView("https://cuxiao.m.shop.example/scms/yjhxtk.html");
            }
        });
    }


    private int floorIndex;
}
