/*
 * Empty interface extending MaterialLoginResult without adding methods, usable wherever that base
 * type is expected.
 */
package com.mivaro.mobile.microshop.popularize.callback;

public interface MaterialGraphicLoginResult extends MaterialLoginResult {
}
