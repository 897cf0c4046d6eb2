package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Has the media store take in a file just written (a photo taken), so albums show it.
 */
public class PhotoScanner {
    private static final long WAIT_SECONDS = 5;

    private final Context context;
    private final String path;

    public PhotoScanner(Context context, String path) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.path = path;
    }

    /**
     * @param wait true to return only when the file is scanned (at most a few seconds); never on
     *             the main thread then
     */
    public void scan(boolean wait) {
        if (path == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        done.countDown();
                    }
                });
        if (wait) {
            try {
                done.await(WAIT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
