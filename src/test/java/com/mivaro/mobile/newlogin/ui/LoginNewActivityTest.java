package com.mivaro.mobile.newlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.newlogin.assistant.LoginAccountAssistant;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** SMS login, first step: the login page checks the phone number, has a code sent to it and opens the code page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginNewActivityTest {

    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        UrlConfig.rdsyHost = server.url().substring(0, server.url().length() - 1);
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        SuningCaller.getInstance().removeAllCookies();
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
        server.stop();
    }

    @Test
    public void aCodeIsSentToTheTypedPhoneAndTheCodePageOpens() throws Exception {
        String risk = "{\"status\":\"COMPLETE\",\"data\":{\"ticket\":\"tk1\"}}";
        server.answer(new JSONObject().put("_x_rdsy_resp_", Encryptor.encrypt(risk)).toString());
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();

        ViewGroup phoneField = page.findViewById(R.id.custom_login_account_dx_number);
        ((TextView) phoneField.findViewById(R.id.account)).setText("13800000000");
        Screen.tap(page.findViewById(R.id.icon_privacy));
        Screen.tap(page.findViewById(R.id.btn_logon_first));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("the code page was not opened", next);
        assertTrue(server.requests.toString(), server.requests.contains("/rdsy/sendSmsCode.do"));
        String sent = server.bodies.get(server.requests.indexOf("/rdsy/sendSmsCode.do"));
        assertTrue(sent, sent.contains("phoneNumber=13800000000"));
        assertEquals(LoginSecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("phone"));
        assertEquals("tk1", next.getStringExtra("ticket"));
    }

    @Test
    public void aPasswordLoginSendsTheAccount() throws Exception {
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();
        Screen.tap(page.findViewById(R.id.tv_swich_login_type));
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) page.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText("shopper01");
        ((TextView) page.findViewById(R.id.login_password_zm).findViewById(R.id.password)).setText("secret01");
        Screen.tap(page.findViewById(R.id.icon_privacy));
        // The page drops a tap within 400 ms of the one before.
        Thread.sleep(400);
        Screen.tap(page.findViewById(R.id.btn_logon_first));
        // Until the answer has come and the page's loading dialog has closed: a later answer would reach the next test.
        // The dialog opens on the first idle, and the request can reach the server before that.
        for (int i = 0; i < 200 && (!server.requests.contains("/ids/login") || ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.toString(), server.requests.contains("/ids/login"));
        String sent = server.bodies.get(server.requests.indexOf("/ids/login"));
        assertTrue(sent, sent.contains("username=shopper01"));
    }

    @Test
    public void aSendAnswerWithoutAStatusIsAFailureNotACrash() throws Exception {
        server.answer("{\"code\":\"500\"}");
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();
        ViewGroup phoneField = page.findViewById(R.id.custom_login_account_dx_number);
        ((TextView) phoneField.findViewById(R.id.account)).setText("13800000000");
        Screen.tap(page.findViewById(R.id.icon_privacy));
        Screen.tap(page.findViewById(R.id.btn_logon_first));
        for (int i = 0; i < 200 && (!server.requests.contains("/rdsy/sendSmsCode.do") || ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anEmptyCaptchaCodeLeavesNoSpinner() {
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();
        Object controller = ReflectionHelpers.getField(page, "assistant");
        LoginAccountAssistant phoneLogin = ReflectionHelpers.getField(controller, "dxDispose");
        phoneLogin.onCaptchaResult("");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedHistoryAccountFillsThePhoneField() throws Exception {
        LoginPhoneHistoryDao history = new LoginPhoneHistoryDao(LoginManager.getInstance().getDatabase());
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            LoginPhoneHistory account = new LoginPhoneHistory();
            account.setUsername(phone);
            account.setDate(phone);
            history.createOrUpdateLoginHistory(account);
        }
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup phoneField = page.findViewById(R.id.custom_login_account_dx_number);
        Screen.tap(phoneField.findViewById(R.id.choose_account));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView accounts = popup.getContentView().findViewById(R.id.lv_loginhistory);
        assertEquals(2, accounts.getAdapter().getCount());
        shadowOf(accounts).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) phoneField.findViewById(R.id.account)).getText().toString().replace(" ", "");
        assertEquals("13800000001", shown);
    }
}
