/*
 * A home-page floor cell that shows two entry buttons side by side. It sends one exposure event
 * for each button as soon as the cell is created. Binding attaches the cell itself as the click
 * listener of both buttons, and onClick chooses the destination and the click event by view id.
 * The left button goes through the router and the right one opens the cash-gift report screen.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.sulijin.activity.CashGiftReportActivity;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class ReportFloor extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    private ProceedFragmentNew proceedFragment;
    private int floorType;
    private CommodityDetail2 trackEvent;

    /**
     * Exposure is tracked once per construction, not per bind, and each call passes false to
     * UnionStatisticsUtil.track. The clicks below send the same keys with true.
     */
    public ReportFloor(Activity activity, ProceedFragmentNew proceedFragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int floorType) {
        super(data);
        this.activity = activity;
        this.proceedFragment = proceedFragment;
        this.floorType = floorType;
        this.adapter = adapter;
        CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
        trackEvent = builder.withPrimaryKey("apIM4fAaaa").withTitle("sljbb").withSubtitle("sljbb").build();
        UnionStatisticsUtil.track(trackEvent, false);
        CommodityDetail2.Builder builder2 = new CommodityDetail2.Builder();
        trackEvent = builder2.withPrimaryKey("apIM4fAaaa").withTitle("jlhdbb").withSubtitle("jlhdbb").build();
        UnionStatisticsUtil.track(trackEvent, false);
    }

    @Override
    public void onClick(View v) {
        // The left id forwards to a fixed ad link through the router. The right id starts the
        // report activity with the stored activity. Any other id does nothing.
        if (v.getId() == R.id.lr_report_onelinetwo_left) {
            MicroshopRouter.getRouter().homeBtnForward("https://m.shop.example/?adTypeCode=3048");
            CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
            trackEvent = builder.withPrimaryKey("apIM4fAaaa").withTitle("sljbb").withSubtitle("sljbb").build();
            UnionStatisticsUtil.track(trackEvent, true);
        } else if (v.getId() == R.id.lr_report_onelinetwo_right) {
            CashGiftReportActivity.start(activity);
            CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
            trackEvent = builder.withPrimaryKey("apIM4fAaaa").withTitle("jlhdbb").withSubtitle("jlhdbb").build();
            UnionStatisticsUtil.track(trackEvent, true);
        }
    }

    @Override
    public int getViewType() {
        // The view type is the floor type times 1000, so floorType 5 gives 5000.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(activity.getLayoutInflater().inflate(R.layout.item_report_onelinetwo, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Both listeners are set again on every bind, so a recycled holder always points back to
        // this cell.
        holder.getRootView().findViewById(R.id.lr_report_onelinetwo_left).setOnClickListener(this);
        holder.getRootView().findViewById(R.id.lr_report_onelinetwo_right).setOnClickListener(this);
    }
}
