/*
 * Bottom-sheet activity that chooses one of three fragments based on a "recommendInfo" parcelable:
 * a credit list when the label code is EPP_CREDITPAYS, a promotion list for any other primary
 * bean, or a secondary-choice fragment for anything else. On first start the parcelable comes from
 * the intent extras. After recreation it comes from the saved state, because onSaveInstanceState
 * writes it back under the same key. Back presses with an empty stack and child results with code
 * 1 end the flow through SDKUtils.finishChoose, and every destroy calls SNPayChoose.cancel.
 */
package com.mivaro.mobile.paysdk.pay.pdp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.SNPayChoose;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPResponseBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPSecResponseBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.pdp.recommend.PdpSecChooseFragment;
import com.mivaro.mobile.paysdk.pay.pdp.recommend.PromotionListFragment;
import com.mivaro.mobile.paysdk.pay.pdp.recommend.RxfListFragment;

/**
 * PDP支付方式选择页
 */
public class PayPDPChooseActivity extends PayBaseSheetActivity {

    /**
     * 5dp converted to pixels in onCreate before any sheet is shown. It is used as the left, right
     * and bottom container padding, with zero padding on top.
     */
    int sheetMargin;
    /**
     * Holds either the launching intent's extras or the restored state bundle. Both are read under
     * the same "recommendInfo" key.
     */
    private Bundle extras;
    private PayModesPDPResponseBean recommendInfo;
    private PayModesPDPSecResponseBean secRecommendInfo;

    /**
     * 根据类型，显示支付方式推荐Sheet
     */
    private void showRecommendSheet() {
        Parcelable objInfo = extras.getParcelable("recommendInfo");
        if (objInfo instanceof PayModesPDPResponseBean) {
            recommendInfo = (PayModesPDPResponseBean) objInfo;
            if (isCreditPay(recommendInfo)) {
                showCreditSheet();
            } else {
                showListSheet();
            }
        } else {
            // Any value that is not a primary bean, null included, goes through this cast and
            // shows the secondary sheet.
            secRecommendInfo = (PayModesPDPSecResponseBean) objInfo;
            showSecondarySheet();
        }
    }

    /**
     * 是否是信用支付
     */
    private boolean isCreditPay(PayModesPDPResponseBean info) {
        if (info == null)
            return false;
        // The constant comes first, so a null label code gives false rather than throwing.
        return "EPP_CREDITPAYS".equals(info.getPayLabelCode());
    }

    /**
     * 显示活动列表
     */
    private void showListSheet() {
        PromotionListFragment fragment = new PromotionListFragment();
        setContainerPadding(sheetMargin, 0, sheetMargin, sheetMargin);
        // The three show methods differ only in the fragment class and its tag. All three use the
        // same padding and the down-up enter animation.
        replaceFragmentWithEnter(fragment, PromotionListFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }

    /**
     * 显示信用支付Sheet
     */
    private void showCreditSheet() {
        RxfListFragment fragment = new RxfListFragment();
        setContainerPadding(sheetMargin, 0,  sheetMargin, sheetMargin);
        replaceFragmentWithEnter(fragment, RxfListFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }

    /**
     * 显示第二个支付方式的勾选
     */
    private void showSecondarySheet() {
        PdpSecChooseFragment fragment = new PdpSecChooseFragment();
        setContainerPadding(sheetMargin, 0,  sheetMargin, sheetMargin);
        replaceFragmentWithEnter(fragment, PdpSecChooseFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start. Otherwise the saved bundle is reused, since it holds
        // the recommendInfo key that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // Must be set before showRecommendSheet, which reads it for the padding.
        sheetMargin = DeviceInfo2.dipToPx(5.0F);
        // Runs on every onCreate, recreation included, so the sheet fragment is replaced again
        // each time.
        showRecommendSheet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_CANCELED skips the handling below. Result code 1 from any
        // request ends the choice with UPDATE before super runs.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == 1) {
            SDKUtils.finishChoose(SNPay.PayResultCode.UPDATE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {//如果支付选择返回，自己关闭自己
            SDKUtils.finishChoose(SNPay.PayResultCode.ABORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super on every destroy, including after the finishChoose paths and when the
        // system recreates the activity.
        SNPayChoose.getInstance().cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // showRecommendSheet sets only one of the two fields, so a single value ends up under the
        // key it reads back.
        if (recommendInfo != null) {
            outState.putParcelable("recommendInfo", recommendInfo);
        }
        if (secRecommendInfo != null) {
            outState.putParcelable("recommendInfo", secRecommendInfo);
        }
    }

}
