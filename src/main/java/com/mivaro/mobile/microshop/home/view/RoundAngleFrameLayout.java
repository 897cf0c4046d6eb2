/*
 * Rounds the corners of everything its children draw. The children are drawn into an offscreen
 * layer, the area outside each corner's arc is erased with a DST_OUT paint, and the layer is then
 * merged back. Each corner's radius comes from its own XML attribute, falling back to childRadius
 * and then to 0, and a corner with radius 0 stays square. Only the children are drawn inside the
 * layer; the view's own background is drawn before dispatchDraw and is not rounded.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mivaro.mobile.microshop.R;

/**图片背景为圆角布局**/
public class RoundAngleFrameLayout extends RelativeLayout
{

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint cornerPaint; //用于绘制圆角遮罩的画笔，需设置 PorterDuffXfermode 为 DST_OUT
    private Paint saveLayerPaint; //用于控制最终绘制的图形混合模式・离屏缓冲

    public RoundAngleFrameLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Without attributes, all four radii keep their default of 0 and no corner is cut.
        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);

            float childRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_childRadius, 0);
            topLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_childTopLeftRadius, childRadius);
            topRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_childTopRightRadius, childRadius);

            bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_childBottomLeftRadius, childRadius);
            bottomRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_childBottomRightRadius, childRadius);

            ta.recycle();
        }

        cornerPaint = new Paint();
        // For DST_OUT only the paint's alpha counts, since destination pixels keep (1 - source
        // alpha); this opaque fill erases fully, and anti-aliasing softens the edge of the arc.
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        saveLayerPaint = new Paint();
        // A null xfermode means the layer is merged back with normal source-over blending.
        saveLayerPaint.setXfermode(null);

    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The layer holds only the children's pixels, so the erase cannot touch what the parent
        // drew underneath; restore then composites the layer onto the canvas.
        canvas.saveLayer(
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                saveLayerPaint,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are cut after the children have drawn, because DST_OUT needs their pixels to
        // already be in the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    //画左上圆角
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            //用 DST_OUT 画笔绘制圆角外的区域，将其从图层中擦除
            Path path = new Path();
            path.moveTo(0, topLeftRadius); // 移动到 边界的坐标 x,y
            path.lineTo(0, 0); // 边界的坐标 x，y
            path.lineTo(topLeftRadius, 0);
            // The arc lies on the 2r square, starts at the top (-90°) at (r, 0) and sweeps 90°
            // counterclockwise to (0, r), the path's start. Because the current point already
            // equals the arc's start, arcTo adds no connecting line. With r = 20 the shape runs
            // (0,20), (0,0), (20,0) and curves back, leaving just the sliver outside the rounded
            // corner.
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    //画右上圆角
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at angle 0, the point (width, r) the lines already reached, and
            // sweeps counterclockwise to (width - r, 0), where the path began.
            path.arcTo(new RectF(
                            width - topRightRadius * 2, 0, width, topRightRadius * 2),
                    0,//表示坐标到起点 相距 水平轴逆时针 0 度
                    -90//表示线条逆时针 90 度
            );
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

    }

    //画左下圆角
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at 90°, the bottom point (r, height), and sweeps clockwise to the
            // left point (0, height - r).
            path.arcTo(new RectF(
                            0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height),
                    90,//表示坐标到起点 相距 水平轴 顺时针 90 度
                    90//表示线条顺时针 90 度
            );
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

    }

    //画右下圆角
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at 0°, the right point (width, height - r), and sweeps clockwise to
            // the bottom point (width - r, height).
            path.arcTo(new RectF(
                            width - bottomRightRadius * 2,
                            height - bottomRightRadius * 2,
                            width,
                            height),
                    0,//表示坐标到起点 相距 水平轴 顺时针 0 度
                    90//表示线条顺时针 90 度
            );
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
