package com.mivaro.live.pusher.constant;

import com.mivaro.live.pusher.R;

/**
 * Settings of the pusher that the host sets at start: the live platform's app id, which server
 * family the live api calls go to (0 default, 1 test, 2 Pp, 3 V2), and the broadcast that brings
 * the host's live page back from the floating window.
 */
public class PusherConstant {

    public static String APP_ID = "";

    public static int SERVER_TYPE = 0;

    public static String ACTION_START = "";

    public static String PERMISSION_BROADCAST = "";

    /** The live control dialog's default switches: 110 switch camera, 111 mute the microphone. */
    public static class Control {

        public static final String[] NAMES = {"翻转", "静音"};

        public static final int[] ONICONS = {R.mipmap.btn_rec_camera, R.mipmap.ico_microphone_close};

        public static final int[] OFFICONS = {R.mipmap.btn_rec_cameraoff, R.mipmap.ico_microphone_open};
    }
}
