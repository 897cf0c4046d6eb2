/*
 * Integer codes for publisher commands, visible only inside the package. Most are CMD_BASE (4096)
 * plus a small offset, giving 4097 to 4123 with 4114 left unnamed. The two recording codes are 102
 * and 103, far below that range, so the two groups cannot collide.
 */
package com.prirara.live;

class PublishCommand {
    /**
     * 4096, i.e. 2^12; every code built from it is larger than any recording code.
     */
    private static final int CMD_BASE             = (1<<12);  //0001 0000 0000 0000
    static final int CMD_RECORD_BASE              = 101;      // 0000 0110 0101
    /**
     * 100 is one below CMD_RECORD_BASE, so it lies under both command groups.
     */
    static final int  CMD_REQUEST_MAX             = 100;      // 0000 0110 0100

    static final int CMD_PUBLISH_START            = (CMD_BASE+1);    //0001 0000 0000 0001
    static final int CMD_PUBLISH_STOP             = (CMD_BASE+(1<<1)); //0001 0000 0000 0010
    static final int CMD_VIDEO_FILTER_ADD         = (CMD_BASE+(1<<1)+1);    //0001 0000 0000 0011
    static final int CMD_VIDEO_FILTER_REMOVE      = (CMD_BASE+(1<<2));    //0001 0000 0000 0100
    static final int CMD_CAMERA_SWITCH            = (CMD_BASE+(1<<2)+1);    //0001 0000 0000 0101
    static final int CMD_CAMERA_FLASHLIGHT_TURNON = (CMD_BASE+(1<<2)+(1<<1));    //0001 0000 0000 0110
    static final int CMD_PLAY_AUDIO_TO_STREAM_START  = (CMD_BASE+(1<<2)+(1<<1)+1);    //0001 0000 0000 0111
    static final int CMD_PLAY_AUDIO_TO_STREAM_STOP   = (CMD_BASE+(1<<3));    //0001 0000 0000 1000
    static final int CMD_TURN_FLASHLIGHT_ON       = (CMD_BASE+(1<<3)+1);    //0001 0000 0000 1001
    static final int CMD_SURFACEVIEW_PAUSE        = (CMD_BASE+(1<<3)+(1<<1));    //0001 0000 0000 1010
    static final int CMD_SURFACEVIEW_RESUME       = (CMD_BASE+(1<<3)+(1<<1)+1);    //0001 0000 0000 1011
    static final int CMD_QUIT                     = (CMD_BASE+(1<<2)+(1<<3));    //0001 0000 0000 1100

    static final int CMD_STREAM_WRITE_ERROR_AUDIO = (CMD_BASE+(1<<3)+(1<<2)+1);    //0001 0000 0000 1101
    static final int CMD_STREAM_WRITE_ERROR_VIDEO = (CMD_BASE+(1<<3)+(1<<2)+(1<<1));    //0001 0000 0000 1110
    /**
     * Offset 15 is the last that bits 0 to 3 can form; the codes that follow use bit 4.
     */
    static final int CMD_RTMP_RECONNECT           = (CMD_BASE+(1<<3)+(1<<2)+(1<<1)+1);    //0001 0000 0000 1111
    static final int CMD_RECONNECT_TIMER_MSG      = (CMD_BASE+(1<<4));    //0001 0000 0001 0000
    static final int CMD_SET_MICROPHONE_MUTE      = (CMD_BASE+(1<<4)+1);    //0001 0000 0001 0001
    /**
     * Offset 19 (16+2+1) skips 18, leaving 4114 without a name.
     */
    static final int CMD_REPORT_STATISTIC         = (CMD_BASE+(1<<4)+(1<<1)+1);    //0001 0000 0001 0011
    static final int CMD_INITIALIZATION_FINISHED  = (CMD_BASE+(1<<4)+(1<<2));    //0001 0000 0001 0100
    static final int CMD_PUBLISHER_SET_ROTATION   = (CMD_BASE+(1<<4)+(1<<2)+1);    //0001 0000 0001 0101

    static final int CMD_PUBLISHER_ADD_IMAGE      = (CMD_BASE+(1<<4)+(1<<2)+(1<<1)); //0001 0000 0001 0110
    static final int CMD_PUBLISHER_REMOVE_IMAGE   = (CMD_BASE+(1<<4)+(1<<2)+(1<<1)+1); //0001 0000 0001 0111
    static final int CMD_PUBLISHER_UPDATE_BITMAP  = (CMD_BASE+(1<<4)+(1<<3)); //0001 0000 0001 1000
    static final int CMD_PUBLISHER_UPDATE_URL     = (CMD_BASE+(1<<4)+(1<<3)+1); //0001 0000 0001 1001
    static final int CMD_PUBLISHER_UPDATE_MIRROR  = (CMD_BASE+(1<<4)+(1<<3)+(1<<1)); //0001 0000 0001 1010
    static final int CMD_PUBLISHER_SET_FILTER     = (CMD_BASE+(1<<4)+(1<<3)+(1<<1)+1); //0001 0000 0001 1011

    /**
     * The recording codes are the base plus 1 and plus 2; 101 itself is not used as a command
     * here.
     */
    static final int CMD_RECORD_START             = (CMD_RECORD_BASE+1); // 0000 0110 0110
    static final int CMD_RECORD_STOP              = (CMD_RECORD_BASE+(1<<1)); // 0000 0110 0111

}
