package com.mivaro.service.ebuy.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Staying logged in: with the remember-me cookie the app logs in again by itself and tells its pages how it went. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserServiceTest {

    private JsonServer server;
    private UserService userService;
    private final List<Integer> events = new ArrayList<>();

    /** Receives the user events, as the app's pages do. */
    public class Page {
        public void onSuningEvent(UserEvent event) {
            events.add(event.getEventType());
        }
    }

    private final Page page = new Page();

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        SuningUrl.SUMFS_SUNING_COM = server.url();
        SuningUrl.MY_API_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        userService = app.getUserService();
        SuningCaller.getInstance().addCookie(server.url(), "ids_r_me", "r1");
        // Robolectric never destroys the pages of earlier tests: off the bus, so the login event reaches this page only.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBusProvider.register(page);
    }

    @After
    public void tearDown() {
        EventBusProvider.unregister(page);
        SuningCaller.getInstance().removeAllCookies();
        server.stop();
    }

    private void autoLoginUntilAnEvent() throws InterruptedException {
        userService.autoLogin();
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRememberedLoginIsRenewedAndTheMemberLookedUp() throws Exception {
        server.answer("{\"success\":true,\"head\":{\"successFlg\":\"1\"},\"data\":{\"sgTeamLeader\":true}}");

        autoLoginUntilAnEvent();

        assertEquals("/ids/login", server.requests.get(0));
        assertTrue(server.cookies.get(0), server.cookies.get(0).contains("ids_r_me=r1"));
        assertEquals("/sumis-web/member/v2/queryMemberId.json?regSource=3", server.requests.get(1));
        assertEquals(List.of(UserEvent.TYPE_AUTO_LOGIN), events);
        assertTrue(userService.isLogin());
        assertTrue(userService.isSgTeamLeader);
    }

    @Test
    public void aRefusedAutoLoginIsReportedAndGoesNoFurther() throws Exception {
        server.answer("{\"success\":false,\"errorCode\":\"badPassword.msg\"}");

        autoLoginUntilAnEvent();

        assertEquals(List.of(UserEvent.TYPE_AUTO_LOGIN_FAIL), events);
        assertEquals(1, server.requests.size());
        
    }
}
