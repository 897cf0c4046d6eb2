/*
 * Stand-in for the transaction SDK's coupon-claim callback (com.mivaro.mobile.ebuy.transaction.service).
 */
package com.mivaro.mobile.ebuy.transaction.service.callback;

import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;

/**
 * Gets the answer to a coupon claim, on the main thread.
 */
public interface GetEbuyCouponCallback {

    boolean result(GetEbuyCouponResult result);
}
