/*
 * Exposes two views of a bound commodity row to item callbacks.
 */
package com.mivaro.mobile.microshop.base.item;

import android.view.View;

public interface ICommodityItemView {
    View getDataClay();

    View getCarrefourNameView();
}
