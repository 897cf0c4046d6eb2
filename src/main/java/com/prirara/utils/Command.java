/*
 * Integer command codes in numeric bands: 0 to 3 for camera control, 9 to 23 for speed, rotation,
 * encoding and surface drawing, 100 to 112 for filters, stickers and gestures, and 200 to 209 for
 * the recorder. Every value is distinct, so each code identifies exactly one command and the codes
 * can share one switch.
 */
package com.prirara.utils;

public class Command {
    /**
     * Camera codes stop at 3; the next defined value is 9.
     */
    public static final int CMD_CAMERA_SWITCH = 0;
    public static final int CMD_CAMERA_FLASH_SWITCH = 1;
    public static final int CMD_CAMERA_STOP = 2;
    public static final int CMD_CAMERA_RESUME = 3;


    /**
     * 9 to 13 cover playback speed, rotation, sound speed and encoder size or orientation.
     */
    public static final int CMD_CONTROL_SPEED_SET = 9;
    public static final int CMD_CONTROL_ROTATION_SET = 10;
    public static final int CMD_CHANGE_SOUND_SPEED = 11;
    public static final int CMD_SET_ENCODE_SIZE = 12;
    public static final int CMD_SET_ENCODE_SURFACE_ORIENTAION = 13;

    /**
     * 14 to 22 act on surfaces: creating and deleting filters, drawing, adding or removing images,
     * updating images from a bitmap or a URL, mirroring, and filter updates. 23 continues the
     * sequence for screen images.
     */
    public static final int CMD_CREATE_SURFACE_FILTER = 14;
    public static final int CMD_DELETE_SURFACE_FILTER = 15;
    public static final int CMD_DRAW_TO_SURFACE = 16;
    public static final int CMD_ADD_IMAGE_TO_SURFACE = 17;
    public static final int CMD_REMOVE_IMAGE_TO_SURFACE = 18;
    public static final int CMD_BITMAP_UPDATE_IMAGE_SURFACE = 19;
    public static final int CMD_URL_UPDATE_IMAGE_SURFACE = 20;
    public static final int CMD_UPDATE_MIRROR_SURFACE = 21;
    public static final int CMD_UPDATE_PLU_FILTER = 22;

    public static final int CMD_ADD_SCREEN_IMAGE = 23;


    /**
     * The filter band starts at 100, leaving room below for the codes above.
     */
    public static final int CMD_FILTER_SET_SHADER = 100;
    public static final int CMD_FILTER_ADD = 101;
    public static final int CMD_FILTER_REMOVE = 102;
    public static final int CMD_FILTER_UPDATE = 103;
    public static final int CMD_STICKER_ADD = 104;
    public static final int CMD_STICKER_REMOVE = 105;
    public static final int CMD_GESTURE_ENABLE = 106;
    public static final int CMD_GESTURE_DISABLE = 107;
    public static final int CMD_ENABLE_SENSE_TIME_BEAUTIFY = 108;
    public static final int CMD_ENABLE_SENSE_TIME_STICKER = 109;
    public static final int CMD_ENABLE_SENSE_TIME_FILTER = 110;


    /**
     * 111 and 112 continue the 100 band directly after 110.
     */
    public static final int CMD_ST_FILTER_ADD = 111;
    public static final int CMD_ST_FILTER_REMOVE = 112;


    /**
     * Recorder codes start at 200, so code can tell recorder commands by value >= 200.
     */
    public static final int CMD_RECORDER_SET_PARAM = 200;
    public static final int CMD_RECORDER_PAUSE = 201;
    public static final int CMD_RECORDER_RESUME = 202;
    public static final int CMD_RECORDER_PUSH_AUDIO_DATA = 203;
    public static final int CMD_RECORDER_SET_VIDEO_ROTATION = 204;
    public static final int CMD_RECORDER_SET_SPEED = 205;
    public static final int CMD_RECORDER_PAUSE_VIDEO = 206;
    public static final int CMD_RECORDER_PAUSE_AUDIO = 207;
    public static final int CMD_RECORDER_SET_CAMERAINFO = 208;
    public static final int CMD_RECORDER_CHG_AUDIO_SOURCE = 209;

}
