/*
 * Paints a solid header background in colorHex: a rectangle 240dp tall across the screen width,
 * plus the lower half of a wide oval that bulges below it.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;

public class HomeTopViewBg extends View {

    private String colorHex = "#FF0837";
    private Context context;


    public HomeTopViewBg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width comes from the screen size, not from getWidth().
        int screenWidth = DensityUtils.getScreenSize(context)[0];
        int bgColor = Color.parseColor(colorHex);
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, screenWidth, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_240dp), paint);
        // With screen width w, the oval spans -w/2 to 3w/2 and 30dp to 255dp; for w=1080 that is
        // -540 to 1620, so only its flatter middle is on screen. Sweeping 0 to 180 degrees fills
        // the lower half, which reaches 15dp below the rectangle at mid-screen.
        RectF rectF = new RectF(-screenWidth / 2, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp), screenWidth * 3 / 2, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_255dp));
        canvas.drawArc(rectF, 0, 180, false, paint);
    }

    /**
     * Only non-empty #RRGGBB or #AARRGGBB strings are accepted; anything else is ignored.
     * postInvalidate lets this be called from any thread.
     */
    public void setColorHex(String colorHex) {
        if (!TextUtils.isEmpty(colorHex) && Utils.isHexColor(colorHex)) {
            this.colorHex = colorHex;
            this.postInvalidate();
        }
    }
}
