package com.mivaro.mobile.login.custom.sliderbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

/**
 * 滑块验证：把滑块拖到最右端即完成，生成滑动token交给监听；未到最右端松手时滑块回到起点
 */
public class SlidingButtonLayout extends FrameLayout {

    public interface OnFinshDragListener {
        void onFinishDrag(String token);
    }

    private TextView hintView;
    private TextView thumbView;
    private OnFinshDragListener listener;
    private float downX;
    private long downTime;
    private boolean finished;

    public SlidingButtonLayout(Context context) {
        this(context, null);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.login_act_login_slide_to_right);
        hintView.setTextColor(Color.GRAY);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbView = new TextView(context);
        thumbView.setGravity(Gravity.CENTER);
        thumbView.setText(">>");
        thumbView.setBackgroundColor(Color.WHITE);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(thumbView, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        thumbView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onThumbTouch(event);
            }
        });
    }

    public void setOnFinishDragListener(OnFinshDragListener listener) {
        this.listener = listener;
    }

    private int maxOffset() {
        return Math.max(0, getWidth() - thumbView.getWidth());
    }

    private boolean onThumbTouch(MotionEvent event) {
        if (finished) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - thumbView.getTranslationX();
                downTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbView.setTranslationX(Math.min(maxOffset(), Math.max(0, event.getRawX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (maxOffset() > 0 && thumbView.getTranslationX() >= maxOffset()) {
                    finished = true;
                    hintView.setText("");
                    if (listener != null) {
                        // 滑动参数：用时（毫秒）与滑动距离占可滑动宽度的比例
                        String slideParam = (System.currentTimeMillis() - downTime) + ","
                                + SliderUtils.roundTwoDecimals(thumbView.getTranslationX() / maxOffset());
                        listener.onFinishDrag(new SliderTokenBuilder(slideParam, getContext()).buildToken());
                    }
                } else {
                    thumbView.setTranslationX(0);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 滑块回到起点，可以重新验证
     */
    public void reset() {
        finished = false;
        thumbView.setTranslationX(0);
        hintView.setText(R.string.login_act_login_slide_to_right);
    }
}
