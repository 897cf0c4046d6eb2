package com.mivaro.mobile.mp.snview.lable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A mini program's label: a tap on it clicks the control inside it once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LableManagerTest {

    @Test
    public void aTapOnTheLabelTicksItsCheckbox() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), host);
        Lable lable = new LableManager().createView(context);
        Checkbox checkbox = new CheckboxManager().createView(context);
        lable.addView(checkbox, new FrameLayout.LayoutParams(40, 40));
        host.setContentView(lable);
        shadowOf(Looper.getMainLooper()).idle();

        // a tap on the label beside the checkbox
        long now = SystemClock.uptimeMillis();
        lable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0));
        lable.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(checkbox.isChecked());
    }
}
