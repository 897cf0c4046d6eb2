/*
 * Stand-in for the Matisse media picker (com.zhihu.matisse): its picker screens are not rebuilt;
 * choosing hands over to the system picker and capturing to the system camera. Only the members
 * the host code calls.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
