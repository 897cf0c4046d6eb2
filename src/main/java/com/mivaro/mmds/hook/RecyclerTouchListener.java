package com.mivaro.mmds.hook;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mmds.EventManager;
import com.mivaro.mmds.PageEvent;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{
    private GestureDetector gestureDetector;
    /**
     * GestureDetector posts its long-press timing on this handler, so gesture callbacks run on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecyclerTouchListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    long eventTime = e.getEventTime();
                    // Type 3 marks a tap on an item and carries the item's adapter position.
                    PageEvent record=new PageEvent(eventTime,3,e.getAction(),child.getId(),(int)e.getRawX(),(int)e.getRawY(),recyclerView.getChildAdapterPosition(child));
                    // The record is dropped only when the child has no id and both raw coordinates
                    // are zero or less.
                    if(child.getId()>=0||(int)e.getRawX()>0||(int)e.getRawY()>0){
                        EventManager.getInstance().report(record);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    long eventTime = e.getEventTime();
                    // Type 4 marks a long press and carries the item's adapter position.
                    PageEvent record=new PageEvent(eventTime,4,e.getAction(),child.getId(),(int)e.getRawX(),(int)e.getRawY(),recyclerView.getChildAdapterPosition(child));
                    if(child.getId()>=0||(int)e.getRawX()>0||(int)e.getRawY()>0) {
                        EventManager.getInstance().report(record);
                    }
                }
            }
        },mainHandler);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        long eventTime=e.getEventTime();
        PageEvent record=new PageEvent(eventTime,1,e.getAction(),1,(int)e.getRawX(),(int)e.getRawY(),0);
        // Reports every non-move event with a positive raw coordinate, using 1 as the id and 0 as
        // the position.
        if(((int)e.getRawX()>0||(int)e.getRawY()>0)&&e.getAction()!=MotionEvent.ACTION_MOVE) {
            EventManager.getInstance().report(record);
        }

        // Every event, moves included, must reach the detector, or it cannot recognise taps and
        // long presses.
        gestureDetector.onTouchEvent(e);
        // Never intercepts, so the RecyclerView's children still receive the whole gesture.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
