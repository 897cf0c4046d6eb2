package com.mivaro.mobile.paysdk.pay.wapview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay SDK's web page in real-name mode: back with no page history asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class WapViewActivityTest {

    @Test
    public void backOnTheFirstRealNamePageWaitsForTheChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapViewActivity.class)
                .putExtra("url", "http://127.0.0.1/auth.html").putExtra("isAuth", true);
        WapViewActivity page = Robolectric.buildActivity(WapViewActivity.class, intent).setup().get();

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("custom_dialog"));
        CustomDialog2.dismissDialog();
    }
}
