package com.mivaro.mobile.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.FileProviderRoots;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.taobao.weex.WXSDKInstance;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** A Weex page offers an app: once the user agrees, the package is fetched from the page's address into the app's own files and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppModuleTest {

    private final JsonServer server = new JsonServer();

    public AppModuleTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAgreedDownloadIsFetchedAndInstalled() throws Exception {
        FileProviderRoots.forget();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.answer("apk bytes");
        AppModule module = new AppModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.downloadApp("shopapp", server.url() + "apk/shop.apk", "Install the shop app?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull("the installer was not started", install);
        assertEquals("/apk/shop.apk", server.requests.get(0));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("apk bytes", new String(page.getContentResolver().openInputStream(install.getData()).readAllBytes()));
        assertFalse("kept in shared storage", new File(Environment.getExternalStorageDirectory(), "shopapp.apk").exists());
    }
}
