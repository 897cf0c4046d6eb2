package com.mivaro.mobile.components.camera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers of the picture crop screen: background jobs with a progress dialog, scaling a picture
 * to a target size, and closing streams.
 */
public class CameraUtil {

    private CameraUtil() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do: the stream is gone either way
        }
    }

    /**
     * Runs job on a new thread while a progress dialog with the message shows; the dialog closes
     * (through handler) when the job ends or the activity is destroyed.
     */
    public static void startBackgroundJob(MonitoredActivity activity, String title, String message,
                                          Runnable job, Handler handler) {
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        final BackgroundJob backgroundJob = new BackgroundJob(activity, job, dialog, handler);
        new Thread(backgroundJob).start();
    }

    private static final class BackgroundJob implements Runnable, MonitoredActivity.LifeCycleListener {

        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;
        private final Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(BackgroundJob.this);
                if (dialog.getWindow() != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
            activity.addLifeCycleListener(this);
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                handler.post(cleanup);
            }
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            cleanup.run();
            handler.removeCallbacks(cleanup);
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            dialog.hide();
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            dialog.show();
        }

        @Override
        public void onActivityCreated(MonitoredActivity activity) {
        }
    }

    /**
     * The picture scaled (and cropped in the middle) to targetWidth x targetHeight. A picture
     * smaller than the target is only enlarged when scaleUp is set; otherwise it is centred on
     * a black target. With recycle the source is recycled when a new bitmap was made.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight,
                                   boolean scaleUp, boolean recycle) {
        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            int left = Math.max(0, deltaX / 2);
            int top = Math.max(0, deltaY / 2);
            Rect src = new Rect(left, top, left + Math.min(targetWidth, source.getWidth()),
                    top + Math.min(targetHeight, source.getHeight()));
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
            canvas.drawBitmap(source, src, dst, null);
            if (recycle) {
                source.recycle();
            }
            return target;
        }
        float sourceRatio = (float) source.getWidth() / source.getHeight();
        float targetRatio = (float) targetWidth / targetHeight;
        float scale = sourceRatio > targetRatio
                ? (float) targetHeight / source.getHeight()
                : (float) targetWidth / source.getWidth();
        Matrix matrix = scaler == null ? new Matrix() : scaler;
        matrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && scaled != source) {
            source.recycle();
        }
        int x = Math.max(0, (scaled.getWidth() - targetWidth) / 2);
        int y = Math.max(0, (scaled.getHeight() - targetHeight) / 2);
        Bitmap result = Bitmap.createBitmap(scaled, x, y, Math.min(targetWidth, scaled.getWidth()),
                Math.min(targetHeight, scaled.getHeight()));
        if (result != scaled && (recycle || scaled != source)) {
            scaled.recycle();
        }
        return result;
    }
}
