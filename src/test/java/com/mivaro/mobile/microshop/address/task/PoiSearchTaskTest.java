package com.mivaro.mobile.microshop.address.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search a place: the typed words and city go to the place search, the places found come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PoiSearchTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.IPSERVICE_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePlacesFoundComeBack() throws Exception {
        server.answer("{\"resultData\":[{\"poiId\":\"p1\",\"poiName\":\"Xinjiekou\",\"address\":\"Zhongshan Rd 1\"}]}");
        SuningNetResult result = JsonServer.run(new PoiSearchTask("xin jie", "南京"));

        assertEquals("/ip-web/app/o2o/searchPoiListByKeyWords.html?keywords=xin+jie&cityName=%E5%8D%97%E4%BA%AC&types=&page=1"
                + "&offset=20", server.requests.get(0));
        @SuppressWarnings("unchecked")
        List<OutPoiBean> places = (List<OutPoiBean>) result.getData();
        assertEquals("Xinjiekou", places.get(0).getPoiName());
        assertEquals("Zhongshan Rd 1", places.get(0).getAddress());
    }
}
