package com.mivaro.mobile.mp.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.List;

/**
 * Converts 2D-canvas values (lists from JS, font and pattern strings) into Android ones.
 */
public class CanvasConvert {

    public static int[] convertListToIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static float[] convertListToFloatArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /** "italic" or "oblique" gives an italic face of the family; anything else a normal one. */
    public static Typeface convertStrToTypeface(String fontStyle, String fontFamily) {
        int style = "italic".equals(fontStyle) || "oblique".equals(fontStyle)
                ? Typeface.ITALIC : Typeface.NORMAL;
        return Typeface.create(fontFamily, style);
    }

    /** "repeat-x" and "repeat-y" repeat along one axis, "no-repeat" along none, else along both. */
    public static Shader getBitmapShader(Bitmap bitmap, String repetition) {
        Shader.TileMode x = Shader.TileMode.REPEAT;
        Shader.TileMode y = Shader.TileMode.REPEAT;
        if ("repeat-x".equals(repetition)) {
            y = Shader.TileMode.CLAMP;
        } else if ("repeat-y".equals(repetition)) {
            x = Shader.TileMode.CLAMP;
        } else if ("no-repeat".equals(repetition)) {
            x = Shader.TileMode.CLAMP;
            y = Shader.TileMode.CLAMP;
        }
        return new BitmapShader(bitmap, x, y);
    }
}
