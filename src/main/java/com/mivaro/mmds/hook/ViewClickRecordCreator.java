package com.mivaro.mmds.hook;

import android.os.SystemClock;
import android.view.View;

import com.mivaro.mmds.PageEvent;

public class ViewClickRecordCreator extends ReflectiveEventHandler {

    public ViewClickRecordCreator(Object target) {
        super(target);
    }

    @Override
    protected PageEvent createRecord(Object[] args) {
        if (args == null) {
            return null;
        }
        if (args.length == 0) {
            return null;
        }
        // Expects a View at index 1 and an Integer position at index 2.
        View view = (View) args[1];
        if (view == null) {
            return null;
        }
        // Views without an id, such as View.NO_ID, are not recorded.
        if (view.getId() < 0) {
            return null;
        }

        int viewChildPos;
        viewChildPos = ((Integer) args[2]);

        long eventTime;
        // Uses uptimeMillis, the same time base as MotionEvent.getEventTime, so click and touch
        // records can be ordered together.
        eventTime = SystemClock.uptimeMillis();
        PageEvent record = new PageEvent(eventTime, 3, 0, view.getId(), 0, 0, viewChildPos);
        return record;
    }
}
