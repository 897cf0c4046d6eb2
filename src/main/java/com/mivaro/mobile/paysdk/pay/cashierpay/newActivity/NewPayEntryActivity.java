/*
 * Drives the main cashier sheet. It takes the cashier response from the intent, adds add-card
 * entries to its channel list and sorts it; dispatchPayChannel then chooses between the main pay
 * sheet, the channel list and QPayFirstActivity. The page shown is remembered in restoreTag, which
 * onSaveInstanceState stores and onCreate uses to rebuild the page when the fragment manager has
 * not restored it. A later onNewIntent replaces the top page with a channel list built from the
 * new intent's extras. A security result in onActivityResult, or onPhonePwdOpened followed by
 * onResume, pops the top page and restarts the sign flow on the main sheet.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.password.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayChannelFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.SheetPayMainFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 类说明：新收银台 上层控制页面
 */
public class NewPayEntryActivity extends PayBaseSheetActivity {

    /**
     * Shared by every page shown here and changed in place by updateSecurity, onPhonePwdOpened and
     * onNewIntent.
     */
    private CashierResponseInfoBean cashierInfo;
    /**
     * Holds the channel list after onCreate has added the add-card entries and sorted it, and each
     * checkedModel index chosen by dispatchPayChannel points into this order. It is set only on
     * the fresh-start path of onCreate.
     */
    private ArrayList<PayChannelInfoBean> payChannels;
    private boolean needRefresh;
    /**
     * Tag of the last page shown, stored on save. "payFrist" marks the QPayFirstActivity case, and
     * an empty value means no page was shown.
     */
    private String restoreTag = "";
    /**
     * These four entry flags come from the intent or from checkFastPayFailed and steer
     * dispatchPayChannel toward the channel list. showPayChannel clears all four once it has
     * passed them on; showDefaultPayChannel clears only the last two.
     */
    private boolean isQuickToAddCard = false;
    private boolean isFromSignFailed = false;
    private boolean isFromCountinuePay = false;
    private boolean isFromFastPayFailed = false;


    /**
     * Scans usable channels whose pay type FunctionUtils2 counts as credit or loan and returns the
     * index of the first checked one. If such channels exist but none is checked it returns -1; if
     * there are none it returns -2. Example: [usable credit unchecked, usable credit checked]
     * gives 1, [usable credit unchecked] gives -1, and a null or empty list gives -2.
     */
    private int findCheckedCreditChannel(CashierResponseInfoBean cashierData) {
        boolean isShowNotusable = false;
        ArrayList<PayChannelInfoBean> payChannelData;

        // A null or empty list is replaced by an empty one, so the loop runs zero times and the
        // result is -2.
        if (cashierData.getPayModeStamp() == null || cashierData.getPayModeStamp().isEmpty()) {
            payChannelData = new ArrayList<PayChannelInfoBean>();
        } else {
            payChannelData = cashierData.getPayModeStamp();
        }

        for (int i = 0; i < payChannelData.size(); i++) {
            if (payChannelData.get(i).isIsUsable() && FunctionUtils2.isCreditOrLoanPayment(payChannelData.get(i).getPayTypeCode())) {
                if (payChannelData.get(i).isIsChecked()) {
                    return i;
                } else {
                    isShowNotusable = true;
                }
            }
        }

        if (isShowNotusable) {
            return -1;
        } else {
            return -2;
        }

    }


    /**
     * Opens the main pay sheet with channel index checkedModel preselected and isFirst true, and
     * records its tag for restore.
     */
    private void showSheetPayMain(int checkedModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putBoolean("isFirst", true);
        Fragment fragment = new SheetPayMainFragment();
        fragment.setArguments(bundle);
        restoreTag = SheetPayMainFragment.class.getSimpleName();
        EpaLog.debug("NewPayEnteryActivity", "FRAGMENTTAG: " + restoreTag + "---checkedModel:" + checkedModel);
        replaceFragmentWithEnter(fragment, SheetPayMainFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }

    /**
     * Opens the channel list preselecting index checkedModel and passes all four entry flags. The
     * flags are reset after the replace, so they affect only this page and a later dispatch starts
     * with them cleared.
     */
    private void showPayChannel(int checkedModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putBoolean("isQuickToAddCard", isQuickToAddCard);
        bundle.putBoolean("isFromSignFailed", isFromSignFailed);
        bundle.putBoolean("isFromCountinuePay", isFromCountinuePay);
        bundle.putBoolean("isFromFastPayFailed", isFromFastPayFailed);
        Fragment fragment = new PayChannelFragment();
        fragment.setArguments(bundle);
        restoreTag = PayChannelFragment.class.getSimpleName();
        replaceFragmentWithEnter(fragment, PayChannelFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
        isQuickToAddCard = false;
        isFromSignFailed = false;
        isFromCountinuePay = false;
        isFromFastPayFailed = false;

    }

    /**
     * Picks the first page. If the cashier requires choosing a channel, the default channel list
     * opens. If the first account is inactive, only credit or loan channels count: with none,
     * QPayFirstActivity starts and this activity finishes; an unchecked one opens the default
     * list; a checked one opens the list at its index. For an active account, a channel both
     * checked and usable wins, then the first usable one whose code is not "2007". In both cases
     * the main sheet opens unless an entry flag is set, which sends the user to the channel list
     * instead.
     */
    private void dispatchPayChannel() {

        if (cashierInfo.isNeedChooseChannel()) {
            // Each branch that ends in the default channel list or QPayFirstActivity sets
            // PayRequestCode.requestCode to 1001 first. The main-sheet paths and the
            // showPayChannel calls in the later loops leave it unchanged.
            PayRequestCode.requestCode = 1001;
            showDefaultPayChannel();
            return;
        } else {
            ArrayList<AccountInfoBean> accounts = cashierInfo.getEppAccountUserInfoList();
            // Only the first account is examined, so the account list must hold at least one
            // entry.
            if (!accounts.get(0).isIsActivate()) {
                int checkedModel = findCheckedCreditChannel(cashierInfo);
                if (checkedModel == -2) {
                    PayRequestCode.requestCode = 1001;
                    startQPayFirst();
                    finish();
                    return;
                } else {
                    PayRequestCode.requestCode = 1001;
                    if (checkedModel == -1) {
                        showDefaultPayChannel();
                    } else {
                        showPayChannel(checkedModel);
                    }
                    return;
                }
            }
            for (int i = 0; i < payChannels.size(); i++) {//查询是否有用户上次选择
                if (payChannels.get(i).isIsChecked() && payChannels.get(i).isIsUsable()) {
                    if (!isQuickToAddCard && !isFromSignFailed && !isFromCountinuePay && !isFromFastPayFailed) {
                        showSheetPayMain(i);
                    } else {
                        showPayChannel(i);
                    }
                    return;
                }
            }
            for (int i = 0; i < payChannels.size(); i++) {//没有选中记录时取第一个可用的非添加新卡渠道
                if (payChannels.get(i).isIsUsable()) {
                    if (!payChannels.get(i).getPayTypeCode().equals("2007")) {
                        if (!isQuickToAddCard && !isFromSignFailed && !isFromCountinuePay && !isFromFastPayFailed) {
                            showSheetPayMain(i);
                        } else {
                            showPayChannel(i);
                        }
                        return;
                    }
                }
            }
            // Reached only when every usable channel has code "2007", such as the add-card entry
            // appended in onCreate.
            for (int i = 0; i < payChannels.size(); i++) {//其余可用渠道进入渠道列表
                if (payChannels.get(i).isIsUsable()) {
                    PayRequestCode.requestCode = 1001;
                    showDefaultPayChannel();
                }
            }
        }
    }

    /**
     * Hands the same cashier bean to QPayFirstActivity. dispatchPayChannel finishes this activity
     * after calling it; the restore path in onCreate does not.
     */
    private void startQPayFirst() {
        Intent intent = new Intent(this, QPayFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Marks the phone password as open on the shared security info. The next onResume pops the top
     * page and restarts the sign flow.
     */
    public void onPhonePwdOpened() {
        needRefresh = true;
        cashierInfo.getSecurity().setIsOpenPhonePwd(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when request code 11 returns RESULT_OK with data, and only while SNPay's
        // secSignPending is true.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null && SNPay.getInstance().secSignPending) {
            if (data.getParcelableExtra("specialSecurityInfoBean") != null) {
                SecurityInfoBean securityBean = ((SpecialSecurityInfoBean) data.getParcelableExtra("specialSecurityInfoBean")).getSecurityInfo();
                updateSecurity(securityBean);
                // After the top page is popped, the sign flow is restarted with true on the
                // fragment that restoreTag names, but only if it is a SheetPayMainFragment.
                getSupportFragmentManager().popBackStack();
                if (getSupportFragmentManager().findFragmentByTag(restoreTag) instanceof SheetPayMainFragment) {
                    ((SheetPayMainFragment) getSupportFragmentManager().findFragmentByTag(restoreTag)).startSignFlow(true);
                }
            }
        }
    }

    /**
     * Copies nine fields from the returned SecurityInfoBean into the cashier's security info, so
     * pages that read cashierInfo see the updated values.
     */
    private void updateSecurity(SecurityInfoBean securityBean) {
        cashierInfo.getSecurity().setIsReqPaymentPwd(securityBean.isNeedVerify());
        cashierInfo.getSecurity().setIsFaceFreePwd(securityBean.isBankCardBound());
        cashierInfo.getSecurity().setIsFirstSimplePwd(securityBean.isKeyboardEnabled());
        cashierInfo.getSecurity().setIsOpenJotPay(securityBean.isSmsVerify());
        cashierInfo.getSecurity().setIsOpenPhonePwd(securityBean.isPayPwdSet());
        cashierInfo.getSecurity().setJotAmount(securityBean.getMobileNo());
        cashierInfo.getSecurity().setCerSeirlNumberList(securityBean.getSecurityTypes());
        cashierInfo.getSecurity().setChannelCode(securityBean.getMessage());
        cashierInfo.getSecurity().setIsNeedCert(securityBean.isPwdLocked());
    }

    @Override
    public void onBackPressed() {
        if (!FragmentBackManager.handleCashierBack(this)) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    /**
     * Consumes SNPay's pendingFastPay marker once. A non-empty value sets isFromFastPayFailed and
     * is then cleared, so a later create does not see it again.
     */
    private void checkFastPayFailed() {
        if (!TextUtils.isEmpty(SNPay.getInstance().pendingFastPay)) {
            isFromFastPayFailed = true;
            SNPay.getInstance().pendingFastPay = "";
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the channel list is not rebuilt and dispatchPayChannel does not run. Only
        // the bean, three entry flags and restoreTag are read back.
        if (savedInstanceState != null) {
            cashierInfo = savedInstanceState.getParcelable("cashierBean");
            isQuickToAddCard = savedInstanceState.getBoolean("isQuickToAddCard", false);
            isFromSignFailed = savedInstanceState.getBoolean("isFromSignFailed", false);
            isFromCountinuePay = savedInstanceState.getBoolean("isFromCountinuePay", false);
            restoreTag = savedInstanceState.getString("restoreTag");
            // "payFrist" reopens QPayFirstActivity without finishing this activity.
            if ("payFrist".equals(restoreTag)) {
                startQPayFirst();
            } else {
                // The page is rebuilt only if the fragment manager did not restore a fragment under
                // that tag. The main sheet reopens at index 0.
                if (getSupportFragmentManager().findFragmentByTag(restoreTag) == null) {
                    if (PayChannelFragment.class.getSimpleName().equals(restoreTag)) {
                        showDefaultPayChannel();
                    } else if (SheetPayMainFragment.class.getSimpleName().equals(restoreTag)) {
                        showSheetPayMain(0);
                    }
                }
            }
            return;
        }

        // Runs before the intent is read, so isFromFastPayFailed is already set when
        // dispatchPayChannel picks a page.
        checkFastPayFailed();//检查快捷支付失败标识


        if (getIntent() != null) {
            if (getIntent().getExtras() == null) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            } else {
                Bundle extras = getIntent().getExtras();
                cashierInfo = extras.getParcelable("cashierBean");
                isQuickToAddCard = extras.getBoolean("isQuickToAddCard", false);
                isFromSignFailed = extras.getBoolean("isFromSignFailed", false);
                isFromCountinuePay = extras.getBoolean("isFromCountinuePay", false);
                if (cashierInfo != null) {
                    payChannels = cashierInfo.getPayModeStamp();
                    // A null channel list is replaced by a new one that is stored back on the
                    // bean, so the entries added below reach cashierInfo.
                    if (payChannels == null) {
                        payChannels = new ArrayList<PayChannelInfoBean>();
                        cashierInfo.setPayModeStamp(payChannels);
                    }
                    // When adding a card is unsupported, an add-card entry with a tip and no
                    // installment support is inserted at the front. Its usable flag and pay type
                    // code are not set here.
                    if (SNPay.getInstance().isAddCardUnsupported()) {
                        PayChannelInfoBean payAddPlaceholderBean = new PayChannelInfoBean();
                        payAddPlaceholderBean.setName("+添加新卡");
                        payAddPlaceholderBean.setTips("该交易暂不支持");
                        payAddPlaceholderBean.setSupportInstallments(false);
                        payAddPlaceholderBean.setSupportQuickPayInstallment(false);
                        payChannels.add(0, payAddPlaceholderBean);
                    }
                    // A usable add-card entry with pay type code "2007" is always appended,
                    // carrying the cashier notice if there is one. dispatchPayChannel skips this
                    // code when it picks a default channel.
                    PayChannelInfoBean payChannelInfoBean = new PayChannelInfoBean();
                    payChannelInfoBean.setIsUsable(true);
                    payChannelInfoBean.setName("+添加新卡");
                    if (!TextUtils.isEmpty(cashierInfo.getNotice())) {
                        payChannelInfoBean.setBankNotice(cashierInfo.getNotice());
                    }
                    payChannelInfoBean.setPayTypeCode("2007");
                    payChannels.add(payChannelInfoBean);
                    // Sorting uses PayChannelInfoBean's own ordering and happens before dispatch,
                    // so every index chosen there refers to the sorted order.
                    Collections.sort(payChannels);
                    dispatchPayChannel();
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            }
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pops the top back-stack entry, if there is one, before the channel list replaces the
        // current page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        Bundle bundle = new Bundle();
        // Fingerprint is turned off on the shared bean before the bean is passed on.
        cashierInfo.setFingerprint(false);
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", intent.getExtras().getInt("checkedModel"));
        bundle.putBoolean("isQuickToAddCard", intent.getExtras().getBoolean("isQuickToAddCard"));
        bundle.putBoolean("isFromSignFailed", intent.getExtras().getBoolean("isFromSignFailed"));
        bundle.putBoolean("isFromCountinuePay", intent.getExtras().getBoolean("isFromCountinuePay"));
        // isNoPwd feeds the verified flag below. SNPay's pwdVerified stays true once set; while it
        // is false it takes isNoPwd. Example: with pwdVerified false and isNoPwd true,
        // hasVerifyPwd becomes true and pwdVerified is set, so later intents also get hasVerifyPwd
        // true.
        boolean isNoPwd = intent.getExtras().getBoolean("isNoPwd", false);
        boolean payChannalEnable = intent.getExtras().getBoolean("payChannalEnable", false);
        //密码是否已验证标识
        if (SNPay.getInstance().pwdVerified) {
            bundle.putBoolean("hasVerifyPwd", true);
        } else {
            SNPay.getInstance().pwdVerified = isNoPwd;
            bundle.putBoolean("hasVerifyPwd", isNoPwd);
        }
        // isFirstVerifyPwd is set when the password counts as verified or payChannalEnable is
        // true. The channel at checkedModel (default 0) is marked unusable with payModeTips only
        // when this intent itself carries isNoPwd or payChannalEnable. Example: pwdVerified
        // already true with both extras false sets isFirstVerifyPwd but marks nothing.
        if (bundle.getBoolean("hasVerifyPwd", false) || payChannalEnable) {
            bundle.putBoolean("isFirstVerifyPwd", true);
            if (isNoPwd || payChannalEnable) {
                FunctionUtils2.markUnusable(intent.getExtras().getInt("checkedModel", 0), intent.getExtras().getString("payModeTips", ""), cashierInfo.getPayModeStamp());
            }
        }
        Fragment fragment = new PayChannelFragment();
        fragment.setArguments(bundle);
        restoreTag = PayChannelFragment.class.getSimpleName();
        replaceFragmentWithEnter(fragment, PayChannelFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is set only by onPhonePwdOpened. This repeats the steps of onActivityResult:
        // pop the top page, then restart the sign flow if restoreTag names a SheetPayMainFragment.
        if (needRefresh) {
            needRefresh = false;
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().findFragmentByTag(restoreTag) instanceof SheetPayMainFragment) {
                ((SheetPayMainFragment) getSupportFragmentManager().findFragmentByTag(restoreTag)).startSignFlow(true);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.debug("NewPayEnteryActivity", "onSaveInstanceState");
        // Setting the loader lets the Parcelable bean be unmarshalled when the saved bundle is
        // read back in onCreate.
        outState.setClassLoader(NewPayEntryActivity.class.getClassLoader());
        outState.putParcelable("cashierBean", cashierInfo);
        outState.putBoolean("isQuickToAddCard", isQuickToAddCard);
        // An inactive first account with no page shown saves "payFrist", so restore reopens
        // QPayFirstActivity instead of a fragment.
        if (!cashierInfo.getEppAccountUserInfoList().get(0).isIsActivate()
                && TextUtils.isEmpty(restoreTag)) {
            outState.putString("restoreTag", "payFrist");
        } else {
            outState.putString("restoreTag", restoreTag);
        }
    }

    /**
     * Opens the channel list with checkedModel 1001 instead of a channel index. It passes only the
     * continue-pay and fast-pay-failed flags and clears them afterwards; isQuickToAddCard and
     * isFromSignFailed are neither passed nor cleared.
     */
    private void showDefaultPayChannel() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", 1001);
        bundle.putBoolean("isFromCountinuePay", isFromCountinuePay);
        bundle.putBoolean("isFromFastPayFailed", isFromFastPayFailed);
        Fragment fragment = new PayChannelFragment();
        fragment.setArguments(bundle);
        restoreTag = PayChannelFragment.class.getSimpleName();
        replaceFragmentWithEnter(fragment, PayChannelFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
        isFromCountinuePay = false;
        isFromFastPayFailed = false;
    }
}
