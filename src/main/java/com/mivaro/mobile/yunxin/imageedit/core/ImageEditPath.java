/*
 * Records one doodle or mosaic stroke as a Path, together with its color and the canvas scale at
 * which it was drawn. reset(x, y, scale) starts a stroke and lineTo extends it. The draw methods
 * render a transformed copy, with a stroke width scaled relative to that start scale. pointId
 * marks which touch pointer owns the stroke and returns to Integer.MIN_VALUE on every reset.
 */
package com.mivaro.mobile.yunxin.imageedit.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.yunxin.ui.utils.YXDimenUtils;

/**
 *
 * 图片编辑路径
 *
 */
public class ImageEditPath {
    /**
     * Widths are computed once at class load from the application object, so Module.getApplication
     * must already return it by then.
     */
    private static final float BASE_DOODLE_WIDTH = YXDimenUtils.dp2px(Module.getApplication(), 8);
    private static final float BASE_MOSAIC_WIDTH = YXDimenUtils.dp2px(Module.getApplication(), 18);

    private Path path;         //编辑线段
    private int color;         // 涂鸦颜色
    private int pointId = Integer.MIN_VALUE;      //点Id
    /**
     * Divisor of the base width at draw time.
     */
    private float scale;        // 绘画时缩放比

    ImageEditPath() {
        this.path = new Path();
        this.color = Color.RED;
    }

    /**
     * 克隆
     */
    private ImageEditPath(Path path, int color, float scale) {
        this.path = path;
        this.color = color;
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private float getScale() {
        return scale;
    }

    // 绘制涂鸦
    void onDrawDoodle(Canvas canvas, Paint paint, Matrix matrix, float zoomScale) {
        paint.setColor(color);
        // Width follows zoom relative to the recording scale: a stroke recorded at scale 2 and
        // drawn at zoomScale 1 gets half the base width.
        paint.setStrokeWidth(BASE_DOODLE_WIDTH * (zoomScale / scale));
        // Drawing a transformed copy leaves the stored path in its own coordinates; transform()
        // below changes the stored path permanently instead.
        Path p = new Path(path);
        p.transform(matrix);
        canvas.drawPath(p, paint);
    }

    // 绘制马赛克
    void onDrawMosaic(Canvas canvas, Paint paint, Matrix matrix, float zoomScale) {
        // No color is set here, so the mosaic uses whatever the caller configured on paint.
        paint.setStrokeWidth(BASE_MOSAIC_WIDTH * (zoomScale / scale));
        Path p = new Path(path);
        p.transform(matrix);
        canvas.drawPath(p, paint);
    }

    // 变换
    void transform(Matrix translateMatrix) {
        path.transform(translateMatrix);
    }

    // 重置
    void reset() {
        path.reset();
        pointId = Integer.MIN_VALUE;
    }

    // 重置初始点
    void reset(float x, float y, float scale) {
        path.reset();
        path.moveTo(x, y);
        this.scale = scale;
        pointId = Integer.MIN_VALUE;
    }

    // 设置点id
    void setPointId(int pointId) {
        this.pointId = pointId;
    }

    // 判断点是否有效
    boolean isPointId(int pointId) {
        return this.pointId == pointId;
    }

    // 添加一个点
    void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    // 是否为空
    boolean isEmpty() {
        return path.isEmpty();
    }

    // 克隆
    ImageEditPath toPath(){
        // Copies the path so that later edits to either stroke don't affect the other; pointId is
        // not copied and starts at Integer.MIN_VALUE.
        return new ImageEditPath(new Path(path), getColor(), getScale());
    }
}
