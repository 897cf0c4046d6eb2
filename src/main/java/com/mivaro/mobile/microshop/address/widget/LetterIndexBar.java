/*
 * Vertical letter index for a city list. It draws one letter per slot, highlights the touched slot
 * with a filled circle, and reports the letter under the finger as it moves. Slot geometry comes
 * from a fixed height of 430 dp split into 27 equal slots (the size of LETTERS), whatever the
 * view's real height, and onDraw and dispatchTouchEvent share that mapping. setLetters swaps in
 * the letters actually present, which then fill slots from the top.
 */
package com.mivaro.mobile.microshop.address.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterIndexBar extends View {

    /**
     * 存放26个字母及#的数组
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * List实例
     */
    public List<String> letters;

    /**
     * 上一个选择点字母下标
     */
    private int lastIndex = -1;

    /**
     * 文字画笔与圆画笔实例
     */
    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();

    /**
     * 字母触摸监听
     */
    private OnTouchLetterListener listener;

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.indexHeight = getIndexHeight();
        letters = new ArrayList<String>();
        for (String str : LETTERS) {
            letters.add(str);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getIndexHeight();
        int width = getWidth();
        if (letters != null && letters.size() > 0) {
            int tempSize = letters.size();
            // Integer division makes each slot a whole number of pixels. If 430 dp is 1290 px, a
            // slot is 1290 / 27 = 47 px, letter i has its baseline at 47 * (i + 1), and its circle
            // of radius 23 is centred 15 px above that baseline.
            int singleHeight = height / LETTERS.length;// 单个字母索引高度
            for (int i = 0; i < tempSize; i++) {
                // 文字画笔
                textPaint.setColor(Color.parseColor("#999999"));
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(DimenUtils.sp2px(getContext(), 11F));
                String ch = letters.get(i);
                float textWidth = textPaint.measureText(ch);
                float textX = width / 2 - textWidth / 2;
                float textY = singleHeight * i + singleHeight;// 文字居于圆中心的高

                // 圆画笔
                circlePaint.setAntiAlias(true);
                circlePaint.setStyle(Paint.Style.FILL);
                if (lastIndex == i) {
                    textPaint.setColor(Color.WHITE);
                    circlePaint.setColor(Color.parseColor("#FF093A"));
                } else {
                    circlePaint.setColor(Color.TRANSPARENT);
                }
                canvas.drawCircle(width / 2, textY - singleHeight / 3, singleHeight / 2, circlePaint);
                circlePaint.reset();
                canvas.drawText(ch, textX, textY, textPaint);
                textPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = lastIndex;
        int letterCount = LETTERS.length;
        int tempSize = letters != null && letters.size() > 0 ? letters.size() : 0;
        // Uses the same 27-slot split however many letters are set. With a 1290 px height, y = 500
        // gives 500 / 1290 * 27 = 10.46, truncated to 10, which is K with the default letters. The
        // cast truncates toward zero, so a touch slightly above the top still maps to slot 0.
        int currentIndex = (int) (y / getIndexHeight() * letterCount); // 点击y坐标所占总高度的比例*LETTERS里面字母的个数

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the slot changes and that slot exists in letters.
                // Slots past the end of a shorter list are ignored and leave the highlight where
                // it was.
                if (oldIndex != currentIndex) {
                    if (currentIndex >= 0 && currentIndex < tempSize) {
                        if (listener != null) {
                            listener.onLetterTouched(letters.get(currentIndex));
                        }

                        lastIndex = currentIndex;
                        invalidate();
                    }
                }

                break;
            // On lift or cancel, the highlight stays on lastIndex; only the background is cleared.
            default:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                invalidate();
                break;
        }
        // Every event is consumed without calling super, so click and long-click listeners on this
        // view never run.
        return true;
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterListener {
        void onLetterTouched(String letter);
    }

    /**
     * A null or empty list is ignored and the current letters stay. The given list is kept by
     * reference.
     */
    public void setLetters(List<String> letterList) {
        if(letterList != null && !letterList.isEmpty()){
            letters = letterList;
            invalidate();
        }
    }

    private int indexHeight;

    private int getIndexHeight(){
        if(indexHeight == 0){
            indexHeight = DimenUtils.dip2px(getContext(), 430);
        }

        return indexHeight;
    }
}
