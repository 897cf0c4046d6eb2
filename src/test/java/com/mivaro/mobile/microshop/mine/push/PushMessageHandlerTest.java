package com.mivaro.mobile.microshop.mine.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvedor.lib.bean.YxMessage;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.mivaro.mobile.microshop.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Handling a push click: a commission push (type 1, action 001) relaunches the app at the commission records page;
 * a push without an action type takes the default route instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    private Application app;

    @Before
    public void appIsClosed() {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().activities.clear();
        UrlConfig.sumisUrl = "http://127.0.0.1:1/sumis-web/";
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void aCommissionPushRelaunchesTheAppAtTheCommissionRecords() {
        PushMessageHandler.getInstance().receiver.onNotificationClicked(app, message("1", "001"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/sumis-web/staticRes/weex/commissionRecords.index.js",
                started.getStringExtra("pushClickUrl"));
        assertEquals(1, started.getIntExtra("pushClickType", 0));
    }

    @Test
    public void aCommissionPushWithAnotherActionOpensNothing() {
        PushMessageHandler.getInstance().receiver.onNotificationClicked(app, message("1", "002"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushWithoutActionTypeTakesTheDefaultRoute() {
        PushMessageHandler.getInstance().receiver.onNotificationClicked(app, message(null, "001"));

        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static YxMessage message(String actionType, String action) {
        YxMessage msg = new YxMessage();
        msg.setMsgId("m1");
        msg.setActionType(actionType);
        msg.setAction(action);
        return msg;
    }
}
