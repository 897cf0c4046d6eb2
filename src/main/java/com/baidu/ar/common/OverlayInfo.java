/*
 * Describes one overlay image: where it is stored, its name, position, anchor corner, scale,
 * rotation, an optional transform matrix and the bitmap itself. Only bitmap and matrix have
 * setters; the other fields have getters only.
 */
package com.baidu.ar.common;

import android.graphics.Bitmap;
import android.graphics.Point;

public class OverlayInfo {

    private StorageType storage;

    private String name;

    private Point position;

    private float scale;

    private Rotation rotation;

    private float[] matrix;

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getMatrix.
     */
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    private Corner corner;

    public enum Corner {
        // 左上
        LEFT_TOP,
        // 左下
        LEFT_BOTTOM,
        // 右上
        RIGHT_TOP,
        // 右下
        RIGHT_BOTTOM
    }

    public String getName() {
        return this.name;
    }

    public StorageType getStorage() {
        return this.storage;
    }

    public Point getPosition() {
        return this.position;
    }

    public Corner getCorner() {
        return this.corner;
    }

    public Rotation getRotation() {
        return this.rotation;
    }

    public float getScale() {
        return this.scale;
    }

    public float[] getMatrix() {
        return this.matrix;
    }
}
