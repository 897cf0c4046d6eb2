/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

import com.baidu.ar.baidumap.MapSession;
import com.baidu.ar.baidumap.MapSessionData;

/** Drives the ARCore / AR Engine camera for a map session (no camera here). */
public class ArCameraController {

    private MapSession session;
    private MapSessionData sessionData;

    public void attachSession(MapSession session) {
        this.session = session;
    }

    public void attachSessionData(MapSessionData sessionData) {
        this.sessionData = sessionData;
    }
}
