/*
 * Extends ViewPager with a vertical mode, a swipe switch and circular paging. In vertical mode,
 * touch events are copied and their X and Y are swapped in proportion to the view's size, so the
 * horizontal ViewPager logic drives vertical drags. During a vertical touch, dispatchTouchEvent
 * stops the current page from intercepting and turns off a pull-down refresh layout, then turns it
 * back on at the edges or when the gesture ends. An inner listener changes raw pager positions
 * into user item indexes before calling the OnPageChangeListeners set from outside. In circular
 * mode it also jumps without animation from the edge pages to the matching inner pages.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.srefresh.SMPSwipeRefreshLayout;

import java.lang.reflect.Field;

public class SwiperViewPager extends ViewPager {

    /**
     * Only setVertical writes this field, and only to true, so nothing in this class turns
     * vertical mode off.
     */
    private boolean isVertical;
    public boolean circular = false;
    public OnPageChangeListeners onPageChangeListener;
    private int displayMultipleItems;
    private boolean swipeEnable = true;

    public SwiperViewPager(Context context) {
        super(context);
        init();
        // The touch slop is set in both constructors because dispatchTouchEvent and
        // onInterceptTouchEvent compare drag distances against it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwiperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void init() {
        addOnPageChangeListener(new SwiperPageChangeListener());
    }

    public void setVertical() {
        isVertical = true;
    }

    public boolean isVerticalOrientation() {
        return isVertical;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setDisplayMultipleItems(int displayMultipleItems) {
        this.displayMultipleItems = displayMultipleItems;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean canSwipe() {
        return this.swipeEnable;
    }
    /**
     * This keeps the refresh layout found on an earlier DOWN when a later lookup finds none.
     */
    private SMPSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Records whether refresh was on before this gesture, so it is turned back on only if it had
     * been on.
     */
    private boolean isEnablePullDownRefresh;
    private int mTouchSlop;
    private int mLastY;

    /**
     * This runs before any interception. On DOWN in vertical mode, it stops the page from stealing
     * vertical drags and turns pull-down refresh off, remembering whether refresh was on. Refresh
     * is given back only at the ends of a non-circular pager, or on UP or CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                if (swipeEnable && isVertical) {
                    ReactContext reactContext = (ReactContext) getContext();
                    ReactRootView reactRootView = SMPContext.getPreLoadReactActivity(reactContext).getReactRootView();
                    // Looks up the current page by its id under the root view and asks it not to
                    // intercept, so it does not take the vertical drag.
                    SPage sPage = (SPage) FindViewUtil.findView(reactRootView, SMPContext.getCurrentPageId(reactContext));
                    if (sPage != null) {
                        sPage.requestDisallowInterceptTouchEvent(true);
                    }
                    View view = FindViewUtil.findView(reactRootView, SMPSwipeRefreshLayout.class);
                    if (view != null) {
                        swipeRefreshLayout = (SMPSwipeRefreshLayout) view;
                    }
                    if (swipeRefreshLayout != null) {
                        // The previous state is saved before refresh is turned off.
                        isEnablePullDownRefresh = swipeRefreshLayout.isEnablePullDownRefresh();
                        if (isEnablePullDownRefresh) {
                            swipeRefreshLayout.setEnablePullDownRefresh(false);
                        }
                    }
                }
                // This runs on every DOWN, in every mode.
                dispatchTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN point. On a non-circular pager, a drag past the slop on
                // the last page with deltaY < 0, or on the first page with deltaY > 0, turns
                // refresh back on; anywhere else it stays off. In circular mode it stays off until
                // UP or CANCEL.
                int deltaY = y - mLastY;
                if (Math.abs(deltaY) > mTouchSlop) {
                    if (swipeRefreshLayout != null && isEnablePullDownRefresh) {
                        if (!circular && getAdapter() != null && getAdapter().getCount() >= 1) {
                            if (getCurrentItem() == getAdapter().getCount() - 1 && deltaY < 0) {
                                swipeRefreshLayout.setEnablePullDownRefresh(true);
                            } else if (getCurrentItem() == 0 && deltaY > 0) {
                                swipeRefreshLayout.setEnablePullDownRefresh(true);
                            } else {
                                swipeRefreshLayout.setEnablePullDownRefresh(false);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = 0;
                // Refresh is turned back on only if it was on at DOWN.
                if (swipeRefreshLayout != null && isEnablePullDownRefresh) {
                    swipeRefreshLayout.setEnablePullDownRefresh(true);
                }
                break;
        }
        // The event always goes on to ViewPager after the bookkeeping above.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager never intercepts, so children still get every touch.
        if (!swipeEnable) return false;

        if (isVertical) {
            float eventY = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownPosY = eventY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // In vertical mode, a Y movement past the slop claims the gesture before
                    // ViewPager checks its own horizontal-only rules.
                    if (Math.abs(eventY - mDownPosY) > mTouchSlop) {
                        return true;
                    }
                default:
                    break;
            }
        }

        // A copy is swapped, so the original event keeps its real coordinates.
        return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

    private float mDownPosY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) return false;

        return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        if (isVertical) {
            float width = getWidth();
            float height = getHeight();

            // For example, in a 300×600 view a touch at (100, 450) becomes (450/600·300,
            // 100/300·600) = (225, 200), so vertical travel is scaled into horizontal travel.
            float swappedX = (event.getY() / height) * width;
            float swappedY = (event.getX() / width) * height;

            event.setLocation(swappedX, swappedY);
        }
        return event;
    }

    @Override
    public SwiperPagerAdapter getAdapter() {
        // The cast assumes the adapter set on this pager is a SwiperPagerAdapter; any other type
        // throws ClassCastException.
        return (SwiperPagerAdapter) super.getAdapter();
    }

    public void setOnPageChangeListeners(OnPageChangeListeners onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private class SwiperPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // In circular mode, positions 0 and count-1 are edge pages that are never reported,
            // and inner positions are shifted down by one; with count 5, positions 1 to 3 are
            // reported as 0 to 2.
            if (circular) {
                if (position != 0 && position != getAdapter().getCount() - 1) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(position - 1);
                    }
                }
            } else {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state is forwarded; dragging and settling are not.
            if (state == SCROLL_STATE_IDLE) {
                if (circular) {
                    int position = getCurrentItem();
                    // When the pager comes to rest on an edge page, it jumps without animation;
                    // with count 5, position 0 goes to 3 and position 4 goes to 1.
                    if (displayMultipleItems <= 1) {
                        if (position == 0) {
                            position = getAdapter().getCount() - 2;
                            setCurrentItem(position, false);
                        } else if (position == getAdapter().getCount() - 1) {
                            position = 1;
                            setCurrentItem(position, false);
                        }
                    } else {
                        // When several items are shown, the far edge is count minus the item
                        // count; with count 7 and 3 items, position 0 goes to 4 and position 4
                        // goes to 1.
                        if (position == 0) {
                            position = getAdapter().getCount() - displayMultipleItems;
                            setCurrentItem(position, false);
                        } else if (position == getAdapter().getCount() - displayMultipleItems) {
                            position = 1;
                            setCurrentItem(position, false);
                        }
                    }

                    if (onPageChangeListener != null) {
                        // The argument passed is the adjusted item index, not a scroll state, even
                        // though the parameter is named state.
                        onPageChangeListener.onPageScrollStateChanged(position - 1);
                    }
                } else {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(getCurrentItem());
                    }
                }
            }
        }
    }

    public interface OnPageChangeListeners {

        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private boolean layoutAfterAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on every attach, so the next DOWN before a layout triggers the reflection step in
        // dispatchTouchDown.
        layoutAfterAttached = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutAfterAttached = true;
    }

    /**
     * On the first touch before any layout since attaching, clears ViewPager's
     * private mFirstLayout flag through reflection.
     */
    private void dispatchTouchDown() {
        if (!layoutAfterAttached) {
            layoutAfterAttached = true;
            try {
                // If the reflection fails for any reason, including a missing field, the exception
                // is caught and the flag is left unchanged.
                Field mFirstLayoutField = ViewPager.class.getDeclaredField("mFirstLayout");
                mFirstLayoutField.setAccessible(true);
                mFirstLayoutField.setBoolean(this, false);
            } catch (Exception ex) {
                // ignore
            }
        }
    }
}
