package com.mivaro.mobile.mp.snview.sevent;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program touches: a tap on a view reaches the page as its bound tap event. */
@RunWith(RobolectricTestRunner.class)
public class SEventClickHelperTest {

    @Test
    public void aTapFarFromTheCornerOfAViewWithoutHoverIsSent() {
        final List<String> sent = new ArrayList<>();
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                        new Class<?>[]{RCTEventEmitter.class}, (proxy, method, args) -> {
                            sent.add((String) args[1]);
                            return null;
                        }));
            }
        };
        View image = new View(context);
        new FrameLayout(context).addView(image);
        SBaseViewTag tag = new SBaseViewTag();
        JavaOnlyArray events = new JavaOnlyArray();
        events.pushString("onbindtap");
        tag.setEventList(events);
        tag.setEventListener(new SEventClickHelper.SEventListener(image));
        image.setTag(tag);
        SEventClickHelper.setLongClick(new Handler(Looper.getMainLooper()), image);

        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 80, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 120, 80, 0));

        assertEquals("[onbindtap]", sent.toString());
    }
}
