/*
 * Hosts the quick-pay card-binding flow: it takes a cashier bean and a front-cashier flag from the
 * launching intent, or from the saved state after recreation, and picks one of two starting
 * screens. When the bean asks to jump straight to adding a card and no unfreeze URL is set, it
 * stacks a sign fragment above the add-card fragment. Otherwise it shows only the add-card
 * fragment. Back presses are routed by which tagged fragment is currently present, and analytics
 * events carry the same cashier and order-type values. onSaveInstanceState writes the keys that
 * onCreate reads back.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

public class QPayFirstActivity extends BaseActivity {
    /**
     * The bundle given to every fragment this activity creates; in the sign path it gets extra
     * keys before the sign fragment receives it.
     */
    private Bundle args;
    CashierResponseInfoBean cashierBean;
    boolean isDefaultCard;

    private boolean frontCashier;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state replaces the intent extras, so it must hold the same
        // "cashierBean" and "isFrontCashier" keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        cashierBean = args.getParcelable("cashierBean");
        frontCashier = args.getBoolean("isFrontCashier",false);
        orderType = cashierBean.getOrderInfo().getOrderType();

        // The sign path needs all three: a bean, a jump flag of exactly "1", and no unfreeze URL.
        // Any other combination falls through to the plain add-card screen.
        if (cashierBean != null && "1".equals(cashierBean.getJumpNoCardAddCard()) && !isUnfreezeRequired(cashierBean.getUnfreezeInfo())) {
            //添加签约
            EpaLog.debug("QPayFirstActivity","AddCardSign");
            isDefaultCard = true;
            // The add-card fragment is added first so it sits underneath the sign fragment;
            // notifyAddCardFragment later looks it up by this tag.
            Fragment addQpayAddCardFragment = new QPayAddCardFragment();
            addQpayAddCardFragment.setArguments(args);
            addFragment(addQpayAddCardFragment, "QPayAddCardFragment", false);

            Fragment addQpayAddCardSignFragment = new QPayQuickAddCardSignFragment();
            args.putBoolean("isDefaultCard", isDefaultCard);
            if (cashierBean.getNoCardBankInfo() != null) {
                // Only the first bank entry is passed on; a non-null but empty list would make
                // get(0) throw IndexOutOfBoundsException.
                args.putParcelable("bankCardItem", cashierBean.getNoCardBankInfo().get(0));
            }
            addQpayAddCardSignFragment.setArguments(args);
            addFragment(addQpayAddCardSignFragment, "QPayQuickAddCardSignFragment", true);
        } else {
            //添加银行卡
            EpaLog.debug("QPayFirstActivity","AddCard");
            Fragment addQpayAddCardFragment = new QPayAddCardFragment();
            addQpayAddCardFragment.setArguments(args);
            replaceFragment(addQpayAddCardFragment, "QPayAddCardFragment", false);
            // The back listener is cleared only in the add-card-only path.
            setBackListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //短信验证界面返回时提示支付未完成
        if(getSupportFragmentManager().findFragmentByTag("QPayBankSMSFragment")!=null){
            showNotCompleteDialog();
        } else if (getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment") != null) {
            //该界面不允许返回
            return;
        } else {
            if(getSupportFragmentManager().findFragmentByTag("QPayQuickAddCardSignFragment")!=null){
                Map<String,String> params = new HashMap<>();
                params.put("pageid","JR010101003100090016");
                params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_quick_sign));
                // "01" marks the front cashier and "02" any other cashier; the same mapping is
                // used in every tracking map here.
                params.put("cashier", frontCashier ? "01" : "02");
                params.put("orderType",orderType);
                params.put("modid","div20200708142658982");
                params.put("eleid","pit20200708143039776");
                AnalyticsHelper.initStatistics(params);
            }
            if(getSupportFragmentManager().findFragmentByTag("QPayBankSMSFragment")!=null){
                Map<String,String> params = new HashMap<>();
                params.put("pageid","JR010101003100050006");
                params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_quick_sign));
                params.put("cashier", frontCashier ? "01" : "02");
                params.put("orderType",orderType);
                params.put("modid","div20200810115026627");
                params.put("eleid","pit20200810115053936");
                AnalyticsHelper.initStatistics(params);
            }
            if(getSupportFragmentManager().findFragmentByTag("QPaySignCardFragment")!=null){
                Map<String,String> params = new HashMap<>();
                params.put("pageid","JR010101003100050004");
                params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_quick_sign));
                params.put("cashier", frontCashier ? "01" : "02");
                params.put("orderType",orderType);
                params.put("modid","div20200810111559368");
                params.put("eleid","pit20200810112514319");
                AnalyticsHelper.initStatistics(params);
            }
            // 根据 Fragment 的返回栈数量决定处理方式
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (cashierBean != null) {
                    if(cashierBean.getEppAccountUserInfoList().get(0).isIsActivate() && !frontCashier){
                        notifyAddCardFragment(false);
                    }else{
                        notifyAddCardFragment(true);
                    }
                }
            } else {
                // While the second SMS fragment is present, a back press with a non-empty stack
                // does nothing.
                if(getSupportFragmentManager().findFragmentByTag("QPayBankSecondSMSFragment")!=null){
                } else{
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Does nothing when no fragment carries the "QPayAddCardFragment" tag.
     */
    private void notifyAddCardFragment(boolean isShow) {
        QPayAddCardFragment fragment = (QPayAddCardFragment) getSupportFragmentManager().findFragmentByTag("QPayAddCardFragment");
        if (fragment != null) {
            fragment.showExitConfirm(isShow);
        }
    }

    /**
     * Returns true only for a non-null info whose unfreeze URL is non-empty; null info counts as
     * no unfreeze needed.
     */
    private boolean isUnfreezeRequired(UnfreezeInfo unfreezeInfo) {
        return unfreezeInfo != null &&
                !TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) &&
                !TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //针对极端情况activity重建恢复现场信息存储
        if (cashierBean != null) {
            outState.putParcelable("cashierBean", cashierBean);
            outState.putBoolean("isFrontCashier", frontCashier);
        }
    }

    /**
     * Shows the payment-not-complete confirmation. The left ("no") button logs an event and
     * dismisses the dialog, leaving the user on the SMS step. The right ("yes") button logs an
     * event, dismisses the dialog and exits the SDK with the ABORT result.
     */
    private void showNotCompleteDialog() {
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        dialogBundle.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        dialogBundle.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(dialogBundle, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(dialogBundle, PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(buildSmsCodeTrackParams());
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(buildSmsTrackParams());
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), dialogBundle);
    }

    /**
     * Used by the right, exit-confirming button; it differs from buildSmsCodeTrackParams only in
     * its eleid.
     */
    private Map<String, String> buildSmsTrackParams() {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("pageid", "JR010101003100050006");
        trackParams.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_sms));
        trackParams.put("cashier", frontCashier ? "01" : "02");
        trackParams.put("orderType", orderType);
        trackParams.put("modid", "div20200810115026627");
        trackParams.put("eleid", "pit20210112145146742");
        return trackParams;
    }

    /**
     * Used by the left, stay-on-page button.
     */
    private Map<String, String> buildSmsCodeTrackParams() {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("pageid", "JR010101003100050006");
        trackParams.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_sms));
        trackParams.put("cashier", frontCashier ? "01" : "02");
        trackParams.put("orderType", orderType);
        trackParams.put("modid", "div20200810115026627");
        trackParams.put("eleid", "pit20210112143757772");
        return trackParams;
    }
}
