package com.mivaro.mobile.im.clerk.control.login;

import com.mivaro.mobile.im.clerk.control.ClerkRequest;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Signs the clerk out at the passport, as blh/PassportService does (ids/logout with jsonViewType;
 * res_code "0" = done): 782 done, 783 failed (the screens log off locally either way).
 */
public class LogoffRequest extends ClerkRequest {

    public LogoffRequest() {
        super(SuningUrl.PASSPORT_SUNING_COM + "ids/logout", METHOD_POST, 782, 783);
        success("res_code", "0");
    }

    public void send() {
        param("jsonViewType", "true");
        execute();
    }
}
