package com.mivaro.mobile.mp.canvas;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the canvas state stack: styles, line settings, text settings, shadow and the
 * current gradient or pattern. Starts with the 2D-canvas defaults (black fill and stroke, line
 * width 1, miter limit 10, 10px text, left alignment).
 */
public class CanvasDrawingState {

    public int fillStyle = 0xFF000000;
    public int strokeStyle = 0xFF000000;
    public float globalAlpha = 1.0f;

    public float strokeLineWidth = 1f;
    public Paint.Cap strokeLineCap = Paint.Cap.BUTT;
    public Paint.Join strokeLineJoin = Paint.Join.MITER;
    public float miterLimit = 10f;
    public DashPathEffect strokeLineDash;
    private float[] lineDashSegments;
    private float lineDashOffset;

    public float textSize = 10f;
    public Paint.Align textAlign = Paint.Align.LEFT;
    /** 0 alphabetic (y is the baseline), 1 top, 2 middle. */
    public int textBaseline;

    public float shadowOffsetX;
    public float shadowOffsetY;
    public float shadowBlur;
    public int shadowColor;

    public List<Integer> gradientColors = new ArrayList<>();
    public List<Float> gradientPositions = new ArrayList<>();
    public float gradientX0;
    public float gradientY0;
    public float gradientX1;
    public float gradientY1;
    public float circleGradientX;
    public float circleGradientY;
    public float circleGradientR;

    public Shader bitmapShader;

    /** A copy for save(): later changes to either state leave the other as it was. */
    CanvasDrawingState copy() {
        CanvasDrawingState state = new CanvasDrawingState();
        state.fillStyle = fillStyle;
        state.strokeStyle = strokeStyle;
        state.globalAlpha = globalAlpha;
        state.strokeLineWidth = strokeLineWidth;
        state.strokeLineCap = strokeLineCap;
        state.strokeLineJoin = strokeLineJoin;
        state.miterLimit = miterLimit;
        state.strokeLineDash = strokeLineDash;
        state.lineDashSegments = lineDashSegments;
        state.lineDashOffset = lineDashOffset;
        state.textSize = textSize;
        state.textAlign = textAlign;
        state.textBaseline = textBaseline;
        state.shadowOffsetX = shadowOffsetX;
        state.shadowOffsetY = shadowOffsetY;
        state.shadowBlur = shadowBlur;
        state.shadowColor = shadowColor;
        state.gradientColors = new ArrayList<>(gradientColors);
        state.gradientPositions = new ArrayList<>(gradientPositions);
        state.gradientX0 = gradientX0;
        state.gradientY0 = gradientY0;
        state.gradientX1 = gradientX1;
        state.gradientY1 = gradientY1;
        state.circleGradientX = circleGradientX;
        state.circleGradientY = circleGradientY;
        state.circleGradientR = circleGradientR;
        state.bitmapShader = bitmapShader;
        return state;
    }

    public void setFillStyle(int color) {
        fillStyle = color;
    }

    public void setStrokeStyle(int color) {
        strokeStyle = color;
    }

    public void setGlobalAlpha(float alpha) {
        globalAlpha = alpha;
    }

    public void setStrokeLineWidth(float lineWidth) {
        strokeLineWidth = lineWidth;
    }

    /** "butt", "round" or "square"; anything else keeps the current cap. */
    public void setStrokeLineCap(String lineCap) {
        if ("butt".equals(lineCap)) {
            strokeLineCap = Paint.Cap.BUTT;
        } else if ("round".equals(lineCap)) {
            strokeLineCap = Paint.Cap.ROUND;
        } else if ("square".equals(lineCap)) {
            strokeLineCap = Paint.Cap.SQUARE;
        }
    }

    /** "miter", "round" or "bevel"; anything else keeps the current join. */
    public void setStrokeLineJoin(String lineJoin) {
        if ("miter".equals(lineJoin)) {
            strokeLineJoin = Paint.Join.MITER;
        } else if ("round".equals(lineJoin)) {
            strokeLineJoin = Paint.Join.ROUND;
        } else if ("bevel".equals(lineJoin)) {
            strokeLineJoin = Paint.Join.BEVEL;
        }
    }

    public void setMiterLimit(float limit) {
        miterLimit = limit;
    }

    /** Dash and gap lengths; an odd list is repeated once, as the 2D canvas does. */
    public void setStrokeLineDash(float[] segments) {
        if (segments.length % 2 == 1) {
            float[] doubled = new float[segments.length * 2];
            System.arraycopy(segments, 0, doubled, 0, segments.length);
            System.arraycopy(segments, 0, doubled, segments.length, segments.length);
            segments = doubled;
        }
        lineDashSegments = segments.length == 0 ? null : segments;
        strokeLineDash = lineDashSegments == null ? null
                : new DashPathEffect(lineDashSegments, lineDashOffset);
    }

    public void setLineDashOffset(float offset) {
        lineDashOffset = offset;
        if (lineDashSegments != null) {
            strokeLineDash = new DashPathEffect(lineDashSegments, lineDashOffset);
        }
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /** "left"/"start", "center", "right"/"end"; anything else keeps the current alignment. */
    public void setTextAlign(String align) {
        if ("left".equals(align) || "start".equals(align)) {
            textAlign = Paint.Align.LEFT;
        } else if ("center".equals(align)) {
            textAlign = Paint.Align.CENTER;
        } else if ("right".equals(align) || "end".equals(align)) {
            textAlign = Paint.Align.RIGHT;
        }
    }

    /** "top" and "middle" move the text below or around y; any other value draws on y. */
    public void setTextBaseline(String baseline) {
        if ("top".equals(baseline)) {
            textBaseline = 1;
        } else if ("middle".equals(baseline)) {
            textBaseline = 2;
        } else {
            textBaseline = 0;
        }
    }

    public void setShadowOffsetX(float offsetX) {
        shadowOffsetX = offsetX;
    }

    public void setShadowOffsetY(float offsetY) {
        shadowOffsetY = offsetY;
    }

    public void setShadowBlur(float blur) {
        shadowBlur = blur;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }
}
