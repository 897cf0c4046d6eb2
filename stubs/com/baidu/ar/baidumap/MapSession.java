/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar.baidumap;

import android.view.ViewGroup;

import com.baidu.ar.NavigationController;
import com.baidu.ar.ResultMarker;
import com.baidu.ar.common.OverlayInfo;
import com.baidu.ar.marker.OnTrackerSessionCallback;

import java.util.List;

/** The tracking session of a map DuMix: keeps what the controller attaches to it. */
public class MapSession {

    private ResultMarker resultMarker;
    private NavigationController.SceneListener sceneListener;
    private ViewGroup layout;
    private NavigationController.SessionListener listener;
    private NavigationController controller;
    private OnTrackerSessionCallback sessionAdapter;
    private List<OverlayInfo> overlays;

    public void setResultMarker(ResultMarker resultMarker) {
        this.resultMarker = resultMarker;
    }

    public void setSceneListener(NavigationController.SceneListener sceneListener) {
        this.sceneListener = sceneListener;
    }

    public void setDebitCreditLayout(ViewGroup layout) {
        this.layout = layout;
    }

    public void setListener(NavigationController.SessionListener listener) {
        this.listener = listener;
    }

    public void setController(NavigationController controller) {
        this.controller = controller;
    }

    public void setSessionAdapter(OnTrackerSessionCallback sessionAdapter) {
        this.sessionAdapter = sessionAdapter;
    }

    public void setCreditBankInfos(List<OverlayInfo> overlays) {
        this.overlays = overlays;
    }
}
