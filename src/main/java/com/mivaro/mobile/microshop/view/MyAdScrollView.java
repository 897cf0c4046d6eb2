/*
 * A ScrollView whose head view starts scrolled out of sight and can be pulled down, stretched, and
 * animated open or shut. After the first layout, HeadLayoutListener records headHeight and scrolls
 * to it. onScrollChanged then translates the head and body for scrolls inside the head region, or
 * snaps back to headHeight when no drag or animation is active. A downward drag at the top becomes
 * a negative scroll offset that stretches the head; release either bounces it back or toggles. One
 * ObjectAnimator drives setScrollOffset, and the two listener classes update scrolling and status.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ObjectAnimator;
import com.mivaro.mobile.microshop.R;

public class MyAdScrollView extends ScrollView {

    public MyAdScrollView(Context context) {
        super(context);
    }

    public MyAdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * 头部高度
     */
    int headHeight;

    /***
     * 头部view
     */
    View headView;
    /***
     * 身体部分
     */
    private View bodyView;
    /***
     * 身体部分偏移量
     */
    private int bodyOffset;
    /***
     * 滑动的状态，关闭/打开
     */
    Status status;
    /**
     * open, close and bounceBack start nothing while this animation runs, and onTouchEvent cuts
     * gestures short during it.
     */
    private ObjectAnimator animator;
    /***
     * 是否处于拖动或动画中
     */
    boolean scrolling;

    /**
     * Set when a gesture is cut short, by a running animation or a second pointer, and cleared on
     * each down in onInterceptTouchEvent.
     */
    private boolean touchIntercepted;

    /***
     * 手指的按下时的y坐标
     */
    private float downY = -1;
    /***
     * 下拉偏移量
     */
    private float pullDistance = -1;

    /**
     * With headHeight 300 and offset 150, the head moves 150 px and the body moves half of
     * bodyOffset.
     */
    private void applyOffset(int headOffset) {
        float percent = (float) headOffset / headHeight;
        ViewHelper.setTranslationY(headView, headOffset);
        ViewHelper.setTranslationY(bodyView, percent * bodyOffset);
    }

    /**
     * newOffset is negative here, so the head grows by its magnitude: offset -20 with headHeight
     * 300 makes it 320 px tall.
     */
    private void resizeHead(int newOffset) {
        headView.getLayoutParams().height = headHeight - newOffset;
        headView.requestLayout();
    }

    /**
     * Animates from the current pull offset back to 0 in 150 ms through setScrollOffset.
     */
    private void bounceBack() {
		if (animator != null && animator.isRunning()) {
			return;
		}

        // The cast applies before the division: a pull of 103.7 becomes -103, then -20.
        int currentupdDistance = (int) -pullDistance / 5;
        animator = ObjectAnimator.ofInt(this, "scrollOffset", new int[]{currentupdDistance, 0});
        animator.setDuration(150L);
        animator.start();
    }

    /**
     * Calls open() when status is Open and close() otherwise; a null status counts as not open.
     */
    public void toggle() {
        if (isOpen()) {
            open();
        } else {
            close();
        }
    }

    /**
     * The animators reach this setter through the property name scrollOffset, so renaming it
     * breaks them. Negative offsets both scroll above the top and stretch the head.
     */
    public void setScrollOffset(int newOffset) {
        scrollTo(0, newOffset);
        if (newOffset < 0) {
            resizeHead(newOffset);
        }
    }

    public boolean isOpen() {
        return status == Status.Open;
    }

    /**
     * Animates from the current scroll to headHeight over 250 ms, hiding the head; the attached
     * listener sets status to Close at the end.
     */
    public void open() {
        if (animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofInt(this, "scrollOffset", new int[]{getScrollY(), headHeight});
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new CloseAnimatorListener(this));
            animator.setDuration(250L);
            animator.start();
        }
    }

    /**
     * Uses three keyframes, overshooting above the top before settling at 0. From scrollY 110 it
     * runs 110, -50, 0 over 400 ms, and the listener then sets status to Open.
     */
    public void close() {
        if (animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofInt(this, "scrollOffset", new int[]{getScrollY(), (int) (-getScrollY() / 2.2f), 0});
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new OpenAnimatorListener(this));
            animator.setDuration(400L);
            animator.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);
        // The layout must contain children with these ids, or later calls on headView fail.
        headView = findViewById(R.id.head_view);
        bodyView = findViewById(R.id.body_view);
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new HeadLayoutListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchIntercepted = false;
                // Marks a drag as active, so onScrollChanged translates rather than snapping while
                // the finger is down.
                scrolling = true;
                downY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only scroll positions inside the head region are handled; below it, the content scrolls
        // normally.
        if (t <= headHeight) {
            if (!scrolling && t != headHeight) {
                this.scrollTo(0, headHeight);
            } else {
                applyOffset(t);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		if (animator != null && animator.isRunning()) {
			// This ends the gesture while an animation runs.
			ev.setAction(MotionEvent.ACTION_UP);
            touchIntercepted = true;
        }
		// Once a gesture has been cut short, later events are refused until the next down.
		if (!touchIntercepted || ev.getAction() == MotionEvent.ACTION_DOWN) {
            int index = ev.getActionIndex();
            // A second pointer while the head is partly visible ends the gesture as a release.
            if(index != 0 && getScrollY() < headHeight){
                ev.setAction(MotionEvent.ACTION_UP);
                touchIntercepted = true;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    scrolling = false;
                    if (getScrollY() < headHeight) {
                        // A non-zero pull, including the initial -1, bounces back. A zero pull,
                        // set whenever the content is away from the top, toggles instead.
                        if(pullDistance != 0){
                            bounceBack();
                        }else{
                            toggle();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.scrolling = true;
                    // Away from the top, the pull is reset and measured again from this y, so a
                    // pull starts where the content reaches the top.
                    if(getScrollY() != 0){
                        pullDistance = 0;
                        downY = ev.getY();
                        break;
                    }
                    pullDistance = ev.getY() - downY;

                    if(pullDistance > 0){
                        // A 100 px downward drag gives offset -20, so the head stretches a fifth
                        // as far as the finger moves.
                        setScrollOffset((int) -pullDistance / 5);
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /***
     * 滑动状态
     * Open 打开
     * Close 关闭
     */
    public enum Status {
        /**
         * status stays null until the first open or close animation ends.
         */
        Open, Close
    }
}
