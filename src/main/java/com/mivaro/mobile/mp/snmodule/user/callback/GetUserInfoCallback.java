package com.mivaro.mobile.mp.snmodule.user.callback;

import android.os.Bundle;

/**
 * Answer of a user info query.
 */
public interface GetUserInfoCallback {
    void onQuerySuccess(String userId, Bundle info);

    void onQueryFail(int code, String msg);
}
