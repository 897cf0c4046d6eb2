package com.mivaro.mobile.newlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mivaro.mobile.login.R;

import com.mivaro.mobile.microshop.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS code page: a code copied to the clipboard is offered on a long press and, once pasted, fills the code boxes. */
@RunWith(RobolectricTestRunner.class)
public class LoginSecondActivityTest {

    @Test
    public void aCopiedCodeIsPastedIntoTheBoxes() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LoginSecondActivity.class).putExtra("phone", "13800000000");
        LoginSecondActivity page = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().visible().get();
        LinearLayout boxes = page.findViewById(R.id.vc_code);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(i);
        }
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", code));

        boxes.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow paste = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no paste offer", paste);
        Screen.tap(paste.getContentView().findViewById(R.id.tv_parse));
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            shown.append(((EditText) boxes.getChildAt(i)).getText());
        }
        assertEquals(code.toString(), shown.toString());
    }
}
