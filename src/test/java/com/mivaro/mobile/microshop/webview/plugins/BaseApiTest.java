package com.mivaro.mobile.microshop.webview.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.ucwv.SuningWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** H5 reminders: each reminder that a page adds comes up at its time with its own title, and its tap opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    @Test
    public void threeRemindersShowTheirOwnTitlesAndOpenTheirOwnPages() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("background", "http://localhost/sale.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        SuningWebView webView = webView(page.getWindow().getDecorView());

        webView.getPluginManager().exec("BaseApi", "addNotice", "c1", "[\"Sale starts\",\"at ten\",\"http://localhost/a\",\"2030-01-01 10:00:00\",\"60\"]");
        webView.getPluginManager().exec("BaseApi", "addNotice", "c2", "[\"Sale ends\",\"at noon\",\"http://localhost/b\",\"2030-01-01 12:00:00\",\"60\"]");
        webView.getPluginManager().exec("BaseApi", "addNotice", "c3", "[\"Last call\",\"at one\",\"http://localhost/c\",\"2030-01-01 13:00:00\",\"60\"]");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<String> opened = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notification.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(notification.extras.getString(Notification.EXTRA_TITLE) + " -> " + (next == null ? null : next.getStringExtra("background")));
        }
        opened.sort(null);
        assertEquals(List.of("Last call -> http://localhost/c", "Sale ends -> http://localhost/b", "Sale starts -> http://localhost/a"), opened);
    }

    private static SuningWebView webView(View view) {
        if (view instanceof SuningWebView) {
            return (SuningWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SuningWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
