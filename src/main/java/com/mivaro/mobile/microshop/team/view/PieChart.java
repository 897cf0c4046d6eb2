/*
 * Draws a donut chart in which each slice's share of the value total becomes an arc, and a white
 * disc drawn over the centre leaves only a ring. setData stores the slices and fills in colour,
 * start angle, sweep and percent on each one. It then starts a one-second animation whose frames
 * scale every sweep by the elapsed fraction and redraw. onDraw reads the size kept by
 * onSizeChanged. In MODE_FULL it uses the start angles stored by computeAngles, while in
 * MODE_ANIMATION it lays slices end to end from progress so that the growing sweeps stay adjacent.
 */
package com.mivaro.mobile.microshop.team.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.List;

public class PieChart extends View {

    private List<PieSlice> slices;
    private int width;
    private int height;
    /**
     * Starting angle in degrees for the first slice; it is read when angles are computed and on
     * every draw in MODE_ANIMATION.
     */
    private float progress = 0;  //饼状源环初始位置
    private Paint paint;
    private SliceAnimation animation;
    /**
     * Colours are assigned by slice index modulo six, so a seventh slice reuses the first colour.
     */
    private static int[] sliceColors = {0xFFF02849, 0xFFFCC302, 0xFF36CBCB, 0xFF138EFF,
            0xFF14D04B,0xFF7224FF};

    public final static int MODE_FULL = 0;//饼装图
    public final static int MODE_ANIMATION = 1;//有动画效果的饼状图

   private int mode=0;

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        animation = new SliceAnimation();
        animation.setDuration(1000);
    }

    /**
     * Only stores the value and redraws; in MODE_FULL the start angles were already fixed by
     * computeAngles, so a new progress turns the slices only in MODE_ANIMATION.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setData(List<PieSlice> slices, int mode){
        setSliceData(slices);
        this.mode=mode;
    }
    /**
     * Sum of all slice values, shared with SliceAnimation to turn each value into a fraction of
     * 360 degrees.
     */
    int total = 0;

    /**
     * set饼影图数据
     * compute the angles, start the animation and call invalidate after
     */
    private void setSliceData(List<PieSlice> slices) {
        // Reset first because computeAngles adds onto total; without this, a second setData would
        // divide by the sum of both data sets.
        total = 0;
        this.slices=slices;

        computeAngles(slices);
        startAnimation(animation);
        invalidate();
    }

    /**
     * 计算每个饼状条的角度
     * @param slices
     */
    private void computeAngles(List<PieSlice> slices) {

        // A null or empty list leaves the angles untouched; onDraw then draws nothing for null,
        // and only the white centre for an empty list.
        if(slices==null||slices.size()==0){
            return;
        }

        for (int i = 0; i < slices.size(); i++) {
            PieSlice s = slices.get(i);
            this.total += s.getValue();
            s.setColor(sliceColors[i % sliceColors.length]);
        }

        // Example: values 1 and 3 with progress 0 give the first slice start 0 and sweep 90, and
        // the second start 90 and sweep 270, with percents 0.25 and 0.75.
        float currStartAngle = progress;  //有初始位置时，progress的变化
        for (int i = 0; i < slices.size(); i++) {
            PieSlice s = slices.get(i);
            s.setStartAngle(currStartAngle);
            float scaleValue = s.getValue()/total;
            float sweepAngle =  360* scaleValue;
            s.setPercent(scaleValue);
            s.setSweepAngle(sweepAngle);
            currStartAngle += sweepAngle;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.slices == null) {
            return;
        }

        //draw pie slices
        canvas.translate(this.width / 2, this.height / 2);
        float slice_start_angle = progress;
        // Radius is 95% of half the smaller side, and the halving is integer division, so a
        // 301-pixel side gives 150 * 0.95 = 142.5.
        float r = (float) (Math.min(this.width, this.height)/2*0.95);
        float mr = r/2;   //中间圆环的半径
        // With r = 142.5 the white inner disc has radius 71.25 / 1.35 ≈ 52.8, so the visible ring
        // is about 90 pixels thick.
        float ir = mr / 1.35F;   //内环半径，决定了饼状图的厚度
        RectF arcRect = new RectF(-1 * r, -1 * r, r, r);
        RectF arcRecti = new RectF(-1 * ir, -1 * ir, ir, ir); //内环的大小区域
        RectF arcRectm = new RectF(-1 * mr, -1 * mr, mr, mr);

        for (int i = 0; i < this.slices.size(); i++) {
            PieSlice s = this.slices.get(i);
            //绘制外环
            this.paint.setColor(s.getColor());
            if(this.mode==MODE_FULL) {
                canvas.drawArc(arcRect, s.getStartAngle(), s.getSweepAngle(), true, this.paint);  //无动画效果静态饼环
            }else if(this.mode==MODE_ANIMATION){
                canvas.drawArc(arcRect, slice_start_angle, s.getSweepAngle(), true, this.paint); //动画饼环
                slice_start_angle=slice_start_angle+s.getSweepAngle();
            }
        }
        //内环  用白色圆覆盖中心，形成圆环效果
        this.paint.setColor(Color.WHITE);        //内环圆的背景色
        // Drawn after all slices so the white disc covers their centre; a 360-degree sweep makes
        // the start angle irrelevant.
        canvas.drawArc(arcRecti, slice_start_angle, 360, true, this.paint);
    }

    public class SliceAnimation extends Animation{

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
            if (PieChart.this.slices == null) {
                return;
            }
            // Before the end each sweep is its final share times the elapsed fraction, e.g. a
            // quarter slice at time 0.5 sweeps 45 degrees; the last frame restores the exact full
            // sweeps and percents.
            if(interpolatedTime<1.0f) {
                for (int i = 0; i < PieChart.this.slices.size(); i++) {
                    PieSlice s = PieChart.this.slices.get(i);
                    s.setSweepAngle((s.getValue() / PieChart.this.total) * 360 * interpolatedTime);
                }
            }else{
                for (int i = 0; i < PieChart.this.slices.size(); i++) {
                    PieSlice s = PieChart.this.slices.get(i);
                    float scaleValue = s.getValue()/PieChart.this.total;
                    float sweepAngle =  360* scaleValue;
                    s.setPercent(scaleValue);
                    s.setSweepAngle(sweepAngle);
                }
            }
            PieChart.this.invalidate();
        }
    }
}
