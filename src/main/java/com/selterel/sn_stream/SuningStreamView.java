package com.selterel.sn_stream;

import android.content.Context;

import com.selterel.streamproxy.widget.LzStreamView;

/**
 * Stand-in for the preview view of the push engine (the engine draws the camera picture into
 * it). No push engine is in this build: the view stays empty.
 */
public class SuningStreamView extends LzStreamView {

    public SuningStreamView(Context context) {
        super(context);
    }
}
