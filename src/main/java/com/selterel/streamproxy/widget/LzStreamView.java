package com.selterel.streamproxy.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The preview view of a push engine; each engine (made by IStreamFactory.createStreamerView)
 * draws the camera picture into its own subclass.
 */
public class LzStreamView extends FrameLayout {

    public LzStreamView(Context context) {
        super(context);
    }
}
