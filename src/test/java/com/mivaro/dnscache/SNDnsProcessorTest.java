package com.mivaro.dnscache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Net metrics, DNS cache: a looked-up host is resolved into the cache and then answered from it, to OkHttp as well. */
@RunWith(RobolectricTestRunner.class)
public class SNDnsProcessorTest {

    @Test
    public void aLookedUpHostIsAnsweredFromTheCacheOnceResolved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertNull(SNDnsProcessor.lookup("localhost"));

        SNDnsProcessor.Init(app, "key", true, true, null);
        String[] ips = null;
        for (long end = System.currentTimeMillis() + 10000; ips == null && System.currentTimeMillis() < end; ) {
            ips = SNDnsProcessor.lookup("http://LocalHost:8080/index.html");
            Thread.sleep(20);
        }
        assertArrayEquals(new String[]{"127.0.0.1", "1"}, ips);
        assertEquals(1, SNDnsProcessor.getHttpDnsFlag("localhost"));

        List<InetAddress> answer = SNDnsProcessor.getHttpDnsForOkhttp3().lookup("localhost");
        assertEquals("127.0.0.1", answer.get(0).getHostAddress());

        SNDnsProcessor.setHttpDnsOn(false);
        assertNull(SNDnsProcessor.lookup("localhost"));
    }
}
