/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.mivaro.mobile.microshop.helper;

public interface QueryCouponCallback {
}
