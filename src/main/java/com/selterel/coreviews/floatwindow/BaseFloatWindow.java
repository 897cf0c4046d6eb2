package com.selterel.coreviews.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view shown in its own window over other apps (the screen-live controls). Subclasses give the
 * layout, set up winParams in initParams and the views in initView. A window that canMove follows
 * the finger; one that isBySide then snaps to the nearer screen edge. A tap, or the end of a drag,
 * reaches onWindowClick.
 */
public abstract class BaseFloatWindow extends FrameLayout {

    protected final WindowManager windowManager;
    public final WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
    /** The screen size. */
    protected int appWidth;
    protected int appHeight;
    /** Whether the window stands at the left edge. */
    protected boolean atLeft = true;
    /** Where the finger went down, inside the view. */
    protected float xInView;
    protected float yInView;

    private float downRawX;
    private float downRawY;
    private boolean moved;
    private long lastClickTime;

    public BaseFloatWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        appWidth = context.getResources().getDisplayMetrics().widthPixels;
        appHeight = context.getResources().getDisplayMetrics().heightPixels;
        winParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        winParams.format = PixelFormat.TRANSLUCENT;
        winParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initParams();
        initView(view);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /** Sets size, gravity and place of the window in winParams. */
    public void initParams() {
    }

    public boolean canMove() {
        return false;
    }

    public boolean isBySide() {
        return false;
    }

    /** A tap on the window, or the end of a drag (moved). */
    public void onWindowClick(boolean moved) {
    }

    /** Shows the window, at the left or right edge. */
    public synchronized void createWindow(boolean atLeft) {
        this.atLeft = atLeft;
        if (getParent() == null && windowManager != null) {
            windowManager.addView(this, winParams);
        }
    }

    public synchronized void removeWindow() {
        if (getParent() != null && windowManager != null) {
            windowManager.removeView(this);
        }
    }

    public void updatePosition(float x, float y) {
        winParams.x = (int) x;
        winParams.y = (int) y;
        if (getParent() != null && windowManager != null) {
            windowManager.updateViewLayout(this, winParams);
        }
    }

    /** True when the last guarded tap was less than intervalMs ago. */
    protected boolean isFastClick(int intervalMs) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canMove()) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop) {
                        moved = true;
                        updatePosition(event.getRawX() - xInView, event.getRawY() - yInView);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doActionUp(event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** End of a touch: a dragged window that isBySide goes to the nearer edge. */
    public synchronized void doActionUp(MotionEvent event) {
        if (moved && isBySide()) {
            atLeft = event.getRawX() < appWidth / 2f;
            updatePosition(atLeft ? 0 : appWidth - getWidth(), winParams.y);
        }
        onWindowClick(moved);
    }
}
