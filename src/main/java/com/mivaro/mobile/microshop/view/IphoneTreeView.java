/*
 * An expandable list that pins a header over its top for the group of the first visible row,
 * drawing it after the list's own rows. On each layout and scroll it asks the TreeHeaderAdapter
 * for a header state. State 0 hides the header, 1 pins it at the top fully opaque, and 2 shifts it
 * up and fades it as the next group pushes in. Group clicks and header taps toggle expansion
 * through the animated methods and record it in the adapter's group state, 1 for expanded and 0
 * for collapsed. Touches inside the visible header are consumed and never reach the rows.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mivaro.mobile.util.Logger;

public class IphoneTreeView extends AnimatedExpandableListView implements
		AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	private static final String TAG = IphoneTreeView.class.getSimpleName();

	/**
	 * The same object as the list adapter, set in setAdapter.
	 */
	private TreeHeaderAdapter treeAdapter;
	/**
	 * While this is null, drawing, touch handling and header updates behave like a plain list.
	 */
	private View headerView;
	private boolean headerVisible;

	/**
	 * The header size measured in onMeasure, used whenever the header is laid out.
	 */
	private int headerWidth;
	private int headerHeight;

	/**
	 * Starts at -1, which matches no state, so the first layout with an adapter always lays out
	 * the header.
	 */
	private int lastHeaderState = -1;

	/**
	 * Reused by touch handling and by the header hit tests.
	 */
	private final Rect visibleRect = new Rect();
	private final int[] location = new int[2];

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.registerListeners();
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.registerListeners();
	}

	public IphoneTreeView(Context context) {
		super(context);
		this.registerListeners();
	}

	private void registerListeners() {
		// The list is its own scroll listener and group-click listener. Replacing either through
		// those setters would stop header updates or the group-state tracking.
		this.setOnScrollListener(this);
		this.setOnGroupClickListener(this);
	}

	private void toggleFirstGroup() {
		long firstPackedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(firstPackedPosition);

		// Any state other than 1 is treated as collapsed, so the group is expanded here.
		if (this.treeAdapter.getGroupState(groupPosition) == 1) {
			super.collapseGroupAnimated(groupPosition);
			this.treeAdapter.setGroupState(groupPosition, 0);
		} else {
			super.expandGroupAnimated(groupPosition);
			this.treeAdapter.setGroupState(groupPosition, 1);
		}
		// Scrolls so the toggled group's row sits at the top.
		this.setSelectedGroup(groupPosition);
	}

	private void performHeaderClick(final int x, final int y) {
		if (this.headerView != null) {
			final ViewGroup header = (ViewGroup) this.headerView;
			for (int i = 0; i < header.getChildCount(); i++) {
				View child = header.getChildAt(i);

				// Before API 11 the child's global visible rect is used; later versions use its
				// local rect.
				if (android.os.Build.VERSION.SDK_INT < 11) {

					child.getGlobalVisibleRect(this.visibleRect);
				} else {

					child.getLocalVisibleRect(this.visibleRect);
					int width = this.visibleRect.right - this.visibleRect.left;

					// Makes left non-negative and keeps the width. For example, left -20 and right
					// 80 becomes 20 to 120.
					this.visibleRect.left = Math.abs(this.visibleRect.left);
					this.visibleRect.right = this.visibleRect.left + width;
				}

				// Only the first child containing the point is clicked, and then the first visible
				// group is toggled. A tap that hits no child does nothing.
				if (this.visibleRect.contains(x, y)) {
					child.performClick();

					this.toggleFirstGroup();

					return;
				}
			}
		}
	}

	/**
	 * 根据传入的参数，更新自定义的headerView
	 */
	public void updateHeader(int groupPosition, int childPosition) {

		// Also returns when the adapter has no groups.
		if (headerView == null || this.treeAdapter == null
				|| ((ExpandableListAdapter) this.treeAdapter).getGroupCount() == 0) {
			return;
		}

		int headerState = this.treeAdapter.getHeaderState(groupPosition,
				childPosition);

		switch (headerState) {
		case 0: {
			// 不显示header
			headerVisible = false;
			break;
		}
		case 1: {
			// 显示header
			treeAdapter.configureHeader(headerView, groupPosition, childPosition, 255);
			
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
	
			headerVisible = true;
			break;
		}
		case 2: {
			// header被下一个group推动
			
			//bottom是child相对父布局columnListView的（该抽屉）高度
			int bottom = getChildAt(0).getBottom();
			// This local shadows the measured field. The offset and fade use the header's current
			// height, while the relayout below uses the field.
			int headerHeight = headerView.getHeight();
			int y = 0;
			int alpha;

			if (bottom < headerHeight) {
				Logger.debug(TAG, "bottom < headerHeight");
				
				// The header moves up by the part the first row lacks and fades in proportion. For
				// example, height 100 and bottom 40 give y = -60 and alpha = 102.
				y = (bottom - headerHeight);

				//设置不透明度
				alpha = ((headerHeight + y) * 255) / headerHeight;
			} else {
				Logger.debug(TAG, "bottom >= headerHeight");
				alpha = 255;
			}

			treeAdapter.configureHeader(headerView, groupPosition,
					childPosition, alpha);
			// The header is laid out again only when its top has moved.
			if (headerView.getTop() != y) {
				//y ：该view顶部的y坐标否则会偏离~
				headerView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			headerVisible = true;
			break;
		}

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;

		if (headerView == null) {
			handled = super.dispatchTouchEvent(ev);
		} else if (headerVisible) {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();

			// The header's bounds are rebuilt from its on-screen location and size on each event.
			this.headerView.getLocationOnScreen(this.location);
			this.visibleRect.left = this.location[0];
			this.visibleRect.top = this.location[1];
			this.visibleRect.right = this.location[0]
					+ this.headerView.getWidth();
			this.visibleRect.bottom = this.location[1]
					+ this.headerView.getHeight();

			// Events inside the header are not passed to the list and return true; only ACTION_UP
			// triggers performHeaderClick.
			if (this.visibleRect.contains(x, y)) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					this.performHeaderClick(x, y);
				}

			} else {
				handled = super.dispatchTouchEvent(ev);
			}
		} else {
			handled = super.dispatchTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// States other than 0 and 1 change nothing, but the click is still consumed.
		if (this.treeAdapter.getGroupState(groupPosition) == 0) {
			this.treeAdapter.setGroupState(groupPosition, 1);
			((AnimatedExpandableListView) parent)
					.expandGroupAnimated(groupPosition);
			parent.setSelectedGroup(groupPosition);
		} else if (this.treeAdapter.getGroupState(groupPosition) == 1) {
			this.treeAdapter.setGroupState(groupPosition, 0);
			((AnimatedExpandableListView) parent)
					.collapseGroupAnimated(groupPosition);
		}

		// Returning true stops ExpandableListView's own toggle, so only the animated calls above
		// change expansion.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		long firstPackedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(firstPackedPosition);
		int childPosition = getPackedPositionChild(firstPackedPosition);

		if (this.treeAdapter != null) {
			int state = this.treeAdapter.getHeaderState(groupPosition,
					childPosition);
			// Resets the header to the top only when the state changes; updateHeader then
			// positions it for the current row.
			if (this.headerView != null && this.treeAdapter != null
					&& state != this.lastHeaderState) {
				this.lastHeaderState = state;
				this.headerView.layout(0, 0, this.headerWidth,
						this.headerHeight);
			}
		}

		this.updateHeader(groupPosition, childPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.headerView != null) {
			// Measured with the list's own specs, and its size is stored for later layout calls.
			measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Converts the flat index to a group and child so the header matches the top row.
		long flatPostion = getExpandableListPosition(firstVisibleItem);

		int groupPosition = getPackedPositionGroup(flatPostion);

		int childPosition = getPackedPositionChild(flatPostion);

		this.updateHeader(groupPosition, childPosition);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The parent setAdapter already requires an AnimatedExpandableListAdapter. This cast also
		// requires a TreeHeaderAdapter, or it throws ClassCastException.
		this.treeAdapter = (TreeHeaderAdapter) adapter;
	}
}
