package com.mivaro.mobile.microshop.microshop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * New-user guide: a mask over the whole window with a hole over the target view, and an optional
 * guide view (arrow, tip image) placed next to the hole. Views added with addView are laid out over
 * the mask by their own layout params. A tap anywhere on the mask reports to the click callback.
 */
public class GuideView extends RelativeLayout {

    /**
     * Where the custom guide view stands relative to the target.
     */
    public enum GuideAlign {
        /** above the target, left edges aligned */
        TOP,
        /** below the target, right edge at the target's left edge */
        LEFT_BOTTOM,
        /** above the target, centred on it */
        MIDDLE_TOP,
        /** above the target, centred on it, moved by the horizontal and vertical offsets */
        MIDDLE_TOP_2,
        /** above the target, right edges aligned */
        MIDE_RIGHT_TOP
    }

    /**
     * Shape of the hole over the target.
     */
    public enum GuideShape {
        /** a circle around the target */
        CIRCULAR,
        /** the target's bounds, corners rounded by the radius */
        RECTANGULAR,
        /** the target size set by setTargetWidth/Height (else the target's bounds), corners rounded */
        RECT_DEFINE
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private GuideAlign align = GuideAlign.TOP;
    private GuideShape shape = GuideShape.CIRCULAR;
    private int radius;
    private int maskColor = 0xCC000000;
    private int horizontalOffset;
    private int verticalOffset;
    private int targetWidth;
    private int targetHeight;
    private OnClickCallback onClickCallback;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF holeRect = new RectF();
    private final int[] location = new int[2];

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
    }

    public void setAlign(GuideAlign align) {
        this.align = align;
    }

    public void setShape(GuideShape shape) {
        this.shape = shape;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Puts the guide over the activity's window. The target must already be laid out.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        updateHole();
        placeCustomGuideView();
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Target bounds in this view's coordinates; the decor view starts at the window's origin.
     */
    private void updateHole() {
        if (targetView == null) {
            holeRect.setEmpty();
            return;
        }
        targetView.getLocationInWindow(location);
        int width = targetWidth > 0 ? targetWidth : targetView.getWidth();
        int height = targetHeight > 0 ? targetHeight : targetView.getHeight();
        if (shape == GuideShape.RECTANGULAR) {
            width = targetView.getWidth();
            height = targetView.getHeight();
        }
        holeRect.set(location[0], location[1], location[0] + width, location[1] + height);
    }

    private void placeCustomGuideView() {
        if (customGuideView == null) {
            return;
        }
        if (customGuideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
        }
        customGuideView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int guideWidth = customGuideView.getMeasuredWidth();
        int guideHeight = customGuideView.getMeasuredHeight();
        int left;
        int top;
        switch (align) {
            case LEFT_BOTTOM:
                left = (int) holeRect.left - guideWidth;
                top = (int) holeRect.bottom;
                break;
            case MIDDLE_TOP:
                left = (int) (holeRect.centerX() - guideWidth / 2f);
                top = (int) holeRect.top - guideHeight;
                break;
            case MIDDLE_TOP_2:
                left = (int) (holeRect.centerX() - guideWidth / 2f) + horizontalOffset;
                top = (int) holeRect.top - guideHeight + verticalOffset;
                break;
            case MIDE_RIGHT_TOP:
                left = (int) holeRect.right - guideWidth;
                top = (int) holeRect.top - guideHeight;
                break;
            case TOP:
            default:
                left = (int) holeRect.left;
                top = (int) holeRect.top - guideHeight;
                break;
        }
        if (align != GuideAlign.MIDDLE_TOP_2) {
            left += horizontalOffset;
            top -= verticalOffset;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, left);
        params.topMargin = Math.max(0, top);
        addView(customGuideView, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(maskColor);
        if (holeRect.isEmpty()) {
            return;
        }
        if (shape == GuideShape.CIRCULAR) {
            float r = radius > 0 ? radius : Math.max(holeRect.width(), holeRect.height()) / 2f;
            canvas.drawCircle(holeRect.centerX(), holeRect.centerY(), r, eraser);
        } else {
            canvas.drawRoundRect(holeRect, radius, radius, eraser);
        }
    }

    /**
     * Builds a guide for one activity.
     */
    public static class GuideBuilder {

        private final Activity activity;

        private GuideBuilder(Context context) {
            this.activity = (Activity) context;
        }

        public static GuideBuilder newBuilder(Context context) {
            return new GuideBuilder(context);
        }

        public GuideView build() {
            return new GuideView(activity);
        }
    }
}
