/*
 * An empty interface that declares no methods or constants.
 */
package com.mivaro.mobile.microshop.home.view;

public interface MicroShopView {
}
