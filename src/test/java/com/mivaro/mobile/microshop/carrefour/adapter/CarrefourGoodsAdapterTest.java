package com.mivaro.mobile.microshop.carrefour.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Carrefour goods list: every product row shows its picture, on sale or not. */
@RunWith(RobolectricTestRunner.class)
public class CarrefourGoodsAdapterTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aProductNotOnSaleStillShowsItsPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CarrefourGoodsAdapter adapter = new CarrefourGoodsAdapter(activity);
        adapter.addGoods(Collections.singletonList(CarrefourGoodBean.parse(new JSONObject(
                "{\"commodityName\":\"Milk\",\"saleStatus\":1,\"price\":\"9.90\",\"picUrl\":\"" + server.url() + "milk.png\"}"))));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        // the SDK image loader, when an earlier page chose it, adds its own query to the address
        for (int i = 0; i < 200 && !server.requests.toString().contains("/milk.png"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.toString(), server.requests.toString().contains("/milk.png"));
    }
}
