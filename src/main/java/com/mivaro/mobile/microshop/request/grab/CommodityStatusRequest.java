package com.mivaro.mobile.microshop.request.grab;

import android.os.Handler;

import com.mivaro.mobile.microshop.entity.CommodityStatusBean;
import com.mivaro.mobile.microshop.request.ClerkTask;

import java.util.Collections;

/**
 * Whether a commodity of a grab or brand sale can still be shared: 946 CommodityStatusBean
 * (status 0 = shareable), 947 failure.
 */
public class CommodityStatusRequest {

    private final Handler handler;

    public CommodityStatusRequest(Handler handler) {
        this.handler = handler;
    }

    /** params: activity id, commodity code. */
    public void send(String[] params) {
        // path not in the tree: guessed from the class name (status of a commodity in a sale)
        new ClerkTask(ClerkTask.url("queryCommodityStatus.do"), 0, Collections.singletonList(handler), 946, 947)
                .param("activityId", params[0]).param("commodityCode", params[1])
                .as(CommodityStatusBean.class).execute();
    }
}
