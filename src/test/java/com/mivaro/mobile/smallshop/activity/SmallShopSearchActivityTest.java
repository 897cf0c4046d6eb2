package com.mivaro.mobile.smallshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.widget.RefreshLoadRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Small shop, search page (activity version): a keyword is searched in the store the page was opened for, and the commodities found are listed. */
@RunWith(RobolectricTestRunner.class)
public class SmallShopSearchActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theKeywordIsSearchedInTheStoreAndTheFoundCommoditiesAreListed() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"relCount\":\"2\",\"commodityList\":["
                + "{\"commodityCode\":\"C1\",\"commodityName\":\"Apple\",\"isSale\":\"1\"},"
                + "{\"commodityCode\":\"C2\",\"commodityName\":\"Pear\",\"isSale\":\"1\"}]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SmallShopSearchActivity.class)
                .putExtra("search_storecode", "S0017").putExtra("search_suppliercode ", "0070091234");
        SmallShopSearchActivity page = Robolectric.buildActivity(SmallShopSearchActivity.class, start).setup().get();
        EditText input = page.findViewById(R.id.et_search);
        input.setText("apple");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(
                R.id.ss_goods_search_result_recyclerview)).getContentView();
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0).startsWith("/sumis-web/smallShop/searchCommodity.json?storeCode=S0017"
                + "&keyword=apple&sortType=0&pageSize=10&pageIndex=1&supplierCode=0070091234"));
        // Both commodities, then the footer: two found of two is the last page.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ss_goods_search_result_rl).getVisibility());
    }
}
