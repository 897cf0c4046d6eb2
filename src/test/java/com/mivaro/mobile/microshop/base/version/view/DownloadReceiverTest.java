package com.mivaro.mobile.microshop.base.version.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.version.ui.NormalUpdateDialog;
import com.mivaro.mobile.microshop.base.version.ui.UpdateHandler;
import com.mivaro.mobile.microshop.base.version.ui.VersionPrefKeys;
import com.mivaro.mobile.microshop.host.FileProviderRoots;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Install an update: a downloaded package whose md5 is the sign the update service gave is installed, another is refused. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Before
    public void forgetTheFileRootsOfAnEarlierTest() throws Exception {
        FileProviderRoots.forget();
    }

    @After
    public void endUpdate() {
        // static flags of the update flow, set as the user's confirmation sets them
        UpdateHandler.isHandling = false;
        NormalUpdateDialog.normalUpdateEnabled = false;
    }

    @Test
    public void onlyAPackageMatchingItsSignIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "download");
        dir.mkdirs();
        byte[] bytes = "new version".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "update.apk").toPath(), bytes);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        NormalUpdateDialog.normalUpdateEnabled = true;
        UpdateHandler.isHandling = true;

        SuningSP.getInstance().putPreferencesVal(VersionPrefKeys.SIGN, "0123456789abcdef0123456789abcdef");
        assertNull(finish(app, dir));
        assertEquals(app.getString(R.string.act_update_download_error_apk), ShadowToast.getTextOfLatestToast());

        SuningSP.getInstance().putPreferencesVal(VersionPrefKeys.SIGN, md5);
        Intent install = finish(app, dir);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The download service's notice that the package is downloaded; returns the page the receiver opened, if any. */
    private static Intent finish(Application app, File dir) throws InterruptedException {
        ShadowToast.reset();
        DownloadInfo info = new DownloadInfo();
        info.setStatus(5);
        info.setPackageName(app.getPackageName());
        info.setNoticeAction(DownloadReceiver.appUpdateAction);
        info.setFiledir(dir.getAbsolutePath());
        info.setFileName("update.apk");
        new DownloadReceiver().onReceive(app, new Intent().putExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO, info));
        Intent next = null;
        for (int i = 0; i < 400 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }
}
