package com.mivaro.mobile.microshop.ui.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A customer's card, opened from the customer list: it lists the goods the clerk server names for the customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCardActivityTest {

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
    public void twoGoodsShowAsRows() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"name\":\"Green tea\",\"salePrice\":\"12.00\"},"
                + "{\"name\":\"Tea cup\",\"salePrice\":\"30.00\"}]}");
        // as the customer list opens a customer's card
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCardActivity.class);
        intent.putExtra("custNum", "7001");
        intent.putExtra("name", "Li Lei");
        intent.putExtra("imgType", "1");
        CustomerCardActivity page = Robolectric.buildActivity(CustomerCardActivity.class, intent).setup().get();

        ListView list = (ListView) page.findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Tea cup\n￥30.00"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            shown.clear();
            Screen.shownTexts(list, shown);
        }
        assertTrue(shown.toString(), shown.contains("Green tea\n￥12.00") && shown.contains("Tea cup\n￥30.00"));
    }
}
