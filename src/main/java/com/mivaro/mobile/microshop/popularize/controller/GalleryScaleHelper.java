/*
 * Sizes a horizontal RecyclerView's height from its width, then scales the current page and its
 * two neighbours by how far the list has scrolled from that page. attachToRecyclerView registers a
 * scroll listener, posts the size calculation and attaches the snap helper. Each scroll event adds
 * dx to a running offset, derives the current page from it, then rescales three views; both steps
 * do nothing until the posted calculation has set pageStep. The padding and aspect-ratio setters
 * only take effect if called before that posted step runs.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * Sizes a horizontal RecyclerView from its item width and scales the items
 * next to the current page while it scrolls.
 */
public class GalleryScaleHelper {

    /**
     * Neighbours sit at this vertical scale when the current page is at rest, and the current item
     * shrinks toward it as scrolling moves away.
     */
    private float minScale = .85f;
    /**
     * A value of 0 selects the reference 212.5 x 370 proportions in applyItemHeight; any other
     * value is used as width divided by height.
     */
    private float itemAspectRatio;
    private int sidePadding = 25;
    private int innerPadding = 25;
    private int itemWidth;
    private float refWidth=212.5f;
    private float refHeight=370.0f;
    private Context context;

    private int viewWidth;
    /**
     * Running sum of every dx seen by onScrolled, in pixels.
     */
    private int scrollOffset;
    /**
     * Pixels per page, set to itemWidth once the view is measured; the update methods treat 0 as
     * not ready.
     */
    private int pageStep;
    private int currentPosition;
    private int lastPosition;

    private RecyclerView recyclerView;
    private ToggleSnapHelper snapHelper = new ToggleSnapHelper();

    public void attachToRecyclerView(RecyclerView recyclerview) {
        this.recyclerView = recyclerview;
        context=recyclerview.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerview.getAdapter() == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is set only when the list comes to rest at offset 0; any other
                    // state clears it.
                    snapHelper.disableSnap = scrollOffset == 0;
                } else {
                    snapHelper.disableSnap = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dx;
                // Position is updated before the scales because updateItemScales measures the
                // distance from currentPosition.
                updatePositionFromOffset();
                updateItemScales();
            }
        });
        applyItemHeight();
        snapHelper.attachToRecyclerView(recyclerview);
    }

    private void applyItemHeight() {
        //Use a runnable to wait until the views are drawn
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                float itemHeight;
                viewWidth=recyclerView.getWidth();
                if (!Utils.isEqualDouble(0,itemAspectRatio)) {
                    // With both paddings at 25 dp this subtracts (25*2+25)*2 = 150 dp, against 100
                    // dp in the branch below.
                    itemWidth = viewWidth - DimenUtils.dip2px(context, (sidePadding * 2 + innerPadding) * 2);
                    itemHeight = itemWidth / itemAspectRatio;
                } else {
                    // No aspect ratio set: keep the 212.5 x 370 reference proportions
                    itemWidth = viewWidth - DimenUtils.dip2px(context, (sidePadding + innerPadding) * 2);
                    // Both reference sizes pass through dip2px, so the ratio stays near 370/212.5,
                    // about 1.74; an itemWidth of 780 px gives roughly 1358 px.
                    itemHeight=(itemWidth*(DimenUtils.dip2px(context, refHeight)/(float)DimenUtils.dip2px(context, refWidth)));

                }
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                lp.height = (int) itemHeight;
                recyclerView.setLayoutParams(lp);

                // One page of scrolling is taken to be exactly one item width.
                pageStep = itemWidth;
                // Scrolls to any position given to setCurrentPosition before this layout step ran.
                recyclerView.smoothScrollToPosition(currentPosition);

                updateItemScales();
            }
        });
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int findCurrentPosition() {
        // The cast requires a LinearLayoutManager.
        currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // No item may be fully visible mid-scroll; falling back to lastPosition, which starts at
        // 0, keeps the result from being NO_POSITION.
        if (currentPosition == RecyclerView.NO_POSITION) {
            currentPosition = lastPosition;
        }
        if (currentPosition != RecyclerView.NO_POSITION) {
            lastPosition = currentPosition;
        }
        return currentPosition;
    }

    private void updatePositionFromOffset() {
        if (pageStep <= 0) {
            return;
        }
        // The page changes only once the offset drifts a full pageStep from the page start: with
        // pageStep 780, position 0 and offset 800, 800 >= 780, so the page becomes 800 / 780 = 1
        // by integer division.
        boolean needUpdate = Math.abs(scrollOffset - currentPosition * pageStep) >= pageStep;
        if (needUpdate) {
            currentPosition = scrollOffset / pageStep;
        }
    }

    private void updateItemScales() {
        // Until applyItemHeight has run, pageStep is 0 and the fraction below would be NaN.
        if (recyclerView.getAdapter() == null || pageStep <= 0) {
            return;
        }
        // Fraction of a page scrolled away from the current page, never below 0.0001; offset 1170
        // at position 1 with pageStep 780 gives 390 / 780 = 0.5.
        float step = (float) Math.max(Math.abs(scrollOffset - currentPosition * pageStep) * 1.0 / pageStep, 0.0001);
        View rightView = null, currentView = null, leftView = null;
        if (currentPosition > 0) {
            leftView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }
        if (leftView != null) {
            // Neighbours grow from minScale toward 1 as step rises: at step 0.5, 0.85 + 0.15 * 0.5
            // = 0.925.
            leftView.setScaleY(minScale + (1 - minScale) * step);
        }
        if (currentView != null) {
            // The current item shrinks at the same rate, so at step 0.5 it also reaches 0.925.
            currentView.setScaleY(1 + (minScale - 1) * step);
        }
        if (rightView != null) {
            rightView.setScaleY(minScale + (1 - minScale) * step);
        }
    }

    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    public void setInnerPadding(int innerPadding) {
        this.innerPadding = innerPadding;
    }

    public void setItemAspectRatio(float aspectRatio) {
        this.itemAspectRatio = aspectRatio;
    }

    public int getSidePadding() {
        return sidePadding;
    }

    public int getInnerPadding() {
        return innerPadding;
    }

    /**
     * The horizontal scroll offset, in pixels, added up from the scroll deltas.
     */
    public int getCurrentOffset() {
        return scrollOffset;
    }
}
