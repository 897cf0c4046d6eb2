/*
 * A home-page floor cell shown when there are no orders for today, offering a button that opens
 * search. On bind it sends an exposure event if it is the last floor in the adapter, and it wires
 * the button to itself. Clicking the button sends a click event with the same keys and opens
 * search with IS_HOME set to true.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class TodayOrderNoDataFloor extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    private ProceedFragmentNew proceedFragment;
    private int floorType;
    private NoDataViewHolder noDataHolder;

    public TodayOrderNoDataFloor(Activity activity, ProceedFragmentNew proceedFragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int floorType) {
        super(data);
        this.activity = activity;
        this.proceedFragment = proceedFragment;
        this.floorType = floorType;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        // The view type is floorType times 1000, as in the other floor cells.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Returns the NoDataViewHolder subtype so that bindViewHolder can reach the order button.
        return new NoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.today_order_no_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Holders of any other type are skipped before any tracking or listener setup happens.
        if (!(holder instanceof NoDataViewHolder)) {
            return;
        }
        // exposure is only tracked when this cell is the last floor
        BaseFloorCell baseFloorCell = (BaseFloorCell) adapter.getFloors().get(adapter.getFloors().size() - 1);
        // This runs on every bind, so each rebind while this cell is last sends another exposure
        // event.
        if(baseFloorCell  instanceof TodayOrderNoDataFloor) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("jrdd").withSubtitle("qtg").build(), false);
        }
        // Keeps the last bound holder in a field; the click handler uses the clicked view's id and
        // does not read this field.
        noDataHolder = (NoDataViewHolder) holder;
        noDataHolder.orderButton.setOnClickListener(this);
    }

    public class NoDataViewHolder extends FloorViewHolder {

        private final TextView orderButton;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            orderButton = itemView.findViewById(R.id.tv_order_button);
        }
    }

    @Override
    public void onClick(View v) {
        // The navigator is built from the fragment's current activity at click time, not from the
        // activity passed to the constructor.
        IntentNavigator intentNavigator = new IntentNavigator(proceedFragment.getActivity());
        if (v.getId() == R.id.tv_order_button) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("jrdd").withSubtitle("qtg").build());
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_HOME", true);
            intentNavigator.goToSearch(bundle);
        }
    }
}
