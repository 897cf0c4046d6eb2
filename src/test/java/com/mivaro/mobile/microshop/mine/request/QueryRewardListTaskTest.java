package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.mine.bean.RewardBean;
import com.mivaro.mobile.microshop.mine.bean.RewardListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Reward activities: one page of the rewards of a state (begun, in progress, over); an empty answer lists none. */
@RunWith(RobolectricTestRunner.class)
public class QueryRewardListTaskTest {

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
    public void aPageOfRewardsOfAStateIsListed() throws Exception {
        server.answer("{\"resultCode\":\"0\",\"data\":{\"data\":[{\"memo\":\"Spring bonus\",\"startTime\":\"2026-03-01\","
                + "\"endTime\":\"2026-03-31\",\"url\":\"https://m.shop.example/r1\"}]}}");
        QueryRewardListTask task = new QueryRewardListTask();
        task.setQueryParams(1, 0, 10);
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/award/activity/queryAwardActivity.do?status=1&page=0&size=10", server.requests.get(0));
        List<RewardBean> rewards = ((RewardListBean) result.getData()).getRewardList();
        assertEquals(1, rewards.size());
        assertEquals("Spring bonus", rewards.get(0).getMemo());
        assertEquals("2026-03-31", rewards.get(0).getEndTime());
    }

    @Test
    public void anEmptyAnswerGivesAnEmptyList() throws Exception {
        server.answer("{\"resultCode\":\"0\",\"data\":null}");
        QueryRewardListTask task = new QueryRewardListTask();
        task.setQueryParams(2, 0, 10);
        SuningNetResult result = JsonServer.run(task);

        assertEquals(0, ((RewardListBean) result.getData()).getRewardList().size());
    }
}
