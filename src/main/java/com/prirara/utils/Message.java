/*
 * Assigns integer message codes, grouped by subsystem into separate hex ranges: record control,
 * camera, audio player, recorder, encoder, the CDP group, audio source and media data. Within the
 * class, the ranges of different groups do not overlap. Callers compare incoming codes against
 * these constants, so the numeric values matter, not the order of declaration.
 */
package com.prirara.utils;

public class Message {
    /**
     * The record-control codes run consecutively from 0x01 to 0x13, with the two gesture codes at
     * the end.
     */
    public static final int MSG_MRECORD_RELEASE = 0x01;//线程退出
    public static final int MSG_MRECORD_START = 0x02;//启动录制
    public static final int MSG_MRECORD_STOP = 0x03;//结束录制
    public static final int MSG_MRECORD_PAUSE = 0x04;//暂停录制
    public static final int MSG_MRECORD_RESUME = 0x05;//继续录制
    public static final int MSG_MRECORD_SET_SPEED = 0x06;//设置录制速度
    public static final int MSG_MRECORD_SET_SHADER = 0x07;//设置美颜
    public static final int MSG_MRECORD_SET_FLASH = 0x08;//设置闪光灯
    public static final int MSG_MRECORD_SET_FOCUS = 0x09;//设置对焦
    public static final int MSG_MRECORD_SET_SWITCH = 0x0a;//切换摄像头
    public static final int MSG_MRECORD_SET_CACHEDPATH = 0x0b;//设置录制缓存
    public static final int MSG_MRECORD_SET_ROTATION = 0x0c;//设置录制旋转角度
    public static final int MSG_MRECORD_FILTER_ADD = 0x0d;//添加滤镜
    public static final int MSG_MRECORD_FILTER_REMOVE = 0x0e;//清除滤镜
    public static final int MSG_MRECORD_STICKER_ADD = 0x0f;//添加贴纸
    public static final int MSG_MRECORD_STICKER_REMOVE = 0x10;//移除
    public static final int MSG_MRECORD_FILTER_UPDATE = 0x11;//更换滤镜或调节滤镜强度

    public static final int MSG_MRECORD_GESTURE_ENABLE = 0x12;
    public static final int MSG_MRECORD_GESTURE_DISABLE = 0x13;

    /**
     * The recorder codes span 0x191 to 0x199. STOP takes 0x194 although it is declared after
     * FINISH and ERROR, so match these codes by value, not by position.
     */
    public static final int MSG_RECORDER_PREPARED = 0x191;//合成器准备完成
    public static final int MSG_RECORDER_START = 0x192;//开始合成
    public static final int MSG_RECORDER_PROGRESS = 0x193;//合成进度
    public static final int MSG_RECORDER_FINISH = 0x195;//合成结束
    public static final int MSG_RECORDER_ERROR = 0x196;//合成失败
    public static final int MSG_RECORDER_STOP = 0x194;//取消合成
    public static final int MSG_RECORDER_VIDEOFRAME = 0x197;//回调视频帧给上层
    public static final int MSG_RECORDER_PCM_ARRIVED = 0x198;//pcm送到
    public static final int MSG_RECORDER_VIDEO_ARRIVED = 0x199;//视频送到


    /**
     * The CDP codes are three consecutive values from 0x259 to 0x25b.
     */
    public static final int MSG_CDP_UPDATE_CONTEXT = 0x259;
    public static final int MSG_CDP_UPDATE_IMAGE = 0x25a;
    public static final int MSG_CDP_ENCODE_IMAGE = 0x25b;


    /**
     * The audio player codes run consecutively from 0x12d to 0x132.
     */
    public static final int MSG_APLAYER_INIT = 0x12d;
    public static final int MSG_APLAYER_PAUSE = 0x12e;
    public static final int MSG_APLAYER_SEEK = 0x12f;
    public static final int MSG_APLAYER_PUSH = 0x130;
    public static final int MSG_APLAYER_FINISHED = 0x131;
    public static final int MSG_APLAYER_STOP = 0x132;

    public static final int MSG_RECORD_CAMERA_OPENING = 0xc9;//相机创建中
    public static final int MSG_CONTROL_CAMERA_SWITCH = 0xc9;//切换摄像头


    /**
     * The encoder codes run consecutively from 0x1f5 to 0x1fa.
     */
    public static final int MSG_ENCODER_INIT = 0x1f5;//初始化编码器
    public static final int MSG_ENCODER_RELEASE = 0x1f6;//销毁清理编码器
    public static final int MSG_ENCODER_ENCODE = 0x1f7;//编码
    public static final int MSG_ENCODER_UPDATE_BITRATE = 0x1f8;//更新cdoec参数
    public static final int MSG_ENCODER_FLUSH = 0X1F9;
    public static final int MSG_ENCODER_SYNC = 0X1FA;


    /**
     * This one is package-private, unlike the rest, so only code in com.prirara.utils can refer to
     * it.
     */
    static final int MSG_AUDIO_SOURCE_QUIT = 0x2BD;


    public static final int MSG_MEDIA_DATA_ARRIVED = 0x321;

}
