package com.mivaro.mobile.mp.snview.srefresh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program pull-down refresh over a scroll view. */
@RunWith(RobolectricTestRunner.class)
public class RefreshUtilTest {

    @Test
    public void aStraightPullDownOverAScrollViewAtItsTopMayRefresh() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(host);
        SScrollView scroll = new SScrollView(new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), host));
        scroll.addView(new FrameLayout(host), new ViewGroup.LayoutParams(200, 2000));
        page.addView(scroll);
        host.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        // the finger went down at (150, 100) and has moved straight down to (150, 200)
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 200, 0);
        assertTrue(RefreshUtil.isCanPullRefresh(page, move, 150, 200, 150, 100));
    }
}
