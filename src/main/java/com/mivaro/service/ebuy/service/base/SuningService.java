package com.mivaro.service.ebuy.service.base;

import com.mivaro.service.ebuy.SNApplication;

/**
 * A service kept by the application under a name (SNApplication.getService). The application
 * tells each one when it is created, exits to the start state, and is destroyed.
 */
public interface SuningService {

    void onApplicationCreate(SNApplication application);

    void onApplicationExit(SNApplication application);

    void onApplicationDestroy(SNApplication application);
}
