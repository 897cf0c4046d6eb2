/*
 * A view holder for a coupon summary card with four tabs. It shows the receive count, use count
 * and predicted income of the record that matches the selected tab. bind stores the response,
 * selects tab 0 and fills the summary from record 0, then wires each tab to repeat that pair of
 * calls with its own index. Each selection also sends a tracking event and restyles all four tabs,
 * so the selected one is highlighted.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CouponListResponse;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class GiftTabHolder extends GiftViewHolder {

    /**
     * Tab view ids in display order. The index into this array is both the tab index and the index
     * into the response records, so its length must match tabCount.
     */
    private static final int[] TAB_IDS = {
            R.id.tv_tab1,
            R.id.tv_tab2,
            R.id.tv_tab3,
            R.id.tv_tab4,
    };

    /**
     * Sizes the tabViews array and every tab loop. It must not exceed TAB_IDS.length, or bindViews
     * fails with an index error.
     */
    private final int tabCount = 4;

    private TextView[] tabViews;
    private TextView receiveCountView;
    private TextView useCountView;
    private TextView yuguIncomeView;

    private CouponListResponse data;

    public GiftTabHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    protected void bindViews(View itemView) {
        tabViews = new TextView[tabCount];
        for (int i = 0; i < tabCount; i++) {
            tabViews[i] = itemView.findViewById(TAB_IDS[i]);
        }
        receiveCountView = itemView.findViewById(R.id.tv_receive_count);
        useCountView = itemView.findViewById(R.id.tv_use_count);
        yuguIncomeView = itemView.findViewById(R.id.tv_yugu_shouyi);
    }

    @Override
    public void bind(GiftBase data) {
        // Any other GiftBase subtype is ignored entirely. The views keep whatever they showed
        // before, and no listeners are attached.
        if (data instanceof CouponListResponse) {
            this.data = (CouponListResponse) data;
            // Runs on every bind, so a recycled holder always returns to tab 0, and a tab-0
            // tracking event is sent each time.
            selectTab(0);
            updateSummary(0);

            // Listeners are set again on each bind and replace the earlier ones. The final copy of
            // i pins each closure to its own tab, because the loop variable itself changes.
            for (int i = 0; i < tabCount; i++) {
                final int tabIndex = i;
                tabViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(tabIndex);
                        updateSummary(tabIndex);
                    }
                });
            }
        }
    }

    private void updateSummary(int index) {
        // Does nothing when there are no records or too few. For example, with three records,
        // tapping tab 3 leaves the three texts showing the previously selected tab's values.
        if (data != null && data.getRecords() != null && data.getRecords().size() > index) {
            CouponListResponse.CouponRecord couponRecord = data.getRecords().get(index);
            String receiveCount = couponRecord.getReceiveCount();
            String useCount = couponRecord.getUseCount();
            String yuguIncome = couponRecord.getPredictIncome();

            receiveCountView.setText(receiveCount);
            useCountView.setText(useCount);
            yuguIncomeView.setText(yuguIncome);

        }
    }

    private void selectTab(int selectIndex) {
        // Each tab sends the same first two builder values with a different third one. An index
        // outside 0–3 sends nothing but still falls through to the styling loop.
        if (selectIndex == 0) {
            CommodityDetail2 comDetail = new CommodityDetail2.Builder(
                    "A4wAZkaaAA", "lmlj", "jr").build();
            UnionStatisticsUtil.track(comDetail, true);
        } else if (selectIndex == 1) {
            CommodityDetail2 comDetail = new CommodityDetail2.Builder(
                    "A4wAZkaaAA", "lmlj", "zr").build();
            UnionStatisticsUtil.track(comDetail, true);
        } else if (selectIndex == 2) {
            CommodityDetail2 comDetail = new CommodityDetail2.Builder(
                    "A4wAZkaaAA", "lmlj", "j7r").build();
            UnionStatisticsUtil.track(comDetail, true);
        } else if (selectIndex == 3) {
            CommodityDetail2 comDetail = new CommodityDetail2.Builder(
                    "A4wAZkaaAA", "lmlj", "j30r").build();
            UnionStatisticsUtil.track(comDetail, true);
        }

        // Every tab is restyled, not just the one that changed. The first and last tabs use
        // begin/end drawables and middle tabs use the center one, so the strip keeps its outer
        // edges. Selected tabs get white text, and the rest get the dark grey color.
        for (int i = 0; i < tabCount; i++) {
            if (i == selectIndex) {
                if (i == 0) {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_begin_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                } else if (i == tabCount - 1) {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_end_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                } else {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_center_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                }
            } else {
                if (i == 0) {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_begin_unselect_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                } else if (i == tabCount - 1) {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_end_unselect_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                } else {
                    tabViews[i].setBackground(ContextCompat.getDrawable(context, R.drawable.fragment_platform_gift_item_tab_center_unselect_bg));
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }
            }
        }
    }

}
