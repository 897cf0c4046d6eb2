/*
 * Empty interface extending MaterialLoginResult; it declares nothing, so implementing it only adds
 * the type.
 */
package com.mivaro.mobile.microshop.popularize.callback;

public interface MaterialVideoLoginResult extends MaterialLoginResult {
}
