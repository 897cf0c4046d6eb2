/*
 * Relays a positioning result to the controller's listeners, sets the user id on the controller's
 * check-code input, and reports a start-success statistics event when positioning succeeds. The
 * controller's listeners, user id and check-code input are shared state that is only read here.
 * The mode chosen at construction decides how the user id is picked and whether an NPC status is
 * sent; the fallback mode decides the statistics type.
 */
package com.baidu.ar;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.ar.common.DeviceInfo2;
import com.baidu.ar.baidumap.MapDuMix;
import com.baidu.ar.marker.PositioningModuleAddListener;
import com.baidu.ar.statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

class VioPositioningListener implements PositioningModuleAddListener {

    final NavigationController controller;
    final PositioningMode mode;
    /**
     * Only picks the type of the final statistics event: VIO gives 6DOF, any other value gives
     * 6DOF-NPC.
     */
    final PositioningMode fallbackMode;

    VioPositioningListener(final NavigationController controller, final PositioningMode mode, final PositioningMode fallbackMode) {
        this.controller = controller;
        this.mode = mode;
        this.fallbackMode = fallbackMode;
    }

    @Override
    public void addPositioningResult(boolean res) {
        if (this.controller.positioningListener != null) {
            this.controller.positioningListener.addPositioningResult(res);
            Log.e("DuMixController", "Run VIO Callback Yes! And Result is:" + res);
        }

        if (this.controller.statusListener != null) {
            this.controller.statusListener.onPositioningResult(res);
        }

        // In NPC_VIO mode a success is reported here and again below, so one success sends two
        // events.
        if (this.mode == PositioningMode.NPC_VIO) {
            if (controller.checkCodeInput != null) {
                // Prefer the controller's own user id, otherwise fall back to the device default
                if(!TextUtils.isEmpty(controller.userId)){
                    controller.checkCodeInput.setUserId(controller.userId);
                }else {
                    controller.checkCodeInput.setUserId(DeviceInfo2.getDefaultUserId());
                }
            }

            if(res) {
                Map<String,String> statisticsParameters = new HashMap<String, String>();
                statisticsParameters.put("type","6DOF-NPC");
                statisticsParameters.put("cuid", DeviceInfo2.getCuid());
                StatisticsReporter.onEvent("ar_navi_start_success",statisticsParameters);
            }
        } else if (controller.checkCodeInput != null) {
            controller.checkCodeInput.setUserId(DeviceInfo2.getDefaultUserId());
            if (controller.statusListener != null) {
                controller.statusListener.onNpcStatus(false, null);
            }
        }

        // Example: mode VIO, fallbackMode VIO, res true sends one event typed 6DOF; res false
        // sends none.
        if(res) {
            Map<String,String> statisticsParameters = new HashMap<String, String>();
            statisticsParameters.put("cuid", DeviceInfo2.getCuid());
            if(fallbackMode == PositioningMode.VIO) {
                statisticsParameters.put("type","6DOF");
            }else  {
                statisticsParameters.put("type","6DOF-NPC");
            }
            StatisticsReporter.onEvent("ar_navi_start_success",statisticsParameters);
        }
    }
}
