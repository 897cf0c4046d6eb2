package com.mivaro.mobile.microshop.home.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First-use guide: the first home page points at its menu, a tap there points at the found tab; after that no guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.sucsUrl = server.url() + "sucs";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static GuideView guideOf(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theGuidePointsAtTheMenuThenTheFoundTab() throws Exception {
        SuningSP.getInstance().putPreferencesVal("isShowHomeGuide", true);
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_icon4\",\"tag\":[{\"elementName\":\"Sale\","
                + "\"advistismentCode\":\"ad1\",\"linkUrl\":\"https://m.shop.example/sale\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        GuideView guide = null;
        for (int i = 0; i < 400 && guide == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            guide = guideOf(decor);
        }
        assertNotNull("no guide", guide);
        assertTrue(server.requests.contains("/lib/scms/api/app/Btuike" + UrlConfig.clientCode + ".json"));

        guide.getChildAt(0).performClick(); // the picture that points at the menu
        shadowOf(Looper.getMainLooper()).idle();
        GuideView foundGuide = guideOf(decor);
        assertNotNull("no guide at the found tab", foundGuide);
        assertNotSame(guide, foundGuide);
        assertFalse(SuningSP.getInstance().getPreferencesVal("isShowHomeGuide", true));

        foundGuide.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(guideOf(decor));
    }
}
