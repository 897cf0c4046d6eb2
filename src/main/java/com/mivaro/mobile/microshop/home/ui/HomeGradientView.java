/*
 * Fills the whole view with a top-to-bottom linear gradient of one base color whose alpha
 * decreases toward the bottom.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class HomeGradientView extends View {


    private String colorHex = "f7f7f7";
    @ColorInt
    private int tintColor = 0xFFFFFFFF;


    public HomeGradientView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // 定义三个颜色
        @ColorInt
        int startColor = Color.parseColor("#" + colorHex);
        @ColorInt
        int middleColor = Color.parseColor("#B3" + colorHex);
        @ColorInt
        int endColor = Color.parseColor("#1A" + colorHex);

        Paint paint = new Paint();
        // The base hex carries no alpha, so the prefixes #, #B3 and #1A give the same RGB at full,
        // reduced and lower opacity. The color stops sit at 0, 0.5 and 1 of the view height, and
        // CLAMP repeats the edge colors beyond that range.
        paint.setShader(new LinearGradient(0, 0,0 ,viewHeight,new int[]{startColor,middleColor,endColor},
                new float[]{0f,0.5f,1f},
                Shader.TileMode.CLAMP));
        canvas.drawRect(0,0,viewWidth,viewHeight,paint);
    }

}
