package com.mivaro.oneplayer.ppstreaming;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;

import java.util.ArrayList;

/**
 * Stand-in for the streaming SDK's play-info request (a video's streams by cid). The SDK is not
 * in this build, and the player here plays urls only (OwnControl): every request fails.
 */
public class StreamSdkManager {

    /** The SDK's code of a play-info request that could not be made. */
    private static final int ERROR_NO_STREAMING_SDK = -1;

    private static final StreamSdkManager INSTANCE = new StreamSdkManager();

    public interface IOnVodInfoCallback {

        void onFail(ErrMsg msg);

        void onSuccess(ArrayList<VodInfoBean> list);
    }

    public static StreamSdkManager getInstance() {
        return INSTANCE;
    }

    public void requestPlayInfo(BuildPlayLinkItem item, IOnVodInfoCallback callback) {
        if (callback != null) {
            callback.onFail(new ErrMsg(ERROR_NO_STREAMING_SDK, 0, 1, "no streaming sdk"));
        }
    }
}
