package com.mivaro.mobile.microshop.webview.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Calendar events: the page's calendarRemind puts the event, with a reminder 5 minutes before, into the app's own local calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventHelperTest {

    @Test
    public void aLocalCalendarIsMadeAndTheEventWithItsReminderGoesIntoIt() throws Exception {
        Calendars provider = Robolectric.buildContentProvider(Calendars.class).create(CalendarContract.AUTHORITY).get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApi baseApi = new BaseApi();
        baseApi.privateInitialize(new Container(page), null);
        baseApi.execute("calendarRemind", new Args(new JSONArray()
                .put("Sale starts").put("2030-01-01 10:00:00").put("Hall 3")), new CallbackContext("calendarRemind", null) {
                    @Override public void sendPluginResult(PluginResult result) { }
                });

        long end = System.currentTimeMillis() + 10_000;
        while (provider.count() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, provider.inserted.size());
        ContentValues calendar = provider.inserted.get(0);
        assertEquals(CalendarContract.ACCOUNT_TYPE_LOCAL, calendar.getAsString(CalendarContract.Calendars.ACCOUNT_TYPE));
        ContentValues event = provider.inserted.get(1);
        assertEquals("Sale starts", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Hall 3", event.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(Long.valueOf(1), event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-01 10:00:00").getTime(),
                (long) event.getAsLong(CalendarContract.Events.DTSTART));
        ContentValues reminder = provider.inserted.get(2);
        assertEquals(Integer.valueOf(2), reminder.getAsInteger(CalendarContract.Reminders.EVENT_ID));
        assertEquals(Integer.valueOf(5), reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** The device's calendar store: no calendars yet; each insert gets the next row id. */
    public static class Calendars extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(projection);
        }
        @Override public synchronized Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), inserted.size());
        }
        synchronized int count() { return inserted.size(); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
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
