package com.mivaro.mobile.mp.sloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.sloader.SMPVersion;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Updating a mini program's bundle: its newest version is asked for, and a download that fails its MD5 is thrown away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BundleDownloadTaskTest {

    private final JsonServer infoServer = new JsonServer();
    private final JsonServer bundleServer = new JsonServer();

    public BundleDownloadTaskTest() throws Exception {
    }

    @After
    public void stopServers() {
        infoServer.stop();
        bundleServer.stop();
    }

    @Test
    public void aMissingBundleIsFetchedAndABadDownloadDropped() {
        Application app = RuntimeEnvironment.getApplication();
        SMPUrl.SNMPS_SUNING_COM = infoServer.url();
        infoServer.answer("{\"code\":0,\"data\":{\"version\":\"1.4.0\",\"md5code\":\"0123456789abcdef0123456789abcdef\","
                + "\"ossUrl\":\"" + bundleServer.url() + "mp/a1.zip\"}}");
        bundleServer.answer("damaged");

        new BundleDownloadTask(app, "a1").run();

        assertEquals("/snmps-web/program/infoNew3_a1__android-3.0.0_64.htm", infoServer.requests.get(0));
        assertEquals("/mp/a1.zip", bundleServer.requests.get(0));
        assertFalse(new File(SMPPath.getSMPDownloadPath(app, "a1")).exists());
        assertEquals("", SMPVersion.getMPVersion(app, "a1"));
    }
}
