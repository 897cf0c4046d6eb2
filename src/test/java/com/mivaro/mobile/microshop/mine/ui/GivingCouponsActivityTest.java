package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Giving a coupon: each of the served fans it can go to is a full-width row. */
@RunWith(RobolectricTestRunner.class)
public class GivingCouponsActivityTest {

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
    public void theFansAreFullWidthRows() throws Exception {
        server.route("queryValidFansRelation", "{\"head\":{\"successFlg\":\"1\"},\"data\":["
                + "{\"nickName\":\"Ann\",\"fanCustNum\":\"11\"},{\"nickName\":\"Bob\",\"fanCustNum\":\"22\"}]}");
        Activity page = Robolectric.buildActivity(GivingCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GivingCouponsActivity.class).putExtra("give_coupon_code", "C1")).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.fans_records)).getContentView();
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int pageWidth = page.getWindow().getDecorView().getWidth();
        for (String name : new String[] {"Ann", "Bob"}) {
            TextView text = scrollTo(list, name);
            View row = text;
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            assertEquals(name, pageWidth, row.getWidth());
        }
    }

    /** Scrolls the list to each row in turn until one shows this text. */
    private static TextView scrollTo(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text + " is not listed");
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
