/*
 * Builds the live-push streamer, its preview view and the link-mic engine by loading
 * implementation classes through reflection, choosing them by the shared streamerType field.
 * createStreamer with a non-null type overwrites that field, as does setStreamerType, so the view
 * and link-mic created afterwards follow the most recent choice. A missing class, a missing
 * constructor or a failing constructor makes the matching method return null instead of throwing.
 * For a streamer type other than SUNING or TXC, every create method returns null without any error
 * output.
 */
package com.mivaro.live.pusher;

import android.content.Context;

import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.widget.LzStreamView;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LzStreamerFactory implements IStreamFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts from Constant.STREAMING_TYPE and is the only selector read by createStreamerView and
     * createLinkMic.
     */
    private StreamerType streamerType = Constant.STREAMING_TYPE;

    /**
     * No setup happens here; each create method loads its class only when it is called.
     */
    @Override
    public void initStreamer(Context context) {

    }

    @Override
    public void setStreamerType(StreamerType type) {
        this.streamerType = type;
    }


    @Override
    public IStreamer createStreamer(Context context, StreamerType type, SourceType sourceType) {
        // A Robust patch for this method, when present, supplies the streamer and skips the
        // reflective lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type, sourceType}, this, changeQuickRedirect,
                false, 931, new Class[]{Context.class, StreamerType.class, SourceType.class}, IStreamer.class);
        if (result.isSupported) {
            return (IStreamer) result.result;
        }
        // A null type keeps the earlier selection; a non-null type is stored and also changes what
        // later view and link-mic calls build.
        if (type != null) {
            streamerType = type;
        }
        IStreamer lzStreamer = null;
        try {
            // SCREEN selects the capture classes; any other source value, including null, selects
            // the plain streamer classes.
            if (sourceType == SourceType.SCREEN) {
                if (streamerType == StreamerType.SUNING) {
                    // The class needs a public constructor taking only a Context; if the loaded
                    // object is not an IStreamer, the cast throws and the catch below handles it.
                    lzStreamer = (IStreamer) Class.forName("com.selterel.sn_stream.SuningCaptureStreamer")
                            .getConstructor(Context.class).newInstance(context);

                } else if (streamerType == StreamerType.TXC) {
                    lzStreamer = (IStreamer) Class.forName("com.selterel.txcstream.TxcCaptureStreamer")
                            .getConstructor(Context.class).newInstance(context);
                }
            } else {
                if (streamerType == StreamerType.SUNING) {
                    lzStreamer = (IStreamer) Class.forName("com.selterel.sn_stream.SuningStreamer")
                            .getConstructor(Context.class).newInstance(context);

                } else if (streamerType == StreamerType.TXC) {
                    lzStreamer = (IStreamer) Class.forName("com.selterel.txcstream.TxcStreamer")
                            .getConstructor(Context.class).newInstance(context);
                }
            }
        } catch (Exception e) {
            // Catches ClassNotFoundException, NoSuchMethodException, reflective construction
            // failures and cast failures alike, leaving lzStreamer null after logging and showing
            // a toast.
            e.printStackTrace();
            Logger.error(">>>未找到指定的推流器:" + streamerType);
            ToastUtil.show("未找到指定的推流器...");
        }

        // Callers must handle null here: it means no class matched the type or loading failed.
        return lzStreamer;
    }

    @Override
    public LzStreamView createStreamerView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 932,
                new Class[]{Context.class}, LzStreamView.class);
        if (result.isSupported) {
            return (LzStreamView) result.result;
        }
        LzStreamView streamerView = null;
        try {
            // Reads the stored streamerType rather than a parameter, so calling createStreamer
            // first with a type decides which view class is loaded.
            if (streamerType == StreamerType.SUNING) {
                streamerView = (LzStreamView) Class.forName("com.selterel.sn_stream.SuningStreamView")
                        .getConstructor(Context.class).newInstance(context);

            } else if (streamerType == StreamerType.TXC) {
                streamerView = (LzStreamView) Class.forName("com.selterel.txcstream.TxcStreamView")
                        .getConstructor(Context.class)
                        .newInstance(context);
            }

        } catch (Exception e) {
            // On failure the view stays null after the stack trace, log line and toast.
            e.printStackTrace();
            Logger.error(">>未找到指定的推流容器:" + streamerType);
            ToastUtil.show("未找到指定的推流容器...");
        }

        return streamerView;
    }

    @Override
    public ILinkMic createLinkMic(Context context, LinkMicLayout linkMicLayout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, linkMicLayout}, this, changeQuickRedirect,
                false, 933, new Class[]{Context.class, LinkMicLayout.class}, ILinkMic.class);
        if (result.isSupported) {
            return (ILinkMic) result.result;
        }
        ILinkMic linkMic = null;
        try {
            // Both engine classes need a public constructor taking a Context and a LinkMicLayout,
            // in that order.
            if (streamerType == StreamerType.SUNING) {
                linkMic = (ILinkMic) Class.forName("com.mivaro.component.lib_linkmic_yy.YyLinkMicEngine")
                        .getConstructor(Context.class, LinkMicLayout.class).newInstance(context, linkMicLayout);
            } else if (streamerType == StreamerType.TXC) {
                linkMic = (ILinkMic) Class.forName("com.selterel.stream.lib_linkmic.LzLinkMicEngine")
                        .getConstructor(Context.class, LinkMicLayout.class).newInstance(context, linkMicLayout);
            }

        } catch (Exception e) {
            // Unlike the other two create methods, a failure here only prints the stack trace,
            // with no log line or toast, and null is returned.
            e.printStackTrace();
        }

        return linkMic;
    }
}
