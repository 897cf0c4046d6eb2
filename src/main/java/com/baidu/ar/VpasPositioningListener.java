/*
 * Stores a VPAS positioning result on the controller, updates the controller's positioning state,
 * then forwards the result to the status listener and the positioning listener when each is set.
 */
package com.baidu.ar;

import android.util.Log;

import com.baidu.ar.marker.PositioningModuleAddListener;

class VpasPositioningListener implements PositioningModuleAddListener {

    final NavigationController controller;

    VpasPositioningListener(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public void addPositioningResult(boolean result) {
        controller.vpasPositioned = result;
        Log.e("DuMixController", "Run Vpas Callback Yes! And Result is:" + result);

        // Called with true on every result, after vpasPositioned holds the new value.
        controller.updatePositioningState(true);

        if (this.controller.statusListener != null) {
            this.controller.statusListener.onPositioningResult(result);
        }

        if (this.controller.positioningListener != null) {
            this.controller.positioningListener.addPositioningResult(result);
        }
    }
}
