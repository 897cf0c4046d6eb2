package com.mivaro.mobile.microshop.mine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.mine.activity.MineSettingsActivity;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Mine tab tools: a tool whose link carries the settings code opens the settings page, where logout logs the member out. */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuAdapterTest {

    private JsonServer server;
    private UserService user;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningUrl.PASSPORT_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        user = SuningApplication.getInstance().getUserService();
    }

    @After
    public void stopServer() {
        user.setLoginState(false);
        server.stop();
    }

    @Test
    public void theSettingsToolOpensSettingsWhereLogoutLogsOut() throws Exception {
        server.answer("{\"success\":true}");
        MainActivity mine = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages the main screen itself opened on the way up
        }
        user.setLoginState(true);
        FloorItemBean tool = new FloorItemBean();
        tool.setTitle("Settings");
        tool.setUrl("https://m.example/tools.html?adTypeCode=3044");
        View cell = new ToolsMenuAdapter(mine, Collections.singletonList(tool)).getView(0, null, new FrameLayout(mine));

        cell.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineSettingsActivity.class.getName(), next.getComponent().getClassName());

        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class, next).setup().get();
        settings.findViewById(R.id.btn_mine_setting_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean confirmed = false; // the settings page's dialog (a late dialog of the main screen may come after it)
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == settings) {
                confirmed = click(dialog.getWindow().getDecorView(), settings.getString(R.string.app_confirm_que_ren));
                break;
            }
        }
        assertTrue(ShadowDialog.getShownDialogs().toString(), confirmed);
        for (int i = 0; i < 400 && !settings.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.toString(), server.requests.contains("/ids/logout"));
        assertFalse(user.isLogin());
        assertTrue(settings.isFinishing());
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
