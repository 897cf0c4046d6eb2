package com.mivaro.mobile.microshop.carrefour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrefour search: the goods that the search answers are listed under the keyword. */
@RunWith(RobolectricTestRunner.class)
public class CarreFourSearchResultActivityTest {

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
    public void theAnsweredGoodsAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"isLastPage\":1,\"commodityInfoDtoList\":[{\"commodityCode\":\"0001\","
                + "\"commodityName\":\"Apple\"},{\"commodityCode\":\"0002\",\"commodityName\":\"Pear\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarreFourSearchResultActivity.class)
                .putExtra("search_key", "fruit");
        CarreFourSearchResultActivity page = Robolectric.buildActivity(CarreFourSearchResultActivity.class, intent).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !shows(root, "Apple"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0), server.requests.get(0).contains("/supis/search/gateway/searchCarrfour.do?"));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("&searchKey=fruit&sort=zonghe&currIndex=1&"));
        assertTrue(shows(root, "Apple"));
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.rv_fragment_search_result)).getContentView();
        assertEquals(2, list.getAdapter().getItemCount());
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
