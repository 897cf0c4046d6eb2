/*
 * Implements SplashRepository by asking the base class's createService for a SplashService bound
 * to one shared base URL for every request. Each method hands back the service's
 * Observable<String> unchanged, so callers parse the JSON reply themselves. detail, talent,
 * startLive and stopLive also pass a fixed "1.0" argument. talent first scans the client's cookie
 * jar for a custno value.
 */
package com.mivaro.xiaopai.suningpush.splash.service.api;

import com.selterel.livenet.repository.BaseRepository;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.cookie.LiveCookieJar;

import io.reactivex.Observable;

import okhttp3.Cookie;
import okhttp3.CookieJar;

public class SplashRepositoryImpl extends BaseRepository implements SplashRepository {
    @Override
    public Observable<String> detail(String recordId, String headUrl) {
        // recordId and headUrl pass straight through to the service, with no check for null or
        // empty here.
        return createService("https://slv.vendor.example/slv-web/", SplashService.class).detail(recordId, headUrl, "1.0");
    }

    @Override
    public Observable<String> pushExplainGood(String goodsCode, String providerCode, String explainStatus) {
        return createService("https://slv.vendor.example/slv-web/", SplashService.class).pushExplainGood(goodsCode, providerCode, explainStatus);
    }

    @Override
    public Observable<String> talent() {
        // Pull the customer number out of the stored cookies.
        String custno = "";
        // Only a LiveCookieJar exposes its stored cookies. With any other jar, custno stays "" and
        // talent is still requested with the empty value.
        CookieJar cookieJar = NetClientManager.instance().getCookieJar();
        if (cookieJar instanceof LiveCookieJar) {
            // The break below only leaves the inner loop, so scanning goes on through later
            // cookies. The last cookie whose text yields a two-part custno pair sets the value.
            for (Cookie cookie : ((LiveCookieJar) cookieJar).getCache()) {
                String cookieStr = cookie.toString();
                String[] cookieStrs;
                if (cookieStr.contains("custno")) {
                    // Example: a cookie printed as "custno=123; path=/" splits into "custno=123"
                    // and " path=/". The first piece splits on "=" into two parts, so custno
                    // becomes "123". A value that itself contains "=" gives more than two parts
                    // and is skipped.
                    cookieStrs = cookieStr.split(";");
                    for (String str : cookieStrs) {
                        if (str.contains("custno")) {
                            String[] strs = str.split("=");
                            if (strs.length == 2) {
                                custno = strs[1];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return createService("https://slv.vendor.example/slv-web/", SplashService.class).talent(custno, "1.0");
    }

    @Override
    public Observable<String> startLive(String token) {
        return createService("https://slv.vendor.example/slv-web/", SplashService.class).startLive(token, "1.0");
    }

    @Override
    public Observable<String> stopLive(String token) {
        return createService("https://slv.vendor.example/slv-web/", SplashService.class).stopLive(token, "1.0");
    }

    @Override
    public String baseUrl() {
        return "https://sacp.vendor.example/sacp-web/";
    }
}
