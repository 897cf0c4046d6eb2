/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.mivaro.mobile.microshop.guidview.listener;

public interface OnPageChangedListener {
}
