package com.mivaro.xiaopai.suningpush.livesetting.service.usecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepository;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepositoryImpl;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network check: the room's test push address is asked for, and an answer without one fails the check. */
@RunWith(RobolectricTestRunner.class)
public class GetPrePushUrlUseCaseTest {

    private final JsonServer server = new JsonServer();

    public GetPrePushUrlUseCaseTest() throws Exception {
    }

    @Before
    public void pointTheSettingApiAtTheLocalServer() {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        // registered as the module's AppApplicationLogic registers it
        RepositoryMgr.instance().addRepository(LiveSettingRepository.class, new LiveSettingRepositoryImpl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String check() throws InterruptedException {
        final String[] outcome = new String[1];
        GetPrePushUrlUseCase.Req req = new GetPrePushUrlUseCase.Req();
        req.appId = "app1";
        req.roomId = "42";
        new GetPrePushUrlUseCase(new UnUseResControlOwner()).execute(req, new GetPrePushUrlUseCase.Callback() {
            @Override
            public void onResult(String url) {
                outcome[0] = url;
            }

            @Override
            public void onFail() {
                outcome[0] = "failed";
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome[0];
    }

    @Test
    public void theRoomsTestPushAddressIsRead() throws Exception {
        server.answer("{\"ok\":true,\"data\":{\"pushUrl\":\"rtmp://push/test42\"}}");

        assertEquals("rtmp://push/test42", check());
    }

    @Test
    public void anAnswerWithoutAnAddressFailsTheCheck() throws Exception {
        server.answer("{\"ok\":true,\"data\":{}}");

        assertEquals("failed", check());
    }
}
