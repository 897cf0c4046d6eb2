/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar.baidumap;

/** Hears the state changes of the AR case that the map DuMix runs. */
public interface CaseStateListener {
}
