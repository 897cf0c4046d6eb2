package com.mivaro.center.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live log upload: a folder of log files is handed to the statistics library, and the outcome comes back to the upload callback with that folder. */
@RunWith(RobolectricTestRunner.class)
public class DataReportManagerTest {

    @Test
    public void anUploadThatCannotBeSentReachesTheCallbackAsAFailureWithItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        File dir = new File(app.getFilesDir(), "live/up_cloud");
        assertTrue(dir.mkdirs());
        FileWriter log = new FileWriter(new File(dir, "1.json"));
        log.write("{\"liveLog\":\"x\"}");
        log.close();
        String folder = dir.getAbsolutePath() + "/";
        final Object[] heard = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        DataReportManager.setUploadCallback((status, path) -> {
            heard[0] = status;
            heard[1] = path;
            done.countDown();
        });
        try {
            assertFalse(DataReportManager.saveUploadLogFile(app, app.getFilesDir() + "/none/"));
            assertTrue(DataReportManager.saveUploadLogFile(app, folder));
            assertTrue("no upload outcome", done.await(20, TimeUnit.SECONDS));
            assertEquals(UploadLogFileResult.UPLOAD_FAILED.getCode(), heard[0]);
            assertEquals(folder, heard[1]);
        } finally {
            DataReportManager.removeInstance();
        }
    }
}
