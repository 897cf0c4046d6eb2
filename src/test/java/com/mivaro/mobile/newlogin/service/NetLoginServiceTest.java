package com.mivaro.mobile.newlogin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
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

/** Logging in with a password: the form goes to ids/login, and the answer becomes the login page's result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetLoginServiceTest {

    private JsonServer server;
    private boolean serviceToldOfSuccess;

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
        LoginManager.setApplication(app);
        LoginManager.getInstance().setServices(services);
    }

    @After
    public void tearDown() {
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    private LoginResultModel login(LoginRequestModel model) throws InterruptedException {
        LoginResultModel[] result = new LoginResultModel[1];
        new NetLoginService(retry -> serviceToldOfSuccess = true).login(model, m -> result[0] = m);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no login result", result[0]);
        return result[0];
    }

    @Test
    public void theEncryptedFormIsPostedAndSuccessIsReported() throws Exception {
        server.answer("{\"success\":true,\"dfpTokenExpired\":true}");
        server.answerCookie("custno=7001; Path=/");
        LoginResultModel result = login(new LoginRequestModel().setLoginName("13800000000").setmVersion("2.0")
                .setEncryptedName("ENCNAME").setEncrypedPassword("ENCPWD").setmRisk(new Risk(Risk.Type.SLIDE, "sl1")));

        assertEquals("/ids/login", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("username=ENCNAME") && body.contains("version=2.0"));
        assertTrue(body, body.contains("password2=ENCPWD") && !body.contains("password=&"));
        assertTrue(body, body.contains("slideVerifyCode=sl1") && body.contains("loginTheme=b2c"));
        assertTrue(result.isSuccess());
        assertTrue(result.isDfpTokenExpired());
        assertTrue(serviceToldOfSuccess);
        assertFalse(SuningSP.getInstance().getPreferencesVal("logonNewAccount", "").isEmpty());
        assertEquals("7001", SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }

    @Test
    public void aRefusalHandsTheAnswerBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"status\":\"0\"}],\"errorCode\":\"E4700440\"}");
        LoginResultModel result = login(new LoginRequestModel().setLoginName("alice").setPassword("pw"));

        String body = server.bodies.get(0);
        assertTrue(body, body.contains("username=alice") && body.contains("password=pw") && body.contains("sceneId=logonImg"));
        assertFalse(result.isSuccess());
        assertEquals("E4700440", result.getResponse().optString("errorCode"));
        assertFalse(serviceToldOfSuccess);
    }
}
