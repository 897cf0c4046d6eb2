package com.mivaro.mobile.ebuy.snsdk.cache.net;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One opened HTTP connection for an image; {@link #execute()} reads its answer.
 */
public class NetConnection {
    private final HttpURLConnection mConnection;

    public NetConnection(HttpURLConnection connection) {
        mConnection = connection;
    }


    public NetResult execute() throws IOException {
        long start = SystemClock.elapsedRealtime();
        try {
            int status = mConnection.getResponseCode();
            byte[] data = null;
            if (status >= 200 && status < 300) {
                InputStream in = mConnection.getInputStream();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } finally {
                    in.close();
                }
            }
            return new NetResult(status, data, mConnection.getContentType(), SystemClock.elapsedRealtime() - start);
        } finally {
            mConnection.disconnect();
        }
    }
}
