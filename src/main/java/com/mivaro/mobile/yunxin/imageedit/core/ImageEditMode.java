package com.mivaro.mobile.yunxin.imageedit.core;

/**
 * 图片编辑模式：无、涂鸦、马赛克、裁剪
 */
public enum ImageEditMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
