package com.selterel.streamproxy.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.LzStreamInit;

/**
 * The page's preview area: holds the preview view of the current push engine, made through the
 * stream factory (none when no engine is installed).
 */
public class LzStreamerLayout<T extends LzStreamView> extends FrameLayout {

    private T streamView;

    @SuppressWarnings("unchecked")
    public LzStreamerLayout(Context context) {
        super(context);
        IStreamFactory factory = LzStreamInit.getInstance().getIStreamFactory();
        if (factory != null) {
            streamView = (T) factory.createStreamerView(context);
        }
        if (streamView != null) {
            addView(streamView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public T getLzStreamView() {
        return streamView;
    }
}
