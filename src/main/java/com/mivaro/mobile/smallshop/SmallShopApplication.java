/*
 * Serves as the app's Application subclass and as a lookup point for the services declared by
 * SNApplication. Services are injected as a name-to-service map through setServices. The typed
 * getters resolve fixed keys ('user', 'location', 'device_info', 'net_connect') through getService
 * and cast the result. The sale, transaction and database-helper getters return null, and
 * getProcessState returns 0. The Application returned by getApplication and the object from
 * getInstance are static, while cityName and the services map belong to whichever instance they
 * were set on.
 */
package com.mivaro.mobile.smallshop;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

public class SmallShopApplication extends Application implements SNApplication {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by setApplication; getApplication returns this static value rather than the
     * current instance, and it stays null until that setter runs.
     */
    private static Application application;
    /**
     * Created once in the static initializer, and getInstance always returns this object, so city
     * name and services must be set on it to be seen through getInstance.
     */
    private static SmallShopApplication instance = new SmallShopApplication();

    public static final SmallShopApplication getInstance() {
        return instance;
    }

	@Override
	public void onCreate() {

		// When the hook reports isSupported, super.onCreate is skipped along with the rest of the
		// body.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21096, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onCreate();
	}

    @Override
    public Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        SmallShopApplication.application = application;
    }

    private String cityName;
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public String getCityName() {
        return cityName;
    }
    /**
     * Keys are service names; setServices must run before any service getter, because getService
     * reads this map directly.
     */
    private Map<String, SuningService> services;

    @Override
    public int getProcessState() {
        return 0;
    }

    public void setServices(Map<String, SuningService> services) {
        this.services = services;
    }

    @Override
    public SuningService getService(String service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 21097, new Class[]{String.class}, SuningService.class);
        if (result.isSupported) {
            return (SuningService) result.result;
        }
        // A key with no entry yields null; the typed getters cast this lookup, so an object of the
        // wrong type stored under a key fails with ClassCastException there.
        return services.get(service);
    }

    @Override
    public UserService getUserService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21098, new Class[0], UserService.class);
        if (result.isSupported) {
            return (UserService) result.result;
        }
        return (UserService) getService("user");
    }

    @Override
    public SaleService getSaleService() {
        return null;
    }

    @Override
    public LocationService getLocationService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21099, new Class[0], LocationService.class);
        if (result.isSupported) {
            return (LocationService) result.result;
        }
        return (LocationService) getService("location");
    }

    @Override
    public SuningDatabaseHelper getSuningDBHelper() {
        return null;
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21100, new Class[0], DeviceInfoService.class);
        if (result.isSupported) {
            return (DeviceInfoService) result.result;
        }
        return (DeviceInfoService) getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21101, new Class[0], NetConnectService.class);
        if (result.isSupported) {
            return (NetConnectService) result.result;
        }
        return (NetConnectService) getService("net_connect");
    }

    @Override
    public TransactionService getTransactionService() {
        return null;
    }
}
