/*
 * Always triggers Navigator's logout with the given context, posted to the Handler of the thread
 * that built the action, and answers code 8 before the logout runs.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

public class LogoutAction extends MdAction {
    Handler handler;

    public LogoutAction() {
        // Looper.myLooper() ties later posts to the message queue of the constructing thread.
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public ActionResult invoke(final Context context, RouterRequest request) throws Exception {
        handler.post(new Runnable() {
            public void run() {
                Navigator.goLogout(context);
            }
        });

        return new ActionResult.Builder().code(8).build();
    }
}
