package com.mivaro.xiaopai.suningpush.service;

import com.mivaro.xiaopai.suningpush.service.factory.IBizService;

/**
 * What the host app provides to the push module, registered by the host in ServiceFactory: its
 * server environment, how the anchor signs in, whether to trace, its login cookie and logout.
 */
public interface OutBizService extends IBizService {

    String getAppEnv();

    int getLoginType();

    boolean needCloudyTrace();

    String getAuthLoginCookie();

    void goLogout();
}
