package com.mivaro.mobile.login.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Register with a phone number, first step: the number gets an SMS code and the code-and-password step opens for it. */
@RunWith(RobolectricTestRunner.class)
public class Register1ActivityTest {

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
    public void theNumberGetsACodeAndTheNextStepOpens() throws Exception {
        server.answer("{\"ret\":{\"code\":\"COMPLETE\"}}");
        Register1Activity page = Robolectric.buildActivity(Register1Activity.class).setup().get();
        for (int i = 0; i < 400 && !server.requests.contains("/app/checkshow.do"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ((TextView) page.findViewById(R.id.phone)).setText("13800000000");
        page.findViewById(R.id.btn_ok).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("step 2 was not opened", next);
        assertTrue(server.requests.toString(), server.requests.contains("/app/sendandcheck.do"));
        String sent = server.bodies.get(server.requests.indexOf("/app/sendandcheck.do"));
        assertTrue(sent, sent.contains("mobileNum=13800000000") && sent.contains("scene=REG_NORMAL_EPP"));
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("mAccount"));
    }
}
