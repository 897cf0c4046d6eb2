package com.mivaro.mobile.epa.kits.safekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.epa.customsecuritykeyboard.R;
import com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard.NewSafeKeyboard;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secure keyboard: a tap on the safe input field opens the keyboard bound to it, and back closes it again. */
@RunWith(RobolectricTestRunner.class)
public class SafeEditTextTest {

    @Test
    public void aTapOpensTheBoundKeyboardAndBackClosesIt() {
        EpaKitsApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        SafeEditText field = new SafeEditText(activity, null);
        NewSafeKeyboard keyboard = (NewSafeKeyboard) LayoutInflater.from(activity)
                .inflate(R.layout.customsecurity_keyboard_new_layout, root, false);
        keyboard.setVisibility(View.GONE);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.setBindNewSafeKeyboard(keyboard);

        long now = SystemClock.uptimeMillis();
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        assertTrue(field.onKey(field, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void aHeldDeleteWhoseTouchIsCancelledDeletesOnlyOnce() {
        EpaKitsApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        SafeEditText field = new SafeEditText(activity, null);
        NewSafeKeyboard keyboard = (NewSafeKeyboard) LayoutInflater.from(activity)
                .inflate(R.layout.customsecurity_keyboard_new_layout, root, false);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.setBindNewSafeKeyboard(keyboard);
        field.setText("123456");
        field.setSelection(6);

        // the delete key is pressed, then a parent takes the gesture over
        View delete = keyboard.findViewById(R.id.key_del1);
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);

        assertEquals("12345", field.getText().toString());
    }
}
