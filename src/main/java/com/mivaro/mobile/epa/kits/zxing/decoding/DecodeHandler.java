package com.mivaro.mobile.epa.kits.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivaro.mobile.epa.kits.R;
import com.mivaro.mobile.epa.kits.zxing.activity.CaptureActivity;
import com.mivaro.mobile.epa.kits.zxing.camera.CameraManager;
import com.mivaro.mobile.epa.kits.zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

/**
 * Decodes preview frames on the decode thread and reports the result to the capture activity.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;

    private final MultiFormatReader multiFormatReader;

    /**
     * Hints are set once here; the same reader is reused for every frame this handler decodes.
     */
    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.kits_decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.kits_quit) {
            // Stops the looper of the thread this handler runs on, so no further frames are
            // decoded after this message.
            Looper.myLooper().quit();
        }
    }

    /**
     * Rotates the frame, decodes it, and times how long it took. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the luminance plane 90° clockwise; bytes beyond width*height stay zero.
                // Example with width 4, height 3: pixel (x=1, y=2) lands at 1*3 + 3 - 2 - 1 = 3.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int tmp = width; // the rotated frame has swapped dimensions
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);

        } catch (ReaderException re) {
            // continue
        } finally {
            // Reset runs on both success and ReaderException, so no state carries into the next
            // frame.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.kits_decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The activity gets the cropped greyscale frame alongside the result under
            // "barcode_bitmap".
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A failure is always reported, so the activity hears back once for every frame.
            Message message = Message.obtain(activity.getHandler(), R.id.kits_decode_failed);
            message.sendToTarget();
        }
    }

}
