/*
 * Draws a spinning indicator: a ring with a sweep gradient from white to the main color, and a
 * filled dot at the gradient's leading edge. After startProgress, a handler tied to an Activity
 * gets message 1 every 111 ms. Each message adds angleStep to startAngle, and setStartAngle
 * schedules a redraw. restartProgress and stopProgress do nothing until startProgress has created
 * the handler.
 */
package com.mivaro.mobile.epa.riskinfomodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.epa.kits.toolbox.AbstractNoLeakHandler;
import com.mivaro.mobile.epa.kits.utils.FunctionUtil;

public class RiskCheckProgressView extends View {

    // 画笔
    private Paint paint = new Paint();
    private float width;
    private int color;
    /**
     * Rotation in degrees, clockwise on screen, kept within 0 to 360 by setStartAngle.
     */
    private int startAngle=0;
    private int gradientStart;
    private int gradientEnd;
    private Paint dotPaint;
    /**
     * Also subtracted from the ring radius so that the dot stays inside the view.
     */
    private int radius;//小球半径
    /**
     * At 20 degrees per 111 ms tick, a full turn takes 18 ticks, about two seconds.
     */
    private int angleStep=20;

    public RiskCheckProgressView(Context context) {
        this(context, null);
    }

    public RiskCheckProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskCheckProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = FunctionUtil.dip2px(context,2);
        color = Color.parseColor("#247CF0");
        startAngle = 0;

        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        gradientStart = Color.WHITE;
        gradientEnd = color;

        dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        radius = FunctionUtil.dip2px(context,3);
    }


    /**
     * Synchronized and redrawn with postInvalidate. Values above 360 wrap once: 360 stays, and 380
     * becomes 20.
     */
    private synchronized void setStartAngle(int startAngle){
        this.startAngle = startAngle;
        if(this.startAngle>360)
            this.startAngle -= 360;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as the center on both axes.
        int center = getWidth()/2;
        int circlePadding = (center -radius);
        canvas.save();
        // The gradient starts white at zero degrees, so rotating by startAngle moves the seam, and
        // with it the full-color end, to the current angle. restore undoes the rotation before the
        // dot is drawn.
        canvas.rotate(startAngle,center,center);
        // 渐变圆环
        paint.setShader(new SweepGradient(center,center,new int[]{gradientStart,gradientEnd}, null));
        canvas.drawCircle(center,center, circlePadding, paint);
        paint.setShader(null);
        canvas.rotate(-startAngle,center,center);
        canvas.restore();
        int arcAngle = 360 -startAngle;
        float x, y;
        // orientation is startAngle minus 360, from -360 to 0. Each branch sets x and y so the dot
        // lands at startAngle; e.g. 200 gives -160, angleMatch 70 degrees, x = center - r*sin70, y
        // = center - r*cos70.
        int orientation = -arcAngle;
        if (orientation <= 0 && orientation > -90) {//第一象限
            double angleMatch = (0.0F - orientation) / 180.0F * 3.141592653589793D;
            x = center + (float) (circlePadding * Math.cos(angleMatch));
            y = center - (float) (circlePadding  * Math.sin(angleMatch));
        } else if (orientation <= -90 && orientation > -180) {//第二象限
            double angleMatch = (-90.0F - orientation) / 180.0F * 3.141592653589793D;
            x = center - (float) (circlePadding  * Math.sin(angleMatch));
            y = center - (float) (circlePadding  * Math.cos(angleMatch));
        } else if (orientation <= -180 && orientation > -270) {
            double angleMatch = (-180.0F - orientation) / 180.0F * 3.141592653589793D;
            x = center - (float) (circlePadding  * Math.cos(angleMatch));
            y = center + (float) (circlePadding  * Math.sin(angleMatch));
        } else {
            // For example, startAngle 20 gives -340, lifted to 20, which puts the dot at center +
            // r*cos20, center + r*sin20.
            if (orientation <= 0) {
                orientation += 360;
            }
            double angleMatch = orientation / 180.0F * 3.141592653589793D;
            x = center + (float) (circlePadding  * Math.cos(angleMatch));
            y = center + (float) (circlePadding  * Math.sin(angleMatch));
        }
        canvas.drawCircle(x,y, radius,dotPaint);
    }

    private ProgressHandler handler;

    /**
     * The handler is created once, with the first Activity passed. Each call queues another
     * message 1 without removing the pending ones.
     */
    public void startProgress(Activity context){
        if(handler==null){
            handler = new ProgressHandler(context);
        }
        handler.sendEmptyMessageDelayed(1,111);
    }

    /**
     * Clearing pending messages first leaves a single tick chain running.
     */
    public void restartProgress(){
        if(handler!=null){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,111);
        }
    }
    public void stopProgress(){
        if(handler!=null){
            handler.removeMessages(1);
        }
    }

    private class ProgressHandler extends AbstractNoLeakHandler {

        public ProgressHandler(Activity context) {
            super(context);
        }

        @Override
        public void continueHandleMessage(Message msg) {
            // Each tick re-posts itself, so the animation runs until stopProgress removes the
            // pending message.
            if(msg.what==1){
                int angle = startAngle+ angleStep;
                setStartAngle(angle);
                sendEmptyMessageDelayed(1,111);
            }
        }
    }
}
