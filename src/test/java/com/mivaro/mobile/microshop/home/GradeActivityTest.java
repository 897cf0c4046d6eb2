package com.mivaro.mobile.microshop.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Grade page: the member's grade is asked for with the number of the member who is logged in. */
@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.libUrl = server.url() + "lib";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        SuningSP.getInstance().putPreferencesVal("logonCustnum", "7001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGradeIsAskedForTheLoggedInMember() throws Exception {
        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberId\":\"M1\"}}");
        Robolectric.buildActivity(GradeActivity.class).setup();

        for (int i = 0; i < 400 && server.find("newCombination") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String grade = server.find("/sucs/api/tuike/grade/newCombination.json");
        assertNotNull(server.requests.toString(), grade);
        assertTrue(grade, grade.contains("custNum=7001"));
    }
}
