/*
 * Draws a row of page indicator items, one per page, and draws the current one again in the
 * selected colour. Sizes, colours, spacing, corner radius and shape style come from XML
 * attributes. onMeasure sizes the view from those values and pageCount alone, and each draw helper
 * places item i at x = (itemWidth + spacing) * i. As a ViewPager.OnPageChangeListener, it moves
 * the highlight only when a page is selected, through setCurrentPage.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;

/**
 * 自定义view pager的指示器
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint paint;
    private Path path;
    private RectF rect;
    //当前页
    private int currentPage;
    //页面总数，这里指item数量
    private int pageCount;
    //指示器宽度和高度
    private int itemWidth, itemHeight;
    private int spacing, cornerRadius;
    /**
     * Shape selector read from attribute index 6: 0 circle, 1 and 2 plain rectangle, 3 triangle, 4
     * and 5 rounded rectangle; any other value draws nothing because the switch has no default.
     */
    private int indicatorStyle;
    //正常状态和选中状态颜色
    private int normalColor, selectedColor;

    /**
     * 在xml文件中创建view对象时，通过反射调用
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every size defaults to 10dp, and attributes are read by styleable index: 5 width, 1 height,
     * 2 spacing, 3 corner radius, 7 normal colour, 4 selected colour. The paint, path and rect are
     * made here and reused by every draw call.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, defStyleAttr, defStyleRes);
        itemWidth = typedArray.getDimensionPixelSize(5, defaultSize);
        itemHeight = typedArray.getDimensionPixelSize(1, defaultSize);
        spacing = typedArray.getDimensionPixelSize(2, defaultSize);
        cornerRadius = typedArray.getDimensionPixelSize(3, defaultSize);
        normalColor = typedArray.getColor(7, getResources().getColor(R.color.color_ff6600));
        selectedColor = typedArray.getColor(4, getResources().getColor(R.color.color_fa4b4b));
        indicatorStyle = typedArray.getInt(6, 0);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        path = new Path();
    }

    /**
     * Scroll offsets are ignored, so the highlight jumps when a page is selected instead of
     * sliding with the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // postInvalidate lets this be called from any thread; the redraw still happens on the UI
        // thread.
        postInvalidate();
    }

    /**
     * Padding and the parent's specs are ignored; 3 pages of width 10 with spacing 10 measure 3 *
     * 10 + 2 * 10 = 50 wide and itemHeight tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //尺寸只由页数、指示器宽高和间距决定
        setMeasuredDimension(itemWidth * pageCount + (pageCount - 1) * spacing, itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pageCount; i++) {
            // The shared paint's colour is set inside each draw helper before it draws, so one
            // item's colour never carries over to the next.
            switch (indicatorStyle) {
                case 0:
                    drawCircleItem(canvas, i);
                    break;
                case 1:
                case 2:
                    drawRectItem(canvas, i);
                    break;
                case 3:
                    drawSelectableTriangle(canvas, i);
                    break;
                case 4:
                case 5:
                    drawRoundRectItem(canvas, i);
            }
        }
    }

    /**
     * Each item is drawn in the normal colour first, then again in the selected colour if it is
     * the current page, so the selected colour covers it.
     */
    private void drawSelectableTriangle(Canvas canvas, int position){
        paint.setColor(normalColor);
        drawTriangle(canvas, position);
        if (currentPage == position) {
            paint.setColor(selectedColor);
            drawTriangle(canvas, currentPage);
        }
    }

    private void drawTriangle(Canvas canvas, int position){
        // With position 2, width 10 and spacing 10, the triangle spans x 40 to 50 with its apex at
        // (45, 0) and its base on y = itemHeight.
        float left = (itemWidth + spacing) * position;
        float right = left + itemWidth;
        float midX = left + itemWidth * 0.5f;
        float bottom = itemHeight;
        path.reset();
        path.moveTo(left, bottom);
        path.lineTo(midX, 0);
        path.lineTo(right, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRoundRectItem(Canvas canvas, int position) {
        float left = (itemWidth + spacing) * position;
        float right = left + itemWidth;
        float bottom = itemHeight;
        //绘制非选中状态的圆角矩形
        paint.setColor(normalColor);
        rect.set(left, 0, right, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The normal rounded rectangle is always drawn, and the selected one is drawn over it only
        // for the current page.
        if (currentPage == position) {
            //绘制选中状态的圆角矩形
            paint.setColor(selectedColor);
            rect.set(left, 0, right, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    private void drawRectItem(Canvas canvas, int position) {
        float left = (itemWidth + spacing) * position;
        float right = left + itemWidth;
        float bottom = itemHeight;
        //绘制非选中状态的矩形
        paint.setColor(normalColor);
        canvas.drawRect(left, 0, right, bottom, paint);
        if (currentPage == position) {
            //绘制选中状态的矩形
            paint.setColor(selectedColor);
            canvas.drawRect(left, 0, right, bottom, paint);
        }
    }

    private void drawCircleItem(Canvas canvas, int position) {
        float centerX = itemWidth * 0.5f + (itemWidth + spacing) * position;
        float centerY = itemHeight * 0.5f;
        // Half the smaller side keeps the circle inside the item box; for position 1 with width 10
        // and spacing 10, centreX is 5 + 20 = 25.
        float radius = Math.min(itemWidth, itemHeight) * 0.5f;
        //绘制非选中状态的圆圈
        paint.setColor(normalColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        if (currentPage == position) {
            //绘制选中状态的圆圈
            paint.setColor(selectedColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
