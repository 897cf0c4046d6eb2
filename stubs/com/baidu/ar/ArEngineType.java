/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

/** The tracking engine an AR session runs on. */
public enum ArEngineType {
    /** The engine's own image tracking. */
    DEFAULT,
    /** Google's ARCore. */
    ARCore,
    /** The phone maker's AR engine. */
    AREngine
}
