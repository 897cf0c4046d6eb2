package com.mivaro.mobile.ebuy.barcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives scanning on the main thread of the scan screen: keeps the camera focusing, hands each preview frame to a
 * decode thread (ZXing) and passes the first code found to {@link CaptureActivity#handleDecodeResult}. Until a
 * code is found it asks for the next frame.
 */
public final class CaptureHandler extends Handler {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private static final int MSG_DECODE_SUCCEEDED = 1;
    private static final int MSG_DECODE_FAILED = 2;
    private static final int MSG_DECODE = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean scanning;

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("barcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            CameraManager2 cameraManager = activity.getCameraManager();
            if (scanning && cameraManager != null) {
                cameraManager.requestAutoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            }
        } else if (message.what == MSG_DECODE_SUCCEEDED) {
            scanning = false;
            activity.handleDecodeResult((Result) message.obj, null);
        } else if (message.what == MSG_DECODE_FAILED) {
            requestFrame();
        }
    }

    /** Starts scanning again after a result: preview on, next frame and focus requested. */
    public void restartPreview() {
        CameraManager2 cameraManager = activity.getCameraManager();
        if (cameraManager == null) {
            return;
        }
        scanning = true;
        cameraManager.startPreview();
        requestFrame();
    }

    /** Stops scanning and waits (at most half a second) for the decode thread to end. */
    public void quitSynchronously() {
        scanning = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(R.id.auto_focus);
    }

    private void requestFrame() {
        CameraManager2 cameraManager = activity.getCameraManager();
        if (!scanning || cameraManager == null) {
            return;
        }
        final Camera.Size size = cameraManager.getPreviewSize();
        if (size == null) {
            return;
        }
        cameraManager.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (data != null) {
                    decodeHandler.obtainMessage(MSG_DECODE, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    /** Runs on the decode thread. The frame is NV21; its luminance plane is turned upright when shown portrait. */
    private void decode(byte[] data, int width, int height) {
        CameraManager2 cameraManager = activity.getCameraManager();
        if (cameraManager != null && cameraManager.getDisplayOrientation() % 180 != 0) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }
}
