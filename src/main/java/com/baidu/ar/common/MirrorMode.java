/*
 * Lists three mirror modes for an input texture: none, vertical and horizontal.
 */
package com.baidu.ar.common;

/**
 * 描述输入纹理的镜像模式
 *
 */
public enum MirrorMode {

    /**
     * 不进行翻转
     */
    NO_MIRRIOR,
    /**
     * 上下翻转
     */
    VERTICAL_MIRRIOR,
    /**
     * 左右翻转
     */
    HORIZONTAL_MIRRIOR,

    ;
}
