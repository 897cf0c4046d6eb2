package com.mivaro.mobile.microshop.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.ui.MainActivity;
import com.mivaro.mobile.microshop.ui.settings.DownloadActivity;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Clerk login: the passport asks for the picture code, refuses a wrong one with its message, and a good login opens the clerk's main page; a stored forced update is downloaded into the app's own files. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private RoutedJsonServer server;
    private String[] before;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        before = new String[]{SuningUrl.PASSPORT_SUNING_COM, SuningUrl.VCS_SUNING_COM, AppContext.BASE_URL};
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        SuningUrl.VCS_SUNING_COM = server.url();
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        SuningUrl.PASSPORT_SUNING_COM = before[0];
        SuningUrl.VCS_SUNING_COM = before[1];
        AppContext.BASE_URL = before[2];
        server.stop();
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessageAndAGoodLoginOpensTheMainPage() throws Exception {
        server.route("ids/needVerifyCode", "{\"needVerifyCode\":true}");
        server.route("ids/login", "{\"res_code\":\"1\",\"errorMsg\":\"验证码错误\",\"needVerifyCode\":true}");
        // as InitialActivty opens it when no login is kept
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) page.findViewById(R.id.account)).setText("clerk01");
        page.findViewById(R.id.password).requestFocus();
        waitFor(() -> page.findViewById(R.id.ll_verify_code).isShown());
        ((EditText) page.findViewById(R.id.password)).setText("secret1");
        ((EditText) page.findViewById(R.id.verifyCode)).setText("ab12");
        page.findViewById(R.id.rl_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.ll_verify_code).isShown());

        server.route("ids/login", "{\"res_code\":\"0\"}");
        ((EditText) page.findViewById(R.id.verifyCode)).setText("cd34");
        page.findViewById(R.id.rl_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        String sent = server.find("verifyCode=cd34");
        assertTrue(String.valueOf(sent), sent != null && sent.contains("username=clerk01"));
    }

    @Test
    public void aForcedUpdateIsDownloadedIntoTheAppsOwnFilesAndOneNotSignedLikeTheAppIsRefused() throws Exception {
        server.route("microshop.apk", "apk bytes");
        ClientConfig.putString(16, "force_update_url", server.url() + "microshop.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(DownloadActivity.class.getName(), next[0].getComponent().getClassName());

        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next[0]).setup().get();
        waitFor(download::isFinishing);
        assertEquals("老板，新apk签名不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(download.getFilesDir(), "download/microshop.apk").exists());
        assertFalse("kept in shared storage", new File(Environment.getExternalStorageDirectory(), "Suning/update/microshop.apk").exists());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
