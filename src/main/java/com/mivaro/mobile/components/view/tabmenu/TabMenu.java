package com.mivaro.mobile.components.view.tabmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: the views added to it, side by side; a click on one selects it and clears the
 * others.
 */
public class TabMenu extends LinearLayout {

    public TabMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(getChildAt(i) == v);
                }
            }
        });
    }
}
