/*
 * Turns a single-click payment failure into either a dialog or an immediate exit, choosing the
 * path from the split flag and the cycle-pay result code in SingleClickPayFailInfo.
 * showSingleClickFailDialog picks the content and hands the plain cases to showFailDialog. Both
 * build an argument Bundle, register click listeners through static setters on the dialog class,
 * then show the dialog. Each button registered here dismisses its dialog and ends the session
 * through SDKUtils, and isCancelable is false so touching outside does not close it.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.SingleClickPayFailedDialog;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfo;

public class PayDialogUtil {
    /**
     * 显示单击支付失败的提示
     */
    public static void showSingleClickFailDialog(FragmentManager fm, final SingleClickPayFailInfo failInfo) {
        // With the split flag set, the result code decides: "2" uses the no-cycle return info, "1"
        // builds the detailed failure dialog, and anything else shows the default error text.
        // Without the flag, the server tips go straight to showFailDialog.
        if (failInfo.getCyclePayFailSplitFlag()) {      //判断是否分段处理
            if ("2".equals(failInfo.getCyclePayFailResult())) {
                // In the return scene no dialog is shown: handleSingleClickError with true stores
                // the tips as the pay error message and exits with SINGLECLICKERR or
                // SINGLECLIKTODIRECT, depending on SNPay.singleClick.
                if (failInfo.getNoCyclePayReturnInfo().isIsEgoReturnScene()) {
                    SDKUtils.handleSingleClickError(failInfo.getNoCyclePayReturnInfo().getNoCyclePayReturnTips(), true);
                } else {
                    showFailDialog(fm, failInfo.getNoCyclePayReturnInfo().getNoCyclePayReturnTips());
                }
            } else if ("1".equals(failInfo.getCyclePayFailResult())) {
                // An empty server title falls back to the default title resource. The statement is
                // added only when non-empty, and the detail list only when it holds at least one
                // entry.
                Bundle buddleResult = new Bundle();
                if (!TextUtils.isEmpty(failInfo.getCyclePayFailTiTle())) {
                    SingleClickPayFailedDialog.putTitle(buddleResult, failInfo.getCyclePayFailTiTle());
                } else {
                    SingleClickPayFailedDialog.putTitleRes(buddleResult, R.string.paysdk_singleclick_err_dialog_title);
                }
                if (!TextUtils.isEmpty(failInfo.getCyclePayFailStatement())) {
                    SingleClickPayFailedDialog.putContentTips(buddleResult, failInfo.getCyclePayFailStatement());
                }
                if (null != failInfo.getCyclePayFailDetailList()
                        && failInfo.getCyclePayFailDetailList().size() > 0) {
                    SingleClickPayFailedDialog.putFailInfoList(buddleResult, failInfo.getCyclePayFailDetailList());
                }
                SingleClickPayFailedDialog.putBottomBtnRes(buddleResult, R.string.paysdk_dialog_tip_text);
                // Cancel and confirm do the same thing, dismiss and exit with ABORT, so this
                // dialog offers no way back into the payment flow.
                SingleClickPayFailedDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleClickPayFailedDialog.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
                SingleClickPayFailedDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleClickPayFailedDialog.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
                buddleResult.putBoolean("isCancelable", false);                           //点击阴影部分，不会取消dialog
                SingleClickPayFailedDialog.showDialog(fm, buddleResult);
            } else {
                showFailDialog(fm, PayResourceUtils.getString3(R.string.paysdk_singleclick_err_dialog_content));
            }
        } else {    //不分段处理
            showFailDialog(fm, failInfo.getCyclePayFailTips());
        }
    }

    /**
     * 显示错误提示框，点击返回后退出
     */
    public static void showFailDialog(FragmentManager fm, final String content) {
        // The only button set is the left back button. Clicking it dismisses the dialog and calls
        // handleSingleClickError with false, which drops the message and exits with ABORT. content
        // is final so the listener can capture it.
        Bundle giveUpBundle = new Bundle();
        CustomDialog2.setLeftBtnText(giveUpBundle, R.string.paysdk_front_back);
        CustomDialog2.setContent(giveUpBundle, content);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.handleSingleClickError(content, false);
            }
        });
        giveUpBundle.putBoolean("isCancelable", false);                               //点击阴影部分，不会取消dialog
        CustomDialog2.showDialog(fm, giveUpBundle);
    }
}
