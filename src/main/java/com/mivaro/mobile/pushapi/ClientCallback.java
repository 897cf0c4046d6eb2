package com.mivaro.mobile.pushapi;

import android.os.RemoteException;

/**
 * The bound client's receiver of push messages (it may live in another process, so a call can
 * fail with a RemoteException, DeadObjectException when the client is gone).
 */
public interface ClientCallback {

    void onReceive(String type, String id, String content) throws RemoteException;
}
