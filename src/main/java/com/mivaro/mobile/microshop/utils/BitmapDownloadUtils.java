/*
 * Fetches images and stores them on the device. downloadBitmap opens its own HTTP connection,
 * passes the URL through the task URL filter of SuningCaller when one is set, reads the whole body
 * with readStream and decodes it. The byte-returning methods go through a DefaultNetConnector
 * instead. saveShareImage chains three steps: the SD-card check, downloadBitmap and
 * ShareImageUtil, and then broadcasts a media-scan intent. buildImageName turns the last path
 * segments of a URL into a flat lower-case name. Failures are logged or printed, not thrown, and
 * show up as null or empty results.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mivaro.mobile.ebuy.snsdk.cache.net.DefaultNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class BitmapDownloadUtils extends BaseImageUtils {

  /**
   * Returns null when the URL is malformed, the connection fails or decoding fails. The options
   * (RGB_565, no dither, a 12 KB temp buffer) are applied only when rgb565 is true; otherwise
   * decoding uses the platform defaults.
   */
  public static Bitmap downloadBitmap(String url, boolean rgb565) {
    Bitmap resultBmp = null;
    URL imageUrl = null;

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDither = false;
    options.inPurgeable = true;
    options.inTempStorage = new byte[12 * 1024];
    if (rgb565) {
      options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    try {
      // If this constructor throws, imageUrl stays null and no connection is attempted, so the
      // method returns null.
      imageUrl = new URL(url);
      SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
      if (urlFilter != null) {
        imageUrl = urlFilter.performFiltering(imageUrl);
      }
    } catch (MalformedURLException e2) {
      SuningLog.e("SuningImageUtil MalformedURLException", e2);
    }
    if (imageUrl != null) {
      HttpURLConnection conn = null;
      InputStream is = null;
      try {
        conn = (HttpURLConnection) SNInstrumentation.openConnection(imageUrl);
        conn.setDoInput(true);
        conn.connect();
        is = conn.getInputStream();
        // The whole response body is held in memory before decoding, and readStream closes the
        // stream before it returns.
        byte[] bitmapDatas = readStream(is);
        if (rgb565) {
          resultBmp = BitmapFactory.decodeByteArray(bitmapDatas, 0, bitmapDatas.length,
              options);
        } else {
          resultBmp = BitmapFactory.decodeByteArray(bitmapDatas, 0, bitmapDatas.length);
        }
      } catch (Throwable e) {
        SuningLog.e("returnBitmapFail", e);
      } finally {
        try {
          if (is != null) {
            is.close();
          }
          if (conn != null) {
            conn.disconnect();
          }
        } catch (IOException e) {
          SuningLog.e("IOException", e.getMessage());
        }
      }
    }

    return resultBmp;
  }

  /**
   * Creates a new connector on each call and returns null when the load gives no result or an
   * unsuccessful one.
   */
  public static byte[] downloadBytes(String url) {
    DefaultNetConnector netConnector = new DefaultNetConnector();
    byte[] imageDatas = null;
    NetResult netWorker = netConnector.load(url);
    if (netWorker != null && netWorker.isSuccess()) {
      imageDatas = netWorker.data;
    }
    return imageDatas;
  }

  /**
   * Works like downloadBytes, but the caller supplies the connector, so one connector can serve
   * many loads.
   */
  public static byte[] loadBytesFromCache(DefaultNetConnector netConnector, String url) {
    byte[] imageDatas = null;
    NetResult netWorker = netConnector.load(url);
    if (netWorker != null && netWorker.isSuccess()) {
      imageDatas = netWorker.data;
    }
    return imageDatas;
  }

  /**
   * 将获取到的bitmap文件写入本地文件
   */
  public static void saveBytesToFile(String filePath, byte[] imageDatas) {
    FileOutputStream fos = null;
    try {
      File file = new File(filePath);
      fos = new FileOutputStream(file);
      fos.write(imageDatas);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1, closes the input stream, and lets
   * read errors propagate to the caller.
   */
  public static byte[] readStream(InputStream inputStream) throws Exception {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len = 0;
    while ((len = inputStream.read(buffer)) != -1) {
      bout.write(buffer, 0, len);
    }
    bout.close();
    inputStream.close();

    byte[] data = bout.toByteArray();
    return data;
  }

  private static String formatImageName(String url, boolean keepExtension) {
    String[] array = url.trim().split("/");
    int length = array.length;
    // More than four parts keeps the last three segments, exactly four keeps the last two, and
    // fewer is logged and keeps the whole URL.
    if (length > 4) {
      url = array[length - 3] + "_" + array[length - 2] + "_" + array[length - 1];
    } else if (length > 3) {
      url = array[length - 2] + "_" + array[length - 1];
    } else {
      SuningLog.e("SuningImageUtil", "illegal url:" + url);
    }

    url = url.toLowerCase(Locale.ENGLISH);
    int index = url.indexOf("?");
    // Moving the query to the front leaves the file extension last, so the cut below removes it
    // without losing query text.
    if (index > 0) {
      url = url.substring(index + 1) + "_" + url.substring(0, index);
    }
    // The name is cut at the first ".jpg", or failing that the first ".png". A match at index 0,
    // or no match, leaves the name whole.
    if (!keepExtension) {
      index = -1;
      if (url.contains(".jpg")) {
        index = url.indexOf(".jpg");
      } else if (url.contains(".png")) {
        index = url.indexOf(".png");
      } else {
        SuningLog.w("SuningImageUtil", "illegal image name:" + url);
      }
      if (index > 0) {
        url = url.substring(0, index);
      }
    }
    // Removes spaces, line feeds and carriage returns wherever they occur in the name.
    url = url.contains(" ") ? url.replaceAll(" ", "") : url;
    url = url.contains("\n") ? url.replaceAll("\n", "") : url;
    url = url.contains("\r") ? url.replaceAll("\r", "") : url;
    return url;
  }

  public static String buildImageName(String url) {
    return formatImageName(url, false);
  }

  /**
   * 分享保存Bitmap到本地的逻辑
   */
  public static String saveShareImage(Context context, String shareGraphic) {
    String filePath = "";
    if (!FilesUtils.isExistSdCard()) {
      return "";
    }
    Bitmap contentBitmap = null;
    contentBitmap = BitmapDownloadUtils.downloadBitmap(shareGraphic, false);
    if (contentBitmap == null) {
      return "";
    }
    try {
      // 保存
      filePath = ShareImageUtil.getInstance().saveImage(context, contentBitmap, System.currentTimeMillis() + "_shareGraphic.jpg", true, false);
      SuningLog.d("---dm---", "save Dm bitmap Sucess!");
      if (!contentBitmap.isRecycled()) {
        contentBitmap.recycle();
      }
    } catch (Exception e) {
      SuningLog.d("---dm---", "download Dm bitmap error " + e);
    }
    // The media scanner intent asks the system to index the saved file so that gallery apps can
    // see it.
    Intent shareIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    shareIntent.setData(Uri.fromFile(new File(filePath)));
    context.sendBroadcast(shareIntent);
    return filePath;
  }

}
