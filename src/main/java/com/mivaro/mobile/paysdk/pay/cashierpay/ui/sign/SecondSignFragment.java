/*
 * Runs the second card-sign step for one of two flows, chosen by the host activity: direct pay
 * when the host is a DirectPayEnteryActivity, otherwise the cashier list. initData fills the
 * shared fields from the arguments, and setPassword stores the passwords. sendSignSms builds the
 * request bundle and dispatches it to whatever smsListener holds; this class never assigns that
 * field. SignSmsListener checks the reply and passes a success to handleSmsResult, which packs
 * order, channel, promotion and signature data into the extras for the next screen. Calls must go
 * in the order initData, setPassword, sendSignSms, because the send reads those fields and sets
 * payMoney, which the result handling reads back.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.directpay.DirectPayModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SecSignSmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayDelegateGuideActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpaysec.QPaySecActivity;

import java.util.ArrayList;

/**
 * Second-sign step. It sends sign-SMS request 1037 for either the direct-pay entry or the cashier
 * pay-mode list. On success it opens QPaySecActivity, or the delegate guide when signTypeFlag is
 * "3" in the cashier flow and there is no baseActivity.
 */
public class SecondSignFragment extends BaseSheetFragment
{
    /**
     * Set only in the cashier flow, from the payModeStamp entry at checkedModel; it stays null in
     * direct pay.
     */
    protected PayChannelInfoBean payChannel;

    /**
     * Index into cashierInfo's payModeStamp list. It is read from the arguments in the cashier
     * flow and passed unchanged to the next screen.
     */
    protected int checkedModel;
    /**
     * Comes from the channel's qpayStamp in the cashier flow or from cashierInfo in direct pay.
     * The value "3" is the one that can route to the delegate guide.
     */
    protected String signTypeFlag;
    protected String installment;
    protected String[] merchantOrderIds;
    protected CashierNetRequest<SecSignSmsResponseInfo> smsRequest;
    protected NetDataListener<SignedResponse> smsListener;
    protected boolean signEnabled = true;
    protected Promotion promotion;
    /**
     * salesModes, coupons, combPayInfos and directPayMode are the direct-pay counterparts of
     * promotion and payChannel, taken from cashierInfo; they stay null in the cashier flow.
     */
    protected ArrayList<SalesModeBean> salesModes;
    protected ArrayList<VirtualTicketBean> coupons;
    protected ArrayList<EppCombPayInfo> combPayInfos;
    protected DirectPayModeBean directPayMode;
    protected CashierResponseInfoBean cashierInfo;
    private String payPassword, simplePassword;
    /**
     * Set by the send methods, not by initData, so it is zero until a request has been sent.
     */
    private long payMoney;
    /**
     * True in the direct-pay flow. Every branch below that chooses between payChannel/promotion
     * and directPayMode/stored lists keys off this flag.
     */
    private boolean isFrontCashier;

    /**
     * For the cashier flow only, since payChannel is read without a null check. The quick-auth
     * extras are added only when the channel has a qpayStamp.
     */
    private void putChannelExtras(Intent intent)
    {
        intent.putExtra("rcsCode", payChannel.getRcsCode());
        intent.putExtra("providerCode", payChannel.getProviderCode());
        intent.putExtra("payTypeCode", payChannel.getPayTypeCode());
        intent.putExtra("payChannelCode", payChannel.getPayChannelCode());
        intent.putExtra("payMoney", payMoney);
        if (payChannel.getQpayStamp() != null)
        {
            intent.putExtra("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            intent.putExtra("bankName", payChannel.getQpayStamp().getBankName());
            intent.putExtra("quickAuthType", payChannel.getQpayStamp().getQuickAuthType());
        }
    }

    /**
     * Builds the QPaySecActivity extras in three layers: first the data that depends on whether
     * the card property check passed, then the common order data, then the signature fields from
     * the response.
     */
    private void handleSmsResult(SecSignSmsResponseInfo response)
    {
        // Flag "3" with no baseActivity in the cashier flow skips the SMS screen and opens the
        // delegate guide instead.
        if ("3".equals(signTypeFlag) && baseActivity == null && !isFrontCashier)
        {
            startDelegateGuide();
        } else
        {
            Intent intent = new Intent(getActivity(), QPaySecActivity.class);
            Bundle bundle = new Bundle();
            // "1" marks a passed property check, and only then are the SMS details read. Any other
            // value falls back to the order's own payOrderId.
            if ("1".equals(response.getPropCheckResult()))
            {
                if (response.getSignSmsResultDto() != null && response.getSignSmsResultDto().getSmsInfo() != null)
                {
                    String maskPhone = response.getSignSmsResultDto().getSmsInfo().getHidePhone();
                    // An empty masked phone gives the generic "sent" toast. Otherwise the phone is
                    // shown in the toast and also passed on as maskPhone.
                    if (TextUtils.isEmpty(maskPhone))
                    {
                        ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                    } else
                    {
                        ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                    }
                    if (!TextUtils.isEmpty(maskPhone))
                    {
                        bundle.putString("maskPhone", maskPhone);
                    }
                }
                bundle.putString("installment", installment);
                bundle.putParcelable("cashierSms", response.getSignSmsResultDto());
                // A CardBinCheck built locally. Below, it is replaced when the response carries
                // its own bank property data, because both use the key cardBinCheck.
                bundle.putParcelable("cardBinCheck", buildCardBinCheck());

                // The literal text "null" is treated like an empty id, so in that case this branch
                // puts no payOrderId at all.
                if (response.getSignSmsResultDto() != null && !TextUtils.isEmpty(response.getSignSmsResultDto().getPayOrderId()) && !"null".equals(response.getSignSmsResultDto().getPayOrderId()))
                {
                    bundle.putString("payOrderId", response.getSignSmsResultDto().getPayOrderId());
                }

                putPromotionExtras(bundle);
            } else
            {
                bundle.putString("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
            }
            bundle.putLong("payMoney", payMoney);
            bundle.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
            if (response.getSignBankPropertyDto() != null)
            {
                // Overrides any cardBinCheck put earlier, in either branch.
                bundle.putParcelable("cardBinCheck", response.getSignBankPropertyDto());
            }
            bundle.putString("propCheckResult", response.getPropCheckResult());
            bundle.putParcelable("cashierBean", cashierInfo);
            bundle.putBoolean("isFrontCashier", isFrontCashier);

            if (merchantOrderIds != null && merchantOrderIds.length > 0)
            {
                bundle.putStringArray("merchantOrderIds", merchantOrderIds);
            }
            // Quick-auth data comes from the channel's qpayStamp in the cashier flow, where it may
            // be absent, and from directPayMode in direct pay.
            if (!isFrontCashier)
            {
                if (payChannel.getQpayStamp() != null)
                {
                    bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
                    bundle.putString("quickAuthType", payChannel.getQpayStamp().getQuickAuthType());
                }
            } else
            {
                bundle.putString("quickAuthId", directPayMode.getQuickAuthId());
                bundle.putString("quickAuthType", directPayMode.getQuickAuthType());
            }
            bundle.putString("cardNum", response.getBankCardNum());
            bundle.putString("signScene", response.getSignScene());
            bundle.putString("uuidStr", response.getUuidStr());
            bundle.putString("signature", response.getSignature());
            bundle.putString("signTime", response.getSignTime());
            bundle.putString("signTypeFlag", response.getSignTypeFlag());

            // Sent in both flows. In direct pay, initData never reads it, so it keeps its default
            // of zero.
            bundle.putInt("checkedModel", checkedModel);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Adds the same three lists under the same keys in both flows. The cashier flow derives them
     * from promotion and skips an empty comb-pay list. Direct pay adds each stored list whenever
     * it is non-null, even if it is empty.
     */
    private void putPromotionExtras(Bundle bundle)
    {
        if (!isFrontCashier)
        {
            if (promotion != null)
            {
                bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
            }
            if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null)
            {
                bundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
            }
            if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0)
            {
                bundle.putParcelableArrayList("otherCombPayInfo", promotion.getEppCombPayInfo());
            }
        } else
        {
            if (salesModes != null)
            {
                bundle.putParcelableArrayList("salesModeStamp", salesModes);
            }
            if (coupons != null)
            {
                bundle.putParcelableArrayList("selectedCoupons", coupons);
            }
            if (combPayInfos != null)
            {
                bundle.putParcelableArrayList("otherCombPayInfo", combPayInfos);
            }
        }
    }

    /**
     * Copies the channel codes, bank name and card type from payChannel and its qpayStamp in the
     * cashier flow, or from directPayMode and cashierInfo in direct pay.
     */
    private CardBinCheck buildCardBinCheck()
    {
        CardBinCheck cardBinCheck = new CardBinCheck();
        if (!isFrontCashier)
        {
            cardBinCheck.setPayChannelCode(payChannel.getPayChannelCode());
            cardBinCheck.setPayTypeCode(payChannel.getPayTypeCode());
            cardBinCheck.setProviderCode(payChannel.getProviderCode());
            cardBinCheck.setRcsCode(payChannel.getRcsCode());
            cardBinCheck.setBankName(payChannel.getQpayStamp().getBankName());
            cardBinCheck.setCardType(payChannel.getQpayStamp().getType());
        } else
        {
            cardBinCheck.setPayChannelCode(directPayMode.getPayChannelCode());
            cardBinCheck.setPayTypeCode(directPayMode.getPayTypeCode());
            cardBinCheck.setProviderCode(directPayMode.getProviderCode());
            cardBinCheck.setRcsCode(directPayMode.getRcsCode());
            cardBinCheck.setBankName(directPayMode.getBankName());
            cardBinCheck.setCardType(cashierInfo.getCardType());
        }
        return cardBinCheck;
    }

    /**
     * Reached only in the cashier flow, so payChannel and its qpayStamp are read directly. The
     * extras go on the intent itself rather than in a bundle, and include the guide texts plus the
     * channel data from putChannelExtras.
     */
    private void startDelegateGuide()
    {
        Intent intent = new Intent(getActivity(), QPayDelegateGuideActivity.class);
        intent.putExtra("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
        intent.putExtra("guideSignDoc", payChannel.getQpayStamp().getGuideSignDoc());
        intent.putExtra("increaseLimitDoc", payChannel.getQpayStamp().getIncreaseLimitDoc());
        intent.putExtra("orderType", cashierInfo.getOrderInfo().getOrderType());
        intent.putExtra("activityNameTemp", payChannel.getQpayStamp().getActivityNameTemp());
        intent.putExtra("activityDetailTemp", payChannel.getQpayStamp().getActivityDetailTemp());
        intent.putExtra("installment", installment);
        if (merchantOrderIds != null && merchantOrderIds.length > 0)
        {
            intent.putExtra("merchantOrderIds", merchantOrderIds);
        }
        putChannelExtras(intent);
        if (promotion != null)
        {
            intent.putParcelableArrayListExtra("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null)
        {
            intent.putParcelableArrayListExtra("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0)
        {
            intent.putParcelableArrayListExtra("otherCombPayInfo", promotion.getEppCombPayInfo());
        }
        intent.putExtra("checkedModel", checkedModel);
        getActivity().startActivity(intent);
    }

    /**
     * Must run before any send or result handling. The flow is chosen by isDirectPay, so the
     * fragment must be attached to its activity when this is called.
     */
    protected void initData(Bundle args)
    {
        cashierInfo = args.getParcelable("cashierPrepaResponseInfoBean");
        if (isDirectPay())
        {
            isFrontCashier = true;
            // String concatenation turns cashierInfo's instalment value into text, matching the
            // string form read from mInstallments in the cashier flow.
            installment = "" + cashierInfo.getInstalments();
            directPayMode = cashierInfo.getCurrentPayMode();
            salesModes = cashierInfo.getSalesModeStamp();
            coupons = cashierInfo.getSelectedCoupons();
            combPayInfos = cashierInfo.getEppCombPayInfo();
            signTypeFlag = cashierInfo.getSignTypeFlag();
        } else
        {
            isFrontCashier = false;
            // Bundle.getInt returns 0 when the key is absent, so a missing checkedModel selects
            // the first pay mode.
            checkedModel = args.getInt("checkedModel");
            installment = args.getString("mInstallments");
            merchantOrderIds = args.getStringArray("merchantOrderIds");
            payChannel = cashierInfo.getPayModeStamp().get(checkedModel);

            if (payChannel.getPromotion() != null)
            {
                promotion = payChannel.getPromotion();
            }

            signTypeFlag = payChannel.getQpayStamp().getSignTypeFlag();
        }
    }

    protected void setPassword(String payPassword, String simplePassword)
    {
        this.payPassword = payPassword;
        this.simplePassword = simplePassword;
    }

    /**
     * Handles the reply to request 1037. A reply that arrives after the fragment or sheet is gone
     * is dropped unless baseActivity is set, and a dropped reply also leaves the loading dialog
     * showing.
     */
    public class SignSmsListener implements NetDataListener<SignedResponse>
    {
        @Override
        public void onResponse2(SignedResponse data)
        {
            if ((baseActivity != null || !ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, SecondSignFragment.this)))
            {
                LoadingDialog2.getInstance().dismiss();
                // A null reply and a reply carrying an error both end in the generic server-error
                // message with an empty code.
                if (data == null)
                {
                    onSignFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                    return;
                }

                if (data.getError() != null)
                {
                    onSignFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                    return;
                }

                SecSignSmsResponseInfo response = (SecSignSmsResponseInfo) data.getPayload();
                // 获取验证码成功
                if ("0000".equals(data.getResponseCode()))
                {
                    handleSmsResult(response);
                    // Called after every handled success, with an empty code and message. The base
                    // hook ignores it, but an override also runs here.
                    onSignFailed("", "");
                } else
                {
                    // 获取验证码失败
                    String errorCode = data.getResponseCode();
                    String errorMessage = data.getResponseMsg();

                    // 返回的错误信息中有弹窗链接
                    if (!TextUtils.isEmpty(data.getHelpLink()))
                    {
                        com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), errorMessage, data.getHelpLink());
                        onSignFailed("", "");
                    } else
                    {
                        onSignFailed(errorCode, errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Sets the notice about a fingerprint mismatch and a temporary lock when an account id is
     * present, and clears it otherwise. Does nothing when rootView or its tip view is missing.
     */
    public void showFingerprintTip(View rootView)
    {
        if (rootView != null)
        {
            TextView warmView = rootView.findViewById(R.id.sheet_pay_iffa_tip);
            if (warmView != null && !TextUtils.isEmpty(PayKernelApplication.getAccountId()))
            {
                warmView.setText("本次校验指纹与开通时录入指纹不一致，指纹支付暂时锁定，支付成功后重新启用");
            } else if (warmView != null)
            {
                warmView.setText("");
            }
        }
    }

    /**
     * Decided by the type of the host activity. Before the fragment is attached, getActivity is
     * null and this returns false.
     */
    protected boolean isDirectPay()
    {
        return getActivity() instanceof DirectPayEnteryActivity;
    }

    protected void sendSignSms()
    {
        if (isDirectPay())
        {
            sendDirectSms();
        } else
        {
            sendQuickSignSms();
        }
    }

    /**
     * Sends the cashier-flow request. payMoney comes from the channel's final amount: "1250"
     * parses to 1250 and is sent back as "1250" in payModeBean. A non-numeric amount makes
     * Long.parseLong throw.
     */
    protected void sendQuickSignSms()
    {
        Bundle args = new Bundle();
        args.putString("signScene", "SecondQuickSignPay");
        args.putString("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
        args.putString("signTypeFlag", signTypeFlag);
        args.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
        args.putString("installment", installment);

        if (merchantOrderIds != null && merchantOrderIds.length > 0)
        {
            args.putStringArray("merchantOrderIds", merchantOrderIds);
        }

        // Both passwords are null until setPassword is called, and both are sent as they stand.
        args.putString("payPwd", payPassword);
        args.putString("simplePass", simplePassword);

        payMoney = Long.parseLong(payChannel.getFinalPayAmount());
        if (promotion != null)
        {
            args.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null)
        {
            args.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0)
        {
            args.putParcelableArrayList("otherCombPayInfo", promotion.getEppCombPayInfo());
        }
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayTypeCode(payChannel.getPayTypeCode());
        payModeBean.setRcsCode(payChannel.getRcsCode());
        payModeBean.setPayChannelCode(payChannel.getPayChannelCode());
        payModeBean.setProviderCode(payChannel.getProviderCode());
        if (payChannel.getQpayStamp() != null)
        {
            payModeBean.setQuickAuthId(payChannel.getQpayStamp().getQuikAuthId());
            payModeBean.setBankName(payChannel.getQpayStamp().getBankName());
            payModeBean.setQuickAuthType(payChannel.getQpayStamp().getQuickAuthType());
        }
        // The request's signScene stays SecondQuickSignPay, while the pay mode's scene is
        // QuickSignPay.
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney("" + payMoney);
        args.putParcelable("payModeBean", payModeBean);

        new CashierNetRequest<SecSignSmsResponseInfo>().dispatchRequest(args, 1037, smsListener, SecSignSmsResponseInfo.class);
    }

    /**
     * Sends the direct-pay request with the same keys as sendQuickSignSms. payMoney and the pay
     * mode come from directPayMode, and each list is added whenever it is non-null.
     */
    protected void sendDirectSms()
    {
        Bundle args = new Bundle();
        args.putString("signScene", "SecondQuickSignPay");
        args.putString("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
        args.putString("signTypeFlag", signTypeFlag);
        args.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
        args.putString("installment", installment);

        // initData does not set merchantOrderIds in this flow, so the ids are sent only if
        // something else has filled the field.
        if (merchantOrderIds != null && merchantOrderIds.length > 0)
        {
            args.putStringArray("merchantOrderIds", merchantOrderIds);
        }

        args.putString("payPwd", payPassword);
        args.putString("simplePass", simplePassword);

        payMoney = directPayMode.getPayMoney();
        if (salesModes != null)
        {
            args.putParcelableArrayList("salesModeStamp", salesModes);
        }
        if (coupons != null)
        {
            args.putParcelableArrayList("selectedCoupons", coupons);
        }
        if (combPayInfos != null)
        {
            args.putParcelableArrayList("otherCombPayInfo", combPayInfos);
        }
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayTypeCode(directPayMode.getPayTypeCode());
        payModeBean.setRcsCode(directPayMode.getRcsCode());
        payModeBean.setPayChannelCode(directPayMode.getPayChannelCode());
        payModeBean.setProviderCode(directPayMode.getProviderCode());
        payModeBean.setQuickAuthId(directPayMode.getQuickAuthId());
        payModeBean.setBankName(directPayMode.getBankName());
        payModeBean.setQuickAuthType(directPayMode.getQuickAuthType());
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney("" + payMoney);
        args.putParcelable("payModeBean", payModeBean);
        new CashierNetRequest<SecSignSmsResponseInfo>().dispatchRequest(args, 1037, smsListener, SecSignSmsResponseInfo.class);
    }

    /**
     * Hook for subclasses. An empty code and message mark replies that were already handled or
     * shown elsewhere.
     */
    protected void onSignFailed(String code, String errorMsg)
    {
        // 不处理
    }
}
