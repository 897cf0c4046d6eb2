/*
 * Draws a vertical letter index (the entries of letters) and maps touches on it to letters. onDraw
 * divides the height into equal slots and highlights selectedIndex. dispatchTouchEvent turns the
 * touch y into a slot, notifies the listener, shows the letter in the optional hint TextView and
 * stores the slot for the next draw. Lifting the finger clears the selection and hides the hint.
 * Both the listener and the hint are optional and are null-checked before use.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;

/**
 * SideBar
 *
 */
public class SideBar extends View {

    /**
     * 字母表
     */
    public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};

    private OnTouchingLetterChangedListener touchListener;

    /**
     * 被选中的index
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * An optional TextView that echoes the letter under the finger; it is hidden again on
     * ACTION_UP.
     */
    private TextView letterHint;

    public SideBar(Context context) {
        super(context);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通过该方法将索引框与TextView联系起来
     * @param selectedChanged
     */
    public void setLetterHint(TextView selectedChanged) {
        this.letterHint = selectedChanged;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 22197, new Class[]{Canvas.class}, Void.TYPE).isSupported){
            return;
        }
        super.onDraw(canvas);
        int height = getHeight();//获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division, so pixels left over collect below the last letter. For example, height
        // 540 with 27 entries gives 20px slots.
        int singleHeight = height / letters.length;// 获取每一个字母的高度


        for (int i = 0; i < letters.length; i++) {
            // The style is set again on every pass because paint.reset() at the end of the loop
            // clears it, including the fake bold used for the selected letter.
            paint.setColor(Color.parseColor("#FF8800"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.android_public_space_12dp));

            //选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#b9a057"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of the letter's slot. For example, i = 0 with 20px
            // slots draws at y = 20.
            float yPos = singleHeight * i + singleHeight ;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 22198, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }

        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // For example, y 100 with height 540 and 27 entries gives (100 / 540) * 27 ≈ 5.0, which is
        // "F". A y slightly above the view truncates toward zero and still selects index 0. A y
        // below the view gives an index of 27 or more, which the range check ignores.
        final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例乘以字母数组的长度就等于点击的字母数组的位置

        switch (action) {
            // Only ACTION_UP clears the selection. Every other action, including DOWN, MOVE and
            // CANCEL, takes the default branch.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (letterHint != null) {
                    letterHint.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                // The listener and hint update only when the finger enters a new slot, so moving
                // within one letter does not repeat the callback.
                if (oldSelected != c) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetter(letters[c]);
                        }
                        if (letterHint != null) {
                            letterHint.setText(letters[c]);
                            letterHint.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // The strip consumes every event, whether or not the touch hit a letter.
        return true;
    }


    /**
     * 向外公开的方法
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * Receives the letter string exactly as it appears in letters.
         */
        public void onTouchingLetter(String s);
    }

}
