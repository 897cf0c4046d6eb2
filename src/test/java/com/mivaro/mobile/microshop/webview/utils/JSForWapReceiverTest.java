package com.mivaro.mobile.microshop.webview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.microshop.webview.plugins.BaseApi;
import com.mivaro.mobile.ucwv.WebviewInterface;
import com.mivaro.mobile.ucwv.plugin.Args;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginResult;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.ExecutorService;

/** H5 reminder: the page's addNotice sets an alarm that shows a notification whose click opens the link in the web view. */
@RunWith(RobolectricTestRunner.class)
public class JSForWapReceiverTest {

    @Test
    public void thePagesNoticeIsShownAtItsTimeAndItsClickOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApi baseApi = new BaseApi();
        baseApi.privateInitialize(new Container(page), null);
        baseApi.execute("addNotice", new Args(new JSONArray()
                .put("Sale starts").put("in five minutes").put("https://m.shop.example/sale.html")
                .put("2030-01-01 10:00:00").put("300")), new CallbackContext("addNotice", null) {
                    @Override public void sendPluginResult(PluginResult result) { }
                });

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Intent notice = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(JSForWapReceiver.class.getName(), notice.getComponent().getClassName());
        new JSForWapReceiver().onReceive(app, notice);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale starts", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("in five minutes", shown.extras.getString(NotificationCompat.EXTRA_TEXT));

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotifiJumpReceiver.class.getName(), click.getComponent().getClassName());
        new NotifiJumpReceiver().onReceive(app, click);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.shop.example/sale.html", opened.getStringExtra("background"));
    }

    @Test
    public void theNoticeIsPostedOnAChannelSoAndroid8ShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent notice = new Intent("baseApi_add_notice");
        notice.putExtra("title", "Sale starts");
        notice.putExtra("content", "in five minutes");
        notice.putExtra("targetUrl", "https://m.shop.example/sale.html");
        new JSForWapReceiver().onReceive(app, notice);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(manager).getAllNotifications().get(0).getChannelId();
        assertTrue(channel != null && manager.getNotificationChannel(channel) != null);
    }

    /** The web container as the plugin sees it: only the page it sits in. */
    private static class Container implements WebviewInterface {
        private final Activity page;
        Container(Activity page) { this.page = page; }
        @Override public void setActivityResultCallback(Plugin plugin) { }
        @Override public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) { }
        @Override public void requestPermissions(Plugin plugin, Activity activity, String[] permissions, int requestCode) { }
        @Override public ExecutorService getThreadPool() { return null; }
        @Override public Activity getActivity() { return page; }
        @Override public Object onMessage(String id, Object data) { return null; }
    }
}
