/*
 * Stand-in for the vendor's media prefetch SDK (android.mediastation). It downloads the head of a
 * video url (at most cacheDataSize bytes) into identifyMediaFileDir/<identify>.mp4 over plain
 * HTTP and reports the states the SDK reports. The vendor's media parsing (cutting by
 * cacheDurationMs), async DNS and its log back-up are not rebuilt.
 */
package android.mediastation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaStation {

    public static class MediaStationOptions {
        public String url;
        public String identify;
        public String identifyMediaFileDir;
        public String logBackUpDir;
        public String httpProxy;
        public boolean enableAsyncDNSResolver;
        public String dnsServers;
        public int cacheDurationMs;
        public int cacheDataSize;
    }

    private MediaStationOptions options;
    private MediaStationListener listener;
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile long downloadSize;
    private Thread worker;

    public void initialize(MediaStationOptions options) {
        this.options = options;
    }

    public void setListener(MediaStationListener listener) {
        this.listener = listener;
    }

    public void prepareAsync() {
        stopped = false;
        paused = false;
        worker = new Thread(this::download, "mediastation");
        worker.start();
    }

    private void report(int state) {
        MediaStationListener l = listener;
        if (l != null) {
            l.onInfo(0, state);
        }
    }

    private void download() {
        report(1);
        if (options == null || options.url == null || options.identifyMediaFileDir == null) {
            report(7);
            return;
        }
        File dir = new File(options.identifyMediaFileDir);
        dir.mkdirs();
        File file = new File(dir, options.identify + ".mp4");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(options.url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (options.cacheDataSize > 0) {
                conn.setRequestProperty("Range", "bytes=0-" + (options.cacheDataSize - 1));
            }
            report(2);
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                report(3);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    while (paused && !stopped) {
                        Thread.sleep(100);
                    }
                    int keep = options.cacheDataSize > 0 ? (int) Math.min(n, options.cacheDataSize - downloadSize) : n;
                    out.write(buffer, 0, keep);
                    downloadSize += keep;
                    if (options.cacheDataSize > 0 && downloadSize >= options.cacheDataSize) {
                        break;
                    }
                }
            }
            report(stopped ? 5 : 6);
        } catch (Exception e) {
            report(7);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void pause() {
        paused = true;
        report(4);
    }

    public void resume() {
        paused = false;
        report(3);
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        stopped = true;
        listener = null;
    }

    /** Bytes downloaded so far. */
    public long getDownLoadSize() {
        return downloadSize;
    }

    /** Deletes the cached head of identify in dir. */
    public void clearIDCache(String dir, String identify) {
        if (dir != null && identify != null) {
            new File(dir, identify + ".mp4").delete();
        }
    }
}
