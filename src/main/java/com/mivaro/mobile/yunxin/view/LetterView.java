package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 竖排字母索引：下标 0 为空格，1 到 26 为 A 到 Z，27 为 #；按下或滑动时回调所在下标
 */
public class LetterView extends View {

    private static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener mListener;
    private int mSelected = -1;

    public interface OnLetterChangeListener {
        void onLetterChange(int position);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DimenUtils.sp2px(context, 11));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * 高亮下标为 position 的字母
     */
    public void setSelected(int position) {
        if (mSelected != position) {
            mSelected = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#FF5500") : Color.parseColor("#666666"));
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int position = (int) (event.getY() / getHeight() * LETTERS.length());
            position = Math.max(0, Math.min(LETTERS.length() - 1, position));
            if (position != mSelected) {
                setSelected(position);
                if (mListener != null) {
                    mListener.onLetterChange(position);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
