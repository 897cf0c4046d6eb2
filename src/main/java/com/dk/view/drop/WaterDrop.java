/*
 * Draws a small badge: a centred single-line white label over a filled circle, or a rounded pill
 * once the text has three or more characters, and nothing at all when the text is empty. Touches
 * start, move and end a drag through the shared DropTouchManager, and a drag starts only when the
 * manager is not busy. While dragging, the nearest ListView or ScrollView ancestor is told not to
 * intercept touches, so scrolling does not take over the gesture.
 */
package com.dk.view.drop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

public class WaterDrop extends RelativeLayout {
    private TextView label;
    private Paint paint = new Paint();
    /**
     * True only for a gesture whose down event found the manager idle; move and up events are
     * ignored otherwise, so a second badge cannot interfere with a drag already in progress.
     */
    private boolean dragging;
    private DropListener listener;
    /**
     * Set through setDraggable; when false, onTouchEvent returns false and no drag begins.
     */
    private boolean enabled = true;
    private Context context;

    public WaterDrop(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public WaterDrop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.waterdrop_read));
        // The software layer is set only above SDK level 11, because the check uses >, so level 11
        // itself keeps the default layer.
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        label = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setTextSize(10);
        label.setSingleLine(true);
        label.setTextColor(Color.WHITE);
        label.setLayoutParams(params);
        // super.addView adds the label as this layout's own child, where CENTER_IN_PARENT keeps it
        // centred on the drawn background.
        super.addView(label);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused for one device brand matched by exact name, so the badge cannot be
        // dragged on those devices.
        if (Build.BRAND.equals("Meizu")) {
            return false;
        }
        if (!enabled) {
            return false;
        }

        // The scroll parent is looked up again on every event, so down and up reach the same
        // ancestor to set and then clear the intercept block.
        ViewGroup listView = findScrollParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(listView);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so the intercept block is lifted and the manager is told
            // the drag ended even when the gesture is taken away.
            case MotionEvent.ACTION_UP:
                handleUp(listView, event);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the move and up events for this gesture coming to
        // this view after the down.
        return true;
    }

    private void handleMove(MotionEvent event) {
        if (dragging) {
            DropTouchManager.getInstance().move(event.getRawX(), event.getRawY());
        }
    }

    private void handleDown(ViewGroup listView) {
        // Only one drag at a time: if the manager is busy, this gesture stays inert until the next
        // down.
        dragging = !DropTouchManager.getInstance().isBusy();
        if (dragging) {
            if (listView != null) {
                // Without this, the list or scroll view would take the move events for scrolling
                // and send this view a cancel.
                listView.requestDisallowInterceptTouchEvent(true);
            }
            DropTouchManager.getInstance().startDrag(this, listener);
        }
    }

    private void handleUp(ViewGroup listView, MotionEvent event) {
        if (dragging) {
            if (listView != null) {
                listView.requestDisallowInterceptTouchEvent(false);
            }
            // Raw screen coordinates are passed, the same kind given to move, so the manager does
            // not depend on this view's position.
            DropTouchManager.getInstance().endDrag(this, event.getRawX(), event.getRawY());
        }
    }

    private ViewGroup findScrollParent() {
        View i = this;
        try {
            while (true) {
                // Walks up the parent chain; a parent that is not a View, such as the root, fails
                // the cast and lands in the catch, which returns null.
                i = (View) i.getParent();
                if (i == null) {
                    return null;
                }
                if (i instanceof ListView || i instanceof ScrollView) {
                    return (ViewGroup) i;
                }
            }
        } catch (Exception e) {
            Logger.error("WD", "异常", e);
            return null;
        }
    }

    public void setTextSize(int dimen) {
        label.setTextSize(dimen);
    }

    public void setListener(DropListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setDraggable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        String text = label.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // One or two characters get a circle with radius width/2 − 2; for example, width 40
            // gives centre (20, height/2) and radius 18. Longer text gets a rounded rectangle from
            // y=2 to height−4 with the same corner radius, so it reads as a pill.
            if (text.length() < 3) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 2, getWidth(), getHeight() - 4), getWidth() / 2 - 2, getWidth() / 2 - 2,
                        paint);
            }
            // The label is drawn only inside this branch, so empty text hides both the background
            // and the label.
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
