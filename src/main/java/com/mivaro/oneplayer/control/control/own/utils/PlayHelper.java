package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel;

/**
 * Builds the streaming data the app hears from the play-info answer and the request.
 */
public class PlayHelper {

    public static SreamModel.BaseStreamData toStreamingData(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) {
        SreamModel.BaseStreamData data = new SreamModel.BaseStreamData();
        if (playInfo != null) {
            data.vid = playInfo.getVid();
            data.ft = playInfo.getFt();
            data.url = playInfo.getUrl();
            data.isLive = playInfo.isLive();
        }
        if (boxPlayInfo != null) {
            if (boxPlayInfo.getVid() != null) {
                data.vid = boxPlayInfo.getVid();
            }
            data.ft = boxPlayInfo.getFt();
            if (boxPlayInfo.getPlayUrl() != null) {
                data.url = boxPlayInfo.getPlayUrl();
            }
            data.duration = boxPlayInfo.getDuration();
        }
        return data;
    }
}
