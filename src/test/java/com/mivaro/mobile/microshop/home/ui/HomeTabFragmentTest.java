package com.mivaro.mobile.microshop.home.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: it shows the chosen goods that follow its CMS floors; on first use its guide points at its menu, a tap
 * there points at the found tab, after that no guide; a big-promotion floor shows its pictures.
 */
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

    @Test
    public void theChosenGoodsFollowTheFloors() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_icon4\",\"tag\":[{\"elementName\":\"Sale\","
                + "\"advistismentCode\":\"ad1\",\"linkUrl\":\"https://m.shop.example/sale\"}]}],"
                + "\"category\":{\"code\":\"1\",\"data\":{\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"},"
                + "{\"id\":\"c2\",\"name\":\"Phones\"}]}},"
                + "\"homepageRecommendCommodity\":{\"data\":{\"isLastPage\":1,\"commodities\":["
                + "{\"commodityName\":\"Chosen Tea\",\"commodityCode\":\"000001\",\"supplierCode\":\"s1\",\"commodityPrice\":\"9\"},"
                + "{\"commodityName\":\"Chosen Rice\",\"commodityCode\":\"000002\",\"supplierCode\":\"s2\",\"commodityPrice\":\"19\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Chosen Rice"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(main.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Chosen Tea") && shown.contains("Chosen Rice"));
        assertTrue(shown.toString(), shown.contains("Phones"));
    }

    @Test
    public void aBigPromotionFloorShowsItsPictures() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_dcht4h\",\"tag\":[{\"picUrl\":\"a.png\",\"linkUrl\":\"https://m.shop.example/a\"},"
                + "{\"picUrl\":\"b.png\",\"linkUrl\":\"https://m.shop.example/b\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View second = null;
        for (int i = 0; i < 400 && (second == null || !second.isShown()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            second = main.findViewById(R.id.img_dacu_02);
        }

        assertTrue(second != null && second.isShown());
    }
}
