/*
 * Home screen view contract for the hot-sale list.
 */
package com.mivaro.mobile.microshop.home.view;

public interface HotSaleListView extends BaseView {
}
