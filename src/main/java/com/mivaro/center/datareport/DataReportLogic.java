package com.mivaro.center.datareport;

import com.selterel.tga.core.BaseApplicationLogic;

/**
 * The data-report module's application logic, registered with the host's module application:
 * when the application ends, the log upload's instance and callback are dropped.
 */
public class DataReportLogic extends BaseApplicationLogic {

    @Override
    public void onTerminate() {
        super.onTerminate();
        DataReportManager.removeInstance();
    }
}
