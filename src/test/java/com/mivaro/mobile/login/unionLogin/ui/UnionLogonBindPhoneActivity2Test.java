package com.mivaro.mobile.login.unionLogin.ui;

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
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Third-party login, new account: the SMS code and a password create an account bound to the WeChat identity; the success page opens. */
@RunWith(RobolectricTestRunner.class)
public class UnionLogonBindPhoneActivity2Test {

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
    public void theNewAccountIsBoundToTheWeChatIdentity() throws Exception {
        server.answer("{\"ret\":{\"code\":\"COMPLETE\"}}");
        UnionLogonModel model = new UnionLogonModel(new JSONObject().put("isBinding", true).put("unionId", "wx-42").put("nickname", "Ann"));
        model.setProviderType(UnionLogonModel.fromWX);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UnionLogonBindPhoneActivity2.class)
                .putExtra("account", "13800000000").putExtra("model", model);
        UnionLogonBindPhoneActivity2 page = Robolectric.buildActivity(UnionLogonBindPhoneActivity2.class, start).setup().get();

        ((TextView) page.findViewById(R.id.check_code_input)).setText("6152");
        ((TextView) page.findViewById(R.id.password)).setText("abc123");
        page.findViewById(R.id.btn_ok).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("the success page was not opened", next);
        assertTrue(server.requests.toString(), server.requests.contains("/app/createandbind.do"));
        String sent = server.bodies.get(server.requests.indexOf("/app/createandbind.do"));
        assertTrue(sent, sent.contains("aliasName=13800000000") && sent.contains("code=6152")
                && sent.contains("extSystemId=139000001020") && sent.contains("extBusRef=wx-42"));
        assertEquals(UnionLogonBindSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("account"));
    }
}
