package com.mivaro.mobile.microshop.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.ShoppingList;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shopping list's goods: they are listed, and the title bar's share button shares the list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListProductActivityTest {

    private JsonServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theShareButtonSharesTheList() throws Exception {
        StoreInfo store = new StoreInfo();
        store.wdHeadUrl = "";
        AccountManager.saveStoreInfo(store);
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"partNumber\":\"p1\",\"partName\":\"Green tea\"}]}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShoppingListProductActivity.class)
                .putExtra(ShoppingList.class.getSimpleName(), new ShoppingList(12, "Summer", 1, ""));
        ShoppingListProductActivity page = Robolectric.buildActivity(ShoppingListProductActivity.class, start).setup().get();
        for (int i = 0; i < 400 && page.commodities.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("p1", page.commodities.get(0).partNumber);

        server.answer("{\"successFlg\":\"1\",\"data\":{\"shareContent\":\"Our summer list\",\"shareUrl\":\"https://m.shop.example/l12\"}}");
        page.findViewById(R.id.rl_share).performClick();
        PopupWindow popup = null;
        for (int i = 0; i < 400 && popup == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(server.requests.contains("/suning-web-mobile/shopguide/queryShoppingListShare.do?listId=12"));
        assertTrue(popup.isShowing());
    }
}
