/*
 * Arranges child views in wrapping rows, aligned left, right-to-left or centered according to
 * gravity, with row and column spacing read from styled attributes. onMeasure measures every child
 * and calls computeLineCount, which counts rows and stores the tallest child height in lineHeight.
 * The wrap-content height comes from those two values. onLayout relies on that lineHeight: it
 * first records a left/top pair for each child in an array, then lays every child out at that slot
 * with lineHeight as its height. setAdapter rebuilds the children from a BaseAdapter and tags each
 * with its index, so the click listeners can report positions.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.mobile.microshop.R;

/**
 * Description:流式布局
 */
public class ReactAttrFlowView extends ViewGroup {

    /** 行距 */
    private int verticalSpacing;

    /** 列距 */
    private int horizontalSpacing;
    private int gravity = Gravity.LEFT;
    private int maxLines = Integer.MAX_VALUE;
    private int lineHeight;

    public ReactAttrFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public ReactAttrFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Android_Flow_View, defStyle, 0);

        // Styleable entries are read by raw index. Both spacings default to 14dp converted by
        // dipToPx and then truncated; at density 2.0 that is 14 * 2 + 0.5 = 28.5, which becomes
        // 28px.
        verticalSpacing = (int) a.getDimension(3, dipToPx(context, 14));
        horizontalSpacing = (int) a.getDimension(1, dipToPx(context, 14));

        // onLayout only tests for Gravity.RIGHT and Gravity.CENTER; any other value falls through
        // to left-to-right placement.
        gravity = a.getInt(0, gravity);

        // maxLines only caps the line count used for the measured height.
        maxLines = a.getInt(2, maxLines);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call must come first, because computeLineCount reads getMeasuredWidth() to find
        // the usable row width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这句话就是对所有的子元素进行测量
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        // computeLineCount also refreshes lineHeight as a side effect, and onLayout depends on
        // that; with no children lineHeight keeps its previous value.
        final int lineCount = count == 0 ? 0 : computeLineCount(count);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Rows are separated by spacing but have none after the last one. Example: lineHeight
            // 50, spacing 28, 3 lines and padding 10 + 10 give 78 * 3 - 28 + 20 = 226.
            setMeasuredDimension(width, ((lineHeight + verticalSpacing) * lineCount) - verticalSpacing + getPaddingTop() + getPaddingBottom());
        } else {
            // In EXACTLY mode the parent's size is used as given.
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        //测量流式容器的宽度---当前容器尺寸宽度减去padding
        int selfWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int positionLeft = getPaddingLeft();
        int positionTop = getPaddingTop();

        // Flat array of coordinates: index i * 2 holds a child's left edge and i * 2 + 1 holds its
        // top.
        int[] positions = new int[childCount * 2];
        //居中摆放时当前行第一个子View的下标
        int lineStartIndex = 0;
        //如果是从右摆放，那么起始位置为容器右边界
        if (gravity == Gravity.RIGHT) {
            // Right alignment starts the cursor at the right content edge, and each child is
            // placed to the cursor's left.
            positionLeft = getMeasuredWidth() - getPaddingRight();
        }
        /**
         * 第一步遍历所有子元素并做好记录
         */
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = childView.getMeasuredWidth();
            if (gravity == Gravity.RIGHT) {//从右向左
                //换行判断
                if (positionLeft - childWidth < getPaddingLeft()) {
                    //剩余宽度放不下当前控件，那么需要换行
                    positionLeft = getMeasuredWidth() - getPaddingRight();//还原回来：剩余空间宽度为控件宽度
                    // Each new row moves down by one shared lineHeight plus the row spacing.
                    positionTop += (lineHeight + verticalSpacing);
                }
                positions[i * 2] = positionLeft - childWidth;
                positions[i * 2 + 1] = positionTop;

                //从右向左摆放就为positionLeft 减减 ： 也就是剩余空间宽度
                positionLeft -= (childWidth + horizontalSpacing);
            } else if (gravity == Gravity.CENTER) {//居中
                //换行判断
                if (i > lineStartIndex && positionLeft + childWidth - getPaddingLeft() > selfWidth) {
                    //换行前把上一行整体右移剩余宽度的一半
                    int prevIndex = i - 1;
                    // Free space to the right of the previous child, which ends the finished row;
                    // adding half of it to every child in that row centers the row. Example: width
                    // 300, no right padding, previous child at left 150 and 90 wide gives remain
                    // 60, so each child shifts 30.
                    int remain = getMeasuredWidth() - positions[prevIndex * 2] - getChildAt(prevIndex).getMeasuredWidth() - getPaddingRight();
                    // The loop leaves lineStartIndex equal to i. The i > lineStartIndex guard
                    // means a row's first child is never wrapped before itself, even when it is
                    // wider than selfWidth.
                    for (; lineStartIndex < i; lineStartIndex++) {
                        positions[lineStartIndex * 2] += remain / 2;
                    }
                    positionLeft = getPaddingLeft();
                    positionTop += (lineHeight + verticalSpacing);
                    lineStartIndex = i;
                }
                positions[i * 2] = positionLeft;
                positions[i * 2 + 1] = positionTop;

                positionLeft += (childWidth + horizontalSpacing);
                //最后一个子View时把最后一行整体右移剩余宽度的一半
                if (i == childCount - 1) {
                    // The last child closes the final row, so that row is centered here with the
                    // same half-remainder shift.
                    int remain = getMeasuredWidth() - positions[i * 2] - childWidth - getPaddingRight();
                    for (int j = lineStartIndex; j < childCount; j++) {
                        positions[j * 2] += remain / 2;
                    }
                }
            } else {//从左向右---默认
                //换行判断
                if (positionLeft + childWidth - getPaddingLeft() > selfWidth) {
                    //如果剩余宽度再加上当前控件的宽度超过了容器的最大宽度，那么控件上下需要换行
                    positionLeft = getPaddingLeft();
                    positionTop += (lineHeight + verticalSpacing);
                }
                // The wrap test ignores trailing spacing. When the first child is wider than
                // selfWidth it also wraps, which leaves the first row empty.
                positions[i * 2] = positionLeft;
                positions[i * 2 + 1] = positionTop;

                positionLeft += (childWidth + horizontalSpacing);//下一个摆放的位置指向
            }
        }
        /***
         * 记录完成坐标后进行真正的摆放
         */
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Every child gets the shared lineHeight as its height rather than its own measured
            // height.
            child.layout(positions[i * 2], positions[i * 2 + 1], positions[i * 2] + child.getMeasuredWidth(), positions[i * 2 + 1] + lineHeight);
        }
    }

    /**
     * 获取总的行数，同时记录行高
     *
     * @param count 子View数量
     * @return 行数，不超过最大行数
     */
    private int computeLineCount(int count) {
        int lineCount = 1;
        int childRight = 0;
        final int selfWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            // Each width includes trailing spacing, and the overflow test subtracts one spacing so
            // the last child in a row needs no gap. Example: selfWidth 200, spacing 20, widths 90,
            // 90, 90: childRight reaches 110, then 220 (200, fits), then 330 (310 > 200), so a new
            // line starts with childRight 110.
            final int currentFullWidth = childView.getMeasuredWidth() + horizontalSpacing;
            int childHeight = childView.getMeasuredHeight();
            if (i != 0) {
                // lineHeight ends as the largest child height. Example: heights 40, 30, 50 give
                // 50.
                childHeight = Math.max(lineHeight, childHeight);
            }
            lineHeight = childHeight;
            childRight += currentFullWidth;
            //超过换行
            if (childRight - horizontalSpacing > selfWidth) {
                lineCount++;
                childRight = currentFullWidth;
            }
        }
        // Any count above maxLines is reduced to maxLines.
        return lineCount > maxLines ? maxLines : lineCount;

    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter leaves the current children in place.
        if (adapter == null) {
            return;
        }
        removeAllViews();
        postInvalidate();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            // getView receives a null convertView and a null parent, so every item view is created
            // fresh.
            View v = adapter.getView(i, null, null);
            // The tag stores the adapter index that both listeners cast back to Integer.
            v.setTag(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(view, (Integer) view.getTag());
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (null != itemLongClickListener) {
                        itemLongClickListener.onItemLongClick(view, (Integer) view.getTag());
                    }
                    // Returning false leaves the long click unconsumed, so the view's default
                    // long-click handling still runs.
                    return false;
                }
            });
            addView(v,i);
        }
        postInvalidate();
    }

    /**
     * dip转px
     *
     * @param context
     * @param value
     * @return
     */
    private float dipToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest pixel when the caller casts the result to int.
        return value * scale + 0.5f;
    }

    private OnFlowItemClickListener itemClickListener;

    public void setOnFlowItemClickListener(OnFlowItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * pos is the adapter index stored in the item's tag.
     */
    public interface OnFlowItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnFlowItemLongClickListener itemLongClickListener;

    public interface OnFlowItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }
}
