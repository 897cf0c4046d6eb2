package com.mivaro.mobile.microshop.base.version.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Check for updates: the version check asks the update service for this version and opens the update page for a newer one. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateControlTest {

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
    public void aNewerPackageOpensTheUpdatePage() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"packid\":\"p7\",\"packversion\":\"5.2.0\",\"packnversion\":\"520\","
                + "\"resourceaddrall\":\"https://dl.example.test/a.apk\",\"switchtype\":\"2\",\"packtype\":\"1\"}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionUpdateControl(page).checkUpdateWithCallback();

        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }

        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/channelpack/queryClientPackNewC_20170731_"));
        assertEquals(VersionUpdateActivity.class.getName(), next.getComponent().getClassName());
    }
}
