package com.prirara.camera;

import android.os.Bundle;

import com.prirara.utils.IEvent;

/**
 * The camera preview as the publishers drive it: set up with a camera, commands (control), the
 * life cycle, and the track that takes its frames.
 */
public interface ICameraView {

    void setCameraDataCallback(ICameraData cameraData);

    void setupSurfaceView(int cameraIdx, IEvent cameraEvent, IEvent renderEvent);

    void control(int cmd, Bundle data);

    void onResume();

    void onPause();

    void onDestroy();
}
