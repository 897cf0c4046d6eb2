package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Put on my shop shelf: the commodity page asks for the shop's groups, shows them, and shelves into the default one. */
@RunWith(RobolectricTestRunner.class)
public class CommodityShelfDialogTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.xiaopuUrl = server.url();
        Field shopCode = ShopCodeManager.class.getDeclaredField("shopCode");
        shopCode.setAccessible(true);
        shopCode.set(null, "8001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown dialog that holds the groups (another dialog of the page may have come after it). */
    private static Dialog shelfDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.drag_flowLayout) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theDefaultGroupIsSentToTheShelf() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"groupId\":0,\"groupName\":\"Default\"},{\"groupId\":5,\"groupName\":\"Tea\"}],"
                + "\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\"}}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivityNew.class)
                .putExtra("commodityCode", "000000000101").putExtra("supplierCode", "0000000000");
        CommodityActivityNew page = Robolectric.buildActivity(CommodityActivityNew.class, intent).setup().visible().get();
        page.requestShelfGroups(); // the add-to-shop button's path for a shop keeper
        waitFor(() -> shelfDialog() != null);
        Dialog dialog = shelfDialog();
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/xiaopu/public/qShelvesAllGroup-8001")));
        assertNotNull(ShadowDialog.getShownDialogs().toString(), dialog);
        ArrayList<String> names = new ArrayList<>();
        android.view.ViewGroup tags = dialog.findViewById(R.id.drag_flowLayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Default") && names.contains("Tea"));

        dialog.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("upProd2.do")));

        int up = server.requests.size() - 1;
        while (!server.requests.get(up).contains("upProd2.do")) {
            up--;
        }
        assertEquals("/xiaopu/private/upProd2.do", server.requests.get(up));
        String body = server.bodies.get(up);
        assertTrue(body, body.contains("shopCode=8001") && body.contains("commodityCode=000000000101"));
    }
}
