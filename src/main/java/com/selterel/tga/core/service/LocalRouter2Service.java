package com.selterel.tga.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The router's service in the module's process whose name holds no "1" (MdAppImpl.getLocalRouter):
 * routes run in-process through MdRouter, so it hands out no binder.
 */
public class LocalRouter2Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
