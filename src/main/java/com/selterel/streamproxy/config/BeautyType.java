package com.selterel.streamproxy.config;

/**
 * The beauty filter of the camera picture: closed, none, or a filter preset.
 */
public enum BeautyType {
    TYPE_FILTER_CLOSE,
    TYPE_FILTER_NONE,
    TYPE_FILTER_1
}
