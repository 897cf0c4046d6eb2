package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;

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

/** Cash-gift home: the gifts of the first page are laid out as rows under the account and report cells (a tall screen holds them all); the account cell's links and a gift's detail answer a finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CashGiftActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServedGiftsAreLaidOutAsRows() throws Exception {
        StringBuilder gifts = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            gifts.append(i > 1 ? "," : "").append("{\"denomination\":\"").append(i).append("\",\"commodityName\":\"Gift ").append(i).append("\"}");
        }
        server.answer("{\"code\":\"1\",\"data\":{\"sgmDetailDtoList\":[" + gifts + "]}}");
        // The tuike-gift tab shows when the menu config, cached by MainActivity from its reply, has it on.
        CashGiftCache.getInstance().setConfig(GiftMenuBean.parse(new JSONObject("{\"tkMenu\":\"1\"}")));
        CashGiftActivity page = Robolectric.buildActivity(CashGiftActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.data_rrv)).getContentView();
        for (int i = 0; i < 400 && list.getChildCount() < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The account and report cells, the five gifts, then the end marker (five is fewer than a page of 20).
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertTrue(list.getChildAt(i).getTop() < list.getHeight());
        }
        for (int i = 2; i < 7; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
        }
        // The account cell's link opens the fund records; a gift's detail opens and closes by finger.
        Screen.tap(list.getChildAt(0).findViewById(R.id.gift_draw_capital_details));
        assertEquals(CapitalDetailsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Screen.tap(list.getChildAt(2).findViewById(R.id.tv_gift_detail));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        Screen.tap(detail.findViewById(R.id.icon_cash_gift_detail_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isShowing());
    }
}
