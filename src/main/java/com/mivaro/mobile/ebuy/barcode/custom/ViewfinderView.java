/*
 * Draws the scanning overlay that sits on top of a camera preview. It covers everything outside a
 * frame centered on the display with a mask, places corner images at the frame's corners, steps a
 * scan line down the frame and wraps it, and writes a notice text above the frame. The frame size
 * comes from a background bitmap. Each onDraw schedules the next one after 10 ms, which keeps the
 * line animating. The view reads the scanning state from its hosting CaptureActivity, so it must
 * be inflated in that activity.
 */
package com.mivaro.mobile.ebuy.barcode.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation and the notice text.
 */
public class ViewfinderView extends View {

    /**
     * Set on the first onDraw, once the frame is known, so the line starts 10 px below the frame
     * top.
     */
    boolean started;// 扫描线起始位置是否已初始化

    private int     cornerSize = 0;                                   // 四角显示宽度

    private Paint   maskPaint;

    private int     scanLineY  = 0;

    private int     scanSpeed  = 3;

    private final int maskColor;
    private final int resultColor;
    private int     frameMarginPx;

    private static float density;

    private Bitmap cornerLeftUp, cornerLeftDown, 
    			   cornerRightUp, cornerRightDown,
    			   scanLineBitmap, frameBitmap;

    private Rect   cornerSrcRect, scanLineSrcRect, scanLineRect;

    private Paint  textPaint =  new Paint();

    private float screenWidth  = 0;

    private int    noticeOffset = 22;

    private Display display;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // For example, a density of 3.0 gives 60 px corners and a scan step of 9 px per frame.
        cornerSize = (int)(CORNER_WIDTH * density);
        scanSpeed = (int)(scanSpeed * density);
        maskPaint = new Paint();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);

        // 十五边距,转为像素.
        frameMarginPx = DensityUtil.dip2px(context, 15.0F);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            screenWidth = wm.getDefaultDisplay().getWidth();
            display = wm.getDefaultDisplay();
        }
        loadBitmaps();
    }

    private Context context;

    /**
     * 加载图片资源
     */
    private void loadBitmaps() {
        cornerLeftUp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scan_left_up);
        cornerLeftDown = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scan_left_down);
        cornerRightUp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scan_right_up);
        cornerRightDown = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scan_right_down);
        scanLineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_center_scroll);
        frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_find_view);

        // Source sizes are taken once here, and onDraw stretches each bitmap into its target rect.
        // All four corners use the top-left image's size as their source rect.
        scanLineSrcRect = new Rect(0, 0, scanLineBitmap.getWidth(), scanLineBitmap.getHeight());
        scanLineRect = new Rect();
        cornerSrcRect = new Rect(0, 0, cornerLeftUp.getWidth(), cornerLeftUp.getHeight());
    }

    /**
     * Each pass paints the mask, the corners, the scan line and the text. It then posts a redraw
     * after 10 ms clipped to the frame interior, inset 10 px at top and bottom, so only that area
     * is repainted while the mask and text stay as drawn.
     */
    @Override 
    public void onDraw(Canvas canvas) {
        CaptureActivity activity = (CaptureActivity)context;
        frameMarginPx = DensityUtil.dip2px(context, 15.0F);
        Rect frame = getFrameRect();
        if (started == false) {
            started = true;
            scanLineY = frame.top + 10;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 画边框
        double spaceSize = 3 * density;
        // Corner images reach this far outside the frame, rounded: a density of 2.75 gives 8.25 +
        // 0.5, truncated to 8 px.
        int space = (int)(spaceSize + 0.5);
        if (resultBitmap != null) {
            maskPaint.setColor(resultColor);
        } else {
            maskPaint.setColor(maskColor);

        }
        // Four bands cover everything outside the frame: full-width bands above and below it, and
        // left and right strips between frame.top and frame.bottom.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // 画边角
        Rect rect_leftup_corner = new Rect(frame.left - space, frame.top - space, frame.left + cornerSize, frame.top + cornerSize);
        canvas.drawBitmap(cornerLeftUp, cornerSrcRect, rect_leftup_corner, new Paint());
        Rect rect_leftdown_corner = new Rect(frame.left - space, frame.bottom - cornerSize, frame.left + cornerSize,frame.bottom + space);
        canvas.drawBitmap(cornerLeftDown, cornerSrcRect, rect_leftdown_corner, new Paint());
        Rect rect_rightup_corner = new Rect(frame.right - cornerSize, frame.top - space, frame.right + space, frame.top + cornerSize);
        canvas.drawBitmap(cornerRightUp, cornerSrcRect, rect_rightup_corner, new Paint());
        Rect rect_rightdown_corner = new Rect(frame.right - cornerSize,frame.bottom - cornerSize, frame.right + space, frame.bottom + space);
        canvas.drawBitmap(cornerRightDown, cornerSrcRect, rect_rightdown_corner, new Paint());
        // 移动扫描线
        scanLineY += scanSpeed;
        // The line wraps before it comes within 10 px of the bottom. For a frame from 660 to 1260
        // with a step of 9, it starts at 670 and resets to 670 once y reaches 1250.
        if (scanLineY >= frame.bottom - 10) {
            scanLineY = frame.top + 10;
        }
        scanLineRect.set(frame.left + 5, scanLineY, frame.right - 5, scanLineY + scanLineBitmap.getHeight());
        // The line keeps advancing while the activity is not resumed, but is drawn only when
        // statusText is "onResume".
        if (activity != null && "onResume".equals(activity.statusText)) {
            canvas.drawBitmap(scanLineBitmap, scanLineSrcRect, scanLineRect, new Paint());
        }
        // 绘制提示文本
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.android_android_public_space_12dp));
        String tipText = context.getString(R.string.scan_notice_text);
        float textWidth = textPaint.measureText(tipText);
        // Centered on the screen width from the window service rather than on the canvas width;
        // the baseline sits 37 dp above the frame top.
        double tipTextX = (screenWidth - textWidth) / 2;

        double tipTextY = (frame.top - DensityUtil.dip2px(context, 37));
        textPaint.setColor(context.getResources().getColor(R.color.search_color_eight));
        canvas.drawText(tipText, (float)tipTextX, (float)tipTextY, textPaint);
        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(10L, frame.left, frame.top + 10, frame.right,frame.bottom - 10);
    }

    /**
     * 计算扫码框位置，在屏幕中居中显示
     */
    public Rect getFrameRect() {
        // Centers the frame bitmap's pixel size on the display: a 1080×1920 display and a 600×600
        // bitmap give the rect (240, 660, 840, 1260).
        int top = (display.getHeight()-frameBitmap.getHeight())/2;
        int left = (display.getWidth()-frameBitmap.getWidth())/2;
        
        return new Rect(left, top, left+frameBitmap.getWidth(), top+frameBitmap.getHeight());
    }

    /**
     * On the next draw, the mask returns to the normal mask color.
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }

    private static final int CORNER_WIDTH = 20; // dp

    /**
     * Recycles and nulls the four corner bitmaps. Call it only once the view will draw no more,
     * since onDraw draws these fields.
     */
    public void releaseBitmaps() {
        SuningLog.e(this, "-------releaseBitmap() --------");
        if (this.cornerLeftUp != null) {
            this.cornerLeftUp.recycle();
            this.cornerLeftUp = null;
        }

        if (this.cornerLeftDown != null) {
            this.cornerLeftDown.recycle();
            this.cornerLeftDown = null;
        }

        if (this.cornerRightUp != null) {
            this.cornerRightUp.recycle();
            this.cornerRightUp = null;
        }

        if (this.cornerRightDown != null) {
            this.cornerRightDown.recycle();
            this.cornerRightDown = null;
        }

    }

    private Bitmap     resultBitmap;

}
