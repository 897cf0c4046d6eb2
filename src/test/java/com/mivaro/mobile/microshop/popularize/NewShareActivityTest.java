package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Union share page: a goods' picture share shows the goods and the member's commission rate. */
@RunWith(RobolectricTestRunner.class)
public class NewShareActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.xiaopuUrl = server.url() + "xiaopu/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theGoodsAndTheCommissionRateAreShown() throws Exception {
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("tk_sxp_ebuy_pic", "1");
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"list\":{\"myCommissionRate\":\"12\",\"myCommissionPrice\":\"1.20\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActivity.class)
                .putExtra("commodityCode", "000000000123").putExtra("supplierCode", "0070")
                .putExtra("commodityName", "Share Tea").putExtra("commodityPrice", "9.90")
                .putExtra("activityType", "1").putExtra("from_type", 1)
                .putStringArrayListExtra("picList", new ArrayList<>(List.of(server.url() + "tea.png")));
        NewShareActivity page = Robolectric.buildActivity(NewShareActivity.class, intent).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !(String.join("|", shown).contains("Share Tea") && String.join("|", shown).contains("12")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), String.join("|", shown).contains("Share Tea") && String.join("|", shown).contains("12"));
    }

    @Test
    public void aGoodsSentWithoutPicturesStillTakesItsShareLink() throws Exception {
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("tk_sxp_ebuy_text", "1");
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"list\":{\"myCommissionRate\":\"12\",\"myCommissionPrice\":\"1.20\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActivity.class)
                .putExtra("commodityCode", "000000000123").putExtra("supplierCode", "0070")
                .putExtra("commodityName", "Share Tea").putExtra("commodityPrice", "9.90")
                .putExtra("activityType", "1").putExtra("from_type", 1);
        NewShareActivity page = Robolectric.buildActivity(NewShareActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 400 && page.getShareLinkBean() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no share link", page.getShareLinkBean());
        assertFalse(page.isFinishing());
    }
}
