/*
 * Opens the live trailer list screen from the given context and answers code 8 as soon as the
 * activity is started; request data is ignored.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;
import android.content.Intent;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.livetrailer.LiveTrailerActivity;

/**
 * Describe:直播预告列表
 */

public class NoticeListAction extends MdAction {
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        context.startActivity(new Intent(context, LiveTrailerActivity.class));
        return new ActionResult.Builder().code(8).build();
    }
}
