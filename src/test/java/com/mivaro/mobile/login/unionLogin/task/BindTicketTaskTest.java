package com.mivaro.mobile.login.unionLogin.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Third-party login, binding: the new user's phone, SMS code and bind ticket go to ids/smartLogin/bindTicket; success logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BindTicketTaskTest {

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
        services.put("device_info", app.getDeviceInfoService());
        LoginManager.setApplication(app);
        LoginManager.getInstance().setServices(services);
    }

    @After
    public void tearDown() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    @Test
    public void theBindingIsPostedAndTheBoundAccountIsLoggedIn() throws Exception {
        server.answer("{\"res_message\":\"SUCCESS\"}");
        server.answerCookie("custno=7004; Path=/");

        SuningNetResult result = JsonServer.run(new BindTicketTask("13800000000", "482193", "t-1", "bt-9",
                new Risk(Risk.Type.PUZZLE, "pz-1")));

        assertEquals("/ids/smartLogin/bindTicket", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("&phoneNumber=13800000000&smsCode=482193&ticket=t-1&bindTicket=bt-9&"));
        assertTrue(body, body.contains("iarVerifyCode=pz-1") && !body.contains("slideVerifyCode"));
        assertTrue(result.isSuccess());
        assertFalse(SuningSP.getInstance().getPreferencesVal("logonNewAccount", "").isEmpty());
        assertEquals("7004", SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }

    @Test
    public void aRefusalHandsBackItsCode() throws Exception {
        server.answer("{\"code\":\"E470N114\"}");

        SuningNetResult result = JsonServer.run(new BindTicketTask("13800000000", "000000", "t-1", "bt-9", null));

        assertFalse(result.isSuccess());
        assertEquals("E470N114", result.getData());
    }
}
