package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.share.main.ShareActivity;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About the app: the page checks the version and says a newer one is out; its share row shares the app's link. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.VFAST_SUNING_COM = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAboutPageShowsANewerVersionAndSharesTheApp() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"packid\":\"p7\",\"packversion\":\"99.0.0\",\"packnversion\":\"990\","
                + "\"resourceaddrall\":\"https://dl.example.test/a.apk\",\"switchtype\":\"2\",\"packtype\":\"1\"}}");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(settings).goToAbout(new Bundle());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        TextView versionText = (TextView) ((ViewGroup) about.findViewById(R.id.brl_activity_about_union_check_update)).getChildAt(1);
        String expected = "V" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName
                + about.getString(R.string.act_setting_new_version);
        for (int i = 0; i < 400 && !expected.contentEquals(versionText.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/channelpack/queryClientPackNewC_"));
        assertEquals(expected, versionText.getText().toString());

        Screen.tap(about.findViewById(R.id.brl_activity_about_union_share));
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://link.example/9-5EVp", share.getStringExtra("webpageUrl"));
        assertEquals(about.getString(R.string.act_about_share_title), share.getStringExtra("title"));
    }
}
