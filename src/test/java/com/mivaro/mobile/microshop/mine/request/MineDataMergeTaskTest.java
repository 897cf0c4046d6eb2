package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MineDataMergeBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Mine header: grade, fans, assets and follows merged from the sections of one answer; a section
 * without data leaves only its own fields empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineDataMergeTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSectionsAreMergedAndAFailedOneIsLeftEmpty() throws Exception {
        server.answer("{\"experience\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"gradeName\":\"Gold\",\"nextGradeName\":\"Diamond\","
                + "\"assureOrder\":\"4\"}},\"relatedInfo\":{\"head\":{\"successFlg\":\"0\"},\"data\":{\"fans\":\"9\"}},"
                + "\"favoriteCount\":{\"returnCode\":\"0\",\"favoriteCount\":\"12\"}}");
        SuningNetResult result = JsonServer.run(new MineDataMergeTask());

        assertEquals("/sucs/api/tuike/dynamicData/combination.json", server.requests.get(0));
        MineDataMergeBean bean = (MineDataMergeBean) result.getData();
        assertEquals("Gold", bean.getGrade());
        assertEquals("Diamond", bean.getNextGradeName());
        assertEquals("4", bean.getRangeNextOrder());
        assertEquals("12", bean.getAttention());
        assertEquals(null, bean.getFansNum());
    }

    @Test
    public void anExperienceWithoutDataLeavesTheOtherSections() throws Exception {
        server.answer("{\"experience\":{\"head\":{\"successFlg\":\"1\"}},"
                + "\"favoriteCount\":{\"returnCode\":\"0\",\"favoriteCount\":\"12\"}}");
        SuningNetResult result = JsonServer.run(new MineDataMergeTask());

        MineDataMergeBean bean = (MineDataMergeBean) result.getData();
        assertEquals(null, bean.getGrade());
        assertEquals("12", bean.getAttention());
    }
}
