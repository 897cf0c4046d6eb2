package com.mivaro.mobile.microshop.lachine.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.lachine.bean.LaRewardDetailInfo;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pull-new rewards: a page of invited members with their orders and predicted reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RewardDetailTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageOfRewardDetailsComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"detailList\":[{\"nickName\":\"Ann\",\"predictReward\":\"5\",\"payOrderNum\":\"2\"}]}}");
        SuningNetResult result = JsonServer.run(new RewardDetailTask("la1", 2));

        assertEquals("/supis/pullNew/tuike/private/rewardDetail.do", server.requests.get(0));
        assertEquals("activityId=la1&page=2&size=10", server.bodies.get(0));
        @SuppressWarnings("unchecked")
        List<LaRewardDetailInfo> details = (List<LaRewardDetailInfo>) result.getData();
        assertEquals("Ann", details.get(0).getNickName());
        assertEquals("5", details.get(0).getPredictReward());
    }
}
