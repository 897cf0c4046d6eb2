/*
 * Draws a row of equal-width tab titles with a short colored line under one tab, and reports title
 * taps through a listener. setTitles builds one centered TextView per TabEntity and colors the
 * title at orginPosition. setCurrentItem only recolors titles, while scroll moves the underline,
 * which dispatchDraw paints over the children. The underline's x position is mTranslationX (page
 * progress times slot width) plus offsetX, which centers a line of mTabWidth pixels in each slot.
 * Both values depend on the view width from onSizeChanged and the tab count from setTitles.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    private List<TabEntity> mTitles;
    private int mTabCount;
    /**
     * Left edge, in pixels, of the slot the underline is in; only scroll changes it.
     */
    private float mTranslationX;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() already
     * works here; mIndicatorColor below is declared after selectedColor and so starts as the
     * selected text color.
     */
    private int unSelectedColor = ContextCompat.getColor(getContext(), R.color.yx_color_222222);
    private int selectedColor = ContextCompat.getColor(getContext(), R.color.yx_color_FF6600);
    /**
     * 画笔颜色
     */
    private int mIndicatorColor =  selectedColor;
    private Paint mPaint = new Paint();
    /**
     * Left inset that centers the underline inside one slot: (view width / tab count - mTabWidth)
     * / 2. For 1080 px, 3 tabs and a 27 px line this is (360 - 27) / 2 = 166.
     */
    private int offsetX;
    /**
     * 向下偏移量
     */
    private int offsetY =DimenUtils.dip2px(getContext(),4) ;

    private int mViewWidth = 0;
    private ShowCurrentFragmentLinstener mListener;
    /**
     * 初始位置
     */
    private int orginPosition = 0;

    /**
     * 指示线长
     */
    private int mTabWidth ;

    private List<TextView> textViewList = new ArrayList<>();

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(DimenUtils.dip2px(context, 2));
        mTabWidth= DimenUtils.dip2px(getContext(),9);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        // Recomputed here because setTitles may run before layout, while mViewWidth is still 0 and
        // its offsetX comes out negative, e.g. (0 / 3 - 27) / 2 = -13.
        offsetX = mTabCount > 0 ? (mViewWidth / mTabCount-mTabWidth)/2 : 0;
    }

    /**
     * 设置标题
     *
     * @param titles
     */
    public void setTitles(List<TabEntity> titles) {
        mTitles = titles;
        mTabCount = titles.size();
        if (mTabCount > 0) {
            offsetX = (mViewWidth / mTabCount-mTabWidth)/2;
        }
        generateTitleView();
        // Colors the initial title, so setOrginPosition must be called before setTitles to take
        // effect; the underline is not moved here.
        setCurrentItem(orginPosition);
    }

    public List<TabEntity> getTitles() {
        return mTitles;
    }


    /**
     * 设置viewpager初始化位置
     *
     * @param orginPosition
     */
    public void setOrginPosition(int orginPosition) {
        this.orginPosition = orginPosition;
    }

    /**
     * 设置画笔颜色
     *
     * @param ArgbValue 0x00000000 格式
     */
    public void setIndicatorColor(int ArgbValue) {
        mIndicatorColor = ArgbValue;
        mPaint.setColor(mIndicatorColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Painting after super.dispatchDraw puts the line on top of the title views; save and
        // restore keep this translation from reaching later drawing.
        canvas.translate(mTranslationX + offsetX, getHeight() - offsetY);
        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
    }

    /**
     * 滚动，注明根据线段长度和指定焦点计算线段偏移量
     * @param position
     * @param positionOffset
     */
    public void scroll(int position, float positionOffset) {
        //不断改变偏移量，invalidate();
        mTranslationX = getWidth() / mTabCount * (position + positionOffset);
        // mTranslationX divides the width as an int before multiplying, e.g. width 1080, 3 tabs,
        // position 1, offset 0.5 gives 360 × 1.5 = 540. mTabCount is the divisor, so setTitles
        // must have supplied at least one title first.
        invalidate();
    }

    /**
     * 设置当前页
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // The matching index gets selectedColor and every other title unSelectedColor; a position
        // outside the list leaves all titles unselected.
        for (int i = 0; i < textViewList.size(); i++) {
            View textView = textViewList.get(i);
            int textColor = unSelectedColor;
            if (position == i) {
                textColor = selectedColor;
            }
            ((TextView) textView).setTextColor(textColor);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    /**
     * 添加标题view
     */
    private void generateTitleView() {
        // Clearing both the children and textViewList keeps setCurrentItem's indices aligned with
        // the rebuilt titles when setTitles is called again.
        if (getChildCount() > 0) {
            this.removeAllViews();
            textViewList.clear();
        }
        int count = mTitles.size();

        // A weight sum equal to the count, with weight 1 and width 0 per child, gives each title
        // exactly width / count, the slot size that scroll and offsetX assume.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TabEntity title = mTitles.get(i);
            TextView view = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setGravity(Gravity.CENTER);
            view.setTextColor(unSelectedColor);
            view.setText(title.getName());
            view.setTextSize(16);
            view.setLayoutParams(lp);

            final int curPosition = i;;
            // A tap neither recolors titles nor moves the underline; it only passes the position
            // and the tab's type to the listener, if one is set.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFragmentClick(curPosition, title.getType());
                    }

                }
            });
            this.addView(view);
            textViewList.add(view);
        }
    }

    public void setRecordListener(ShowCurrentFragmentLinstener listener) {
        mListener = listener;
    }


    public interface ShowCurrentFragmentLinstener {
        void onFragmentClick(int position , String type);
    }

}
