package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.TagsInfoListBean;
import com.mivaro.mobile.microshop.mine.request.SaveLabelsTask;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pick interest tags: the offered labels (working ones only) and saving the picked ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TagsInfoTaskTest {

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
    public void onlyWorkingLabelsAreOffered() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"labelList\":[{\"labelId\":\"7\",\"labelName\":\"Mums\",\"isWorked\":\"1\","
                + "\"isPicked\":\"1\"},{\"labelId\":\"8\",\"labelName\":\"Old\",\"isWorked\":\"0\"}]}}");
        SuningNetResult result = JsonServer.run(new TagsInfoTask());

        assertEquals("/sumis-web/newHomePage/queryLabels.do", server.requests.get(0));
        TagsInfoListBean bean = (TagsInfoListBean) result.getData();
        assertEquals(1, bean.getmTagsBean().size());
        assertEquals("Mums", bean.getmTagsBean().get(0).getLabelName());
        assertEquals("1", bean.getmTagsBean().get(0).getIsPicked());
    }

    @Test
    public void thePickedLabelsAreSavedAndTheResultFlagReturned() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"resultFlag\":1}}");
        SaveLabelsTask task = new SaveLabelsTask();
        task.setLabels("7,9");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/newHomePage/saveLabels.do?labels=7%2C9", server.requests.get(0));
        assertTrue(result.isSuccess());
        assertEquals(1, result.getData());
    }

    @Test
    public void aRefusedSaveFailsWithTheServersMessage() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"too many\"}");
        SuningNetResult result = JsonServer.run(new SaveLabelsTask());

        assertFalse(result.isSuccess());
        assertEquals("too many", result.getData());
    }
}
