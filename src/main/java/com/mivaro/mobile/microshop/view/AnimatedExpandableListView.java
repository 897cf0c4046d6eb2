/*
 * Extends ExpandableListView so that group expand and collapse run through an
 * AnimatedExpandableListAdapter, which setAdapter requires and links back to this list.
 * expandGroupAnimated skips adapter preparation in two cases: the last group on API 14 and later,
 * and a group whose on-screen row reaches the list's bottom value. collapseGroupAnimated skips it
 * when the group's row reaches the bottom or is scrolled out of view. In all other cases,
 * prepareExpand or prepareCollapse is called on the adapter before the list changes.
 */
package com.mivaro.mobile.microshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Null until setAdapter runs. expandGroupAnimated reads it on its first line, so setAdapter
     * must be called first.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 可扩展的列表项是否扩展。
     */
    @SuppressLint("NewApi")
    public boolean expandGroupAnimated(int groupPos) {

        // If Expanded is called on the last group -> just call expand on it. No animation.
        boolean lastItem = groupPos == this.adapter.getGroupCount() - 1;
        // The two-argument expandGroup exists only from API level 14, hence the version check.
        // Older platforms fall through to the paths below even for the last group.
        if (lastItem && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return expandGroup(groupPos, true);
        }

        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                View v = getChildAt(childIndex);
                // The group row is on screen and its bottom is at or past the list's bottom value.
                // The adapter is only notified, and the group expands without prepareExpand.
                if (v.getBottom() >= getBottom()) {

                    this.adapter.notifyGroupExpanded(groupPos);
                    return expandGroup(groupPos);
                }
            }
        }

        // Reached when the row is off screen or has no flat position. The adapter is prepared from
        // child 0 before expandGroup changes the list.
        this.adapter.prepareExpand(groupPos, 0);
        return expandGroup(groupPos);

    }

    public boolean collapseGroupAnimated(int groupPos) {

        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        // When the flat position is -1, the code skips straight to the prepareCollapse path below.
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                View v = getChildAt(childIndex);
                if (v.getBottom() >= getBottom()) {
                    return collapseGroup(groupPos);
                }
            } else {
                // The group has a flat position, but its row lies outside the visible range, so it
                // collapses directly.
                return collapseGroup(groupPos);
            }
        }

        // find the first visible child (if any) and collapse under that child
        long packedPos = getExpandableListPosition(getFirstVisiblePosition());
        int childPos = getPackedPositionChild(packedPos);
        int colGroupPos = getPackedPositionGroup(packedPos);
        // Keeps the first visible child index only when that row is a child of the group being
        // collapsed. For example, if the top row is child 3 of group 2 and group 2 is collapsing,
        // the call is prepareCollapse(2, 3). A group row or a row from another group gives 0.
        if (childPos == -1 || colGroupPos != groupPos) {
            childPos = 0;
        }
        this.adapter.prepareCollapse(groupPos, childPos);
        this.adapter.notifyDataSetChanged();

        // This path does not call collapseGroup itself, so the result is the group's expanded
        // state as it stands after the adapter is notified.
        return isGroupExpanded(groupPos);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The list receives the adapter before the type check, so it is already set when the
        // exception is thrown.
        super.setAdapter(adapter);

        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.setParent(this);
        } else {
            throw new ClassCastException((new StringBuilder()).append(adapter.toString()).append(" must implement AnimatedExpandableListAdapter").toString());
        }
    }

}
