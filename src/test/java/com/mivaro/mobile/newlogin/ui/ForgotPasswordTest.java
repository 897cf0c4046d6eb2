package com.mivaro.mobile.newlogin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.login.R;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.service.ebuy.config.SuningUrl;

import com.mivaro.mobile.microshop.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, on the app's own start (SuningApplication): the login page opens the web page with its address. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgotOpensTheWebPageWithItsAddress() {
        LoginNewActivity page = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();

        Screen.tap(page.findViewById(R.id.tv_swich_login_type));
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(page.findViewById(R.id.login_password_zm).findViewById(R.id.tv_forget));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do", next.getStringExtra("background"));
    }
}
