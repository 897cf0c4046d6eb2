package com.mivaro.mobile.login.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.microshop.host.JsonServer;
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

/** Register with a phone number, second step: the SMS code and a password register the phone and hand the account back. */
@RunWith(RobolectricTestRunner.class)
public class Register2ActivityTest {

    private JsonServer server;
    private String regHost;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        regHost = SuningUrl.REG_SUNING_COM;
        SuningUrl.REG_SUNING_COM = server.url();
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
    }

    @After
    public void tearDown() {
        SuningUrl.REG_SUNING_COM = regHost;
        server.stop();
    }

    @Test
    public void theCodeAndPasswordRegisterThePhoneAndTheAccountGoesBack() throws Exception {
        server.answer("{\"ret\":{\"code\":\"COMPLETE\"},\"data\":{\"couponTicket\":\"c1\",\"eppUrl\":\"https://epp/open\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Register2Activity.class).putExtra("mAccount", "13800000000");
        Register2Activity page = Robolectric.buildActivity(Register2Activity.class, start).setup().get();

        ((TextView) page.findViewById(R.id.check_code_input)).setText("6152");
        ((TextView) page.findViewById(R.id.password)).setText("abc123");
        page.findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("the page did not close", page.isFinishing());
        assertTrue(server.requests.toString(), server.requests.contains("/app/registernew.do"));
        String sent = server.bodies.get(server.requests.indexOf("/app/registernew.do"));
        assertTrue(sent, sent.contains("mobileNum=13800000000") && sent.contains("code=6152"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("13800000000", result.getStringExtra("account"));
        assertEquals("c1", result.getStringExtra("couponTicket"));
        assertEquals("https://epp/open", result.getStringExtra("eppUrl"));
    }
}
