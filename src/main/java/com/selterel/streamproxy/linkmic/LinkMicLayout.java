package com.selterel.streamproxy.linkmic;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The area where a link-mic engine shows the guests' pictures.
 */
public class LinkMicLayout extends FrameLayout {

    public LinkMicLayout(Context context) {
        super(context);
    }
}
