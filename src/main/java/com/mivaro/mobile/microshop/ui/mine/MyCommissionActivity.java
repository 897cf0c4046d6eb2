/*
 * Shows four commission totals read from a locally stored JSON value rather than fetched over the
 * network, and opens CommissionDetailActivity from the detail button. findViews binds the text
 * views and the click listener, and onViewsReady fills them, so it depends on findViews having run
 * first.
 */
package com.mivaro.mobile.microshop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.ProfitRespond;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.util.JsonUtil;

public class MyCommissionActivity extends BaseStoreActivity implements View.OnClickListener {
    private TextView yesterdayIncomeView;
    private TextView monthIncomeView;
    private TextView notSendIncomeView;
    private TextView totalIncomeView;

    @Override
    protected void findViews() {
        super.findViews();
        ((TextView) findViewById(R.id.titleTv)).setText("我的佣金");
        yesterdayIncomeView = (TextView) findViewById(R.id.tv_ysd_income);
        monthIncomeView = (TextView) findViewById(R.id.tv_month_income);
        notSendIncomeView = (TextView) findViewById(R.id.tv_not_send);
        totalIncomeView = (TextView) findViewById(R.id.tv_all_income);
        findViewById(R.id.btn_to_detail).setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Reads the cached profit JSON stored under "my_profit", defaulting to an empty string
        // when nothing is stored.
        String profitDetail = ClientConfig.getString(32, "my_profit", "");
        ProfitRespond profitRespond = JsonUtil.fromJson(profitDetail, ProfitRespond.class);
        // When JsonUtil returns null, each field shows 0.00 instead of leaving the views without
        // data.
        if (profitRespond == null) {
            profitRespond = new ProfitRespond("0.00", "0.00", "0.00", "0.00");
        }
        yesterdayIncomeView.setText(profitRespond.getYestedayProfit());
        // The month figure comes from the instant profit value.
        monthIncomeView.setText(profitRespond.getInstantProfit());
        notSendIncomeView.setText(profitRespond.getNoSendProfit());
        totalIncomeView.setText(profitRespond.getTotalProfit());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        setPageName("我的佣金");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_detail:
                startActivity(new Intent(this, CommissionDetailActivity.class));
                // Slides the detail screen in from the right; onBackPressed in both activities
                // plays the reverse slide when leaving.
                overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
                break;
        }
    }
}
