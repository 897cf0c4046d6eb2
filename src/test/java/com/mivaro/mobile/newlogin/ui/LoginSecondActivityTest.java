package com.mivaro.mobile.newlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mivaro.mobile.login.R;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.newlogin.view.VertifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aNewUserConfirmsWithTheLatestToken() throws Exception {
        JsonServer server = new JsonServer();
        String reg = SuningUrl.REG_SUNING_COM;
        try {
            SuningUrl.REG_SUNING_COM = server.url();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSecondActivity.class)
                    .putExtra("phone", "13800000000");
            LoginSecondActivity page = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().visible().get();
            VertifyCodeView boxes = page.findViewById(R.id.vc_code);
            // The first token's login fails; the code is entered again and a new token comes.
            for (String token : new String[] {"tok-1", "tok-2"}) {
                server.answer("{\"code\":\"SLR_ERR_0006\",\"acessToken\":\"" + token + "\"}");
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i));
                }
                for (int i = 0; i < 200 && !server.bodies.toString().contains("acessToken=" + token); i++) {
                    Dialog scheme = ShadowDialog.getLatestDialog();
                    if (scheme != null && scheme.isShowing() && scheme.findViewById(R.id.button_sure) != null) {
                        Screen.tap(scheme.findViewById(R.id.button_sure));
                    }
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                boxes.clearCode();
            }

            String last = server.bodies.get(server.bodies.size() - 1);
            assertTrue(last, last.contains("acessToken=tok-2"));
        } finally {
            SuningUrl.REG_SUNING_COM = reg;
            server.stop();
        }
    }
}
