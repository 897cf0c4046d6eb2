/*
 * Hosts a paging view pager of child item views for React, with optional autoplay, circular
 * paging, edge margins and dot indicators. Setters only store prop values, and rendView applies
 * them to the pager, builds the adapter and schedules autoplay, so it must run after the props are
 * set. Item add and remove methods push the list into the adapter and usually reselect the current
 * page, rebuild the dots, restart autoplay and re-measure. Pager callbacks become "onbindchange",
 * "onbindanimationfinish" and "onbindtransition" events for JS, tagged with a source that touch
 * handling and the autoplay task set.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.swiper.transforms.DefaultTransformer;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Swiper extends RelativeLayout implements SwiperViewPager.OnPageChangeListeners {

    /**
     * Origin of the next page change: "touch" on a move, "autoplay" from the timer. onPageSelected
     * sends it and then clears it, while onPageScrollStateChanged sends it without clearing.
     */
    public String source = "";

    private ReactContext reactContext;
    private List<View> mViews = new ArrayList<>();
    private SwiperPagerAdapter mPagerAdapter;
    private AdSwitchTask mAdSwitchTask;
    private SwiperViewPager mViewPager;
    private LinearLayout mLoPageTurningPoint;

    private int mAutoTurningTime = 5000;
    private boolean mOrientationVertical = false;
    private boolean mIndicatorDots = false;
    private boolean autoplay = false;
    /**
     * Runtime gate read by AdSwitchTask. Touch down and move clear it, and release sets it again,
     * while autoplay keeps the configured value.
     */
    private boolean autoplayFlag = false;
    private boolean circular = false;
    private int previousMargin = 0;
    private int nextMargin = 0;
    private int current = 0;
    private int duration = 500;
    private int displayMultipleItems = 1;
    private boolean swipeEnable = true;
    private String currentItemId;
    private Integer mIndicatorColor;
    private Integer mIndicatorActiveColor;
    public List<String> properties;
    //子元素个数
    private int itemSize;

    /**
     * Installed only by setMargins when margins shrink the pager, so touches on the margin strips
     * of this layout still reach the pager.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mViewPager.dispatchTouchEvent(event);
        }
    };

    public Swiper(ReactContext context) {
        super(context);
        reactContext = context;
        // The layout is inflated without attaching and then added explicitly, so the inflated root
        // becomes this layout's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.smp_include_viewpager, this, false);
        addView(view);
        mViewPager = view.findViewById(R.id.cbLoopViewPager);
        mViewPager.setOnPageChangeListeners(this);
        mLoPageTurningPoint = view.findViewById(R.id.loPageTurningPoint);
        mAdSwitchTask = new AdSwitchTask(this);
        properties = new ArrayList<>();
    }

    /**
     * Applies all stored props in order: margins, orientation, circular mode, multi-item count,
     * swipe state, autoplay and adapter. Calling it again creates a fresh adapter.
     */
    public void rendView() {
        setMargins();
        boolean vertical = mOrientationVertical;
        if (vertical) {
            mViewPager.setVertical();
            mViewPager.setPageTransformer(true, new DefaultTransformer());
            mViewPager.setOverScrollMode(OVER_SCROLL_NEVER);
            // Vertical mode switches the dots to a second container. Indicator methods called
            // later add to and tint that container instead of the first one.
            mLoPageTurningPoint = findViewById(R.id.loPageTurningPoint1);
        }
        mViewPager.setCircular(circular);
        mViewPager.setDisplayMultipleItems(displayMultipleItems);
        boolean enable = moreThanOneViews();
        mViewPager.setSwipeEnable(enable && swipeEnable);
        // The delay restarts from zero on every call because any pending task is removed before
        // reposting.
        if (autoplay && enable) {
            removeCallbacks(mAdSwitchTask);
            postDelayed(mAdSwitchTask, mAutoTurningTime);
        } else {
            removeCallbacks(mAdSwitchTask);
        }
        // Methods that refresh the adapter, except removeAllSwiperItems, use mPagerAdapter without
        // a null check, so rendView must run before items are added or removed.
        mPagerAdapter = new SwiperPagerAdapter();
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.setDisplayMultipleItems(displayMultipleItems);
        mViewPager.setAdapter(mPagerAdapter);
        // Covers items that arrived before rendView, when addSwiperItemView stored them without
        // being able to refresh.
        if (itemSize > 0 && mViews.size() > 0) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
            refreshSwiper();
            measureViewPager();
        }
    }

    /**
     * The page margin is reset to zero. previousMargin and nextMargin become layout margins along
     * the scroll axis, and with both zero the existing layout params are left untouched.
     */
    private void setMargins() {
        mViewPager.setPageMargin(0);
        if (previousMargin > 0 || nextMargin > 0) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mViewPager.getLayoutParams();
            if (mOrientationVertical) {
                layoutParams.topMargin = previousMargin;
                layoutParams.bottomMargin = nextMargin;
            } else {
                layoutParams.leftMargin = previousMargin;
                layoutParams.rightMargin = nextMargin;
            }
            mViewPager.setLayoutParams(layoutParams);
            this.setOnTouchListener(mOnTouchListener);
        }
    }

    /**
     * Inserts at index but refreshes only when the last expected child arrives. For example, with
     * itemSize 3 the refresh happens after the view at index 2, and earlier inserts just grow the
     * list.
     */
    public void addSwiperItemView(final View view, final int index) {
        mViews.add(index, view);
        if (itemSize > 0 && index == itemSize - 1) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
            refreshSwiper();
            measureViewPager();
        }
    }

    public void addSwiperItemViews(final List<View> views) {
        mViews.addAll(views);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    public int getSwiperItemCount() {
        return mViews.size();
    }

    public View getSwiperItemAt(final int index) {
        return mViews.get(index);
    }

    public void removeSwiperItemAt(final int index) {
        mViews.remove(index);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    public void removeSwiperItem(final View view) {
        mViews.remove(view);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    public void removeAllSwiperItems() {
        mViews.clear();
        if (mPagerAdapter != null) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
        }
        if (mAdSwitchTask != null) {
            removeCallbacks(mAdSwitchTask);
        }
    }

    /**
     * Posted so it runs after the pending layout pass, then sizes the pager exactly to the first
     * item when that item is a ViewGroup. The list is checked again because items can be removed
     * before the runnable runs.
     */
    private void measureViewPager() {
        int viewsSize = mViews.size();
        if (viewsSize == 0) {
            return;
        }
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViews.size() == 0 || mViewPager == null) {
                    return;
                }
                View view = mViews.get(0);
                if (view instanceof ViewGroup) {
                    mViewPager.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY));
                    mViewPager.layout(mViewPager.getLeft(), mViewPager.getTop(), mViewPager.getLeft() + view.getWidth(), mViewPager.getTop() + view.getHeight());
                }
            }
        });
    }

    /**
     * The offscreen limit equals the item count, so every page stays attached. The current page is
     * then reselected, the dots rebuilt and autoplay restarted with a full delay.
     */
    private void refreshSwiper() {
        mViewPager.setOffscreenPageLimit(mViews.size());
        boolean enable = moreThanOneViews();
        mViewPager.setSwipeEnable(enable && swipeEnable);
        setCurrentItem();
        if (mIndicatorDots) {
            setPageIndicator();
        }
        if (autoplay && enable) {
            removeCallbacks(mAdSwitchTask);
            postDelayed(mAdSwitchTask, mAutoTurningTime);
        } else {
            removeCallbacks(mAdSwitchTask);
        }
    }

    public void updateSwipeEnable() {
        boolean enable = moreThanOneViews();
        mViewPager.setSwipeEnable(enable && swipeEnable);
    }

    /**
     * An itemId match wins over the numeric current. Each view must be a SwiperItem for the cast,
     * and without a match the page does not change. Circular mode counts two extra pages (see
     * moreThanOneViews), so current 0 selects index 1 there.
     */
    public void setCurrentItem() {
        if (!TextUtils.isEmpty(currentItemId)) {
            int views = mViews.size();
            for (int i = 0; i < views; i++) {
                SwiperItem child = (SwiperItem) mViews.get(i);
                String itemId = child.itemId;
                if (currentItemId.equals(itemId)) {
                    setCurrentItem(i);
                    break;
                }
            }
        } else if (circular) {
            if (mViews.size() > (current + 1)) {
                setCurrentItem(current + 1);
            }
        } else {
            if (mViews.size() > current) {
                setCurrentItem(current);
            }
        }
    }

    /**
     * Jumps without animation. When the pager is already on the item it is not asked to move, so
     * for index 0 the selection handler is called directly to still emit the change event. Any
     * other unchanged index emits nothing.
     */
    private void setCurrentItem(int item) {
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item, false);
        } else {
            if (item == 0) {
                if (SMPLog.logEnabled) {
                    SMPLog.i("Swiper@" + hashCode(), "手动触发onPageSelected");
                }
                onPageSelected(0);
            }
        }
    }

    /**
     * Dot i gets the active color when it equals the given pager position, and every other dot
     * gets the normal color. Each tint multiplies onto the round shape background.
     */
    public void updatePageIndicator(int position) {
        if (mLoPageTurningPoint.getChildCount() > 0) {
            for (int i = 0; i < mLoPageTurningPoint.getChildCount(); i++) {
                ImageView pointImage = (ImageView) mLoPageTurningPoint.getChildAt(i);
                GradientDrawable circle = (GradientDrawable) pointImage.getBackground();
                Integer colorValue = (position == i ? mIndicatorActiveColor : mIndicatorColor);
                circle.setColorFilter(colorValue, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Rebuilds one dot per adapter page, minus two in circular mode (5 pages give 3 dots). The
     * initial active dot follows the stored current, not the pager position.
     */
    public void setPageIndicator() {
        removeIndicatorDots();
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        if (circular) {
            count -= 2;
        }
        for (int i = 0; i < count; i++) {
            ImageView pointImage = new ImageView(reactContext);
            pointImage.setBackground(ContextCompat.getDrawable(reactContext, R.drawable.smp_shape_round));
            GradientDrawable circle = (GradientDrawable) pointImage.getBackground();
            Integer colorValue = (current == i ? mIndicatorActiveColor : mIndicatorColor);
            circle.setColorFilter(colorValue, PorterDuff.Mode.MULTIPLY);
            // LayoutParams sizes are raw pixels, so each dot is 20 by 20 px with 5 px margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 5, 5, 5);
            pointImage.setLayoutParams(params);
            mLoPageTurningPoint.addView(pointImage);
        }
    }

    public void removeIndicatorDots() {
        mLoPageTurningPoint.removeAllViews();
    }

    /**
     * 广告页面切换
     */
    static class AdSwitchTask implements Runnable {

        /**
         * Weak, so a pending posted task does not keep a detached Swiper reachable. After the view
         * is collected, the run does nothing and does not repost.
         */
        private final WeakReference<Swiper> reference;

        AdSwitchTask(Swiper lunBo) {
            this.reference = new WeakReference<>(lunBo);
        }

        @Override
        public void run() {
            Swiper lunBo = reference.get();
            if (lunBo != null) {
                // Returning here ends the loop. It restarts only when a touch release,
                // refreshSwiper or rendView posts the task again.
                if (!lunBo.autoplayFlag) {
                    return;
                }
                // Advances one page and wraps to 0 at the adapter count. For example, with 4
                // pages, index 3 goes to 0, animated, and the task then reposts itself.
                int currentIndex = lunBo.mViewPager.getCurrentItem() + 1;
                int adSize = lunBo.mViewPager.getAdapter().getCount();
                if (currentIndex == adSize) {
                    currentIndex = 0;
                }
                lunBo.source = "autoplay";
                lunBo.mViewPager.setCurrentItem(currentIndex, true);
                lunBo.postDelayed(lunBo.mAdSwitchTask, lunBo.mAutoTurningTime);
            }
        }
    }

    public void setmAutoTurningTime(int time) {
        mAutoTurningTime = time;
    }

    public void setmOrientationVertical(boolean bOrientationVertical) {
        mOrientationVertical = bOrientationVertical;
    }

    public void setmIndicatorDots(boolean bIndicatorDots) {
        mIndicatorDots = bIndicatorDots;
    }

    public void setmIndicatorColor(Integer indicatorColor) {
        mIndicatorColor = indicatorColor;
    }

    public void setmIndicatorActiveColor(Integer indicatorActiveColor) {
        mIndicatorActiveColor = indicatorActiveColor;
    }

    public void setAutoplay(boolean autoplay) {
        // Both are set so that a fresh autoplay setting also clears any pause left from an earlier
        // touch.
        this.autoplay = autoplay;
        this.autoplayFlag = autoplay;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "setCircular:" + circular);
        }
    }

    public void setPreviousMargin(int previousMargin) {
        this.previousMargin = previousMargin;
    }

    public void setNextMargin(int nextMargin) {
        this.nextMargin = nextMargin;
    }

    public void setCurrent(int current) {
        this.current = current;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "setCurrent:" + current);
        }
    }

    public void setCurrentItemId(String currentItemId) {
        this.currentItemId = currentItemId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDisplayMultipleItems(int displayMultipleItems) {
        this.displayMultipleItems = displayMultipleItems;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "setSwipeEnable:" + swipeEnable);
        }
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "setItemSize:" + itemSize);
        }
    }

    /**
     * Sees every touch before the children. Down pauses autoplay, move also marks the source as
     * touch, and up or cancel resumes with a full delay. The event is then always passed on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按住事件发生后执行代码的区域
            case MotionEvent.ACTION_DOWN:
                if (autoplay) {
                    autoplayFlag = false;
                }
                break;
            // 移动事件发生后执行代码的区域
            case MotionEvent.ACTION_MOVE:
                source = "touch";
                if (autoplay) {
                    autoplayFlag = false;
                }
                break;
            // 松开事件发生后执行代码的区域
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoplay && moreThanOneViews()) {
                    autoplayFlag = true;
                    removeCallbacks(mAdSwitchTask);
                    postDelayed(mAdSwitchTask, mAutoTurningTime);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Circular mode needs more than three views, because two are extra pages. For example, 4 views
     * give true and 3 give false, while the plain mode needs only 2.
     */
    private boolean moreThanOneViews() {
        int viewsSize = mViews.size();
        if (circular) {
            return viewsSize > (1 + 2);
        } else {
            return viewsSize > 1;
        }
    }

    /**
     * Reports the raw pager index as "current". The source is cleared afterwards, so a later
     * change not started by touch or the timer reports an empty string.
     */
    @Override
    public void onPageSelected(int selectPageIndex) {
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "onPageSelected:" + selectPageIndex);
        }
        if (mIndicatorDots) {
            updatePageIndicator(selectPageIndex);
        }
        WritableMap event = Arguments.createMap();
        event.putInt("current", selectPageIndex);
        event.putString("source", source);
        source = "";
        WritableMap eventDetail = Arguments.createMap();
        eventDetail.putMap("detail", event);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onbindchange", eventDetail);
    }

    /**
     * Fires on every scroll state change and puts the state code under the "current" key.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + this.hashCode(), "onPageScrollStateChanged:" + state);
        }
        WritableMap event = Arguments.createMap();
        event.putInt("current", state);
        event.putString("source", source);
        WritableMap eventDetail = Arguments.createMap();
        eventDetail.putMap("detail", event);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onbindanimationfinish", eventDetail);
    }

    /**
     * The pixel offset is converted to dp for "dx", and "dy" is always 0 whatever the orientation.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        WritableMap event = Arguments.createMap();
        event.putDouble("dx", PixelUtil.toDIPFromPixel(positionOffsetPixels));
        event.putDouble("dy", 0);
        WritableMap eventDetail = Arguments.createMap();
        eventDetail.putMap("detail", event);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onbindtransition", eventDetail);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SMPLog.i("Swiper", "onAttachedToWindow");
    }

    /**
     * Drops any pending autoplay step. The loop resumes only when rendView, a refresh or a touch
     * release posts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //如果有，关闭图片轮播器（开启时会创建mAdSwitchTask实例）
        SMPLog.i("Swiper", "onDetachedFromWindow");
        if (mAdSwitchTask != null) {
            this.removeCallbacks(mAdSwitchTask);
        }
    }

}
