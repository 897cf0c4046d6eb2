/*
 * Lets the user move and resize a rectangular or circular crop region over an image shown in a
 * host View. The crop region is kept in image coordinates and mapped into view coordinates through
 * the image matrix. Touch handling runs in two steps: hitTest classifies a touch point, then
 * moveHandle turns a finger delta into a move or a resize. Both keep the region inside the image
 * bounds and redraw the host view. draw then shades everything outside the region, strokes its
 * border and draws the drag handles. setup must run before any other call, because it creates the
 * matrix, bounds, paints and handle drawable that the rest of the code dereferences.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Subclasses supply only the drawable resource used for the drag handles; all geometry and drawing
 * live here.
 */
public abstract class CropHelper {

    /**
     * Loaded in setup from the resource id given by the subclass, and drawn as the drag handles.
     */
    private Drawable handleDrawable;
    View hostView;
    /**
     * When set, draw returns at once, so neither the shade nor the handles are painted.
     */
    boolean frozen;
    public Matrix imageMatrix;
    /**
     * The crop region in image coordinates. setup stores the caller's RectF itself, so moves and
     * resizes change that caller-owned object in place.
     */
    public RectF cropRect;
    /**
     * The crop region in view pixels, derived from cropRect through imageMatrix. It must be
     * recomputed whenever either of them changes.
     */
    public Rect displayRect;
    /**
     * Image bounds in image coordinates; moves and resizes are clamped to stay inside them.
     */
    private RectF imageBounds;
    /**
     * Width divided by height of the crop region passed to setup. Fixed-aspect resizing uses it to
     * tie dy to dx.
     */
    private float aspectRatio;
    private ModifyMode mode = ModifyMode.None;
    private boolean fixedAspect = false;
    private boolean circle = false;
    private final Paint activePaint = new Paint();  //激活时的画笔，此处透明
    private final Paint inactivePaint = new Paint(); //未激活时的画笔，此处透明
    private final Paint shadePaint = new Paint(); //半透明黑色画笔，绘制裁剪框四周的遮罩
    private final Paint borderPaint = new Paint(); //边画笔
    public boolean active;

    /**
     * Only stores the view; no other field is ready until setup is called.
     */
    public CropHelper(View hostView) {
        this.hostView = hostView;
    }

    public abstract int getHandleResId();

    /**
     * Requires hostView to be attached to resources, and is called at the end of setup.
     */
    private void loadHandleDrawable() {
        handleDrawable = hostView.getResources().getDrawable(getHandleResId());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * 绘制裁剪框四周的遮罩、裁剪框边框及拖拽点
     *
     * @param canvas 画布
     */
    public void draw(Canvas canvas) {
        // A frozen helper draws nothing; touch handling is not blocked by this flag.
        if (frozen) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The four shade strips tile the canvas around displayRect without overlapping. The left
        // and right strips span the full height, and the top and bottom strips span only the crop
        // width.
        canvas.drawRect(new Rect(0, 0, displayRect.left, height), shadePaint);//裁剪框四周分别绘制遮罩
        canvas.drawRect(new Rect(displayRect.left, 0, displayRect.right, displayRect.top), shadePaint);
        canvas.drawRect(new Rect(displayRect.right, 0, width, height), shadePaint);
        canvas.drawRect(new Rect(displayRect.left, displayRect.bottom, displayRect.right, height), shadePaint);
        canvas.save();
        Path path = new Path();
        // An inactive region gets only a black rectangular border, even in circle mode, and no
        // handles.
        if (!isActive()) {
            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(displayRect, borderPaint); //绘制黑色边框
        } else {
            Rect viewDrawingRect = new Rect();
            hostView.getDrawingRect(viewDrawingRect);
            if (circle) {
                float width2 = displayRect.width();//裁剪区的宽
                float height2 = displayRect.height();//裁剪区的高
                float cx = displayRect.left + width2 / 2;//圆心x
                float cy = displayRect.top + height2 / 2;//圆心y
                float radius = width2 / 2;//半径
                path.addCircle(cx, cy, radius, Path.Direction.CW);//圆形裁剪区
                borderPaint.setColor(0xff01a1ff);
            } else {
                RectF drawRect = new RectF(displayRect);
                path.addRect(drawRect, Path.Direction.CW);
                borderPaint.setColor(0xff01a1ff);//裁剪区边框颜色
            }
            // Removes the crop shape from the clip, so the next fill covers only the area outside
            // the circle or rectangle.
            canvas.clipPath(path, Region.Op.DIFFERENCE);//排除裁剪区域
            // Both paints are set to fully transparent in setup, so this fill leaves the canvas
            // visually unchanged.
            canvas.drawRect(viewDrawingRect, isActive() ? activePaint : inactivePaint);
            canvas.restore();
            // Drawn after restore so the border is not clipped away by the DIFFERENCE clip.
            canvas.drawPath(path, borderPaint); //绘制裁剪区边框
            // Handles are shown only while no drag mode is set.
            if (mode == ModifyMode.None) {//绘制拖拽点
                if (circle) {
                    int w = handleDrawable.getIntrinsicWidth();
                    int h = handleDrawable.getIntrinsicHeight();
                    // cos(π/4) is about 0.7071, which places the single handle on the circle at
                    // 45° toward the upper right. For a width of 200, the radius is 100, radius_2
                    // is round(70.71) = 71, and the handle is centred at (centre x + 71, centre y
                    // − 71).
                    double sqrt2 = Math.cos(Math.PI / 4);
                    int radius_2 = (int) Math.round(sqrt2 * (displayRect.width() / 2.0));
                    int x = displayRect.left + displayRect.width() / 2 + radius_2 - w / 2;
                    int y = displayRect.top + displayRect.height() / 2 - radius_2 - h / 2;
                    handleDrawable.setBounds(x, y, x + handleDrawable.getIntrinsicWidth(), y
                            + handleDrawable.getIntrinsicHeight());
                    handleDrawable.draw(canvas);
                } else {
                    // In rectangle mode a handle is centred on each of the four corners, using
                    // half the drawable's intrinsic size as the offset.
                    int left = displayRect.left;//left
                    int right = displayRect.right;//right
                    int top = displayRect.top;//top
                    int bottom = displayRect.bottom;//bottom
                    int w = handleDrawable.getIntrinsicWidth() / 2;//半宽
                    int h = handleDrawable.getIntrinsicHeight() / 2;//半高
                    handleDrawable.setBounds(left - w, top - h,//左上
                            left + w, top + h);
                    handleDrawable.draw(canvas);
                    handleDrawable.setBounds(right - w, top - h,//右上
                            right + w, top + h);
                    handleDrawable.draw(canvas);
                    handleDrawable.setBounds(left - w, bottom - h,//左下
                            left + w, bottom + h);
                    handleDrawable.draw(canvas);
                    handleDrawable.setBounds(right - w, bottom - h,//右下
                            right + w, bottom + h);
                    handleDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * Invalidates only when the mode actually changes, so handles appear or disappear without
     * redundant redraws.
     */
    public void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            hostView.invalidate();
        }
    }

    /**
     * Edge values are single bits, so a corner touch can combine two of them. hitTest starts from
     * 1, so a lone LEFT result is 3 and top-left is 1|2|8 = 11.
     */
    private static final int MOVE = 32;
    private static final int LEFT = 2;
    private static final int RIGHT = 4;
    private static final int TOP = 8;
    private static final int BOTTOM = 16;
    /**
     * Touch tolerance in view pixels around an edge or the circle outline.
     */
    private static final float DISTANCE = 20.0f;

    /**
     * 判断触点落在裁剪框的哪个位置
     *
     * @return 1 表示未接触，{@link #MOVE} 表示在框内拖动，否则为 {@link #LEFT}、{@link #RIGHT}、
     * {@link #TOP}、{@link #BOTTOM} 所接触到的裁剪区域边界值（二进制累进）
     */
    public int hitTest(float mx, float my) {
        // 1 means nothing was hit. It also stays as the low bit when edge bits are OR'ed in during
        // the rectangle branch.
        int edge = 1;
        // Uses a freshly mapped rectangle rather than the stored displayRect, so the test follows
        // the current matrix.
        Rect outerRect = computeDisplayRect();
        if (circle) {
            float x = mx - outerRect.centerX();
            float y = my - outerRect.centerY();
            int effecitveradius = (int) Math.sqrt(x * x + y * y);
            int radius = displayRect.width() / 2;
            // A touch within 20 px of the circle outline counts as exactly one edge, picked by the
            // dominant axis from the centre. With radius 100, a touch at offset (10, −95) is
            // within tolerance and |y| > |x| with y < 0, so it returns TOP.
            if (Math.abs(effecitveradius - radius) <= DISTANCE) {
                if (Math.abs(y) > Math.abs(x)) {
                    if (y < 0) {
                        edge = TOP;
                    } else {
                        edge = BOTTOM;
                    }
                } else {
                    if (x < 0) {
                        edge = LEFT;
                    } else {
                        edge = RIGHT;
                    }
                }
            } else if (effecitveradius < radius) {
                edge = MOVE;
            }
        } else {
            // These checks limit edge hits to the edge's own extent plus the tolerance, so a touch
            // far beyond a corner does not count.
            boolean verticalCheck = (my >= outerRect.top - DISTANCE)
                    && (my < outerRect.bottom + DISTANCE);
            boolean horizCheck = (mx >= outerRect.left - DISTANCE)
                    && (mx < outerRect.right + DISTANCE);
            if ((Math.abs(outerRect.left - mx) < DISTANCE) && verticalCheck) {
                edge |= LEFT;
            }
            if ((Math.abs(outerRect.right - mx) < DISTANCE) && verticalCheck) {
                edge |= RIGHT;
            }
            if ((Math.abs(outerRect.top - my) < DISTANCE) && horizCheck) {
                edge |= TOP;
            }
            if ((Math.abs(outerRect.bottom - my) < DISTANCE) && horizCheck) {
                edge |= BOTTOM;
            }
            // Drag-to-move is chosen only when no edge bit matched and the point lies inside the
            // rectangle. Touches near an edge therefore resize rather than move.
            if (edge == 1 && outerRect.contains((int) mx, (int) my)) {
                edge = MOVE;
            }
        }
        return edge;
    }

    public void moveHandle(int handle, float dx, float dy) {
        Rect displayRect = computeDisplayRect();
        // An untouched result does nothing. Any value other than exactly MOVE is treated as an
        // edge combination.
        if (handle == 1) {
            return;
        }
        if (handle == MOVE) {//拖动
            // Converts the screen delta into image units by the ratio of crop size to displayed
            // size. With a crop 400 wide shown 200 px wide, a 10 px drag moves the crop 20 units.
            moveCropRect(dx * (cropRect.width() / displayRect.width()),
                    dy * (cropRect.height() / displayRect.height()));
        } else {
            float deltaX = (handle & (LEFT | RIGHT)) == 0 ? 0 : dx;
            float deltaY = (handle & (TOP | BOTTOM)) == 0 ? 0 : dy;
            // Dragging a left or top edge outward gives a negative screen delta. Flipping the sign
            // makes that case grow the region too: dx = −10 becomes +10 before scaling.
            int moveX = (handle & LEFT) != 0 ? -1 : 1;
            int moveY = (handle & TOP) != 0 ? -1 : 1;
            // resizeCrop grows both sides symmetrically, so a 10-unit delta widens the region by
            // 20 and keeps its centre fixed.
            deltaX = deltaX * (cropRect.width() / displayRect.width());
            deltaX = deltaX * moveX;
            deltaY = deltaY * (cropRect.height() / displayRect.height());
            deltaY = deltaY * moveY;
            resizeCrop(deltaX, deltaY);
        }
    }

    void moveCropRect(float dx, float dy) {
        // Copies the old on-screen area first, so both the vacated area and the new area get
        // repainted.
        Rect invalidRect = new Rect(displayRect);//原裁剪框
        cropRect.offset(dx, dy); //位移准备截取的方框
        // The first offset pushes the region right or down if it crossed the left or top bound;
        // the next pushes it back if it crossed the right or bottom bound. With bounds 0..100 and
        // a crop at 80..120, the second offset is −20, giving 60..100.
        cropRect.offset(Math.max(0, imageBounds.left - cropRect.left),
                Math.max(0, imageBounds.top - cropRect.top));//限制在图片范围内
        cropRect.offset(Math.min(0, imageBounds.right - cropRect.right),
                Math.min(0, imageBounds.bottom - cropRect.bottom));
        //displayRect有变，重新赋值
        displayRect = computeDisplayRect();//更新显示区域
        invalidRect.union(displayRect); //重新绘制原区域和移动后区域的image
        // Grows the dirty area by 10 px on every side so the stroke and handles at the edges are
        // also redrawn.
        invalidRect.inset(-10, -10);
        hostView.invalidate(invalidRect);
    }

    /*调整裁剪框大小，并限制在图片范围内*/
    void resizeCrop(float dx, float dy) {
        RectF scratch_rect;
        // In fixed-aspect mode (always on for circles) a horizontal change drives the vertical
        // one, or the reverse when dx is 0.
        if (fixedAspect) {//按比列缩放
            if (dx != 0) {    // radius changed horizontally
                dy = dx / aspectRatio;
            } else if (dy != 0) {// radius changed vertically
                dx = dy * aspectRatio;
            }
        }
        scratch_rect = new RectF(cropRect);
        // adjust the crop size to respect the aspect ratio
        if (dx > 0 && scratch_rect.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - scratch_rect.width()) / 2;
            if (fixedAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0 && scratch_rect.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - scratch_rect.height()) / 2;
            if (fixedAspect) {
                dx = dy * aspectRatio;
            }
        }
        //矩形放大缩小，保持中心点不变
        scratch_rect.inset(-dx, -dy);
        // make sure the crop is never less than 25 pixels in width
        float MIN_SIDE = 25;
        // Shrinking below the minimum is undone symmetrically around the centre.
        float widthCap = MIN_SIDE;
        if (scratch_rect.width() < widthCap) {
            scratch_rect.inset(-(widthCap - scratch_rect.width()) / 2, 0);
        }
        // In fixed-aspect mode the minimum height follows the ratio: with an aspect of 2, a
        // 25-wide minimum gives a 12.5-high minimum.
        float heightCap = fixedAspect ? (MIN_SIDE / aspectRatio) : MIN_SIDE;
        if (scratch_rect.height() < heightCap) {
            scratch_rect.inset(0, -(heightCap - scratch_rect.height()) / 2);
        }
        // After resizing, the region is shifted back inside the image without changing its size
        // again.
        if (scratch_rect.left < imageBounds.left) {
            scratch_rect.offset(imageBounds.left - scratch_rect.left, 0);
        } else if (scratch_rect.right > imageBounds.right) {
            scratch_rect.offset(-(scratch_rect.right - imageBounds.right), 0);
        }
        if (scratch_rect.top < imageBounds.top) {
            scratch_rect.offset(0, imageBounds.top - scratch_rect.top);
        } else if (scratch_rect.bottom > imageBounds.bottom) {
            scratch_rect.offset(0, -(scratch_rect.bottom - imageBounds.bottom));
        }
        // Copies into the existing cropRect object, so the caller who passed it to setup sees the
        // new bounds.
        cropRect.set(scratch_rect);//最新cropRect
        displayRect = computeDisplayRect();//最新的desplayRect
        hostView.invalidate();
    }

    public Rect getCropRect() {
        // Truncates each float coordinate toward zero instead of rounding.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
                (int) cropRect.bottom);
    }

    /**
     * Maps a copy so cropRect itself is never changed, and rounds to whole pixels for drawing and
     * hit-testing.
     */
    private Rect computeDisplayRect() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right,
                cropRect.bottom);
        imageMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));

    }

    /**
     * Call after changing the public imageMatrix or cropRect directly, so displayRect and drawing
     * follow.
     */
    public void updateDisplayRect() {
        displayRect = computeDisplayRect();
    }

    public enum ModifyMode {
        None, Move, Grow
    }


    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean fixedAspect) {
        // Circles always keep their aspect ratio.
        if (circle)
            fixedAspect = true;
        // Copies the matrix, so later changes to the caller's matrix have no effect here.
        imageMatrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageBounds = new RectF(imageRect);
        this.fixedAspect = fixedAspect;
        this.circle = circle;
        // Taken from the initial region, so every fixed-aspect resize keeps this width-to-height
        // ratio.
        aspectRatio = cropRect.width() / cropRect.height();
        displayRect = computeDisplayRect();
        // Initialize _paint objects
        activePaint.setARGB(0, 0, 0, 0);
        inactivePaint.setARGB(0, 0, 0, 0);
        // Half-transparent black for the area outside the crop region.
        shadePaint.setARGB(128, 0, 0, 0);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        mode = ModifyMode.None;
        // Resets to showing handles, then loads the handle drawable last, once all geometry is
        // ready.
        loadHandleDrawable();
    }
}
