/*
 * A vertical pager. Every child is measured to this view's full size and stacked top to bottom,
 * and each child is one screen, reached by scrolling to its index times the height. Drags scroll
 * the content directly. On release, a Scroller animates to the previous or next screen for a fast
 * fling, or to the nearest screen otherwise. Screen changes are stored in the static
 * ScreenState.screenIndex and passed to the listener, which must be set before any snap. The view
 * starts on screen 1; while it is there, or while ScreenState.interceptDisabled is set, children
 * keep their touches.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * ScrollLayout实现思路：
 * 
 * 整个控件就是一个ViewGroup，该ViewGroup有一个初始屏幕index，一个当前屏幕Index；
 * 
 * 该ViewGroup大小需要占满全屏，因此重写onMeasure时，对childern measure时的参数全部使用
 * widthMeasureSpec，heightMeasureSpec
 * ，并且当前ViewGroup的对应的LayoutParam的大小为FILL_PARENT（即全屏）。
 * 
 * 然后ScrollLayout通过Scrollor来进行孩子的滑动。当前屏幕Index的改变，是通过onTouchEvent来响应的。
 * 最后各个孩子的滑动通过scrollTo来实现。
 */

public class DefinedScrollView extends ViewGroup {

	// 触摸状态：静止
	private static final int TOUCH_STATE_REST = 0;

	// 触摸状态：滑动中
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Holds TOUCH_STATE_REST or TOUCH_STATE_SCROLLING. It is set by the intercept logic and
	 * cleared on up or cancel.
	 */
	private int touchState = 0;

	/**
	 * The platform distance a finger must travel before an intercepted move counts as a drag.
	 */
	private int touchSlop;

	private VelocityTracker velocityTracker;

	/**
	 * The y of the last touch position, used to compute each move's scroll delta.
	 */
	private float lastY;

	private int initialScreen = 1;

	private int currentScreen;

	private Scroller scroller;

	private OnScreenChangeListener listener;

	public DefinedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DefinedScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// 使用Scroller完成各个孩子屏幕之间的切换
		scroller = new Scroller(context);

		currentScreen = initialScreen;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private boolean canMove(int offsetY) {
		// offsetY is lastY minus the new y, so it is positive when the finger moves up. On screen
		// 0 only those moves are allowed, so the top screen cannot be dragged downward.
		return currentScreen != 0 || offsetY >= 0;
	}

	public void snapToNearestScreen() {
		int screenHeight = getHeight();
		// Adds half a screen before integer division, which rounds to the nearest index. With
		// height 1000, scrollY 1400 gives screen 1 and 1600 gives screen 2.
		snapToScreen((getScrollY() + screenHeight / 2) / screenHeight);
	}

	public void snapToScreen(int screen) {
		// Clamps the index to the valid range. With no children the upper bound is -1, so the
		// result is 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Nothing happens, including no listener call, when the view is already exactly at the
		// target.
		if (getScrollY() != (screen * getHeight())) {
			final int delta = screen * getHeight() - getScrollY();
			// The duration is 1 ms per pixel of travel.
			scroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 1);
			// currentScreen changes at once, before the animation finishes.
			currentScreen = screen;
			// 先ScreenState.screenIndex = screen,再invalidate()，因为invlidate会调用computeScroll()
			ScreenState.screenIndex = screen;
			listener.onScreenChanged(ScreenState.screenIndex);
			invalidate(); // Redraw the layout
		}
	}

	// 添加状态改变监听器
	public void setListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 获得当前展示的屏幕
	 */
	public int getCurrentScreen() {
		return this.currentScreen;
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame applies its position and requests another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/** 是否截获touch event **/
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ScreenState.interceptDisabled || currentScreen == 1)
			return false;

		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// lastY is not updated here, so the offset is measured from the down position.
			final int offsetY = (int) (lastY - y);
			if (!canMove(offsetY)) {
				return touchState != TOUCH_STATE_REST;
			}
			if (Math.abs(offsetY) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;

		case MotionEvent.ACTION_DOWN:
			lastY = y;
			// A down during a running snap counts as a drag, so the touch is taken from the
			// children at once.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			touchState = TOUCH_STATE_REST;
			break;
		}

		return touchState != TOUCH_STATE_REST;
	}

	/**
	 * 布局子元素
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childHeightSum = 0;
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);
			// GONE children take no space, so later children move up by one screen height.
			if (child.getVisibility() != View.GONE) {
				int childTop = childHeightSum;
				int childHeight = child.getMeasuredHeight();
				int childBottom = childTop + childHeight;

				child.layout(0, childTop, child.getMeasuredWidth(), childBottom);
				childHeightSum += childHeight;
			}

		}

	}

	/**
	 * 对子元素进行测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY, because each child is given the same specs and so gets
		// the full width and height.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		// 用以确定整个ScrollLayout的大小以及各个childern的大小。
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Every measure pass re-aligns the scroll to the current screen. For example, height 800
		// on screen 1 gives scrollY 800.
		scrollTo(0, currentScreen * height);

	}

	/**
	 * 根据手指滚动情况，设置当前屏幕的Index
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created on the first touch and recycled on up.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				// A finger landing mid-animation stops the snap where it is.
				scroller.abortAnimation();
			}
			lastY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (lastY - y);
			// The content follows the finger. A move that canMove refuses returns false without
			// scrolling.
			if (canMove(deltaY)) {
				lastY = y;
				scrollBy(0, deltaY);
			} else {
				return false;
			}

			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Units of 1000 give velocity in pixels per second; a positive value means the finger
			// moved down.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			// A downward fling faster than 600 px/s moves to the previous screen and an upward one
			// to the next, provided that screen exists.
			if (velocityY > 600 && getCurrentScreen() > 0) {

				snapToScreen(getCurrentScreen() - 1);

				// Reports the index here, as well as from snapToScreen when that call moved the
				// view.
				listener.onScreenChanged(ScreenState.screenIndex);
			} else if (velocityY < -600
					&& getCurrentScreen() < getChildCount() - 1) {

				snapToScreen(getCurrentScreen() + 1);

			} else {
				// 当速度太慢时，则回到最近的屏幕
				snapToNearestScreen();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = TOUCH_STATE_REST;

			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Every event is consumed.
		return true;
	}
}
