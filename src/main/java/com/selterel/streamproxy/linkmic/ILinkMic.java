package com.selterel.streamproxy.linkmic;

import com.selterel.streamproxy.data.CustomVideoSource;

import java.util.List;

/**
 * A link-mic engine (guests joining the anchor's live), made by IStreamFactory.createLinkMic.
 */
public interface ILinkMic {

    void initEngine(String appId);

    void setLinkMicListener(LinkMicCallback callback);

    void joinChannel(LinkMicProfile profile);

    void leaveChannel(String channelName);

    void addChannelUsers(List<LinkMicProfile.User> users);

    void removeChannelUsers(String... userIds);

    void muteAudio(boolean mute);

    boolean isLinking();

    /** Mixes the guests into the anchor's frame. */
    CustomVideoSource onTextureCustomProcess(CustomVideoSource source);

    void release();
}
