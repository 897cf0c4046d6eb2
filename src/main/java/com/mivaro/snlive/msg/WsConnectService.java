/*
 * A bound service that owns one WsConnection for its whole lifetime, returns an empty LocalBinder
 * on bind and releases the connection in onDestroy.
 */
package com.mivaro.snlive.msg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class WsConnectService extends Service {
    private WsConnection wsConnection = new WsConnection();
    private IBinder binder = new LocalBinder();
    public class LocalBinder extends Binder
    {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wsConnection.release();
    }
}
