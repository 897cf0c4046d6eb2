/*
 * Shows four figures passed in through the arguments: click count, order count, estimated monthly
 * income and settled income. onViewCreated binds the views, bolds three of them, and then fills
 * them from the bundle. The fragment sends no request of its own, and onJsonResult ignores any
 * result.
 */
package com.mivaro.mobile.microshop.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

public class ProceedIncomeFragment extends VisibleTabFragment {

    /**
     * 点击数量
     */
    private TextView clickCountView;

    /**
     * 下单量
     */
    private TextView payCountView;

    /**
     * 本月预估收入
     */
    private TextView monthIncomeView;

    /**
     * 已结算收入
     */
    private TextView settledIncomeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_proceed_income, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clickCountView = view.findViewById(R.id.tv_fragment_proceed_click_event_counts);
        payCountView = view.findViewById(R.id.tv_fragment_proceed_pay_event_counts);
        monthIncomeView = view.findViewById(R.id.act_proceed_month_estimate_income);
        settledIncomeView = view.findViewById(R.id.proceed_order_pay_settled_income);
        boldText(clickCountView);
        boldText(payCountView);
        boldText(monthIncomeView);
        showPrivacyDialogIfNeeded();
    }

    /**
     * Uses fake bold on the paint, which needs no bold typeface; the settled income view is not
     * passed here.
     */
    private void boldText(TextView text) {
        text.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Without arguments the views keep their layout text. A missing key yields a null string,
     * which is passed on as is.
     */
    private void showPrivacyDialogIfNeeded() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String transactionIncome = bundle.getString("transactionIncome");
            String paymentNumber = bundle.getString("paymentNumber");
            String clickNumber = bundle.getString("clickNumber");
            String settlemenEstimatedIncome = bundle.getString("settlemenEstimatedIncome");
            // Both income values go through the yuan formatter, at 11sp for the monthly estimate
            // and 19sp for settled income. The first uses getActivity() and the second uses
            // getSuningActivity().
            monthIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(getActivity(), transactionIncome, R.dimen.android_public_textsize_11sp));
            payCountView.setText(paymentNumber);
            clickCountView.setText(clickNumber);
            settledIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(getSuningActivity(), settlemenEstimatedIncome, R.dimen.android_public_textsize_19sp));
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {

    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
