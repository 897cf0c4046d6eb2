package com.mivaro.mobile.im.clerk.control.messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Puts member pictures together into one square group picture: two to four in a 2x2 grid, five to
 * nine in a 3x3 grid, rows filled from the top and the last row centred.
 */
public class BitmapComposer {

    /** Side of the composed picture, in pixels. */
    private static final int SIZE = 120;
    private static final int GAP = 2;

    private static final BitmapComposer INSTANCE = new BitmapComposer();

    public static BitmapComposer getInstance() {
        return INSTANCE;
    }

    public Bitmap compositeBitmaps(Bitmap[] bitmaps) {
        int count = bitmaps.length;
        int columns = count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int tile = (SIZE - (columns + 1) * GAP) / columns;
        Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.LTGRAY);
        int top = (SIZE - rows * tile - (rows - 1) * GAP) / 2;
        for (int row = 0; row < rows; row++) {
            int inRow = Math.min(columns, count - row * columns);
            int left = (SIZE - inRow * tile - (inRow - 1) * GAP) / 2;
            for (int column = 0; column < inRow; column++) {
                Bitmap bitmap = bitmaps[row * columns + column];
                if (bitmap == null) {
                    continue;
                }
                int x = left + column * (tile + GAP);
                int y = top + row * (tile + GAP);
                canvas.drawBitmap(bitmap, null, new Rect(x, y, x + tile, y + tile), null);
            }
        }
        return result;
    }
}
