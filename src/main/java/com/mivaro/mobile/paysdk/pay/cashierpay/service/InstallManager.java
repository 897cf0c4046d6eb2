/*
 * Fetches installment plans for the selected payment mode and either opens a picker or reports one
 * plan back to a caller. init stores the order context first, because buildPayArgs reads
 * cashierInfo and selectedIndex. Then requestDetail or requestItem shows a loading dialog and
 * dispatches the installment-detail request. InstallDetailListener refills the shared installments
 * list and opens InstallmentFragment at the plan matching selectedInstalments. QueryItemListener
 * instead finds that matching plan and passes it to QueryInstallmentCallBack. Both listeners
 * dismiss the dialog, stop when the activity or fragment is no longer valid, and toast on a null
 * or non-"0000" response.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.service;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.InstallmentFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

import java.util.ArrayList;

/**
 * describe:查询分期详情管理器
 */
public class InstallManager {
    /**
     * 默认期数为1期
     */
    protected String selectedInstalments = "1";
    /**
     * Replaced on every requestDetail or requestItem call, so it only refers to the most recent
     * request.
     */
    protected CashierRequestBase<InstallmentDetail> installRequest;
    protected NetDataListener<SignedResponse> detailListener;
    /**
     * Index into installments of the plan matching selectedInstalments, passed to the fragment as
     * "index". It keeps its previous value when no plan matches.
     */
    protected int checkedPosition = 0;
    /**
     * Stays null until the first usable detail response. After that the same list is cleared and
     * refilled, and it is the list placed in the fragment arguments.
     */
    protected ArrayList<InstallmentItem> installments;
    private CashierResponseInfoBean cashierInfo;
    /**
     * Position of the chosen pay mode in cashierInfo.getPayModeStamp(). Both buildPayArgs and
     * showInstallmentToast index that list with it.
     */
    private int selectedIndex;
    private PayBaseSheetActivity activity;
    private BaseSheetFragment cashierView;
    private boolean hasVerifyPwd;
    /**
     * Set by init only when the order has at least one id. Otherwise it stays null and
     * buildPayArgs leaves the key out.
     */
    private String[] merchantOrderIds;
    /**
     * Set by init only when the order's pay order id is not blank.
     */
    private String payOrderId;
    /**
     * Recorded by each request call. It picks the request code and, when there is no warning, the
     * toast text.
     */
    private boolean quickPay;
    private QueryInstallmentCallBack callBack;
    private NetDataListener<SignedResponse> queryListener;

    /**
     * 匹配选中期数的期数item
     */
    private InstallmentItem findItem(ArrayList<InstallmentItem> list) {
        // The loop has no break, so when several plans share the selected count the last one wins.
        // It returns null when selectedInstalments is null or nothing matches. For example,
        // selected "3" with plans "1", "3", "6" returns the "3" plan.
        InstallmentItem item = null;
        for (InstallmentItem ins : list) {
            if (selectedInstalments != null && selectedInstalments.equals(ins.getInstalments())) {
                item = ins;
            }
        }
        return item;
    }

    /**
     * A server warning, when present, is shown as is. Otherwise quick pay shows the generic
     * change-installment text. Non-quick pay shows the credit variant only when the selected pay
     * mode supports quick-pay installment.
     */
    private void showInstallmentToast(InstallmentDetail installmentDetail) {
        if (TextUtils.isEmpty(installmentDetail.getWarning())) {
            if (quickPay) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_change_installment));
            } else {
                if (cashierInfo.getPayModeStamp().get(selectedIndex).isSupportQuickPayInstallment()) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_credit_change_installment));
                } else {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_change_installment));
                }
            }
        } else {
            ToastUtil.showMessage(installmentDetail.getWarning());
        }
    }

    /**
     * Builds the InstallmentFragment arguments from the current installments list and pushes the
     * fragment onto the activity.
     */
    private void openInstallFragment(String disclaimerStr) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("installment", installments);
        for (int i = 0; i < installments.size(); i++) {
            // An empty selection is reset to "1", but only inside the loop, so this happens only
            // when installments is non-empty.
            if (TextUtils.isEmpty(selectedInstalments)) {
                selectedInstalments = "1";
            }
            // The first match fixes checkedPosition. For example, plans "3", "6", "12" with
            // selected "6" give position 1.
            if (selectedInstalments.equals(installments.get(i).getInstalments())) {
                checkedPosition = i;
                break;
            }
        }
        bundle.putInt("checkedModel", selectedIndex);
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putBoolean("hasVerifyPwd", hasVerifyPwd);
        bundle.putInt("index", checkedPosition);
        bundle.putString("disclaimer", disclaimerStr);
        Fragment installFragment = new InstallmentFragment();
        installFragment.setArguments(bundle);
        activity.addFragmentAnimated(installFragment, InstallmentFragment.class.getSimpleName(), true);
    }

    /**
     * Each id argument is added only when present. Channel and quick-auth fields are added only
     * for a pay mode that supports quick-pay installment.
     */
    protected Bundle buildPayArgs(String[] merchantOrderIds, String payOrderId) {
        Bundle bundle = new Bundle();
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (!TextUtils.isEmpty(payOrderId)) {
            bundle.putString("payOrderId", payOrderId);
        }
        PayChannelInfoBean payChannelInfoBean = cashierInfo.getPayModeStamp().get(selectedIndex);
        if (payChannelInfoBean.isSupportQuickPayInstallment()) {
            bundle.putString("payTypeCode", payChannelInfoBean.getPayTypeCode());
            bundle.putString("payChannelCode", payChannelInfoBean.getPayChannelCode());
            bundle.putString("providerCode", payChannelInfoBean.getProviderCode());
            // The quick-auth keys are skipped when the channel has no quick-pay info.
            if (payChannelInfoBean.getQpayStamp() != null) {
                bundle.putString("quickAuthId", payChannelInfoBean.getQpayStamp().getQuikAuthId());
                bundle.putString("quickAuthType", payChannelInfoBean.getQpayStamp().getQuickAuthType());
            }
        }
        return bundle;
    }

    /**
     * Must run before either request method. It takes the order ids and pay order id from
     * cashierInfo's order info instead of from the caller.
     */
    public void init(PayBaseSheetActivity activity, BaseSheetFragment cashierView, CashierResponseInfoBean cashierInfo, int selectedIndex,
                     String selectedInstalments, boolean hasVerifyPwd) {
        this.activity = activity;
        this.cashierView = cashierView;
        this.cashierInfo = cashierInfo;
        this.selectedIndex = selectedIndex;
        this.selectedInstalments = selectedInstalments;
        this.hasVerifyPwd = hasVerifyPwd;
        if ((cashierInfo.getOrderInfo().getMerchantOrderIds() != null)
                && (cashierInfo.getOrderInfo().getMerchantOrderIds().length > 0)) {
            this.merchantOrderIds = cashierInfo.getOrderInfo().getMerchantOrderIds();
        }
        if (!FunctionUtils2.isBlank(cashierInfo.getOrderInfo().getPayOrderId())) {
            this.payOrderId = cashierInfo.getOrderInfo().getPayOrderId();
        }
    }

    /**
     * Shows a loading dialog that InstallDetailListener later dismisses. A fresh request and
     * listener are created per call. Quick pay uses request code 1004 and other modes use 1034,
     * both expecting an InstallmentDetail payload.
     */
    public void requestDetail(boolean quickPay) {
        int reqCode;
        LoadingDialog2.getInstance().showInSheetContainer(activity, PayResourceUtils.getString3(R.string.paysdk_loading), false);
        this.quickPay = quickPay;
        Bundle bundle = buildPayArgs(merchantOrderIds, payOrderId);
        installRequest = new CashierNetRequest<>();
        detailListener = new InstallDetailListener();
        if (quickPay) {
            reqCode = 1004;
            installRequest.dispatchRequest(bundle, reqCode, detailListener, InstallmentDetail.class);
        } else {
            reqCode = 1034;
            installRequest.dispatchRequest(bundle, reqCode, detailListener, InstallmentDetail.class);
        }
    }

    /**
     * Same request as requestDetail, but the response goes to QueryItemListener. QueryItemListener
     * calls the stored callBack with the matching plan instead of opening the picker.
     */
    public void requestItem(boolean quickPay, QueryInstallmentCallBack callBack) {
        int reqCode;
        LoadingDialog2.getInstance().showInSheetContainer(activity, PayResourceUtils.getString3(R.string.paysdk_loading), false);
        this.quickPay = quickPay;
        this.callBack = callBack;
        Bundle bundle = buildPayArgs(merchantOrderIds, payOrderId);
        installRequest = new CashierNetRequest<>();
        queryListener = new QueryItemListener();
        if (quickPay) {
            reqCode = 1004;
            installRequest.dispatchRequest(bundle, reqCode, queryListener, InstallmentDetail.class);
        } else {
            reqCode = 1034;
            installRequest.dispatchRequest(bundle, reqCode, queryListener, InstallmentDetail.class);
        }
    }

    /**
     * Receives the plan matching selectedInstalments, which may be null when no plan matches.
     */
    public interface QueryInstallmentCallBack {
        void onInstallmentSelected(InstallmentItem item);
    }

    /**
     * Handles the requestDetail response by opening the plan picker or showing a toast.
     */
    public class InstallDetailListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse result) {
            // Dismissed before the validity check, so the dialog closes even when the screen is
            // gone.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(activity, cashierView)) {
                return;
            }
            if (result == null) {
                EpaLog.debug("Installment", "installment detail failure");
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if ("0000".equals(result.getResponseCode())) {
                // The cast matches the InstallmentDetail class passed to dispatchRequest.
                InstallmentDetail installmentDetail = (InstallmentDetail) result.getPayload();
                // An unusable detail gets the tailored toast. A usable detail that cannot be split
                // into installments shows the server message instead.
                if (installmentDetail.isAble()) {
                    if (installmentDetail.isCanInstalment()) {
                        if (installments != null) {
                            installments.clear();
                        } else {
                            installments = new ArrayList<>();
                        }
                        installments.addAll(installmentDetail.getInstalmentInfos());
                        // A null or empty disclaimer is passed as "".
                        openInstallFragment(TextUtils.isEmpty(installmentDetail.getDisclaimer()) ? "" : installmentDetail.getDisclaimer());
                    } else {
                        ToastUtil.showMessage(result.getResponseMsg());
                    }
                } else {
                    showInstallmentToast(installmentDetail);
                }
            } else {
                ToastUtil.showMessage(result.getResponseMsg());
            }
        }
    }

    /**
     * Handles the requestItem response by resolving one plan and handing it to the stored
     * callback.
     */
    public class QueryItemListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse result) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(activity, cashierView)) {
                return;
            }
            if (result == null) {
                EpaLog.debug("Installment", "installment detail failure");
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if ("0000".equals(result.getResponseCode())) {
                InstallmentDetail installmentDetail = (InstallmentDetail) result.getPayload();
                if (installmentDetail.isAble()) {
                    ArrayList<InstallmentItem> items = installmentDetail.getInstalmentInfos();
                    // The plan may be null here, and it is passed to the callback unchanged.
                    InstallmentItem item = findItem(items);
                    callBack.onInstallmentSelected(item);
                } else {
                    showInstallmentToast(installmentDetail);
                }
            } else {
                ToastUtil.showMessage(result.getResponseMsg());
            }
        }
    }
}
