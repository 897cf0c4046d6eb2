/*
 * Declares an empty interface with no constants and no methods.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common;

public interface Nums {
}
