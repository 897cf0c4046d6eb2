package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * Parameters of a coupon request, handed through the trade facade to the coupon module.
 */
public class GetEbuyCouponParams {
}
