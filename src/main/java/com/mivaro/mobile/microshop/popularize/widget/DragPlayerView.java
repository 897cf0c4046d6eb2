/*
 * Frame layout that inflates a player layout as a 300 by 300 pixel child and lets the user drag
 * it, or any view registered with addDraggableView, using ViewDragHelper. onInterceptTouchEvent
 * hands the helper every gesture event except up and cancel, and onTouchEvent feeds all events to
 * the helper and consumes them. The helper's callback reports drag start and end to an
 * OnDragDropListener when one is set.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public class DragPlayerView extends FrameLayout {

    private ViewDragHelper dragHelper;

    private View playerLayout;
    private View playerView;

    private List<View> draggableViews = new ArrayList<>();

    private OnDragDropListener dragDropListener;

    public DragPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the layout root's own parameters, so fixed 300 by 300
        // px LayoutParams are set instead.
        playerLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_player, null);
        playerLayout.setLayoutParams(new LayoutParams(300, 300));

        addView(playerLayout);

        playerView = findChildView(R.id.player);

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int i) {
                // Only views added to draggableViews can be captured; matching uses List.contains,
                // and the list accepts duplicates.
                return draggableViews.contains(child);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top,
                    int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                if (dragDropListener != null) {
                    dragDropListener.onDragStateChanged(true);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                if (dragDropListener != null) {
                    dragDropListener.onDragStateChanged(false);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Returning the proposed position unchanged sets no bounds, so a child can be
                // dragged partly or fully outside the frame.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }
        });

        addDraggableView(playerLayout);
    }

    public void addDraggableView(View draggableView) {
        draggableViews.add(draggableView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Up and cancel are left to the children; for other actions the helper decides whether
            // to take over the gesture once a drag begins.
            return false;
        } else {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view, which the helper needs
        // to track the drag.
        return true;
    }

    /**
     * Searches only inside the inflated player layout and returns null before inflation or when
     * the id is absent; the result is cast unchecked to the caller's type.
     */
    private <T extends View> T findChildView(int id) {
        if (playerLayout == null) {
            return null;
        }

        return playerLayout.findViewById(id);
    }

    public interface OnDragDropListener {
        void onDragStateChanged(boolean dragging);
    }

}
