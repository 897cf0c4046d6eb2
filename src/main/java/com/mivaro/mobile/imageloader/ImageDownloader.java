package com.mivaro.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.util.FileUtils;
import com.mivaro.mobile.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture on the calling thread (never the main thread).
 */
public class ImageDownloader {

    /**
     * The picture at the address, null when it can't be fetched or read.
     */
    public static Bitmap downloadBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.e("ImageDownloader", "can't download " + url, e);
            return null;
        } finally {
            FileUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
