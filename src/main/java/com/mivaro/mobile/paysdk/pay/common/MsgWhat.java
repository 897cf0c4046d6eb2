/*
 * Declares an empty interface with no constants or methods to implement.
 */
package com.mivaro.mobile.paysdk.pay.common;

public interface MsgWhat {
}
