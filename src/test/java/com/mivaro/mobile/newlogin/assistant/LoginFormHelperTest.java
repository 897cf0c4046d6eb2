package com.mivaro.mobile.newlogin.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginHistoryDao;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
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

/** Account login: the page refuses an empty password itself, and offers the accounts logged in before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginFormHelperTest {

    private JsonServer server;
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        UrlConfig.rdsyHost = server.url().substring(0, server.url().length() - 1);
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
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

    private LoginNewActivity openAccountLogin() {
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();
        Screen.tap(page.findViewById(R.id.tv_swich_login_type));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        LoginNewActivity page = openAccountLogin();
        View accountView = page.findViewById(R.id.custom_login_account_number);
        ((TextView) accountView.findViewById(R.id.account)).setText("shopper01");
        Screen.tap(page.findViewById(R.id.icon_privacy));
        // The page drops clicks within 400 ms of the last one: tap again until it answers.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            Screen.tap(page.findViewById(R.id.btn_logon_first));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(page.getString(R.string.login_act_logon_pwd_error_tip1), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.toString(), server.requests.isEmpty());
    }

    @Test
    public void aPuzzleCheckWithNoTicketStillSendsTheLogin() throws Exception {
        server.answer("{\"needVerifyCode\":true,\"isIarVerifyCode\":true}");
        LoginNewActivity page = openAccountLogin();
        View accountView = page.findViewById(R.id.custom_login_account_number);
        TextView account = accountView.findViewById(R.id.account);
        account.setText("shopper01");
        account.requestFocus();
        TextView password = page.findViewById(R.id.login_password_zm).findViewById(R.id.password);
        password.requestFocus();
        for (int i = 0; i < 200 && !server.requests.toString().contains("ids/iarVerifyCodeTicket"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        password.setText("secret123");
        Screen.tap(page.findViewById(R.id.icon_privacy));
        // The page drops clicks within 400 ms of the last one: tap again until it answers.
        for (int i = 0; i < 200 && !server.requests.toString().contains("/ids/login"); i++) {
            Thread.sleep(25);
            Screen.tap(page.findViewById(R.id.btn_logon_first));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.toString(), server.requests.toString().contains("/ids/login"));
    }

    @Test
    public void theChooseAccountBoxListsTheAccountsLoggedInBefore() {
        LoginHistoryDao history = new LoginHistoryDao(LoginManager.getInstance().getDatabase());
        String[][] logins = {{"alice01", "2026-12-01 10:00:00"}, {"bob1234", "2026-12-02 10:00:00"}};
        for (String[] name : logins) {
            LoginHistory login = new LoginHistory();
            login.setUsername(name[0]);
            login.setDate(name[1]);
            history.createOrUpdateLoginHistory(login);
        }
        LoginNewActivity page = openAccountLogin();
        View accountView = page.findViewById(R.id.custom_login_account_number);
        View choose = accountView.findViewById(R.id.choose_account);
        assertEquals(View.VISIBLE, accountView.findViewById(R.id.iv_choose_account).getVisibility());
        Screen.tap(choose);
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow box = shadowOf(app).getLatestPopupWindow();
        assertTrue(box.isShowing());
        ListView list = box.getContentView().findViewById(R.id.lv_loginhistory);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            shown.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(' ');
        }
        assertEquals("b*****4 a*****1 ", shown.toString());
    }
}
