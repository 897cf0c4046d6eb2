package com.mivaro.mobile.microshop.request.pocket;

import android.os.Handler;

import com.mivaro.mobile.microshop.entity.PocketBean;
import com.mivaro.mobile.microshop.request.ClerkTask;

import java.util.Collections;

/**
 * The sessions and goods of the pocket grab sale starting at beginDate: 942 PocketBean, 943 failure.
 */
public class PocketGoodsRequest {

    private final Handler handler;

    public PocketGoodsRequest(Handler handler) {
        this.handler = handler;
    }

    public void request(String beginDate, String page, String size) {
        // path not in the tree: guessed from the class name (pocket grab sessions and goods)
        new ClerkTask(ClerkTask.url("queryPocketGoods.do"), 0, Collections.singletonList(handler), 942, 943)
                .param("beginDate", beginDate).param("page", page).param("size", size)
                .as(PocketBean.class).execute();
    }
}
