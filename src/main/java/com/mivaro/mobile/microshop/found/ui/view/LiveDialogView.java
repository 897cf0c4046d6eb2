/*
 * Marker interface without members; implementing it adds no methods.
 */
package com.mivaro.mobile.microshop.found.ui.view;

public interface LiveDialogView {
}
