package com.mivaro.mobile.microshop.suxiaopu.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own shop management: the shop's shelf groups, and adding a group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryShelfGroupsTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.xiaopuUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theShelfGroupsOfTheShopAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"groupId\":3,\"groupName\":\"Tea\",\"count\":12},{\"groupId\":4,\"groupName\":\"Cups\"}]}");
        SuningNetResult result = JsonServer.run(new QueryShelfGroupsTask("shop8"));

        assertEquals("/xiaopu/public/qShelvesAllGroup-shop8-v3-.htm", server.requests.get(0));
        TabItemListBean groups = (TabItemListBean) result.getData();
        assertEquals(2, groups.getData().size());
        assertEquals("Tea", groups.getData().get(0).getGroupName());
        assertEquals(12, groups.getData().get(0).getCount());
    }

    @Test
    public void aNewGroupIsAddedToTheShop() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"groupId\":5,\"groupName\":\"Pots\"}}");
        SuningNetResult result = JsonServer.run(new InsertShopGroupTask("shop8", "Pots"));

        assertEquals("/xiaopu/private/insShopGroup.do", server.requests.get(0));
        assertEquals("shopCode=shop8&groupName=Pots", server.bodies.get(0));
        assertEquals(5, ((TabItemBean) result.getData()).getGroupId());
    }
}
