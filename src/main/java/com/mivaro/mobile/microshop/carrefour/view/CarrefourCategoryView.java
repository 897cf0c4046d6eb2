/*
 * Declares an empty interface with no methods.
 */
package com.mivaro.mobile.microshop.carrefour.view;

public interface CarrefourCategoryView {

}
