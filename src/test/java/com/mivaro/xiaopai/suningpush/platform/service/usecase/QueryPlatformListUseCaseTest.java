package com.mivaro.xiaopai.suningpush.platform.service.usecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.platform.logic.PlatformProvide;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a live platform account: the account's platforms are listed with the own live platform (cpId 1008) first. */
@RunWith(RobolectricTestRunner.class)
public class QueryPlatformListUseCaseTest {

    private final JsonServer server = new JsonServer();

    public QueryPlatformListUseCaseTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOwnLivePlatformIsListedFirst() throws Exception {
        // The repository's hosts are fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        MdRouter.instance().registerProvider("PlatformContract", new PlatformProvide());
        server.answer("{\"ok\":true,\"data\":{\"count\":2,\"list\":[{\"cpId\":1007,\"cpName\":\"A\",\"permission\":1},"
                + "{\"cpId\":1008,\"cpName\":\"B\",\"permission\":1}]}}");
        final PlatformList[] loaded = new PlatformList[1];

        new QueryPlatformListUseCase(new UnUseResControlOwner()).execute(null, new QueryPlatformListUseCase.Callback() {
            @Override
            public void onLoadPlatformList(PlatformList platformList) {
                loaded[0] = platformList;
            }

            @Override
            public void onFail(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (loaded[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("/platform-web/snsdk/v1/queryPlatformList.do", server.requests.get(0));
        assertEquals(2, server.requests.size());
        java.util.List<PlatformList.List> list = loaded[0].getData().getList();
        assertEquals(1008, list.get(0).getCpId());
        assertEquals(0, list.get(0).getPermission());
        assertEquals(1007, list.get(1).getCpId());
    }
}
