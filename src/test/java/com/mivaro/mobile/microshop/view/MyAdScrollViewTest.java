package com.mivaro.mobile.microshop.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad scroll view: its head is hidden at first, and closing the view animates it back into sight. */
@RunWith(RobolectricTestRunner.class)
public class MyAdScrollViewTest {

    @Test
    public void closingScrollsTheHeadBackIntoSight() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        MyAdScrollView scroll = new MyAdScrollView(host);
        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        View head = new View(host);
        head.setId(R.id.head_view);
        View body = new View(host);
        body.setId(R.id.body_view);
        content.addView(head, new LinearLayout.LayoutParams(-1, 100));
        content.addView(body, new LinearLayout.LayoutParams(-1, 2000));
        scroll.addView(content);
        scroll.onFinishInflate();
        host.setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, scroll.getScrollY());

        scroll.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollY());
    }
}
