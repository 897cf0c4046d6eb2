/*
 * Downloads images over HTTP and decodes them into Bitmaps, reads and writes raw gif bytes, and
 * caches downloaded images as JPEG files on the SD card. cacheImage ties these together. It builds
 * a cache path from the URL, reuses a file that already exists, and otherwise downloads through
 * returnBitmap and saves the result. returnBitmap reads the whole response through readStream
 * before decoding it.
 */
package com.mivaro.mobile.microshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class SuningImageUtil extends com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil {
	
	public SuningImageUtil() {
		super();
	}

	private static String getImageName(String imageUrl, boolean withSuffix) {
		String[] strs = imageUrl.trim().split("/");
	    int length = strs.length;
	    StringBuffer imgName = null;
	    if (length > 4) {
	    	imgName = new StringBuffer(strs[length - 3]).append("_").append(strs[length - 2]).append("_").append(strs[length-1]);
	    	imageUrl = imgName.toString();
	    } else if (length > 3) {
	    	imgName = new StringBuffer(strs[length - 2]).append("_").append(strs[length-1]);
	        imageUrl = imgName.toString();
	    } else {
	        SuningLog.e( "SuningImageUtil", "illegal url:" + imageUrl);
	    }
	    imageUrl = imageUrl.toLowerCase(Locale.ENGLISH);
	    int index = imageUrl.indexOf("?");
	    if (index > 0) {
	        imageUrl = new StringBuffer(imageUrl.substring(index + 1)).append("_").append(imageUrl.substring(0, index)).toString();
	    }
	    if (!withSuffix) {
	        if (imageUrl.contains(".jpg")) {
	            index = imageUrl.indexOf(".jpg");
	        } else if (imageUrl.contains(".png")) {
	            index = imageUrl.indexOf(".png");
	        } else {
	            index = -1;
	        	SuningLog.w( "SuningImageUtil", "illegal image name:" + imageUrl);
	        }
	        if (index > 0) {
	            imageUrl = imageUrl.substring(0, index);
	        }
	    }

	    if (imageUrl.contains(" ")) {
	        imageUrl = imageUrl.replaceAll(" ", "");
	    }
	    if (imageUrl.contains("\n")) {
	        imageUrl = imageUrl.replaceAll("\n", "");
	    }
	    if (imageUrl.contains("\r")) {
	        imageUrl = imageUrl.replaceAll("\r", "");
	    }
	    return imageUrl;
	}

	/**
	 * Returns null when the URL is malformed, the connection or decode fails, or memory runs out.
	 * The options, with RGB_565 at two bytes per pixel, reach the decoder only when the flag is
	 * true.
	 */
	public static Bitmap returnBitmap(String url, boolean may_be_need_565) {
		Bitmap bitmap = null;
		InputStream in = null;
		byte[] bytes = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inTempStorage = new byte[12 * 1024];
		if (may_be_need_565) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		// 引入对url的过滤机制
		URL filtedUrl = null;
		try {
			filtedUrl = new URL(url);
			// When a task URL filter is set, the URL it returns is the one that gets opened.
			SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
			if (urlFilter != null) {
				filtedUrl = urlFilter.performFiltering(filtedUrl);
			}
		} catch (MalformedURLException e) {
			SuningLog.e("SuningImageUtil MalformedURLException", e);
		}

		if (filtedUrl != null) {
			HttpURLConnection conn = null;
			try {
				conn = HttpUrlConnectionUtils.openConnection(filtedUrl);
				conn.setDoInput(true);
				conn.connect();
				in = conn.getInputStream();
				bytes = readStream(in);
				if (may_be_need_565) {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				} else {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				bytes = null;
			} catch (IOException e) {
				SuningLog.e("IOException", e.getMessage());
			} catch (Exception e) {
				SuningLog.e("returnBitmapFail", e);
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError asks for garbage collection and returns null instead of
				// propagating; the finally block still closes the stream and connection.
				System.gc();
				return null;
			} catch (NoClassDefFoundError e) {
				SuningLog.e("returnBitmapFail", e);
			} finally {
				try {
					if (in != null) {
						in.close();
						in = null;
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (IOException e) {
					SuningLog.e("IOException", e.getMessage());
				}
			}
		}
		return bitmap;
	}

	/**
	 * Reads 1 KB at a time until end of stream and closes the input stream itself, so callers
	 * cannot read from it afterwards.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	public static byte[] returnGifByte(String imgUrl) {
		// The image disk cache holds the bytes of downloaded gifs under their url.
		com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache diskCache = com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache
				.open(com.mivaro.mobile.microshop.SuningApplication.getInstance());
		return diskCache == null ? null : diskCache.getBytes(imgUrl);
	}

	/**
	 * A missing file throws FileNotFoundException, but other read errors are logged and return
	 * null. The output buffer is sized to the file length up front.
	 */
	public static byte[] toGifArray(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.exists()) {
			throw new FileNotFoundException(fileName);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			while (-1 != (len = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			SuningLog.e("SuningImageUtil", e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				SuningLog.e("SuningImageUtil", e);
			}
			bos.close();
		}
	}

	/**
	 * Creates or overwrites the file at path. Every error, including null data, is printed and
	 * swallowed, so callers cannot tell whether the write succeeded.
	 */
	public static void saveGif(String path, byte[] data) {
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(path);
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

    /*
    * 判断是否需要缓存该图片
    */
    public static String cacheImage(String url) {
        // Returns "" when no SD card is present. Otherwise it returns the cache path, either of a
        // file already there or after a download and save, whether or not the save succeeded.
        if (FilesUtils.isExistSdCard()) {
	    	FilesUtils.createCacheDir();
		}else{
			return "";
		}
		String fileName = ShareImageUtil.buildCacheFileName(url);
		String cachePath = FilesUtils.getCacheDirectory() + fileName;
		if (FilesUtils.isExsitPic(cachePath)) {
			return cachePath;
		}
		// A failed download gives a null bitmap, and the null dereference in the isRecycled check
		// is caught by the Exception handler below.
		Bitmap bitmap = returnBitmap(url, false);
        try {
            FilesUtils.saveMyBitmap(cachePath, bitmap, true, Bitmap.CompressFormat.JPEG);
            SuningLog.d("---dm---", "save Dm bitmap Sucess!");
            // The bitmap is recycled after saving, because only the file path is returned.
            if(!bitmap.isRecycled()){
            	bitmap.recycle();
            }
        } catch (IOException e) {
        	SuningLog.d("---dm---", "save Dm bitmap error " + e);
        } catch (Exception e) {
        	SuningLog.d("---dm---", "download Dm bitmap error " + e);
        }
        return cachePath;
    }
    
}
