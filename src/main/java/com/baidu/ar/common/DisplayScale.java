package com.baidu.ar.common;

/**
 * 描述显示策略
 *
 */
public enum DisplayScale {

    /**
     * 输入纹理拉伸铺满输出surface
     */
    FIT_XY,
    /**
     * 输入纹理按照输入、输出texture的所有边中心对齐，并按比例缩小至输出 surface 的一边充满,保证宽比或者高比其中一个不变
     */
    CENTER_INSIDE,
    /**
     * 保证输入、输出texture的所有边中心对齐，并按比例放大至输出surface的各边充满，其中小于输出surface的做等比拉伸，大于输出surface的做等比裁剪。其中输入宽比高中至少有一个和输出surface效果一样
     */
    CENTER_CROP;
}
