package com.selterel.livenet.cookie;

import static org.junit.Assert.assertEquals;

import com.selterel.livenet.cookie.cache.CookieMemoryCache;
import com.selterel.livenet.cookie.persistence.PrefsCookiePersistor;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Module sign-in cookies: the jar that AppApplicationLogic installs keeps persistent cookies across a restart, session ones not. */
@RunWith(RobolectricTestRunner.class)
public class LiveCookieJarTest {

    private static LiveCookieJar newJar() {
        // made as AppApplicationLogic.initNetEnvironment makes it
        return new LiveCookieJar(new CookieMemoryCache(), new PrefsCookiePersistor(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void persistentCookiesOutliveTheJar() {
        HttpUrl url = HttpUrl.parse("https://slv.vendor.example/slv-web/talent.do");
        Cookie custno = Cookie.parse(url, "custno=7001; Max-Age=86400; Path=/");
        Cookie session = Cookie.parse(url, "sid=abc; Path=/");
        newJar().saveFromResponse(url, Arrays.asList(custno, session));

        List<Cookie> afterRestart = newJar().loadForRequest(url);

        assertEquals(1, afterRestart.size());
        assertEquals("custno", afterRestart.get(0).name());
        assertEquals("7001", afterRestart.get(0).value());
    }
}
