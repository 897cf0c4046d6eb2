package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepositoryImpl;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start a camera live: the room's record is marked live on slv-web, and a refusal reaches the page with the server's code and text. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveUseCaseTest {

    private final JsonServer server = new JsonServer();

    public StartLiveUseCaseTest() throws Exception {
    }

    @Before
    public void pointTheLiveApiAtTheLocalServer() {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        // registered as the module's AppApplicationLogic registers it
        RepositoryMgr.instance().addRepository(SplashRepository.class, new SplashRepositoryImpl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object start(String recordId) throws InterruptedException {
        final Object[] outcome = new Object[1];
        new StartLiveUseCase(new UnUseResControlOwner()).execute(new StartLiveUseCase.Req(recordId),
                new StartLiveUseCase.Callback() {
                    @Override
                    public void startStreamSuccess() {
                        outcome[0] = "started";
                    }

                    @Override
                    public void startStreamFail(LiveException error) {
                        outcome[0] = error;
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
    public void theRecordIsMarkedLive() throws Exception {
        server.answer("{\"result\":0}");

        assertEquals("started", start("rec7"));
        assertEquals("/slv-web/startLive.do?token=rec7&version=1.0", server.requests.get(0));
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndText() throws Exception {
        server.answer("{\"result\":1,\"errorCode\":4003,\"msg\":\"房间已结束\"}");

        LiveException error = (LiveException) start("rec7");

        assertEquals(4003, error.getCode());
        assertEquals("房间已结束", error.getDisplayMsg());
    }
}
