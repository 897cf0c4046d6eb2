package com.mivaro.mobile.newlogin.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Union login refused by the server: the login page shows the message for the refusal's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnionLoginHelperTest {

    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        Map<String, SuningService> services = new HashMap<>();
        services.put("user", app.getUserService());
        services.put("device_info", app.getDeviceInfoService());
        services.put("net_connect", app.getNetConnectService());
        LoginManager.setApplication(app);
        LoginManager.getInstance().setServices(services);
        LoginManager.getInstance().attachDatabase(app.getSuningDBHelper());
    }

    @After
    public void stopServer() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    @Test
    public void aLockedAccountIsToldItIsLocked() throws Exception {
        server.answer("{\"errorCode\":\"lockedBySystem\"}");
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        // The shopping app's authorization page hands its code back to the login page.
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("authCode", "auth-1"));
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/ids/login", server.requests.get(0));
        assertEquals(page.getString(R.string.login_act_logon_error_19_new), ShadowToast.getTextOfLatestToast());
    }
}
