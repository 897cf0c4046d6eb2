package com.mivaro.mobile.im.clerk.view;

import android.graphics.RectF;

/**
 * Told where a PhotoView's picture is drawn after each change of its matrix.
 */
interface MatrixChangeListener {

    void onMatrixChanged(RectF rect);
}
