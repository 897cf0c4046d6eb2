package com.mivaro.mobile.microshop.lachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * Pull-new rewards: below the month's head, each served member is a full-width row; a load after
 * a failed load asks for the same page; an empty activity list leaves the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class LachineRewardActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMembersAreFullWidthRows() throws Exception {
        server.route("getActivityList", "{\"code\":\"1\",\"data\":{\"activityList\":[{\"activityId\":\"la1\",\"activityName\":\"March\"}]}}");
        server.route("monthRewardInfo", "{\"code\":\"1\",\"data\":{}}");
        server.route("rewardDetail", "{\"code\":\"1\",\"data\":{\"detailList\":[{\"nickName\":\"Ann\"},{\"nickName\":\"Bob\"}]}}");
        Activity page = Robolectric.buildActivity(LachineRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LachineRewardActivity.class).putExtra("ruleUrl", "")).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.recycleview_reward)).getContentView();
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 3; i++) {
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

    @Test
    public void aLoadAfterAFailedLoadAsksForTheSamePage() throws Exception {
        server.route("getActivityList", "{\"code\":\"1\",\"data\":{\"activityList\":[{\"activityId\":\"la1\",\"activityName\":\"March\"}]}}");
        server.route("monthRewardInfo", "{\"code\":\"1\",\"data\":{}}");
        server.route("rewardDetail", "{\"code\":\"1\",\"data\":{\"detailList\":[{\"nickName\":\"Ann\"},{\"nickName\":\"Bob\"}]}}");
        LachineRewardActivity page = Robolectric.buildActivity(LachineRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LachineRewardActivity.class).putExtra("ruleUrl", "")).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.recycleview_reward)).getContentView();
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        server.route("rewardDetail", "{\"code\":\"0\"}");
        page.onLoad(list);
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.requests.clear();
        page.onLoad(list);
        for (int i = 0; i < 400 && server.find("rewardDetail") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.find("rewardDetail"), server.find("rewardDetail").contains("page=1&"));
    }

    @Test
    public void anEmptyActivityListLeavesThePageOpen() throws Exception {
        server.route("getActivityList", "{\"code\":\"1\",\"data\":{\"activityList\":[]}}");
        Activity page = Robolectric.buildActivity(LachineRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LachineRewardActivity.class).putExtra("ruleUrl", "")).setup().get();
        View month = page.findViewById(R.id.layout_reward_month);
        for (int i = 0; i < 400 && month.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(month.isShown());
        assertFalse(page.isFinishing());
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
