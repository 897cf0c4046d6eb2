/*
 * Single-method callback that receives an inflated View together with a GuideManager; GuideConfig
 * keeps one as its layout-inflated listener.
 */
package com.mivaro.mobile.microshop.guidview.listener;

import android.view.View;

import com.mivaro.mobile.microshop.guidview.core.GuideManager;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, GuideManager controller);
}
