package com.mivaro.mobile.im.clerk.imageloader;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one chat image to its file (a full path, or a name in the image folder). A url that
 * is a file id, not an http address, is fetched from the account's file server. The image's load
 * state and the listener are told how it went.
 */
class ChatImageDownloadTask implements Runnable {

    private static final String TAG = "ImageDownload";

    protected final IImageInfo info;
    private final DownLoadCallback listener;

    ChatImageDownloadTask(IImageInfo info, DownLoadCallback listener) {
        this.info = info;
        this.listener = listener;
    }

    protected String getDownloadUrl() {
        String url = info.getUrl();
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + AccountManager.server.getIp() + ":" + AccountManager.server.getPort()
                + "/ofs/newdownload/" + url;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        String url = getDownloadUrl();
        boolean success = false;
        try {
            if (listener != null) {
                listener.prepareDownLoad(url);
            }
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(info.getFileName())) {
                success = download(url, targetFile(info.getFileName()));
            }
        } catch (Exception e) {
            Logger.debugException(TAG, e);
        } finally {
            info.setLoadState(success ? IImageInfo.LoadState.SUCCESS : IImageInfo.LoadState.FAILURE);
            info.setDownloading(false);
            if (listener != null) {
                listener.downLoadResult(new ImageDownloadResult(info, success), url);
            }
        }
    }

    private static File targetFile(String fileName) {
        return fileName.startsWith("/") ? new File(fileName) : new File(AppConfig.imageDir, fileName);
    }

    @SuppressWarnings("unchecked")
    private boolean download(String url, File target) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int timeout = info.getConfiguration() != null && info.getConfiguration().getTimeout() > 0
                ? info.getConfiguration().getTimeout() * 1000 : 30000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File part = new File(target.getPath() + ".part");
            int total = connection.getContentLength();
            int current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) {
                        listener.downLoadProgress(url, total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(target);
        } finally {
            connection.disconnect();
        }
    }
}
