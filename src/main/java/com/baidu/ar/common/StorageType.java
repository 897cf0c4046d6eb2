package com.baidu.ar.common;

/**
 * 描述存储类型
 *
 */
public enum StorageType {
    /**
     * SD card
     */
    SDCARD,
    /**
     * Assets
     */
    ASSETS,
    /**
     * Resource
     */
    RESOURCE;
}
