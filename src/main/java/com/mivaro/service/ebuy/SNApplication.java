package com.mivaro.service.ebuy;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * The application as the services see it: the services kept by name, the database helper and
 * the Android application itself.
 */
public interface SNApplication {

    SuningService getService(String key);

    UserService getUserService();

    LocationService getLocationService();

    SaleService getSaleService();

    DeviceInfoService getDeviceInfoService();

    NetConnectService getNetConnectService();

    TransactionService getTransactionService();

    SuningDatabaseHelper getSuningDBHelper();

    Application getApplication();

    int getProcessState();
}
