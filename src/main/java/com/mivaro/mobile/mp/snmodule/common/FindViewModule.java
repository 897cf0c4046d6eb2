/*
 * Exposes to JavaScript lookups of native views by their native-id tag, and reports on the views
 * it finds: a React tag, an on-screen rectangle, scroll offsets, or a snapshot saved as an image
 * file. Every lookup goes through findViewWithNativeId, which searches the React root view of the
 * pre-load activity held by SMPContext; findPageView reuses it with the current page id.
 * makeNodeRect and makeOffset turn a found view into a map in DIP units, or null when nothing was
 * found. Each query has a callback form and a blocking synchronous form that share these helpers,
 * while the snapshot path moves to the UI thread before drawing.
 */
package com.mivaro.mobile.mp.snmodule.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@ReactModule(name = FindViewModule.FIND_VIEW_MODULE_NAME)
public class FindViewModule extends SBaseModule{
    
    public final static String FIND_VIEW_MODULE_NAME = "FindViewModule";
    
    public FindViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    
    @Override
    public String getName() {
        return FIND_VIEW_MODULE_NAME;
    }
    
    /**
     * Calls back with null when no view carries the id, otherwise with a map whose reactTag is the
     * view's Android view id.
     */
    @ReactMethod
    public void findReactTag(String id, final Callback callback){
        View view = findViewWithNativeId(id);
        WritableMap data = null;
        if(view != null){
            data = Arguments.createMap();
            data.putInt("reactTag", view.getId());
        }
        callback.invoke(data);
    }
    
    @ReactMethod
    public void boundingClientRect(String id, final Callback callback){
        View view = findViewWithNativeId(id);
        callback.invoke(makeNodeRect(view));
    }
    
    /**
     * Same result as boundingClientRect, but returned straight to the JavaScript caller, which
     * waits for it; the other Sync variants follow the same pattern.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap boundingClientRectSync(String id){
        View view = findViewWithNativeId(id);
        return makeNodeRect(view);
    }
    
    @ReactMethod
    public void scrollOffset(String id, final Callback callback){
        View view = findViewWithNativeId(id);
        callback.invoke(makeOffset(view));
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap scrollOffsetSync(String id){
        View view = findViewWithNativeId(id);
        return makeOffset(view);
    }
    
    /**
     * Measures the current page's view instead of a view chosen by id.
     */
    @ReactMethod
    public void viewportBoundingClientRect(final Callback callback){
        View view = findPageView();
        callback.invoke(makeNodeRect(view));
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap viewportBoundingClientRectSync(){
        View view = findPageView();
        return makeNodeRect(view);
    }
    
    @ReactMethod
    public void viewportScrollOffset(final Callback callback){
        View view = findPageView();
        callback.invoke(makeOffset(view));
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap viewportScrollOffsetSync(){
        View view = findPageView();
        return makeOffset(view);
    }
    
    /**
     * <p>
     *  在UI线程中将指定view截图，按fileType（默认png）保存到外部缓存目录，并通过callback返回文件路径。
     * </p>
     */
    @ReactMethod
    public void viewToTempFilePath(final ReadableMap selection, final Callback callback) {

        // Drawing a view into a canvas has to happen on the UI thread, so the whole capture and
        // the callback run there rather than on the calling thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewUIThreadTempFilePath(selection, callback);
            }
        });
    }

    /**
     * Checks each input in turn and calls back with result fail at the first problem; on success
     * the map also holds tempFilePath. The view is drawn at full size, cropped, then written under
     * the external cache directory.
     */
    private void viewUIThreadTempFilePath(ReadableMap selection, Callback callback) {
    
        // x and y are the crop's start in pixels and default to the top-left corner.
        int x = 0, y = 0;
        if (selection.hasKey("x"))
            x = selection.getInt("x");
        if (selection.hasKey("y"))
            y = selection.getInt("y");
    
        WritableNativeMap writableMap = new WritableNativeMap();
        String viewId = selection.getString("viewId");
        // An empty or null viewId fails before any search is made.
        if (TextUtils.isEmpty(viewId)) {
            Log.e("find view error", "没找到这个viewId = " + viewId + "的view");
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
    
        View view = findViewWithNativeId(viewId);
        if (view == null) {
            Log.e("find view error", "没找到这个viewId = " + viewId + "的viewId");
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
    
        // A requested width or height replaces the measured one only when it is not larger:
        // measured 300 with width 200 gives 200, with width 400 it stays 300. These two values
        // feed only the zero check and the log below.
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        if (selection.hasKey("width") && width >= selection.getInt("width")) {
            width = selection.getInt("width");
        }
        if (selection.hasKey("height") && height >= selection.getInt("height")) {
            height = selection.getInt("height");
        }
        // destWidth and destHeight, defaulting to the measured size, are the crop's end
        // coordinates rather than its size: measured 300x400 with x=50, y=20 and destWidth 250
        // yields a 200x380 region.
        int resultWidth = view.getMeasuredWidth();
        int resultHeight = view.getMeasuredHeight();
        if (selection.hasKey("destWidth")) {
            resultWidth = selection.getInt("destWidth");
        }
        if (selection.hasKey("destHeight")) {
            resultHeight = selection.getInt("destHeight");
        }
    
        // Any zero dimension, such as a view not yet measured, fails before anything is drawn.
        if (resultHeight == 0 || resultWidth == 0 || width == 0 || height == 0) {
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
    
        String fileType = "png";
        // A missing or empty fileType keeps png; the value also becomes the file extension.
        if (selection.hasKey("fileType") && !TextUtils.isEmpty(selection.getString("fileType"))) {
            fileType = selection.getString("fileType");
        }
    
        // getExternalCacheDir returns null when shared storage is unavailable, and the image
        // directory lives under it.
        File file = getReactApplicationContext().getApplicationContext().getExternalCacheDir();
        if (file == null) {
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
    
        // The drawing cache is built before getViewBitmap draws and released right after; the
        // snapshot is then trimmed from the top-left to the measured size.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getViewBitmap(view), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
    
        // The end coordinates may not exceed the full snapshot, which has the view's measured
        // size, and the start (x, y) must lie before them.
        if (resultWidth > bitmap.getWidth() || resultHeight > bitmap.getHeight()
                || x < 0 || y < 0 || x >= resultWidth || y >= resultHeight) {
            Log.e("View error", "x + resultWidth > bitmap.getWidth() || y + resultHeight > bitmap.getHeight() " + y + " height " + height + " " + bitmap.getHeight());
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
    
        // Crops from (x, y) up to the end coordinates, so the result is resultWidth - x by
        // resultHeight - y pixels.
        bitmap = Bitmap.createBitmap(bitmap, x, y, resultWidth - x, resultHeight - y);
    
        // mkdir creates only the smpImg level, which works because the cache directory was found
        // above; if it cannot be created the call fails.
        String dirPath = getReactApplicationContext().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/smpImg";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            boolean dirResult = dirFile.mkdir();
            if (!dirResult) {
                writableMap.putString("result", "fail");
                callback.invoke(writableMap);
                return;
            }
        }
    
        // The name is fixed, so each capture of a given type replaces the previous file.
        String filePath = dirFile + "/ScreenViewImg." + fileType;

        File targetFile = new File(filePath);
        // fileType comes from JavaScript and can hold path parts; a value like png/../../a
        // resolves outside smpImg and is refused here.
        if (!isInsideDir(dirFile, targetFile)) {
            writableMap.putString("result", "fail");
            callback.invoke(writableMap);
            return;
        }
        try {
            OutputStream outputStream = new FileOutputStream(targetFile);
            // Quality 70 affects JPEG and WEBP; PNG is lossless and ignores it. The path reported
            // back is the string built above, not the canonical one.
            bitmap.compress(getFormatByFileType(fileType), 70, outputStream);
            outputStream.flush();
            outputStream.close();
            writableMap.putString("result", "success");
            writableMap.putString("tempFilePath", filePath);
            callback.invoke(writableMap);
        } catch (FileNotFoundException e) {
            Log.e("exception ", e.getMessage());
        } catch (IOException e) {
            Log.e("exception ", e.getMessage());
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and appends a
     * separator so that a sibling such as smpImgX does not pass the prefix test; any IOException
     * counts as outside.
     */
    private boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renders the view and its children at its layout width and height into a new ARGB_8888
     * bitmap.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    
    /**
     * Matching is exact and case-sensitive: jpg gives JPEG, webp gives WEBP, and anything else,
     * jpeg or PNG included, gives PNG, while the file keeps the requested extension.
     */
    private Bitmap.CompressFormat getFormatByFileType(String fileType) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (TextUtils.isEmpty(fileType)) {
            return format;
        }
        if ("jpg".equals(fileType))
            format = Bitmap.CompressFormat.JPEG;
        else if ("png".equals(fileType))
            format = Bitmap.CompressFormat.PNG;
        else if ("webp".equals(fileType))
            format = Bitmap.CompressFormat.WEBP;
        return format;
    }
    
    /**
     * Builds the scroll data for a view, or returns null for a null view; every length is
     * converted from pixels to DIP.
     */
    private WritableMap makeOffset(View view){
        WritableMap data = null;
        if(view != null){
            data = Arguments.createMap();
            data.putString("id", FindViewUtil.getNativeId(view));

            //获取dataset对象。
            if (view.getTag() instanceof SBaseViewTag) {
                SBaseViewTag tag = (SBaseViewTag)view.getTag();
                if(tag.getDataSet()!=null) {
                    WritableMap child = Arguments.createMap();
                    // The dataset entries are merged into a fresh map instead of putting the tag's
                    // own object into the result.
                    child.merge(tag.getDataSet());
                    data.putMap("dataset", child);
                }
            }

            //scrolloffset的值
            data.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(view.getScrollX()));
            data.putDouble("scrollTop", PixelUtil.toDIPFromPixel(view.getScrollY()));

            // A view with exactly one child is treated as a container whose child holds the
            // content, so the scroll size is that child's size; otherwise the view's own size is
            // used.
            View child = FindViewUtil.findContentView(view);
            if(child == null){
                data.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(view.getHeight()));
                data.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(view.getWidth()));
            }else{
                data.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(child.getHeight()));
                data.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(child.getWidth()));
            }
        }
        return data;
    }

    /**
     * Builds the bounding rectangle in screen coordinates converted to DIP; at a density of 2, a
     * view at x=100 px and 200 px wide gives left 50, right 150 and width 100. A null view gives
     * null.
     */
    private WritableMap makeNodeRect (View view){
        WritableMap data = null;
        if(view != null){
            data = Arguments.createMap();
            data.putString("id", FindViewUtil.getNativeId(view));

            //获取dataset对象。
            if (view.getTag() instanceof SBaseViewTag) {
                SBaseViewTag tag = (SBaseViewTag)view.getTag();
                if(tag.getDataSet()!=null) {
                    WritableMap child = Arguments.createMap();
                    child.merge(tag.getDataSet());
                    data.putMap("dataset", child);
                }
            }

            int[] location = { 0, 0 };
            view.getLocationOnScreen(location);

            data.putDouble("left", PixelUtil.toDIPFromPixel(location[0]));
            data.putDouble("right", PixelUtil.toDIPFromPixel(location[0] + view.getWidth()));
            data.putDouble("top", PixelUtil.toDIPFromPixel(location[1]));
            data.putDouble("bottom", PixelUtil.toDIPFromPixel(location[1] + view.getHeight()));
            data.putDouble("width", PixelUtil.toDIPFromPixel(view.getWidth()));
            data.putDouble("height", PixelUtil.toDIPFromPixel(view.getHeight()));
        }
        return data;
    }

    /**
     * The current page id from SMPContext is used as a native id, so the page's root view is found
     * by the same tree search.
     */
    private View findPageView() {
        return findViewWithNativeId(SMPContext.getCurrentPageId(getReactApplicationContext()));
    }

    /**
     * Returns null while no pre-load activity is registered; otherwise it searches depth-first
     * from that activity's React root view, so views outside that tree are never found.
     */
    private View findViewWithNativeId(String id) {
        if (SMPContext.getPreLoadReactActivity(getReactApplicationContext()) != null) {
            return FindViewUtil.findView(SMPContext.getPreLoadReactActivity(getReactApplicationContext()).getReactRootView(), id);
        } else {
            return null;
        }
    }
}
