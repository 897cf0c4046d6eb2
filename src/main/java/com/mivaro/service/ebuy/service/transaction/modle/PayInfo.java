/*
 * Holds one payment request, as passed to pay and changeCod, and derives two codes from it:
 * getMsgSuffix from the payment source and getCodType from the payment type. The constructors
 * chain, so the longer forms fill the shorter forms' fields first. The prepare-pay constructor
 * always sets PREPARE_PAY, and the orderInfo constructor leaves the order id and price null.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public class PayInfo {
    public PayInfo(String orderId, PayFrom payFrom, PayType payType) {
        this.mOrderId = orderId;
        this.mPayFrom = payFrom;
        this.mPayType = payType;
    }

    public PayInfo(String orderId, String orderPrice, PayFrom payFrom, PayType payType) {
        this(orderId, payFrom, payType);
        this.mOrderPrice = orderPrice;
    }

    public PayInfo(String orderId, String orderPrice, PayFrom payFrom, PayType payType,boolean isHwg) {
        this(orderId, orderPrice, payFrom, payType);
        this.isHwg = isHwg;
    }

    public PayInfo(String orderId, String orderPrice, String prepareType, PayFrom payFrom) {
        this.mOrderId = orderId;
        this.mOrderPrice = orderPrice;
        this.mPrepareType = prepareType;
        this.mPayFrom = payFrom;
        this.mPayType = PayType.PREPARE_PAY;
    }

    public PayInfo(String orderInfo, boolean showLoading, PayFrom payFrom, PayType payType) {
        this.orderInfo = orderInfo;
        this.isShowPayLoading = showLoading;
        this.mPayFrom = payFrom;
        this.mPayType = payType;
    }

    /**
     * Only the type changes, so a later getCodType call reflects the new type.
     */
    public void updatePayType(PayType payType) {
        this.mPayType = payType;
    }

    public String orderInfo;
    public boolean isShowPayLoading; // 是否显示loading的标示

    public String mOrderId;
    public PayType mPayType;
    public PayFrom mPayFrom;
    public String mOrderPrice;

    public String mPrepareType;
    public boolean toCart3;
    public boolean isHwg; // 海外购标识

    public boolean isOrder() {
        // Both ORDER and ORDER_DETAIL count as order payments; a null source gives false.
        return mPayFrom == PayFrom.ORDER || mPayFrom == PayFrom.ORDER_DETAIL;
    }

    public String getMsgSuffix() {
        // EA08 stays for every source not matched below, which covers WAP, MYEBUY, PAY_COMPLETE,
        // DEFAULT and null. For example, PINGO gives EA07 and CART3 gives EA02.
        String msgSuffix = "EA08";

        if (mPayFrom == PayFrom.CART2) {
            msgSuffix = "EA01";
        } else if (mPayFrom == PayFrom.CART3) {
            msgSuffix = "EA02";
        } else if (mPayFrom == PayFrom.ORDER) {
            msgSuffix = "EA03";
        } else if (mPayFrom == PayFrom.ORDER_DETAIL) {
            msgSuffix = "EA06";
        } else if (mPayFrom == PayFrom.PINGO) {
            msgSuffix = "EA07";
        }

        return msgSuffix;
    }

    // 货到付款类型
    public String getCodType() {
        // Any type other than the four cash-on-delivery ones, including null, gives the empty
        // string; for example, COD_POS gives 04.
        String codType = "";

        if (mPayType == PayType.COD_CASH) {
            codType = "03";
        } else if (mPayType == PayType.COD_POS) {
            codType = "04";
        } else if (mPayType == PayType.COD_SCAN) {
            codType = "10";
        } else if (mPayType == PayType.COD_SCAN_SHIP) {
            codType = "12";
        }

        return codType;
    }
}
