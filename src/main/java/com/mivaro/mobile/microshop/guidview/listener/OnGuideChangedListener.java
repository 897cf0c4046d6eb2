/*
 * Single-method callback that receives a GuideManager instance each time it is invoked.
 */
package com.mivaro.mobile.microshop.guidview.listener;

import com.mivaro.mobile.microshop.guidview.core.GuideManager;

public interface OnGuideChangedListener {
    void onGuideChanged(GuideManager controller);
}
