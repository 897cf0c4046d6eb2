package com.mivaro.mobile.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.core.SuningDownloadService;
import com.mivaro.mobile.download.request.DownloadRequest2;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** Downloading a file (e.g. an update): it is fetched into the download folder once and kept in the downloads table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadManager2Test {

    private final JsonServer server = new JsonServer();

    public DownloadManager2Test() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static DownloadInfo waitUntilDone(String id) throws InterruptedException {
        DownloadInfo info = null;
        for (int i = 0; i < 400 && (info == null || info.getStatus() != 5); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            info = SuningDownloadService.getDbHelper().query(id);
        }
        return info;
    }

    @Test
    public void aFileIsDownloadedOnceAndOnlyFetchedAgainWhenForced() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        server.answer("new version bytes");
        DownloadRequest2 request = new DownloadRequest2();
        request.setUrl(server.url() + "pkg/update.apk");
        request.setPrivateFileId("update");

        DownloadManager2.download(app, request, "update_notice");
        DownloadInfo info = waitUntilDone("update");

        assertEquals(5, info.getStatus());
        assertEquals("/pkg/update.apk", server.requests.get(0));
        File file = new File(info.getFiledir(), info.getFileName());
        assertEquals("new version bytes", Files.readString(file.toPath()));

        int fetched = server.requests.size();
        DownloadManager2.download(app, request, "update_notice");
        Thread.sleep(100);
        assertEquals(fetched, server.requests.size());

        server.answer("newer version bytes");
        request.setForceDownload(true);
        DownloadManager2.download(app, request, "update_notice");
        // the finished row of the first download stays until the forced one has rewritten the file
        String content = null;
        for (int i = 0; i < 400 && !"newer version bytes".equals(content); i++) {
            Thread.sleep(25);
            info = waitUntilDone("update");
            content = Files.readString(new File(info.getFiledir(), info.getFileName()).toPath());
        }
        assertEquals("newer version bytes", content);
    }

    @Test
    public void aFileSentWithoutItsLengthIsNotReportedAsDownloaded() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("new version bytes".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        chunked.start();
        try {
            DownloadRequest2 request = new DownloadRequest2();
            request.setUrl("http://localhost:" + chunked.getAddress().getPort() + "/pkg/update.apk");
            request.setPrivateFileId("unsized");
            DownloadManager2.download(app, request, "update_notice");
            DownloadInfo info = null;
            for (int i = 0; i < 400 && (info == null || info.getStatus() != 5 && info.getStatus() != 9); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                info = SuningDownloadService.getDbHelper().query("unsized");
            }
            assertEquals(9, info.getStatus());
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void aResumedDownloadIsWholeWhenTheServerSendsTheWholeFile() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        app.initComponents();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        server.answer("new version bytes");
        DownloadRequest2 request = new DownloadRequest2();
        request.setUrl(server.url() + "pkg/update.apk");
        request.setPrivateFileId("resumed");
        DownloadManager2.download(app, request, "update_notice");
        DownloadInfo info = waitUntilDone("resumed");
        Thread.sleep(100);

        // paused after its first 4 bytes; the server answers the range request with the whole file
        File file = new File(info.getFiledir(), info.getFileName());
        byte[] partial = new byte[17];
        System.arraycopy("new ".getBytes(StandardCharsets.UTF_8), 0, partial, 0, 4);
        Files.write(file.toPath(), partial);
        SuningDownloadService.getDbHelper().updateDownlength("resumed", 4);
        SuningDownloadService.getDbHelper().updateStatus("resumed", 4);
        DownloadManager2.resume(app, SuningDownloadService.getDbHelper().query("resumed"));

        assertEquals(5, waitUntilDone("resumed").getStatus());
        assertEquals("new version bytes", Files.readString(file.toPath()));
    }
}
