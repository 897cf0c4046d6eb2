/*
 * Handles the validation-rule response for payment password recovery. On code 0000 it builds an
 * intent for RetrievePayPwdActivity carrying the order id, the optional quick card list and
 * merchant order ids, the recovery type and two server flags. It starts that activity for result
 * with request code 11. Any other code shows the server message, and nothing happens once the
 * activity is invalid.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd.RetrievePayPwdActivity;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;

/**
 * 找回支付密码校验规则回调
 **/

public class RetrievePayPwdListener implements NetDataListener<CashierBean> {

    private FragmentActivity activity = null;
    /**
     * true selects the MobilePayPwd recovery type and false selects PayPwd.
     */
    private boolean mobilePwd = false;
    private String orderId;
    private String[] merchantOrderIds;


    public RetrievePayPwdListener(FragmentActivity mActivity, boolean isMobilePwd, String orderId, String[] merchantOrderIds) {
        activity = mActivity;
        this.mobilePwd = isMobilePwd;
        this.orderId = orderId;
        this.merchantOrderIds = merchantOrderIds;
    }

    @Override
    public void onResponse2(CashierBean response) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        if ("0000".equals(response.getResponseCode())) {
            Intent intent = new Intent(activity, RetrievePayPwdActivity.class);
            if (TextUtils.isEmpty(String.valueOf(response.isHasQuickCard()))
                    || TextUtils.isEmpty(String.valueOf(response.isSendSms()))) {
                ToastUtil.showMessage("服务器忙，请稍后再试");
            }
            intent.putExtra("payOrderId", orderId);
            // The card list is attached only when the server reports a quick card and sends a
            // list, so the target activity must handle a missing cardList extra.
            if (response.isHasQuickCard() && response.getQuickCardList() != null) {
                intent.putExtra("cardList", response.getQuickCardList());
            }
            // Null merchant ids are left out rather than put as an extra.
            if (merchantOrderIds != null)
                intent.putExtra("merchantOrderIds", merchantOrderIds);
            if (mobilePwd) {
                intent.putExtra("findType", "MobilePayPwd");
            } else {
                intent.putExtra("findType", "PayPwd");
            }
            intent.putExtra("isQuickCard", response.isHasQuickCard());
            //是否发送验证短信
            intent.putExtra("isSendSMS", response.isSendSms());
            activity.startActivityForResult(intent, 11);
        } else {
            ToastUtil.showMessage(response.getResponseMsg());
        }

    }


}
