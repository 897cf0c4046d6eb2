/*
 * A collapsible floor cell that shows one image linking onward. An expanded flag decides at bind
 * time whether the image block is visible and sized to its content or hidden and shrunk to zero.
 * setExpanded flips the flag and asks the adapter to rebind every cell, which is how the change
 * reaches the view. While expanded, each bind loads the picture and sends an exposure event. A tap
 * on the image sends a click event and forwards to the bean's link URL.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.NewCustomBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 功能描述: 新人启航层
 */
public class NewCustomFloorCell extends BaseFloorCell<BaseBean> {

    /**
     * 是否展开新人启航模块
     */
    private boolean expanded = false;

    /**
     * Used only to build a view type that is unique per floor.
     */
    private int floorIndex;
    /**
     * A separate activity reference, used to load the image.
     */
    private Activity activity2;
    /**
     * The adapter that setExpanded notifies; if it is null, the flag changes but nothing is
     * rebound.
     */
    private  FloorAdapter<BaseFloorCell> adapter2;

    public NewCustomFloorCell(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        activity2 = activity;
        this.floorIndex = floorIndex;
        adapter2 = adapter;
    }

    @Override
    public int getViewType() {
        // The view type is the floor index times 1000 plus 500, so floor 2 gives 2500.
        return floorIndex * 1000 + 500;
    }

    /**
     * The flag is read only in bindViewHolder, so the full notifyDataSetChanged is what makes the
     * new state visible.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if(null != adapter2){
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_new_custom, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        final LinearLayout llNewCustom = (LinearLayout) holder.getView(R.id.ll_new_custom_plan);
        final ImageView ivNewCustom = (ImageView) holder.getView(R.id.iv_new_custom);

        // Expanded state: the block is shown and resized to full width and content height, undoing
        // the zero size set when collapsed.
        if (expanded) {
            llNewCustom.setVisibility(View.VISIBLE);
            llNewCustom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The cast expects the data to be a NewCustomBean.
            String picUrl = ((NewCustomBean)data).picUrl;
            // An empty picUrl leaves the image view unchanged.
            if(!TextUtils.isEmpty(picUrl)){
                Meteor.with(activity2).loadImage(ImageUrlUtil.toImageUrl(picUrl),ivNewCustom);
            }
            // The exposure event fires on every bind while expanded, including each rebind caused
            // by setExpanded or notifyDataSetChanged.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AkfLiJaaaa").withTitle("cyht").withSubtitle("cyht").build(), false);
        } else {
            llNewCustom.setVisibility(View.GONE);
            // Zero-size params as well as GONE make the collapsed block take no space in the
            // parent LinearLayout.
            llNewCustom.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

        // The listener is attached whether or not the block is expanded.
        ivNewCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AkfLiJaaaa").withTitle("cyht").withSubtitle("cyht").build());
                PageRouterUtils.homeBtnForward(((NewCustomBean) data).linkUrl);
            }
        });
    }

    @Override
    public void release() {

    }

}
