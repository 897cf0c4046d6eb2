package com.mivaro.mobile.microshop.base.version.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.version.request.ClientPackInfo;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.host.FileProviderRoots;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Download an update: the update page offers the new version, and confirming it downloads the package from its address. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    private final JsonServer server = new JsonServer();

    public VersionUpdateActivityTest() throws Exception {
    }

    @Before
    public void forgetTheFileRootsOfAnEarlierTest() throws Exception {
        FileProviderRoots.forget();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void confirmingTheOfferedVersionDownloadsItsPackage() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        server.answer("package bytes");
        UpdateUtils.saveUpdateInfo(new ClientPackInfo(new JSONObject("{\"packid\":\"7\",\"packversion\":\"5.2.0\",\"packnversion\":\"520\","
                + "\"packtype\":\"1\",\"switchtype\":\"1\",\"remark\":\"Faster\",\"resourceaddrall\":\"" + server.url() + "pkg/a.apk\"}")));

        Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class).putExtra("is_Manual_Update", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.upgrade_normal).performClick();
        for (int i = 0; i < 400 && server.requests.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/pkg/a.apk", server.requests.get(0));
    }
}
