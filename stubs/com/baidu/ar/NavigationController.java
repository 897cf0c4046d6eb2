/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

import android.view.ViewGroup;

import com.baidu.ar.baidumap.CaseStateListener;
import com.baidu.ar.baidumap.MapDuMix;
import com.baidu.ar.common.OverlayInfo;
import com.baidu.ar.marker.PositioningModuleAddListener;

import java.util.List;

/**
 * The AR navigation controller: holds the map DuMix, the listeners and the state that the
 * session callbacks (TrackerSession, the positioning listeners) update.
 */
public class NavigationController implements CaseStateListener {

    /** Hears the scene changes of a session. */
    public interface SceneListener {
    }

    /** Hears the tracking state of a session. */
    public interface SessionListener {
    }

    /** Hears the positioning results and the NPC state. */
    public interface StatusListener {
        void onPositioningResult(boolean result);

        void onNpcStatus(boolean on, String message);
    }

    MapDuMix checkCodeInput;
    boolean ready;
    boolean setupFinished;
    boolean mapReady;
    boolean indoorServiceCreated;
    boolean vpasPositioned;
    boolean positioned;
    InitProfiler initProfiler;
    long initStartTime;
    SceneListener sceneListener;
    ViewGroup debitCreditLayout;
    SessionListener listener;
    ArEngineType engineType;
    ArCameraController countdownButton;
    List<OverlayInfo> creditBankInfos;
    PositioningModuleAddListener positioningListener;
    StatusListener statusListener;
    String userId;

    void finishSetup() {
        setupFinished = true;
    }

    void onMapDestroyed() {
        ready = false;
        mapReady = false;
    }

    void updatePositioningState(boolean positioned) {
        this.positioned = positioned;
    }

    static void setMapReady(NavigationController controller, boolean ready) {
        controller.mapReady = ready;
    }
}
