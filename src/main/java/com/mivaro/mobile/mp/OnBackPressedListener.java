package com.mivaro.mobile.mp;

/**
 * Told of a back press that does not leave the mini program.
 */
public interface OnBackPressedListener {
    void onBackPressed();
}
