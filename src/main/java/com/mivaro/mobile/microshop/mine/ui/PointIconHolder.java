/*
 * Chooses the point icon drawable as the handle resource that CropHelper asks for through
 * getHandleResId.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.view.View;

import com.mivaro.mobile.microshop.R;

public class PointIconHolder extends CropHelper {

    public PointIconHolder(View cropView) {
        super(cropView);
    }

    @Override
    public int getHandleResId() {
        return R.drawable.icon_act_cropimage_point;
    }
}
