/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar.baidumap;

import com.baidu.ar.SetupOptions;
import com.baidu.ar.SetupParams;

/** Callbacks of the map DuMix: set up, updated, destroyed. */
public interface MapDuMixCallback {
    void onSetup(boolean success, SetupParams setupParams, SetupOptions setupOptions);

    void onUpdate();

    void onDestroy(boolean success);
}
