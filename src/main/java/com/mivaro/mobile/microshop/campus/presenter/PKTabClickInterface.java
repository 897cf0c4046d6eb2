/*
 * Callback pair for a tab's first selection and its repeated selection.
 */
package com.mivaro.mobile.microshop.campus.presenter;

public interface PKTabClickInterface {
    void onTabSelected();
    void onTabReselected();
}
