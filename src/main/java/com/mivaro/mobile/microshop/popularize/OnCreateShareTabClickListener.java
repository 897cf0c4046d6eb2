/*
 * Receives the index of a tapped share tab, for example 0, 1 or 2.
 */
package com.mivaro.mobile.microshop.popularize;

interface OnCreateShareTabClickListener {

    void onTabClick(int position);
}
