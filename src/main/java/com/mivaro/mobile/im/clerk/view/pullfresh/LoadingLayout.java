package com.mivaro.mobile.im.clerk.view.pullfresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header or footer of a PullToRefreshBase: the pull state text and the last-updated label.
 */
public class LoadingLayout extends LinearLayout {

    private final TextView stateText;
    private final TextView labelText;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        labelText = new TextView(context);
        labelText.setVisibility(GONE);
        addView(stateText);
        addView(labelText);
    }

    void setStateText(CharSequence text) {
        stateText.setText(text);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        labelText.setText(label);
        labelText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
