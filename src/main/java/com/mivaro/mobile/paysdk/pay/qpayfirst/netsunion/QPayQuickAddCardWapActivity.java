/*
 * Hosts the quick-pay add-card web page. It reads the launch parameters from the saved state, or
 * on a first start from the intent extras, and hands that same bundle to a
 * QPayQuickAddCardWapFragment as its arguments. The toolbar back button is routed through the
 * fragment's back handling. The fields mirror the bundle keys so that onSaveInstanceState can
 * write them back for a recreated activity, while the fragment keeps its own copy of the values.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.netsunion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardRcsList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

/**
 * 快捷支付添加新卡界面
 */
public class QPayQuickAddCardWapActivity extends BaseActivity {

    private String url;
    private String backUrl;
    private String htmlData;

    private OrderInfoBean payOrderInfo;
    private NoCardRcsList selectCardInfo;
    private String cardsignBankNameValue;
    private String userIdValue;
    private String delayQueryTime;
    private QPayQuickAddCardWapFragment fragment;
    //如果是false，代表是后台收银台界面etc
    boolean frontCashier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first start the intent extras take the place of the saved bundle, so both paths
        // read the same keys; the launching intent must therefore carry extras.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        url = savedInstanceState.getString("url");
        backUrl = savedInstanceState.getString("backUrl");
        htmlData = savedInstanceState.getString("htmlData");
        delayQueryTime = savedInstanceState.getString("delayQueryTime");
        payOrderInfo = savedInstanceState.getParcelable("payOrderInfo");
        selectCardInfo = savedInstanceState.getParcelable("selectCardInfo");
        cardsignBankNameValue = savedInstanceState.getString("cardsignBankNameValue");
        userIdValue = savedInstanceState.getString("userIdValue");
        frontCashier = savedInstanceState.getBoolean("isFrontCashier", false);

        fragment = new QPayQuickAddCardWapFragment();
        // The whole bundle becomes the fragment's arguments, not just the fields parsed above, so
        // the fragment reads exactly the same keys.
        fragment.setArguments(savedInstanceState);
        initFragment(fragment, QPayQuickAddCardWapFragment.class.getSimpleName());
        // The back button closes the activity only once the fragment reports that the WebView has
        // no page to step back to; otherwise the fragment goes back one page and the activity
        // stays open.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canFinish()) {
                    finish();
                }
            }
        });
    }

    private boolean canFinish() {
        return fragment.handleBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null or empty strings and null parcelables are not written, so after recreation their
        // reads return null just as if they were absent. A false frontCashier is also skipped
        // because getBoolean defaults to false.
        if (!TextUtils.isEmpty(url)) {
            outState.putString("url", url);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            outState.putString("backUrl", backUrl);
        }
        if (!TextUtils.isEmpty(htmlData)) {
            outState.putString("htmlData", htmlData);
        }
        if (!TextUtils.isEmpty(delayQueryTime)) {
            outState.putString("delayQueryTime", delayQueryTime);
        }
        if (payOrderInfo != null) {
            outState.putParcelable("payOrderInfo", payOrderInfo);
        }
        if (selectCardInfo != null) {
            outState.putParcelable("selectCardInfo", selectCardInfo);
        }
        if (!TextUtils.isEmpty(cardsignBankNameValue)) {
            outState.putString("cardsignBankNameValue", cardsignBankNameValue);
        }
        if (!TextUtils.isEmpty(userIdValue)) {
            outState.putString("userIdValue", userIdValue);
        }
        if (frontCashier) {
            outState.putBoolean("isFrontCashier", frontCashier);
        }
    }

}
