/*
 * Builds the bridge's play-request helper from the cids already cached locally, keeping only those
 * that have a CidInfo at the requested definition. The caller sets the fields before run(), and
 * bridge must not be null.
 */
package com.mivaro.oneplayer.mediastation;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.mediastation.utils.PlayReuqetsHelper;

import java.util.Iterator;
import java.util.List;

class PlayRequestTask implements Runnable {

    String playSource;
    Context context;
    String requestToken;
    int definition;
    PreloadBridge bridge;

    @Override
    public void run() {
        List<String> cidList = null;
        if (null != bridge.videoManager) {
            cidList = bridge.videoManager.getCids();// 获取本地视频头集合
        }
        if (null != cidList) {
            // 移除内存中查不到cidInfo的cid
            Iterator<String> it = cidList.iterator();
            // Removal goes through the iterator, which changes the list that getCids() returned.
            while (it.hasNext()) {
                String cid = it.next();
                CidInfo cidInfo = bridge.getCidInfo(cid, definition);
                if (cidInfo == null) {
                    it.remove();
                }
            }
        }

        // The helper gets a null list when the bridge has no video manager.
        bridge.requestHelper = new PlayReuqetsHelper(cidList);
        bridge.requestHelper.setParams(requestToken, context, playSource, definition);
    }

}
