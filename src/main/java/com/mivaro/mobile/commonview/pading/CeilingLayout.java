/*
 * Vertical layout that stacks a header above a content view, both supplied by the subclass, and
 * hides or shows the header by scrolling. A negative top padding equal to the header height puts
 * the header above the layout's top edge. Scroll Y therefore ranges from -headerHeight, with the
 * header fully shown, to 0, with it hidden. onSizeChanged recomputes that height and resets the
 * scroll to show the header. While any of the header is shown, vertical drags past the touch slop
 * are intercepted and turned into scrolls clamped to that range; at 0, touches go to the content.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Objects;

public abstract class  CeilingLayout<V extends View> extends LinearLayout {

    V contentView;
    private View headerView;
    private float lastTouchY = -1;
    /**
     * Pixel height of the header; scroll Y is kept between minus this value and 0.
     */
    private int headerHeight;
    private int touchSlop;
    private FrameLayout contentContainer;

    /**
     * Whether touch events may be intercepted.
     */
    private boolean interceptEnabled = true;
    private boolean dragging = false;

    public CeilingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both factory methods run inside this constructor, before any subclass constructor body
        // or field initializer, so they must not rely on subclass fields.
        headerView = createHeaderView(context, attrs);
        Objects.requireNonNull(headerView,"HeaderView can not be null.");
        contentView = createContentView(context, attrs);
        Objects.requireNonNull(contentView,"ContentView can not be null.");
        // The content is added first and the header is then inserted at index 0, which places the
        // header above it.
        addContentView(context, contentView);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(headerView,0,lp);
    }

    /**
     * Add contentView as child to CeilingLayout
     */
    protected void addContentView(Context context,V contentView){
        contentContainer = new FrameLayout(context);
        contentContainer.addView(contentView,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentContainer,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }


    protected abstract View createHeaderView(Context context, AttributeSet attrs);


    protected abstract V createContentView(Context context, AttributeSet attrs);

    /**
     * This view only supports VERTICAL orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        if (VERTICAL != orientation)
            throw new IllegalArgumentException("This View only supports VERTICAL orientation.");
        super.setOrientation(orientation);
    }

    protected void updateHeaderPadding() {
        headerHeight = headerView.getHeight();
        // Before the header is laid out its height is 0, so the measured height is used instead.
        if (headerHeight == 0)
            headerHeight = headerView.getMeasuredHeight();

        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        // Starting at minus the header height shows the header fully.
        setScrollY(-headerHeight);
    }

    private void updateContainerHeight(int height){
        if(contentContainer!=null){
            // The cast holds because addContentView added the container with LinearLayout params.
            LayoutParams layoutParams = (LayoutParams) contentContainer.getLayoutParams();
            if(layoutParams.height!=height){
                // Making the container as tall as this layout lets the content fill the whole
                // visible area once the header is scrolled out at scroll Y 0.
                layoutParams.height = height;
                contentContainer.requestLayout();
            }
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateHeaderPadding();
        updateContainerHeight(h);
        //Lay out again once the new padding and container height are applied.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean doIntercept = false;
        if (isInterceptEnabled() && isScrolledFromTop()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //Already dragging: keep intercepting.
                    if (dragging) {
                        doIntercept = true;
                        break;
                    }
                    // Positive when the finger moves down; only a move beyond the scaled touch
                    // slop counts as a drag.
                    float dragOffset = ev.getY() - lastTouchY;
                    if (Math.abs(dragOffset) > touchSlop) {
                        //Record last y value.
                        lastTouchY = ev.getY();
                        //Header fully hidden and finger moving up.
                        boolean scrollDownwards = getScrollY() == 0 && dragOffset < 0;
                        if (scrollDownwards) {
                            //Stop intercepting, leaving touch events to the content view.
                            interceptEnabled = false;
                        } else {
                            // The outer check already required the header to be shown, so this
                            // sets dragging, and the check after the switch forces interception
                            // whatever the content's onTouchEvent returned.
                            dragging = isScrolledFromTop();
                            if(dragging)
                                doIntercept = contentView.onTouchEvent(ev);
                        }
                    }
            }
            if(dragging)
                doIntercept = true;
        }
        return doIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    //Consume the event that ends a drag of the header.
                    if (isScrolledFromTop()){
                        return true;
                        }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                dragging = false;
                // Claims the gesture only while some of the header is shown, so that later moves
                // reach this view.
                return isScrolledFromTop();
            case MotionEvent.ACTION_MOVE:
                float dragOffset = ev.getY() - lastTouchY;
                lastTouchY = ev.getY();
                // Moves scroll the layout while the header is shown; once scroll Y reaches 0 the
                // drag ends and events are declined.
                if (isScrolledFromTop()) {
                    scrollByDelta(dragOffset / 1.0f);
                    return true;
                } else{
                    dragging = false;
                    return false;
                }

            default:
                return false;
        }
        return false;
    }


    /**
     * @return whether touch events may be intercepted.
     */
    private boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    /**
     * Check if the header is at least partly shown, to decide whether to intercept touch event.
     *
     * @return {@code true} if the scroll position is above zero.
     */
    protected boolean isScrolledFromTop() {
        return currentScrollY() < 0;
    }

    protected void scrollByDelta(float delta) {
        // A finger moving down gives a positive delta and a smaller scroll Y, which reveals more
        // header. With headerHeight 100 and scroll Y -30, a delta of 50 gives -80 and scrolls by
        // -50, while a delta of 100 would give -130 and clamps to -100.
        final int distance = -(int) delta;
        final int current = currentScrollY() + distance;
        if (current < -headerHeight)
            scrollToY(-headerHeight);
        else if (current > 0)
            scrollToY(0);
        else
            scrollByY(distance);
    }

    private void scrollToY(int y) {
        scrollTo(0, y);
    }


    private void scrollByY(int y) {
        scrollBy(0, y);
    }


    private int currentScrollY() {
        return getScrollY();
    }
}
