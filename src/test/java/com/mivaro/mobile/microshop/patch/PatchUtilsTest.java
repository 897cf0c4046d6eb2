package com.mivaro.mobile.microshop.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ConcurrentModificationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Hotfix patches: the patch that the update answer names is downloaded, checked, kept for this version and told to the next check. */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {

    private JsonServer updateServer;
    private JsonServer patchServer;

    @Before
    public void startServers() throws Exception {
        updateServer = new JsonServer();
        patchServer = new JsonServer();
        SuningUrl.VFAST_SUNING_COM = updateServer.url();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        SuningSP.getInstance().putPreferencesVal(PatchKeys.versionKey, "");
    }

    @After
    public void stopServers() {
        updateServer.stop();
        patchServer.stop();
    }

    /** Answers the update check with a patch of these bytes, checksum and version; runs the check until it is handled. */
    private File check(String patch, String sign, String version) throws Exception {
        patchServer.answer(patch);
        updateServer.answer("{\"code\":\"1\",\"data\":{\"packid\":\"p7\",\"hotfixData\":{\"fileaddr\":\""
                + patchServer.url() + "fix/p7.jar\",\"fileversion\":\"" + version + "\",\"sign\":\"" + sign + "\",\"status\":1}}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File kept = new File(page.getDir("fix", Context.MODE_PRIVATE), page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionCode + ".jar");

        new VersionUpdateControl(page).checkUpdateWithCallback();
        for (int i = 0; i < 400 && !downloaded(page); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the download receiver takes the finished patch
        assertEquals("/fix/p7.jar", patchServer.requests.get(0));

        new VersionUpdateControl(page).checkUpdateWithCallback();
        for (int i = 0; i < 400 && updateServer.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return kept;
    }

    private static boolean downloaded(Activity page) {
        try {
            for (Intent intent : shadowOf(page.getApplication()).getBroadcastIntents()) {
                DownloadInfo info = intent.getParcelableExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO);
                if (info != null && info.getStatus() == 5) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            // The download sends its broadcasts from its own thread; the next round looks again.
        }
        return false;
    }

    @Test
    public void theNamedPatchIsDownloadedKeptAndReported() throws Exception {
        String patch = "patch classes";
        File kept = check(patch, String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(patch.getBytes(StandardCharsets.UTF_8)))), "7");

        assertEquals("7", SuningSP.getInstance().getPreferencesVal(PatchKeys.versionKey, ""));
        assertEquals(patch, Files.readString(kept.toPath()));
        assertTrue(updateServer.requests.get(1), updateServer.requests.get(1).contains("_7__"));
    }

    @Test
    public void aPatchWhoseChecksumDiffersIsThrownAway() throws Exception {
        File kept = check("tampered classes", "00000000000000000000000000000000", "8");

        assertFalse(kept.exists());
        assertEquals("", SuningSP.getInstance().getPreferencesVal(PatchKeys.versionKey, ""));
        assertTrue(updateServer.requests.get(1), updateServer.requests.get(1).contains("_0__"));
    }
}
