package com.mivaro.mobile.microshop.view;

import android.view.View;

/**
 * What the adapter of an IphoneTreeView tells it about its pinned group header: each group's
 * expanded state (1 expanded, 0 collapsed), how the header shows at a position (0 hidden, 1 pinned
 * at the top, 2 pushed up by the next group), and how to fill the header for a group.
 */
public interface TreeHeaderAdapter {

    int getGroupState(int groupPosition);

    void setGroupState(int groupPosition, int state);

    int getHeaderState(int groupPosition, int childPosition);

    void configureHeader(View header, int groupPosition, int childPosition, int alpha);
}
