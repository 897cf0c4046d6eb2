package com.mivaro.mobile.microshop.webview.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.mivaro.mobile.microshop.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H5 reminder: the page's notice shows a notification whose click opens the notice's link in the web view. */
@RunWith(RobolectricTestRunner.class)
public class JSForWapReceiverTest {

    @Test
    public void theNoticeIsShownAndItsClickOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent notice = new Intent("baseApi_add_notice");
        notice.putExtra("title", "Sale starts");
        notice.putExtra("content", "in five minutes");
        notice.putExtra("targetUrl", "https://m.shop.example/sale.html");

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
}
