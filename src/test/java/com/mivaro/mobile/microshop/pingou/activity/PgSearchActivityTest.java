package com.mivaro.mobile.microshop.pingou.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group-buy search: the typed keyword is searched and the found goods are listed with their prices. */
@RunWith(RobolectricTestRunner.class)
public class PgSearchActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.ebuyUrl = server.url() + "ebuy/";
        UrlConfig.pguaUrl = server.url() + "pgua/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFoundGoodsAreListedWithTheirPrices() throws Exception {
        server.answer("{\"goods\":[{\"catentDesc\":\"Lip balm\",\"partnumber\":\"000000000101\",\"vendor\":\"0000000070\"},"
                + "{\"catentDesc\":\"Tea cup\",\"partnumber\":\"000000000102\",\"vendor\":\"0000000070\"}]}");
        PgSearchActivity page = Robolectric.buildActivity(PgSearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_to_search)).setText("lip balm");
        page.findViewById(R.id.txt_pin_search).performClick();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !(shows(root, "Lip balm") && shows(root, "Tea cup")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), server.requests.contains(
                "/ebuy/emall/lpg/lpgSearch.json?ch=app&city=&keyword=lip+balm&ci=&ps=10&cp=0&st=0&yj=1&origin=1%2C2%2C3%2C4%2C5%2C6%2C8"));
        assertTrue(shows(root, "Lip balm"));
        assertTrue(shows(root, "Tea cup"));
        TextView price = page.findViewById(R.id.shop_item_goods_after_price);
        assertTrue(price.getText().toString(), price.getText().toString().startsWith(page.getString(R.string.home_global_yuan)));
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
