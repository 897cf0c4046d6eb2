/*
 * Builds card-binding requests from order info and dispatches them through AddCardRequest, with
 * the result going to the caller's listener. bindCard sends only the order identifiers, with code
 * 1045. bindCardWithRcs delegates to bindCardWithRcsAndFace with empty face fields. That method
 * adds channel, identity and face data and dispatches code 1046.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.service;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardBankSuccessBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardRcsList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.AddCardRequest;

/**
 * describe:无卡支付管理器
 */
public class NoCardPayManager {

    /**
     * Each field is replaced per call and holds the last request of its kind.
     */
    protected CashierRequestBase<NoCardResponseInfoBean> addCardRequest;
    protected CashierRequestBase<NoCardBankSuccessBean> addCardValidateRequest;

    public void bindCard(OrderInfoBean orderInfo, NetDataListener<SignedResponse> listener) {
        addCardRequest = new AddCardRequest<>();
        Bundle dataResource = new Bundle();
        dataResource.putString("payOrderId", orderInfo.getPayOrderId());
        dataResource.putString("orderType", orderInfo.getOrderType());
        // Passed as is, even when null or empty, unlike InstallManager.buildPayArgs.
        dataResource.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
        addCardRequest.dispatchRequest(dataResource, 1045, listener, NoCardResponseInfoBean.class);
    }

    public void bindCardWithRcs(OrderInfoBean orderInfo, NoCardRcsList cardRcs, String name,
                                String idCard, boolean isAuth, boolean isCashier,NetDataListener<SignedResponse> listener) {
        // Empty strings stand in for the face token and serial number, so both keys are still
        // present in the bundle.
        bindCardWithRcsAndFace("", "", orderInfo, cardRcs, name, idCard, isAuth, isCashier, listener);
    }

    public void bindCardWithRcsAndFace(String faceToken, String faceSerialNo, OrderInfoBean orderInfo, NoCardRcsList cardRcs,
                                       String name, String idCard, boolean isAuth, boolean isCashier,NetDataListener<SignedResponse> listener) {
        addCardValidateRequest = new AddCardRequest<>();

        Bundle dataResource = new Bundle();
        dataResource.putString("payOrderId", orderInfo.getPayOrderId());
        dataResource.putString("orderType", orderInfo.getOrderType());
        dataResource.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
        dataResource.putString("rcsCode", cardRcs.getRcsCode());

        dataResource.putString("providerCode", cardRcs.getProviderCode());
        dataResource.putString("payTypeCode", cardRcs.getPayTypeCode());
        dataResource.putString("payChannelCode", cardRcs.getPayChannelCode());
        // The isAuth flag travels under the "checkSignStatus" key.
        dataResource.putBoolean("checkSignStatus", isAuth);

        dataResource.putString("faceToken", faceToken);
        dataResource.putString("faceSerialNo", faceSerialNo);
        dataResource.putString("name", name);
        dataResource.putString("idNo", idCard);
        //无卡支付身份证类型为"01"
        dataResource.putString("idType", "01");
        dataResource.putString("cardType", cardRcs.getCardType());
        // The cashier flag is sent as a string: "1" when true, "0" when false.
        if (isCashier) {
        	dataResource.putString("cashierType", "1");
        	
        } else {
        	dataResource.putString("cashierType", "0");
        }
        addCardValidateRequest.dispatchRequest(dataResource, 1046, listener, NoCardBankSuccessBean.class);
    }
}
