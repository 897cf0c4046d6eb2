/*
 * Stand-in for the SenseID interactive liveness SDK's listener (com.sensetime.senseid): the events
 * the engine reports while it checks a face.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {

    void onInitialized();

    void onStatusUpdate(int status, FaceOcclusion occlusion, int distance, int light);

    void onFailure(ResultCode code, int requestCode, int errorCode, String message, byte[] imageData, List<byte[]> images);

    void onSuccess(int requestCode, int errorCode, String message, byte[] imageData, List<byte[]> images);

    void onOnlineCheckBegin();

    void onAligned();

    void onMotionSet(int index, int thresholdTime);
}
