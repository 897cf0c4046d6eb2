package com.mivaro.mobile.mp.snview.textinput;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program text input: the page's cursor prop places the cursor in the text. */
@RunWith(RobolectricTestRunner.class)
public class TextInputManagerTest {

    @Test
    public void aCursorPastTheTextGoesToItsEnd() {
        Context app = RuntimeEnvironment.getApplication();
        TextInputManager manager = new TextInputManager(new ReactApplicationContext(app));
        TextInput input = new TextInput(app);
        input.setText("abc");

        manager.setCursor(input, 10);

        assertEquals(3, input.getSelectionStart());
    }
}
