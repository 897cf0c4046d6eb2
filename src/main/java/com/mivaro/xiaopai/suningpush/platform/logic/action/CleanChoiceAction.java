/*
 * Handles a router request by deleting the disk-cache entry "user_choose_platform_info" and
 * replying with code 8 and no data; PlatformInfoAction reads the same key.
 */
package com.mivaro.xiaopai.suningpush.platform.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;

public class CleanChoiceAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) {
        DataCache.instance().getDiskCache().clearData("user_choose_platform_info");
        return new ActionResult.Builder().code(8).build();
    }
}
