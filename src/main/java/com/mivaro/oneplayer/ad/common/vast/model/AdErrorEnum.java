/*
 * Assigns each ad failure or interruption reason a fixed integer code, read through getCode. The
 * codes fall into bands: 1 to 6 for request and parse failures, then 100 to 104, 200 to 206, 301,
 * 1001 to 1010, and 9999 for UNDEFINED.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

public enum AdErrorEnum {
    REQ_POLICY_FAIL(1),
    REQ_VAST_FAIL(2),
    REQ_THIRD_VAST_FAIL(3),
    REQ_JP_FAIL(4),
    REQ_THIRD_MONITOR_FAIL(5),
    PARSE_VAST_FAIL(6),
    // 程序异常
    PLAY_FAIL(100), EMPTY_AD(101), IMAGE_NOT_DOWNLOAD(102), AD_INTERNAL_ERR(103), AD_FREE_FLOW(104),
    //JS错误
    JS_ERROR(200),
    //播放开始错误
    PLAY_START_ERROR_20(201),
    //播放结束错误
    PLAY_FINISH_ERROR_90(202),
    //无心跳异常结束
    NO_HEARTBEAT_ERROR(203),
    //单个广告屏蔽
    AD_SINGLE_BLOCK(204),
    //末项广告屏蔽
    AD_BLOCK_SKIP_ALL(205),
    //广告全部屏蔽
    AD_TOTAL_BLOCK(206),
    MID_AD_PRE_COUNT_DOWN_BLOCK(301), SKIP_AD(1001), SWITCH_EPISODE(1002), SWITCH_CARRIER(1003), BACK_BTN_PRESSED(1004), DLNA_PUSH(1005), JUMP_LEAVE(1006), SWITCH_AUDIO_MODE(1007),
    //其他用户关闭广告
    OTHER_USER_CLOSE(1008),
    VAST_REQ_IGNORE(1009), HIGH_PRIORITY_AD_CLOSE(1010), UNDEFINED(9999);
    /**
     * Set only by the constructor. All the codes are distinct, so each code points back to exactly
     * one constant.
     */
    private int code;

    AdErrorEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
