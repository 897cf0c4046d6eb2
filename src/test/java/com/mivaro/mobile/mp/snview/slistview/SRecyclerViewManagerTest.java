package com.mivaro.mobile.mp.snview.slistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program recycler list: each child the page adds is one row of the list. */
@RunWith(RobolectricTestRunner.class)
public class SRecyclerViewManagerTest {

    @Test
    public void twoChildrenShowAsTwoRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), host);
        SRecyclerViewManager manager = new SRecyclerViewManager();
        SRecyclerView list = manager.createView(context);
        manager.setScrollY(list, true);
        TextView first = new TextView(host);
        TextView second = new TextView(host);

        manager.addView(list, first, 0);
        manager.addView(list, second, 1);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
        assertSame(list, ((View) first.getParent()).getParent());
    }
}
