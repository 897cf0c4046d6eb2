/*
 * Single-method callback that receives a Canvas and the RectF bounds of a highlight.
 */
package com.mivaro.mobile.microshop.guidview.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrawn(Canvas canvas, RectF rectF);
}
