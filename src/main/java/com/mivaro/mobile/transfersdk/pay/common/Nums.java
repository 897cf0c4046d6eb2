/*
 * Declares an empty interface with no constants or methods.
 */
package com.mivaro.mobile.transfersdk.pay.common;

public interface Nums {
}
