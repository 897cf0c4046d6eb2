/*
 * Mutable width-by-height pair with value equality, so sizes with equal dimensions match as map
 * keys and print as, for example, 640x480.
 */
package com.baidu.ar.common;

public class ArSize {

    private int width;

    private int height;

    /**
     * Leaves both dimensions at 0, a 0x0 size.
     */
    public ArSize() {

    }

    public ArSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof ArSize) {
            ArSize otherSize = (ArSize) other;
            return (width == otherSize.width && height == otherSize.height);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Swaps width's 16-bit halves and XORs in the height; for example, width 1 and height 2
        // give 65536 ^ 2 = 65538.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

}
