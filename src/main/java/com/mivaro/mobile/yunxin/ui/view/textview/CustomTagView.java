/*
 * Places tag views left to right and wraps them into rows, like a flow layout. The constructor
 * reads the horizontal and vertical gaps from XML attributes, with defaults of 24dp and 12dp.
 * onMeasure stores the available width in mFinalWidth and, unless the height is exact, counts rows
 * to size itself. onLayout then reuses mFinalWidth to place each child, so layout depends on
 * measure having run first. Tags are appended by either addItemList overload and are removed only
 * by clear.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

/**
 *
 * @desc : 动态标签加载控件
 */
public class CustomTagView extends ViewGroup {

    /**
     * Width from the latest measure pass; onLayout wraps rows against it.
     */
    private int mFinalWidth = 0;
    private int DIVIDER_WIDTH;
    private int DIVIDER_HEIGHT;
    private OnItemClickListener listener;

    public CustomTagView(Context context) {
        this(context, null);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTagView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性的值
        TypedArray ta = context.
                obtainStyledAttributes(attrs, R.styleable.CustomTagView);
        // Gaps are in pixels. When the attributes are absent, the 24dp and 12dp defaults are
        // converted with the screen density.
        DIVIDER_WIDTH = ta.getDimensionPixelSize(R.styleable.CustomTagView_yxdividerWidth, DimenUtils.dip2px(context, 24.0F));
        DIVIDER_HEIGHT = ta.getDimensionPixelSize(R.styleable.CustomTagView_yxdividerHeight,DimenUtils.dip2px(context, 12.0F));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        mFinalWidth = widthSize;
        // With an exact height, the spec height and spec width are used unchanged. Rows are
        // counted only in other modes.
        if (heightModel != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count <= 0) {
                heightSize = 0;
            } else {
                // Example with width 300, gap 24 and three tags 100 wide. Tag 1 leaves 200, then
                // 176 after its gap. Tag 2 leaves 76, then 52. Tag 3 fails 52-24>=100, so it
                // starts row 2 with 200 left. minWidth ends at 52, giving a width of 300-52=248
                // and a height of 2*(tag height+gap).
                int row = 1;
                // Smallest space left on any row. Subtracting it from the width gives the widest
                // row actually used.
                int minWidth = widthSize;
                int witchcount = widthSize;
                for (int i = 0; i < count; i++) {
                    View childView = getChildAt(i);
                    int childViewWidth = childView.getMeasuredWidth();
                    // A tag fits only if one gap's worth of room is still free beside it.
                    if (witchcount - DIVIDER_WIDTH >= childViewWidth) {
                        witchcount = witchcount - childViewWidth;
                    } else {
                        row++;
                        // A tag that starts a new row takes its width from a fresh full row.
                        witchcount = widthSize - childViewWidth;
                    }
                    //赋值控件间距
                    if (i != count - 1) {
                        // No divider is subtracted after the last tag.
                        witchcount = witchcount - DIVIDER_WIDTH;
                    }
                    //重新赋值最多行宽
                    if (minWidth > witchcount) {
                        minWidth = witchcount;
                    }
                }
                // Assumes every row is as tall as the first child and adds one vertical gap per
                // row.
                heightSize = row * getChildAt(0).getMeasuredHeight() + row * DIVIDER_HEIGHT;
                widthSize = widthSize - minWidth;
            }
        }
        this.setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentWidth = 0;
        int currentRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();

            // Right edge this child would have if placed on the current row.
            int distanceRigth = currentWidth + measuredWidth;
            // Wraps when the right edge would pass the width minus one gap. With width 300 and gap
            // 24, a third 100-wide tag would end at 348, past 276, so it moves to the next row at
            // 0 to 100.
            if (distanceRigth > (mFinalWidth - DIVIDER_WIDTH)) {
                currentRow++;
                currentWidth = measuredWidth;
                distanceRigth = currentWidth;
            }

            // Bottom edge: earlier rows and their gaps, plus this child's height, plus a fixed
            // 10-pixel offset from the top.
            int distanceBottom = currentRow * measuredHeight + currentRow * DIVIDER_HEIGHT + measuredHeight + 10;
            childView.layout(distanceRigth - measuredWidth, distanceBottom - measuredHeight, distanceRigth,
                    distanceBottom);
            // The next child starts one gap to the right of this one.
            currentWidth = distanceRigth + DIVIDER_WIDTH;
        }
    }

    /**
     * 添加对应数据
     *
     * @param itemData 标签内容
     */
    public void addItemList(List<Template2MsgEntity.BtnObj> itemData) {
        // Null or empty lists add nothing. Existing tags stay, so call clear first to replace
        // them.
        if (itemData != null && itemData.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < itemData.size(); i++) {
                final Template2MsgEntity.BtnObj bean = itemData.get(i);
                // Inflating without a parent drops the item root's XML layout attributes; addView
                // gives it this group's default params.
                TextView view = (TextView) inflater.inflate(R.layout.item_custom_tag, null);
                view.setText(bean.getText());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null) {
                            // The listener field is read at click time, so it may be set after the
                            // tags are added. With no listener set, clicks do nothing.
                            listener.onItemClick(bean);
                        }
                    }
                });
                addView(view);
            }
        }
    }

    /**
     * 添加对应数据
     *
     * @param itemData 标签内容
     */
    public void addItemList(List<String> itemData,int inflateViewID,int inflateTextViewID,OnClickListener onClickListener) {
        if (itemData != null && itemData.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < itemData.size(); i++) {
                // Each string gets its own copy of the given layout, and the string goes into the
                // child found by inflateTextViewID.
                View view =  inflater.inflate(inflateViewID,null);
                TextView textView = (TextView) view.findViewById(inflateTextViewID);
                textView.setText(itemData.get(i));
                // All items share one listener, which receives the clicked view rather than the
                // string, so callers must tell items apart by the view.
                view.setOnClickListener(onClickListener);
                addView(view);
            }
        }
    }




    public void clear() {
        removeAllViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnItemClickListener {
        void onItemClick(Template2MsgEntity.BtnObj data);
    }
}
