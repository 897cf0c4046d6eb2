package com.mivaro.mobile.microshop.view;

import android.widget.BaseExpandableListAdapter;

/**
 * Adapter of an AnimatedExpandableListView. The list tells it before a group opens or closes
 * which group and from which child on; this adapter shows the change at once (no child
 * animation): a prepared collapse closes the group in the list right away.
 */
public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

    private AnimatedExpandableListView parent;

    public void setParent(AnimatedExpandableListView parent) {
        this.parent = parent;
    }

    /**
     * The group opened without animation (its header was at the list's bottom edge).
     */
    public void notifyGroupExpanded(int groupPos) {
    }

    /**
     * The group opens next, its children from startChild on appearing.
     */
    public void prepareExpand(int groupPos, int startChild) {
    }

    /**
     * The group closes, its children from startChild on disappearing.
     */
    public void prepareCollapse(int groupPos, int startChild) {
        if (parent != null) {
            parent.collapseGroup(groupPos);
        }
    }
}
