package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.popularize.adapter.PopularizeParser;

import java.util.Arrays;

import org.json.JSONObject;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mission badges: the reward missions of the listed goods that carry a reward flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryMissionsRequestTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMissionsOfRewardedGoodsAreAskedFor() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"id\":\"11\",\"missionName\":\"Sell 3\",\"rewardType\":\"2\"}]}");
        String ids = QueryMissionsRequest.joinMissionIds(Arrays.asList(
                CommodityInfo.fromJson(new JSONObject("{\"rewardFlag\":\"1\",\"rewardActiveId\":\"11\"}")),
                CommodityInfo.fromJson(new JSONObject("{\"rewardFlag\":\"0\",\"rewardActiveId\":\"12\"}")), null,
                CommodityInfo.fromJson(new JSONObject("{\"rewardFlag\":\"1\",\"rewardActiveId\":\"23\"}"))));
        SuningNetResult result = JsonServer.run(new QueryMissionsRequest(ids));

        assertEquals("/sumis-web/mission/batchQueryMissions.do?ids=11%2C23", server.requests.get(0));
        PopularizeParser missions = (PopularizeParser) result.getData();
        assertEquals("Sell 3", missions.missionList.get(0).missionName);
        assertEquals("2", missions.missionList.get(0).getRewardType());
    }
}
