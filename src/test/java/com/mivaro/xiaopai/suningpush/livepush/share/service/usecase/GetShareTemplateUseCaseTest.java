package com.mivaro.xiaopai.suningpush.livepush.share.service.usecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepository;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepositoryImpl;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share the live room: the server's share template is used, and the built-in one when the server sends none. */
@RunWith(RobolectricTestRunner.class)
public class GetShareTemplateUseCaseTest {

    private final JsonServer server = new JsonServer();

    public GetShareTemplateUseCaseTest() throws Exception {
    }

    @Before
    public void pointTheShareApiAtTheLocalServer() {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        // registered as the module's AppApplicationLogic registers it
        RepositoryMgr.instance().addRepository(ShareRepository.class, new ShareRepositoryImpl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String template() throws InterruptedException {
        final String[] shared = new String[1];
        new GetShareTemplateUseCase(new UnUseResControlOwner()).execute(null, (title, content) -> shared[0] = title + "|" + content);
        long end = System.currentTimeMillis() + 10_000;
        while (shared[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shared[0];
    }

    @Test
    public void theServersTemplateIsUsed() throws Exception {
        server.answer("{\"data\":{\"title\":\"#nick# is live\",\"content\":\"come and watch #title#\"}}");

        assertEquals("#nick# is live|come and watch #title#", template());
    }

    @Test
    public void theBuiltInTemplateIsUsedWhenTheServerSendsNone() throws Exception {
        server.answer("{\"ok\":false}");

        assertEquals("#title#，#nick#在直播了！|看美女、帅锅，就在示例商城！#nick#正在直播，快来围观吧！", template());
    }
}
