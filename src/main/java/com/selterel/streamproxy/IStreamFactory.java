package com.selterel.streamproxy;

import android.content.Context;

import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * Makes the parts of the chosen push engine: the streamer, its preview view, the link-mic engine.
 */
public interface IStreamFactory {

    void initStreamer(Context context);

    void setStreamerType(StreamerType type);

    IStreamer createStreamer(Context context, StreamerType type, SourceType sourceType);

    LzStreamView createStreamerView(Context context);

    ILinkMic createLinkMic(Context context, LinkMicLayout linkMicLayout);
}
