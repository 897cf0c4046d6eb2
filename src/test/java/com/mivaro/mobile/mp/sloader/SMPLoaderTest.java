package com.mivaro.mobile.mp.sloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open a mini program: its info is queried, its zip downloaded and checked, merged, and SMPActivity runs the bundle. */
@RunWith(RobolectricTestRunner.class)
public class SMPLoaderTest {

    // The info answer and the zip differ, so this test serves both itself.
    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

    public SMPLoaderTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aServedBundleReachesSMPActivity() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("business.jsbundle"));
            out.write("AppRegistry.registerComponent('a1');".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip.toByteArray())) {
            md5.append(String.format("%02x", b));
        }
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        String info = "{\"code\":0,\"data\":{\"name\":\"A\",\"version\":\"2\",\"ossUrl\":\"" + base + "a1.zip\",\"md5code\":\"" + md5 + "\"}}";
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".zip") ? zip.toByteArray() : info.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SMPUrl.SNMPS_SUNING_COM = base;
        Bundle extras = new Bundle();
        extras.putString("path", "pages/index");

        BasePageRouter.getInstance().route(0, 100013, "a1", extras);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SMPActivity.class.getName(), next.getComponent().getClassName());
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        while (page.getReactNativeHost() == null && !page.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("the bundle was not loaded", page.getReactNativeHost());
        assertNotNull(page.getReactRootView());
    }
}
