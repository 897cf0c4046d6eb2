package com.mivaro.mobile.components.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery whose items shrink with their distance from its centre, so the selected one stands
 * out (a cover flow).
 */
public class GalleryFlow extends Gallery {

    /** The scale of an item one item-width or more away from the centre. */
    private static final float MIN_SCALE = 0.85f;

    private final Camera camera = new Camera();

    public GalleryFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        if (width == 0) {
            return false;
        }
        int galleryCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + width / 2;
        float offset = Math.min(1f, Math.abs(childCenter - galleryCenter) / (float) width);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preScale(scale, scale);
        matrix.preTranslate(-width / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(width / 2f, child.getHeight() / 2f);
        return true;
    }
}
