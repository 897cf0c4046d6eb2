package com.mivaro.mobile.paysdk.kernel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cashier's input rules: the SMS code a payment is confirmed with, the masked contact it shows, and the timers that bring up the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InputValidatorTest {

    /** What the SMS pay pages send: all digits, then 4 to 10 characters. */
    private static boolean sendsSmsCode(String code) {
        return InputValidator.isAllDigits(code) && InputValidator.isValidUsername(code);
    }

    @Test
    public void anSmsCodeIsFourToTenDigits() {
        assertTrue(sendsSmsCode("4821"));
        assertTrue(sendsSmsCode("482193"));
        assertFalse(sendsSmsCode("482"));
        assertFalse(sendsSmsCode("48219a"));
        assertFalse(sendsSmsCode("48219312345"));
    }

    @Test
    public void contactsAreShownMasked() {
        assertEquals("138******00", InputValidator.maskContact("13812345600"));
        assertEquals("al***e@mail.test", InputValidator.maskContact("alice@mail.test"));
        assertEquals("", InputValidator.maskContact(null));
    }

    @Test
    public void theSoftInputTimersShowTheKeyboardWhenTheyFinish() {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        new SoftInputTimer(keyboard, new EditText(app)).start();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        keyboard.hideSoftInputFromWindow(null, 0);
        new com.mivaro.mobile.paysdk.pay.common.utils.SoftInputTimer(keyboard, new EditText(app)) { }.start();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
