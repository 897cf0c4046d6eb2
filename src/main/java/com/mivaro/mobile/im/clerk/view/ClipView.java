/*
 * Draws the overlay for an image-cropping screen: a translucent black mask over everything outside
 * a centred frame of frameWidth by frameHeight, plus a 2-pixel white outline of that frame.
 * setFrameSize stores the size and triggers a redraw. ClipImageView reads the static margins to
 * size its own clip rectangle.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.util.Logger;

public class ClipView extends View {

    private static final String TAG = ClipView.class.getSimpleName();

    //显示图片裁剪区域边距
    public static int verticalMargin;
    public static int horizontalMargin;

    /**
     * 裁剪区域的宽高
     */
    private int frameHeight;
    private int frameWidth;


    private Paint paint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Takes height first, then width.
     */
    public void setFrameSize(int height, int width) {
   
        Logger.debug(TAG, "setParams height= " + height + " width= " + width);
        this.frameHeight = height;
        this.frameWidth = width;
        this.invalidate();
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Logger.debug(TAG, "onDraw height= " + frameHeight + " width= " + frameWidth);
        
        //surrounding outer bounding.
        paint.setColor(0xAa000000);
        // The four rectangles tile the area around the frame: full-width bands above and below,
        // and side strips between them. With a 600x800 view and a 500x500 frame, the top band
        // spans y 0..150, the strips x 0..50 and 550..600, and the bottom band y 650..800. Integer
        // division drops half a pixel when a size difference is odd.
        canvas.drawRect(0, 0, viewWidth, (viewHeight - frameHeight) / 2, paint);
        canvas.drawRect(0, (viewHeight - frameHeight) / 2, (viewWidth - frameWidth) / 2, (frameHeight + viewHeight) / 2, paint);
        canvas.drawRect((frameWidth + viewWidth) / 2, (viewHeight - frameHeight) / 2, viewWidth, (frameHeight + viewHeight) / 2, paint);
        canvas.drawRect(0, (frameHeight + viewHeight) / 2, viewWidth, viewHeight, paint);

        //Draw Outer rectangle.
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2f);
        canvas.drawLine((viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2, (viewWidth + frameWidth) / 2, (viewHeight - frameHeight) / 2, paint);
        canvas.drawLine((viewWidth - frameWidth) / 2, (viewHeight + frameHeight) / 2, (viewWidth + frameWidth) / 2, (viewHeight + frameHeight) / 2, paint);
        canvas.drawLine((viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2, (viewWidth - frameWidth) / 2, (viewHeight + frameHeight) / 2, paint);
        canvas.drawLine((viewWidth + frameWidth) / 2, (viewHeight - frameHeight) / 2, (viewWidth + frameWidth) / 2, (viewHeight + frameHeight) / 2, paint);
    }
}
