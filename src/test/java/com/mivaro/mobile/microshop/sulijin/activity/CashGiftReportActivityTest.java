package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cash gift report: each served gift activity is a full-width row; the pending-only check filters them. */
@RunWith(RobolectricTestRunner.class)
public class CashGiftReportActivityTest {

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
    public void theActivitiesAreFullWidthRows() throws Exception {
        server.route("queryMissionActivities", "{\"code\":\"1\",\"data\":{\"activityInfos\":["
                + "{\"activityName\":\"Spring gift\",\"indicatorType\":1},{\"activityName\":\"Summer gift\",\"indicatorType\":2}]}}");
        Activity page = Robolectric.buildActivity(CashGiftReportActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.data_rrv)).getContentView();
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int pageWidth = page.getWindow().getDecorView().getWidth();
        for (String name : new String[] {"Spring gift", "Summer gift"}) {
            TextView text = scrollTo(list, name);
            View row = text;
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            assertEquals(name, pageWidth, row.getWidth());
        }
        // The pending-only check asks for the pending activities.
        Screen.tap(page.findViewById(R.id.iv_select));
        for (int i = 0; i < 400 && server.find("joinFlag=1") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(server.find("joinFlag=1"));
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
