package com.mivaro.component.net.detection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Diagnoses the network towards a server: the connection type, then for each target (a domain
 * and a stream URL) its DNS lookup and a TCP connect, with their times. Each line goes to the
 * listener as it comes (on the main thread), the whole log at the end.
 */
public class NetDiagnoser {

    private static final int CONNECT_TIMEOUT = 5000;

    private static volatile String sDomain = "";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile DetectionListener mListener;
    private volatile boolean mRunning;
    private volatile boolean mStopped;
    private volatile Thread mThread;

    public NetDiagnoser(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The domain diagnosed when none is given. */
    public static void setDomain(String domain) {
        sDomain = domain == null ? "" : domain;
    }

    public void setDetectionListener(DetectionListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public synchronized void startNetDiagnosis(final String domain, final String streamUrl) {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStopped = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose(TextUtils.isEmpty(domain) ? sDomain : domain, streamUrl);
            }
        }, "net_diagnoser");
        mThread.start();
    }

    /** Stops a running diagnosis; the listener hears nothing more. */
    public synchronized void stopNetDiagnosis() {
        mStopped = true;
        mListener = null;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mRunning = false;
    }

    private void diagnose(String domain, String streamUrl) {
        StringBuilder all = new StringBuilder();
        log(all, "Diagnosis " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n");
        log(all, "Network: " + networkType() + "\n");
        checkTarget(all, domain, 80);
        if (!TextUtils.isEmpty(streamUrl)) {
            Uri uri = Uri.parse(streamUrl.contains("://") ? streamUrl : "tcp://" + streamUrl);
            int port = uri.getPort() > 0 ? uri.getPort() : "rtmp".equals(uri.getScheme()) ? 1935 : 80;
            checkTarget(all, uri.getHost(), port);
        }
        log(all, "Diagnosis finished\n");
        synchronized (this) {
            if (mThread == Thread.currentThread()) {
                mRunning = false;
            }
        }
        final String result = all.toString();
        final Thread self = Thread.currentThread();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DetectionListener listener = mListener;
                if (listener != null && isCurrent(self)) {
                    listener.OnNetDiagnoFinished(result);
                }
            }
        });
    }

    private void checkTarget(StringBuilder all, String host, int port) {
        if (!isCurrent(Thread.currentThread()) || TextUtils.isEmpty(host)) {
            return;
        }
        log(all, "Target: " + host + ":" + port + "\n");
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(host);
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(address.getHostAddress()).append(' ');
            }
            log(all, "  DNS " + (System.currentTimeMillis() - start) + " ms: " + ips.toString().trim() + "\n");
        } catch (Exception e) {
            log(all, "  DNS failed after " + (System.currentTimeMillis() - start) + " ms: " + e + "\n");
            return;
        }
        for (InetAddress address : addresses) {
            if (!isCurrent(Thread.currentThread())) {
                return;
            }
            Socket socket = new Socket();
            start = System.currentTimeMillis();
            try {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
                log(all, "  connect " + address.getHostAddress() + " " + (System.currentTimeMillis() - start) + " ms\n");
            } catch (Exception e) {
                log(all, "  connect " + address.getHostAddress() + " failed after "
                        + (System.currentTimeMillis() - start) + " ms: " + e + "\n");
            } finally {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private String networkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName() + (TextUtils.isEmpty(info.getSubtypeName()) ? "" : " " + info.getSubtypeName());
        } catch (Exception e) {
            return "unknown";
        }
    }

    /** Whether the given thread is still the run in progress. */
    private boolean isCurrent(Thread thread) {
        return !mStopped && thread == mThread;
    }

    private void log(StringBuilder all, final String line) {
        all.append(line);
        final Thread self = Thread.currentThread();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DetectionListener listener = mListener;
                if (listener != null && isCurrent(self)) {
                    listener.OnNetDiagnoUpdated(line);
                }
            }
        });
    }
}
