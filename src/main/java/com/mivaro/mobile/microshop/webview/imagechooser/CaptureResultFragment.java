/*
 * Headless fragment that receives the camera result for a capture started through
 * CameraCaptureHelper and turns it into one album item for a listener. startCapture stores the
 * helper and the listener before launching with request code 1002. onActivityResult later reads
 * the image Uri and path back from that same helper, so both calls must go to one fragment
 * instance.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class CaptureResultFragment extends Fragment {
    private CameraCaptureHelper camera;
    private SNCaptureHelper.OnCaptureResultListener listener;
    private static final String TAG = "CaptureResultFragment";

    public void startCapture(Context context, CameraCaptureHelper camera, SNCaptureHelper.OnCaptureResultListener listener) {
        this.listener = listener;
        this.camera = camera;
        this.camera.startCapture(context, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            SNAlbumItem item;
            // Only RESULT_OK with a stored helper builds an item; any other outcome, a cancel
            // included, reports null to the listener.
            if (resultCode == Activity.RESULT_OK && camera != null) {
                Uri imageUri = camera.getImageUri();
                String imagePath = camera.getImagePath();
                item = new SNAlbumItem();
                item.setUri(imageUri);
                item.setFilePath(imagePath);
                SuningLog.e(TAG, item.toString());
                if (listener != null) {
                    listener.onCaptured(item);
                }
            } else {
                SuningLog.e(TAG, "cancel take photo");
                if (listener != null) {
                    listener.onCaptured(null);
                }
            }
        }
    }
}
