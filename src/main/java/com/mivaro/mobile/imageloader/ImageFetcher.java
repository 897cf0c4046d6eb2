package com.mivaro.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A BaseImageLoader that downloads http(s) pictures into the disk cache's file of their address
 * and decodes pictures scaled down to about the size it is made for.
 */
public class ImageFetcher extends BaseImageLoader {
    private static final String TAG = "ImageFetcher";

    private final int imageWidth;
    private final int imageHeight;

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String source = String.valueOf(data);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            String path = ImageCache.getCachedFilePath(source);
            if (path == null) {
                return ImageDownloader.downloadBitmap(source);
            }
            File file = new File(path);
            if (!file.exists() && !downloadToFile(source, file)) {
                return null;
            }
            source = path;
        }
        Bitmap bitmap = decodeSampledBitmap(source, imageWidth, imageHeight);
        return bitmap != null ? bitmap : videoFrame(source);
    }

    private static boolean downloadToFile(String url, File file) {
        HttpURLConnection connection = null;
        File part = new File(file.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(file);
        } catch (IOException e) {
            Logger.error(TAG, "download failed: " + url);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The picture of the file, read at the largest power-of-two reduction that keeps it at least
     * reqWidth x reqHeight; null when it can't be read.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (!BitmapIo.fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
