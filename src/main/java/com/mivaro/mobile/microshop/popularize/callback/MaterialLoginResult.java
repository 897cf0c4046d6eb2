/*
 * Empty base interface with no methods; MaterialGraphicLoginResult and MaterialVideoLoginResult
 * both extend it.
 */
package com.mivaro.mobile.microshop.popularize.callback;

public interface MaterialLoginResult {
}
