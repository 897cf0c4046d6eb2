package com.mivaro.mobile.ebuy.transaction.service.callback;

import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;

/**
 * Gets the answer to a coupon claim, on the main thread.
 */
public interface GetEbuyCouponCallback {

    boolean result(GetEbuyCouponResult result);
}
