/*
 * Builds a floor cell that shows a product's reward activities as a nested vertical list of at
 * most five rows, plus an info button that opens an explanatory dialog. The mission data and the
 * callback arrive through the constructor. Each bind creates a fresh layout manager and
 * ActiveRewardAdapter and feeds it the mission list, passing the callback on to every row.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class CommodityActiveFloor extends BaseFloorCell<BaseBean> {
    private int floorIndex;
    private ActiveHolder activeHolder;
    private PopularizeParser floorData;
    private CommodityInfo callback;

    public CommodityActiveFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, PopularizeParser data, int floorIndex, CommodityInfo callback) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorData = data;
        this.callback = callback;
    }

    @Override
    public int getViewType() {
        // Derived from the floor index so each floor gets its own view type; floor 2 gives
        // 2*1000-250 = 1750.
        return floorIndex * 1000 - 250;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Keeps a reference to the most recently created holder.
        activeHolder = new ActiveHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_active_item, parent, false));
        return activeHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (holder instanceof ActiveHolder) {
            // A new layout manager and row adapter are made on every bind, replacing whatever the
            // nested list showed before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            ActiveRewardAdapter rewardAdapter = new ActiveRewardAdapter(activity, callback);
            ActiveHolder h = (ActiveHolder) holder;
            h.recyclerView.setLayoutManager(linearLayoutManager);
            h.recyclerView.setAdapter(rewardAdapter);

            // 最多展示5条
            int size = ListUtils.getSize(floorData.missionList);
            // Eight missions give rows 0 to 4 only; a size of zero leaves the adapter with its
            // empty default list.
            if (size > 5) {
                rewardAdapter.setActiveList(ListUtils.subList(floorData.missionList, 0, 5));
            } else if (size > 0){
                rewardAdapter.setActiveList(floorData.missionList);
            }

            h.descriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardDialog();
                }
            });

        }
    }

    /**
     * Shows a fixed title and message with two colours, two text sizes and a single confirm button
     * labelled "Got it", whose listener does nothing.
     */
    private void showRewardDialog() {
        ((SuningActivity)activity).displayActivityDialog("奖励活动说明","该商品参与如下奖励活动，具体情况请到奖励活动页面查看规则。",
            R.color.color_222222, R.color.color_666666, 17, 14, true, null, null, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public class ActiveHolder extends FloorViewHolder {
        private final View descriptionView;
        private RecyclerView recyclerView;
        public ActiveHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.rv_active);
            descriptionView = view.findViewById(R.id.iv_active_description);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }
}
