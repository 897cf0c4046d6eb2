package com.mivaro.mobile.newlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Union login of a new WeChat user: the bind page has a code sent to the typed phone and binds the phone with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewUnionActivityTest {

    private RoutedJsonServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric never destroys the pages of earlier tests, so they stay on the event bus, and this test's login
        // would set them all to work on windows that are long gone. The bus keeps only this test's router.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBusProvider.register(BasePageRouter.getInstance());
        server = new RoutedJsonServer();
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        UrlConfig.rdsyHost = server.url().substring(0, server.url().length() - 1);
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

    private void await(String request) throws InterruptedException {
        for (int i = 0; i < 200 && server.find(request) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCodeIsSentAndThePhoneIsBound() throws Exception {
        server.route("/ids/login", "{\"isBinding\":false,\"bindTicket\":\"bt-9\",\"nickname\":\"Wei\"}");
        server.route("/rdsy/sendSmsCode.do", new JSONObject().put("_x_rdsy_resp_",
                Encryptor.encrypt("{\"status\":\"COMPLETE\",\"data\":{\"ticket\":\"tk1\"}}")).toString());
        server.route("/ids/smartLogin/bindTicket", "{\"res_message\":\"SUCCESS\"}");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The WeChat authorization hands its code back to the login page, which finds the account unbound.
        shadowOf(login).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("authCode", "auth-1"));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("the bind page was not opened", next);
        LoginNewUnionActivity page = Robolectric.buildActivity(LoginNewUnionActivity.class, next).setup().visible().get();

        ((EditText) page.findViewById(R.id.et_union_phone)).setText("13800000000");
        Screen.tap(page.findViewById(R.id.tv_down_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cdialog_right).performClick();
        await("/rdsy/sendSmsCode.do");
        ViewGroup code = page.findViewById(R.id.member_vcv_ver_code);
        for (int i = 0; i < 4; i++) {
            ((TextView) code.getChildAt(i)).setText(String.valueOf("4821".charAt(i)));
        }
        Screen.tap(page.findViewById(R.id.cb_new_rule_checkbox));
        assertTrue(((CheckBox) page.findViewById(R.id.cb_new_rule_checkbox)).isChecked());
        Screen.tap(page.findViewById(R.id.union_login_btn));
        await("/ids/smartLogin/bindTicket");

        assertTrue(server.find("/rdsy/sendSmsCode.do"), server.find("/rdsy/sendSmsCode.do").contains("phoneNumber=13800000000"));
        String bind = server.find("/ids/smartLogin/bindTicket");
        assertTrue(bind, bind.contains("&phoneNumber=13800000000&smsCode=4821&ticket=tk1&bindTicket=bt-9&"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.inc_union_login_success_layout).getVisibility());
    }
}
