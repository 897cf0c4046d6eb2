package com.mivaro.mobile.components.view.round;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rounded image view: the picture is drawn where its scale type places the rounded shape. */
@RunWith(RobolectricTestRunner.class)
public class EbuyRoundImageViewTest {

    @Test
    public void aFitCenterPictureIsDrawnInsideItsCentredShape() {
        EbuyRoundImageView view = new EbuyRoundImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);

        Matrix matrix = new Matrix();
        ((ShapeDrawable) view.getDrawable()).getPaint().getShader().getLocalMatrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        // 200x100 in 100x100: scale 0.5, the shape spans y 25 to 75
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(25f, values[Matrix.MTRANS_Y], 0.001f);
    }
}
