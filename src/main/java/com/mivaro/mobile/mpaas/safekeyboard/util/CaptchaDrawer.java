/*
 * Draws a captcha string onto a canvas one character at a time, each with its own random colour
 * and skew, then scatters 20 noise points and 6 noise lines over a band around the text. The
 * caller's paint is modified and keeps the last colour, stroke width and skew.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.Random;

/**
 * @Description: 画字符串及干扰点
 */
public class CaptchaDrawer {
    private static Random random = new Random();

    /**
     * draw noise point
     */
    private static void drawNoisePoint(Canvas canvas, Paint paint, int width, int height, int heightDev) {
        // nextInt(200) + 20 keeps each colour channel in 20..219.
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        // heightDev moves the band down so it sits vertically centred in the canvas.
        canvas.drawPoint(random.nextInt(width), random.nextInt(height) + heightDev, paint);
    }

    /**
     * draw noise line
     * @param canvas
     * @param paint
     */
    private static void drawNoiseLine(Canvas canvas, Paint paint, int width, int height, int heightDev) {
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        canvas.drawLine(random.nextInt(width), random.nextInt(height) + heightDev
                , random.nextInt(width), random.nextInt(height) + heightDev, paint);
    }

    /**
     * draw captcha
     */
    public static void drawCaptcha(Canvas canvas, String captchaStr, Paint paint, int height, float textSize) {
        if (TextUtils.isEmpty(captchaStr)) return;
        paint.setStrokeWidth(4);
        paint.setTextSize(textSize);
        int captchaLen = captchaStr.length();
        // Each character gets 10 extra pixels; e.g. text 80 px wide with 4 characters gives
        // totalWidth 120 and oneWidth 30.
        float totalWidth = paint.measureText(captchaStr) + 10 * captchaLen;
        Rect bounds = new Rect();
        paint.getTextBounds(captchaStr, 0, captchaStr.length(), bounds);
        int textHeight = bounds.height();
        float oneWidth = totalWidth / captchaLen;
        // baseline y coordinate for vertical centering
        float newHeight = height / 2 + (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - paint.getFontMetrics().bottom;
        // 绘制验证码
        for (int i = 1; i <= captchaLen; i++) {
            canvas.save();
            paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            // Skew lies in -0.5..0.5, so characters lean either way.
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // With oneWidth 30, characters start at x = 10, 40, 70 and 100.
            canvas.drawText(String.valueOf(captchaStr.charAt(i - 1)), oneWidth * (i - 1) + 10, newHeight, paint);
            canvas.restore();
        }
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        paint.setStrokeWidth(3);
        // 随机画20个噪点
        for (int i = 0; i < 20; i++) {
            // The band is textHeight + 20 tall, offset by half the remaining space; e.g. height
            // 100 and textHeight 40 give y from 20 to 79.
            drawNoisePoint(canvas, paint, (int) totalWidth, textHeight + 20, (height - textHeight - 20) / 2);
        }
        // 随机画6条干扰直线
        for (int i = 0; i < 6; i++) {
            drawNoiseLine(canvas, paint, (int) totalWidth, textHeight + 20, (height - textHeight - 20) / 2);
        }
    }
}
