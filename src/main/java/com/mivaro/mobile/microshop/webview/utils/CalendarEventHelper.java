/*
 * Adds a timed event with a five-minute alert to the device calendar through a chain of
 * AsyncQueryHandler callbacks, so no step blocks the caller. addEventToCalendar looks up calendars
 * owned by a fixed account name. EventQueryHandler then either inserts the event into the first
 * match or calls createLocalCalendar, whose CalendarInsertHandler inserts the event once the new
 * calendar's id comes back. insertEvent passes the event row to EventInsertHandler, which adds the
 * reminder row using the new event's id. The title, time and description are carried in the
 * handlers' fields from one step to the next.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.CalendarContract;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarEventHelper {

    private Activity activity;

    public CalendarEventHelper(Activity activity) {
        this.activity = activity;
    }

    public void addEventToCalendar(String title, String dateTime, String description) {
        // Run query in the background
        String AccountName = "com.mivaro.mobile.ebuy12";
        AsyncQueryHandler queryHandler = new EventQueryHandler(activity, title, dateTime, description);
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        //这里选择使用AccountName注册的日历帐户.
        String selection = "account_name=?";
        String[] selectionArgs = new String[]{AccountName};
        // Results are sorted by display name, so when several calendars share the account, the one
        // that sorts first receives the event.
        queryHandler.startQuery(0, null, calendars, CalendarProjection.PROJECTION,
                selection, selectionArgs, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
    }


    //插入一条日历事件
    private boolean insertEvent(String title, String dateTime, String description, long calID) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        Calendar calendar = Calendar.getInstance();
        // dateTime must match the pattern yyyy-MM-dd HH:mm:ss and is read in the device's default
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置提醒时间的时间格式
        // If parsing fails, the calendar keeps the current time, so the event starts now.
        try {
            calendar.setTime(simpleDateFormat.parse(dateTime));//设置提醒时间为提醒开始的时间点
            SuningLog.e("-----", "hour = " + calendar.get(Calendar.HOUR_OF_DAY));
            SuningLog.e("-----", "minute = " + calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        event.put(CalendarContract.Events.DTSTART, calendar.getTimeInMillis());//提醒起始时间
        event.put(CalendarContract.Events.EVENT_LOCATION, description);
        // The end is the same day at 23:59. Seconds and milliseconds are kept from the start, so a
        // start of 20:30:15 ends at 23:59:15.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        event.put(CalendarContract.Events.DTEND, calendar.getTimeInMillis());
        // Both time zone fields use the device default, the same zone the parser used.
        event.put(CalendarContract.Events.EVENT_END_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        event.put(CalendarContract.Events.HAS_ALARM, 1);//是否需要提醒
        event.put(CalendarContract.Events.CALENDAR_ID, calID);//要把提醒事件添加到的日历的ID

        //下面就是插入一条日历事件并为其添加提醒 主要是用了AsyncQueryHandler来实现的.
        new EventInsertHandler(activity).startInsert(0, null, CalendarContract.Events.CONTENT_URI, event);
        // Returns true even when parsing failed, because the insert itself only runs later in the
        // background.
        return true;
    }


    //不存在指定名称的日历帐户时,新建一个本地日历帐户
    private void createLocalCalendar(String title, String dateTime, String description) {
        // The calendar is a local account under the same account name, so the next
        // addEventToCalendar query finds it instead of creating another.
        ContentValues values = new ContentValues();
        String accountName = "com.mivaro.mobile.ebuy12";
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "Local Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Local Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0x000000);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        // The insert below goes through a URI marked as coming from a sync adapter and carrying
        // the same account name and local type. The calendar provider requires this before it
        // accepts a new row in the Calendars table.
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        //给系统插入一个日历帐户,如手机帐号，但并不是创建一个具体的日历事件
        new CalendarInsertHandler(activity.getContentResolver(), title, dateTime, description)
                .startInsert(0, null, CalendarContract.Calendars.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "1")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                        .build(), values);
    }


    //ansyc hander
    private class ReminderInsertHandler extends AsyncQueryHandler {

        /**
         * Overrides no callback, so the reminder insert runs in the background and its result is
         * ignored.
         */
        public ReminderInsertHandler(ContentResolver cr) {
            super(cr);
        }
    }

    /**
     * Second step on the path where no calendar exists: it keeps the event details until the new
     * calendar row has an id.
     */
    class CalendarInsertHandler extends AsyncQueryHandler {

        private String title;
        private String dateTime;
        private String description;

        public CalendarInsertHandler(ContentResolver cr, String title, String dateTime, String description) {
            super(cr);
            this.title = title;
            this.dateTime = dateTime;
            this.description = description;

        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            if (uri != null) {
                // The new calendar's id is the last path segment of the returned URI; a URI ending
                // in /7 gives id 7. A null URI means the insert failed, and nothing more happens.
                long calId = Integer.valueOf(uri.getLastPathSegment());
                insertEvent(title, dateTime, description, calId);
            }
        }
    }

    /**
     * Last step: turns the inserted event's URI into a reminder row for that event.
     */
    class EventInsertHandler extends AsyncQueryHandler {
        private final WeakReference<Context> contextRef;

        public EventInsertHandler(Context context) {
            super(context.getContentResolver());
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            if (uri == null) {
                return;
            }
            ContentValues values = new ContentValues();
            // The event id is read from the URI's last segment, which links the reminder to the
            // event just inserted.
            values.put(CalendarContract.Reminders.EVENT_ID, Integer.valueOf(uri.getLastPathSegment()));
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            values.put(CalendarContract.Reminders.MINUTES, 5);// 提前5分钟有提醒
            new ReminderInsertHandler(activity.getContentResolver()).startInsert(0, null, CalendarContract.Reminders.CONTENT_URI, values);//插入事件对应的提醒表中
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
        }
    }


    /**
     * First step: receives the calendar query result and chooses between inserting the event
     * directly and creating a calendar first.
     */
    class EventQueryHandler extends AsyncQueryHandler {
        private final WeakReference<Context> contextRef;
        private String title;
        private String dateTime;
        private String description;

        public EventQueryHandler(Context context, String title, String dateTime, String description) {
            super(context.getContentResolver());
            this.contextRef = new WeakReference<Context>(context);
            this.title = title;
            this.dateTime = dateTime;
            this.description = description;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor means the account has no calendar. Otherwise column 0 of the
            // first row, the _ID from PROJECTION, becomes the calendar id.
            if (cursor == null || cursor.getCount() == 0) {
                createLocalCalendar(title, dateTime, description);
            } else {
                if (cursor.moveToFirst()) {
                    long calId = cursor.getLong(0);
                    insertEvent(title, dateTime, description, calId);
                }
            }
            // Closed on both paths after the id has been read, because the handler owns the
            // cursor.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Only holds the projection. Column order matters, because the query callback reads the id at
     * index 0.
     */
    private static class CalendarProjection extends CursorWrapper {
        public static final String[] PROJECTION = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};

        protected CalendarProjection() {
            super(null);
        }
    }

}
