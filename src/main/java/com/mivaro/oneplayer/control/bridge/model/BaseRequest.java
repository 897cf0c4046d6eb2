/*
 * Abstract holder of public fields shared by every play request: format, stream and terminal
 * kinds, seek position, playback flags, gray-release parameters, time range, protocol and download
 * options. Subclasses add fields for their source and append them to this toString.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.zalnera.sdk.carrieroperator.SourceType;
import com.mivaro.oneplayer.utils.basemode.BaseModel;

/**
 * 封装库需要的请求属性
 */

public abstract class BaseRequest extends BaseModel {

    // base字段
    public int ft = -1;
    //播放内容的流类型
    public int streamMode;
    //屏类型
    public int terminalCategory;
    /**
     * True requests audio-only playback.
     */
    public boolean isAudio;//纯音频播放
    /**
     * Start position; defaults to 0 when not set.
     */
    public int seekTo;
    /**
     * Off unless a caller sets it.
     */
    public boolean isLowDelay = false;
    /**
     * Playback is not muted unless a caller sets this.
     */
    public boolean isMuted = false;
    /**
     * Left null unless set, and printed as null by toString.
     */
    public String viewFrom;
    /**
     * Defaults to -1, the same default as ft.
     */
    public int lastSelectFt = -1;
    /**
     * Defaults to true; callers must clear it explicitly.
     */
    public boolean keepLastFrame = true;

    /*灰度参数*/
    public String tokenId = "";
    /**
     * Gray-release parameters default to empty strings rather than null.
     */
    public String cataId = "";
    /**
     * Held as a string, defaulting to "0".
     */
    public String needPay = "0";
    /**
     * Defaults to an empty string.
     */
    public String programNature = "";
    /**
     * 视频起始时间
     */
    public int beginTime = 0;
    /**
     * 视频结束时间
     */
    public int endTime = 0;
    /**
     * Defaults to an empty string.
     */
    public String source = "";

    /**
     * Defaults to -1 and is printed under the label isstartedp2psdk.
     */
    public int startedP2pSdk = -1;

    /**
     * 播放协议
     */
    public String playProtocol = "";

    //预缓存策略
    public boolean prebuffering;
    //下载路径
    public String downloadPath = "";
    //下载片源
    public int downloadFt;
    /**
     * Left null unless set; toString does not print it.
     */
    public SourceType sourceType;

    /**
     * One-line summary for logging; isMuted and sourceType are not part of it.
     */
    @Override
    public String toString() {
        return "BaseRequest: "
                + " ft: " + ft
                + " isAudio: " + isAudio
                + " seekTo: " + seekTo
                + " viewFrom: " + viewFrom
                + " lastSelectFt: " + lastSelectFt
                + " keepLastFrame: " + keepLastFrame
                + " 灰度参数：  tokenId： " + tokenId
                + " cataId： " + cataId
                + " needPay： " + needPay
                + " needPay： " + needPay
                + " programNature： " + programNature
                + " beginTime： " + beginTime
                + " endTime： " + endTime
                + " source：" + source
                + " streamMode: " + streamMode
                + " terminalCategory: " + terminalCategory
                + "isLowDelay: " + isLowDelay
                + " isstartedp2psdk:" + startedP2pSdk
                + " playProtocol:" + playProtocol
                + " prebuffering:" + prebuffering
                + " downloadPath:" + downloadPath
                + " downloadFt:" + downloadFt;
    }
}
