/*
 * Reads the "user_choose_platform_info" disk-cache entry as a string and returns it under that
 * same key with code 8, passing on whatever getAsString gives when nothing was stored.
 */
package com.mivaro.xiaopai.suningpush.platform.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;

public class PlatformInfoAction extends MdAction{
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        String infoString = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
        return new ActionResult.Builder().code(8).data("user_choose_platform_info", infoString).build();
    }
}
