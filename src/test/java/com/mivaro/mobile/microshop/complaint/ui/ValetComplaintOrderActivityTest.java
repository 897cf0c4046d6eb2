package com.mivaro.mobile.microshop.complaint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Complaining for a customer: below the three tabs, the first page lists the customer's complainable orders, each with all its goods in full-width rows. */
@RunWith(RobolectricTestRunner.class)
public class ValetComplaintOrderActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrdersAreListed() throws Exception {
        server.route("can_complaint_order_list", "{\"code\":\"1\",\"data\":{\"customerWorkers\":["
                + "{\"orderId\":\"O100\",\"subsWorkers\":[{\"placeTime\":\"2024-01-01\",\"orderName\":\"Kettle\"},{\"orderName\":\"Teapot\"}]},"
                + "{\"orderId\":\"O200\",\"subsWorkers\":[{\"placeTime\":\"2024-01-02\"}]}]}}");
        ValetComplaintOrderActivity page = Robolectric.buildActivity(ValetComplaintOrderActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && find(root, "2024-01-01") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewPager pager = page.findViewById(R.id.vp_order);
        assertTrue(pager.getHeight() > page.findViewById(R.id.tab_order).getHeight());
        TextView first = find(root, "2024-01-01");
        assertNotNull(first);
        for (String goods : new String[] {"Kettle", "Teapot"}) {
            View row = find(root, goods);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            assertEquals(root.getWidth(), row.getWidth());
        }
        View list = first;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(root, "2024-01-02"));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
