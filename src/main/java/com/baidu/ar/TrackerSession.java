/*
 * Receives the map DuMix lifecycle callbacks and passes them on to the NavigationController it was
 * built with, reading and writing that controller's fields directly. onDestroy tells the
 * controller the map is gone, and onUpdate does nothing. onSetup finishes setup and marks the
 * controller ready. When checkCodeInput and setupParams both exist, it wires the controller's
 * listeners, layout, adapters and bank data into checkCodeInput's session, may report a statistics
 * event and log init timing, and finally flags the map as ready.
 */
package com.baidu.ar;

import android.util.Log;

import com.baidu.ar.baidumap.CaseStateListener;
import com.baidu.ar.baidumap.MapDuMixCallback;
import com.baidu.ar.common.DeviceInfo2;
import com.baidu.ar.statistics.StatisticsReporter;

import java.util.HashMap;

/**
 * 地图 DuMix 回调
 */
/* package */ class TrackerSession implements MapDuMixCallback {

    final NavigationController controller;

    TrackerSession(final NavigationController c) {
        this.controller = c;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onDestroy(final boolean success) {
        // The success flag is not consulted; the controller is notified either way.
        controller.onMapDestroyed();
    }

    @Override
    public void onSetup(final boolean b, final SetupParams setupParams, final SetupOptions setupOptions) {
        ArLogger.log("DuMixController", "MapDuMixCallback onSetup() result = " + b);
        // finishSetup and ready = true run before the null check, so they take effect even when
        // the else branch only logs.
        controller.finishSetup();
        controller.ready = true;
        if (controller.checkCodeInput != null && setupParams != null) {
            // The cast requires the controller to implement CaseStateListener; otherwise it throws
            // ClassCastException.
            controller.checkCodeInput.setCaseStateListener((CaseStateListener) controller);
            if (controller.checkCodeInput.getSession() != null) {
                controller.checkCodeInput.getSession().setResultMarker(new account(this));
            }

            // Reported only while the indoor service is not yet created; the "cuid" entry is
            // filled from the device model.
            if (!controller.indoorServiceCreated) {
                HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("cuid", DeviceInfo2.getDeviceModel());
                StatisticsReporter.report("vps_indoor_service_create", ext);
            }

            if (controller.initProfiler != null) {
                controller.initProfiler.markStage(9);
                // Elapsed milliseconds since initStartTime, made non-negative; for example, 2500
                // ms is logged as 2.5 seconds.
                long initMapSdkCost = Math.abs(System.currentTimeMillis() - controller.initStartTime);
                String initMapSdkCostMsg =
                        "profile_sdk_init_time: " + ((double) initMapSdkCost) / 1000;
                Log.e("DuMixController", initMapSdkCostMsg);
                controller.initProfiler.addMessage(initMapSdkCostMsg);
            }

            // Only non-null controller members are handed to the session, and the session is
            // always given the controller and a fresh adapter.
            if (controller.checkCodeInput.getSession() != null) {
                if (controller.sceneListener != null) {
                    controller.checkCodeInput.getSession().setSceneListener(controller.sceneListener);
                }
                if (controller.debitCreditLayout != null) {
                    controller.checkCodeInput.getSession().setDebitCreditLayout(controller.debitCreditLayout);
                }
                if (controller.listener != null) {
                    controller.checkCodeInput.getSession().setListener(controller.listener);
                }
                controller.checkCodeInput.getSession().setController(controller);
                controller.checkCodeInput.getSession().setSessionAdapter(new TrackerSessionAdapter(this));
            }

            // Only ARCore or AREngine engines with a countdown button get session data, bank infos
            // and the session.
            if ((controller.engineType == ArEngineType.ARCore
                    || controller.engineType == ArEngineType.AREngine)
                    && controller.countdownButton != null) {
                controller.countdownButton.attachSessionData(controller.checkCodeInput.getSessionData());
                if (controller.checkCodeInput.getSession() != null) {
                    controller.checkCodeInput.getSession().setCreditBankInfos(controller.creditBankInfos);
                }
                controller.countdownButton.attachSession(controller.checkCodeInput.getSession());
            }
            // The map-ready flag is set last, after the session has been fully wired.
            NavigationController.setMapReady(controller, true);
        } else {
            Log.e("DuMixController", "onSetup mMapDuMix = null");
        }
    }


}
