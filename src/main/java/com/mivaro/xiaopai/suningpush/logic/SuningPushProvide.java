/*
 * Router provider that AppApplicationLogic registers as "SuningPushProvider". When the provider
 * registers its actions, it maps eight action names to action objects. A route request that names
 * this provider and one of these keys reaches the matching action.
 */
package com.mivaro.xiaopai.suningpush.logic;

import com.selterel.tga.core.MdProvide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.logic.action.CheckPushPermission;
import com.mivaro.xiaopai.suningpush.logic.action.CreateHornAction;
import com.mivaro.xiaopai.suningpush.logic.action.LoginOutAction;
import com.mivaro.xiaopai.suningpush.logic.action.NetworkDetectionAction;
import com.mivaro.xiaopai.suningpush.logic.action.NoticeListAction;
import com.mivaro.xiaopai.suningpush.logic.action.StartLiveAction;
import com.mivaro.xiaopai.suningpush.logic.action.SwitchPlatformAction;
import com.mivaro.xiaopai.suningpush.logic.action.UploadLogAction;

public class SuningPushProvide extends MdProvide {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerActions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Callers must use these keys exactly as spelled here. The styles differ from key to key,
        // and some keys do not match their class names; for example "LogoutAction" maps to
        // LoginOutAction and "NetworkDetection" maps to NetworkDetectionAction.
        addAction("create_horn_action", new CreateHornAction());
        addAction("start_push_action", new StartLiveAction());
        addAction("UploadLogAction", new UploadLogAction());
        addAction("LogoutAction", new LoginOutAction());
        addAction("SwitchPlatformAction", new SwitchPlatformAction());
        addAction("CheckPushPermission", new CheckPushPermission());
        addAction("NetworkDetection", new NetworkDetectionAction());
        addAction("NoticeListAction", new NoticeListAction());
    }
}
