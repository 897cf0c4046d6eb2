package com.mivaro.mobile.microshop.view;

/**
 * Told by DefinedScrollView which screen it snaps to.
 */
public interface OnScreenChangeListener {

    void onScreenChanged(int screenIndex);
}
