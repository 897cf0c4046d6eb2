/*
 * Prepares a stream source builder before pushing starts. On an RxJava io thread it sets the app
 * directory, writes a watermark bitmap to a file, copies and unzips bundled filter resources when
 * that asset exists, and picks a log file path while pruning old log folders. It then forces hard
 * codec on. The callback runs on the main thread with success and the builder, or with failure and
 * the passed-in builder if any step throws. The stored Disposable lets release() cancel a pending
 * preload, and a separate static check reads a bundled list of device models.
 */
package com.mivaro.live.pusher.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.utils.android.BitmapUtil;
import com.selterel.utils.android.FileUtil;
import com.selterel.utils.android.ScreenUtil;
import com.selterel.utils.zip.ZipUtil;
import com.mivaro.live.pusher.utils.PusherUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class LzPreLoadManager implements IPreLoadManager {

    /**
     * Holds the subscription from the latest preloadAll call so release() can cancel it.
     */
    private Disposable preloadAllObservable;

    @Override
    public void preloadAll(final Context context, final StreamSource.Builder builder, final Callback callback) {

        preloadAllObservable = Observable.just(builder)
                .flatMap(new Function<StreamSource.Builder, ObservableSource<StreamSource.Builder>>() {
                    @Override
                    public ObservableSource<StreamSource.Builder> apply(final StreamSource.Builder o) throws Exception {
                        // Set first because the filter and log paths below are built by appending
                        // constants to this directory.
                        o.setAppFilePath(FileUtil.getDirPath(context, ""));
                        createWaterMarkBitmap(context, o.getWaterContent());
                        //滤镜资源文件的copy
                        if (PusherUtil.hasAssets(context, "filterRes.zip")) {
                            copyFilterResource(context, o.getAppFilePath());
                            // Set only when the asset exists; otherwise the builder keeps whatever
                            // filter path it already had.
                            o.setFilterResPath(o.getAppFilePath() + Constant.FILTER_RES_PATH);
                        }
                        // A log path supplied by the caller is kept; only a null or empty one gets
                        // a generated path.
                        if (TextUtils.isEmpty(o.getLogFilePath())) {
                            String logDirPath = o.getAppFilePath() + Constant.LOG_DIR_PATH;
                            // checkAndCreateLogFile returns true whenever the context is non-null,
                            // even if the folder could not be made.
                            if (checkAndCreateLogFile(context, logDirPath)) {
                                String formatTime = StreamUtil.getFormatTime();
                                // Layout is logDir/<formatted time>/liveLog.log, so each child of
                                // the log directory is a time-named folder that
                                // checkAndCreateLogFile later parses by name when pruning.
                                String logFilePath = logDirPath + File.separator + formatTime + File.separator + "liveLog.log";
                                o.setLogFilePath(logFilePath);
                            }
                        }
                        o.setHardCodec(true);
                        // Wrapped again only to fit flatMap; it emits the same builder object that
                        // was changed above.
                        return Observable.just(o);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamSource.Builder>() {
                    @Override
                    public void accept(StreamSource.Builder streamSourceBuilder) throws Exception {
                        if (callback != null) {
                            callback.result(true, streamSourceBuilder);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // The same object that flatMap was changing is passed back, so it may
                            // already hold some of the paths set before the error.
                            callback.result(false, builder);
                        }
                    }
                });
    }


    /**
     * 生成水印图片
     *
     * @param o 原始数据
     */
    private void createWaterMarkBitmap(Context context, Object o) {
        // Chooses by the runtime type of the watermark content: a resource id, a text string, an
        // int array of {resId, widthDp, heightDp}, or a ready Bitmap; any other value, null
        // included, writes no file.
        Bitmap bitmap = null;
        if (o instanceof Integer) {
            bitmap = decodeWmBitmap(context, (Integer) o);
        } else if (o instanceof String) {
            bitmap = drawContentWmBitmap(context, (String) o);
        } else if (o instanceof int[]) {
            bitmap = decodeWmBitmap(context, (int[]) o);
        } else if (o instanceof Bitmap) {
            bitmap = (Bitmap) o;
        }
        if (bitmap != null) {
            FileUtil.saveBitmap(bitmap, FileUtil.getFilePath(context, Constant.WATER_MARK_PATH));
        }
    }

    /**
     * Decodes resId[0]; only when exactly three values are given is it scaled, e.g. {id, 100, 40}
     * becomes dip2px(100) by dip2px(40) pixels, while other lengths return it unscaled and null or
     * empty input returns null.
     */
    public static Bitmap decodeWmBitmap(Context context, int... resId) {
        if (resId != null && resId.length >= 1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId[0]);
            if (resId.length == 3) {
                bitmap = BitmapUtil.scaleBitmap(bitmap, ScreenUtil.dip2px(context, resId[1]), ScreenUtil.dip2px(context, resId[2]));
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Draws the text in near-opaque white, 30px bold with a dark drop shadow, on a bitmap just
     * large enough for the text plus 2dp of padding on each side.
     */
    public static Bitmap drawContentWmBitmap(Context context, String content) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.argb(240, 255, 255, 255));
        mPaint.setShadowLayer(0.1f, 2, 2, Color.argb(200, 00, 00, 00));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(30);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Full line height from top to bottom of the font metrics, rounded up so glyphs are not
        // clipped.
        int fontHeight = (int) Math.ceil(fm.bottom - fm.top);
        int textWidth = (int) mPaint.measureText(content, 0, content.length());
        int space = ScreenUtil.dip2px(context, 2.0f);
        int height = fontHeight + 2 * space;
        int width = textWidth + 2 * space;
        // Example: text 120px wide, font height 35px, space 4px at 2x density gives a 128 by 43
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // x works out to space; the baseline sits fm.bottom above the bottom padding so descenders
        // end at the padding.
        canvas.drawText(content, width - textWidth - space, height - fm.bottom - space, mPaint);
        return bitmap;
    }

    /**
     * 检测是否为硬件解码
     */
    public static boolean checkHardDevice(Context context) {
        // Stays false if the asset is missing, the JSON is bad or anything else throws.
        boolean result = false;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("SelfHardWhiteList.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line breaks, so lines are joined directly, which is harmless for
            // JSON.
            do {
                line = reader.readLine();
                sb = sb.append(line != null ? line : "");
            } while (line != null);
            JSONArray jsUrls = new JSONArray(sb.toString());
            String manufacturer = Build.MODEL;
            manufacturer = manufacturer.toLowerCase();
            int type = 0;
            if (!TextUtils.isEmpty(manufacturer) && jsUrls.length() > 0) {
                for (int j = 0; j < jsUrls.length(); j++) {
                    // Matches when a list entry contains the lowercased model, e.g. model
                    // "sm-g900" matches entry "Samsung SM-G900F".
                    if (jsUrls.getString(j).toLowerCase().contains(manufacturer)) {
                        type = 1;
                        break;
                    }
                }
            }

            // A match makes the result false; no match, or an empty model name, makes it true.
            result = type != 1;
            //API 18 以下的版本返回都是false
            if (Build.VERSION.SDK_INT < 18) {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 复制并解压滤镜资源文件
     */
    private void copyFilterResource(Context context, String mAppFilePath) {
        // The zip is copied only when missing or empty, and extracted only when the target folder
        // is missing or empty, so repeated preloads reuse files already on disk.
        File file = new File(mAppFilePath + File.separator + "filterRes.zip");
        if (!file.exists() || file.length() == 0) {
            PusherUtil.copyBigDataToSD(context, "filterRes.zip", file.getAbsolutePath());
        }
        File fileRes = new File(mAppFilePath + Constant.FILTER_RES_PATH);
        if (!fileRes.exists() || fileRes.listFiles() == null || fileRes.listFiles().length == 0) {
            ZipUtil.unzip(file.getAbsolutePath(), mAppFilePath + File.separator);
        }
    }

    private boolean checkAndCreateLogFile(Context context, String filePath) {
        if (context == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //大于1天删除
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // One day in milliseconds; 86,400,000 still fits in an int before it is widened
                // for the subtraction.
                long tDate = System.currentTimeMillis() - 86400 * 1000;
                for (final File f : files) {
                    long time = StreamUtil.getTimeLong(f.getName());
                    // Entries whose names parse to 0 are kept; only those older than one day are
                    // deleted.
                    if (time != 0 && tDate > time) {
                        FileUtil.deleteFile(f);
                    }
                }
            }
        } catch (Exception e) {
            // Any error while pruning is printed and ignored, and the method still reports true.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void release() {
        if (preloadAllObservable != null && !preloadAllObservable.isDisposed()) {
            preloadAllObservable.dispose();
        }
    }
}
