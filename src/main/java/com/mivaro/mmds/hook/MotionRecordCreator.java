package com.mivaro.mmds.hook;

import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mmds.PageEvent;

public class MotionRecordCreator extends ReflectiveEventHandler {
    public MotionRecordCreator(Object target) {
        super(target);
    }

    /**
     * Scales by 1000 and caps at 4095 (12 bits): 0.85 becomes 850 and 5.0 becomes 4095. Values
     * below zero are not clamped.
     */
    private int toScaledInt(float f) {
        int i = (int) (f * 1000);
        return i > 4095 ? 4095 : i;
    }

    @Override
    protected PageEvent createRecord(Object[] args) {
        if (args == null) {
            return null;
        }
        if (args.length == 0) {
            return null;
        }
        // Expects the View at index 0 and the MotionEvent at index 1.
        View view = (View) args[0];
        if (view == null) {
            return null;
        }


        MotionEvent motionEvent = (MotionEvent) args[1];
        PageEvent record = null;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            long eventTime = motionEvent.getEventTime();
            // Keeps the event if the view has an id or either raw coordinate is nonzero.
            if (view.getId() >= 0 || (int) motionEvent.getRawX() != 0 || (int) motionEvent.getRawY() != 0) {
                record = new PageEvent(eventTime, 1, motionEvent.getAction(), view.getId(), (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0);
            } else {
                return null;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (view.getId() >= 0 || (int) motionEvent.getRawX() != 0 || (int) motionEvent.getRawY() != 0) {
                long eventTime = motionEvent.getEventTime();
                // Moves are stored with action 0, not ACTION_MOVE.
                record = new PageEvent(eventTime, 1, 0, view.getId(), (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0);
            } else {
                return null;
            }
        }
        // Actions other than down, up and move, such as cancel, produce no record.
        if (record == null) {
            return record;
        }
        record.setPressure(toScaledInt(motionEvent.getPressure()));
        record.setSize(toScaledInt(motionEvent.getSize()));
        return record;
    }
}
