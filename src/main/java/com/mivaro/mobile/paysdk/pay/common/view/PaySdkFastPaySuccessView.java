/*
 * Success badge: a filled circle with a white check mark that draws itself over half a second once
 * startAnimation is called. The animator moves progress from 0 to 1 and invalidates the view on
 * each step. On the first draw, once the width is known, onDraw measures the full check path; on
 * each frame after that it draws the leading progress fraction of it. Before startAnimation only
 * the circle appears.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PaySdkFastPaySuccessView extends View {

    private static final String TAG = "PaySdkFastPaySuccessView";
    private int viewSize = -1;

    private Paint strokePaint;   //√的画笔
    private int strokeColor = Color.WHITE;  //√的颜色
    private Paint fillPaint;     //填充画笔
    private int fillColor = Color.parseColor("#00C29E"); // 背景填充颜色
    private float strokeWidth = 8.0f;   // √的宽度
    private ValueAnimator animator;   
    private Path path;
    private PathMeasure pathMeasure;  //测量path
    private float pathLength;
    private float progress;

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);   //设置是否空心
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(strokeColor);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);;
        fillPaint.setColor(fillColor);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0,1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void initPath() {
        // Runs from onDraw because the width is still zero in the constructor, and it replaces the
        // viewSize set just before with the actual width.
        viewSize = getWidth();
        path = new Path();
        // √的完整路径，仅用于测量
        Path checkPath = new Path();

        // The check's corners are fractions of the width: at 200 px the path runs from (50,102) to
        // (82,128) to (146,66), about 41 + 89 = 130 px long.
        checkPath.moveTo((float) (viewSize * 0.25),(float) (viewSize * 0.51));
        checkPath.lineTo((float) (viewSize * 0.41),(float) (viewSize * 0.64));
        checkPath.lineTo((float) (viewSize * 0.73),(float) (viewSize * 0.33));

        pathMeasure = new PathMeasure();
        pathMeasure.setPath(checkPath,false);
        pathLength = pathMeasure.getLength();
    }

    public PaySdkFastPaySuccessView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initPaints();
        initAnimator();
    }

    public void startAnimation() {
        // The stroke width is applied here, so the check gets its 8 px width only when the
        // animation starts.
        strokePaint.setStrokeWidth(this.strokeWidth);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops update callbacks from invalidating a view that is no longer
        // attached.
        if(animator!=null&&animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas )
    {
        super.onDraw(canvas);
        if(viewSize == -1){
            // This runs only once, because -1 marks the path as not yet measured.
            viewSize = getWidth()> 80 ? getWidth() : 80;
            initPath();
        }
        if(path==null) return;
        // The circle's radius is half of viewSize, and it is centered in a square of that size.
        canvas.drawCircle(viewSize/2,viewSize/2,viewSize/2,fillPaint);
        path.reset();
        path.lineTo(0,0);
        // For example, halfway through at 200 px, stop is about 65, which covers the first leg and
        // about 24 px of the second.
        float stop =pathLength * progress;
        // Passing true starts the copied segment with a moveTo, so the drawn stroke begins at the
        // check's first corner.
        pathMeasure.getSegment(0,stop,path,true);
        canvas.drawPath(path,strokePaint);
    }


}
