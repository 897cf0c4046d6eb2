package com.mivaro.mobile.mp.canvas;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface of the canvas component.
 */
public class CanvasTextureView extends TextureView {
    public CanvasTextureView(Context context) {
        super(context);
    }
}
