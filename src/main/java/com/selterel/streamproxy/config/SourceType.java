package com.selterel.streamproxy.config;

/**
 * What is streamed: the camera or the screen.
 */
public enum SourceType {
    CAMERA,
    SCREEN
}
