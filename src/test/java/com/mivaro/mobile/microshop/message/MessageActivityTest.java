package com.mivaro.mobile.microshop.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: a logged-in member's message categories are listed with their latest message. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        SuningApplication.getInstance().getUserService().setLoginState(true);
        SuningSP.getInstance().putPreferencesVal("logonCustnum", "7001");
    }

    @After
    public void stopServer() {
        SuningApplication.getInstance().getUserService().setLoginState(false);
        server.stop();
    }

    @Test
    public void theCategoriesShowTheirLatestMessages() throws Exception {
        // one answer serves the member id and the categories
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberId\":\"M1\",\"categoris\":["
                + "{\"categoryId\":\"0\",\"categoryName\":\"Notices\",\"lastMessageTitle\":\"Shop opens\"},"
                + "{\"categoryId\":\"2\",\"categoryName\":\"Rules\",\"lastMessageTitle\":\"New rules\"}]}}");
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !(shows(root, "Shop opens") && shows(root, "New rules")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), server.requests.contains("/sumis-web/message/queryCategorys.json?custNum=7001"));
        assertTrue(shows(root, "Notices"));
        assertTrue(shows(root, "Shop opens"));
        assertTrue(shows(root, "Rules"));
        assertTrue(shows(root, "New rules"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
