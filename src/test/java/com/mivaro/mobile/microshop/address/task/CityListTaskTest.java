package com.mivaro.mobile.microshop.address.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.address.helper.PoiCityFilter;
import com.mivaro.mobile.microshop.address.model.PoiCityData;
import com.mivaro.mobile.microshop.address.model.PoiSearchResult;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pick a city: the cities by initial letter, hot cities and provinces; typing filters them by name, else pinyin, and by province. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CityListTaskTest {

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

    private static final String CITIES = "{\"resultData\":{\"cityList\":["
            + "{\"arsCode\":\"025\",\"arsName\":\"南京\",\"arsNameFirst\":\"N\",\"pinYin\":\"nanjing\",\"arsParentCode\":\"js\"},"
            + "{\"arsCode\":\"0512\",\"arsName\":\"苏州\",\"arsNameFirst\":\"S\",\"pinYin\":\"suzhou\",\"arsParentCode\":\"js\"},"
            + "{\"arsCode\":\"010\",\"arsName\":\"北京\",\"arsNameFirst\":\"B\",\"pinYin\":\"beijing\",\"arsParentCode\":\"bj\"}],"
            + "\"hotCityList\":[{\"arsName\":\"北京\"}],\"provinceList\":[{\"arsCode\":\"js\",\"arsName\":\"江苏\",\"pinYin\":\"jiangsu\"}]}}";

    @Test
    public void theCitiesComeSortedByInitialLetter() throws Exception {
        server.answer(CITIES);
        SuningNetResult result = JsonServer.run(new CityListTask());

        assertEquals("/ip-web/app/o2o/queryAllCityInfo.html", server.requests.get(0));
        PoiCityData data = (PoiCityData) result.getData();
        assertEquals("北京", data.getCityList().get(0).name);
        assertEquals("苏州", data.getCityList().get(2).name);
        assertEquals(1, data.getHotCityList().size());
        assertEquals("江苏", data.getProvinceList().get(0).getName());
    }

    @Test
    public void typingFindsCitiesByPinyinAndAProvincesCities() throws Exception {
        server.answer(CITIES);
        PoiCityData data = (PoiCityData) JsonServer.run(new CityListTask()).getData();

        PoiSearchResult byPinyin = PoiCityFilter.filter("Nan", data.getCityList(), data.getProvinceList());
        assertEquals(1, byPinyin.getCities().size());
        assertEquals("025", byPinyin.getCities().get(0).code);

        PoiSearchResult byProvince = PoiCityFilter.filter("江苏", data.getCityList(), data.getProvinceList());
        assertTrue(byProvince.getCities().isEmpty());
        assertEquals(2, byProvince.getHotCities().get(0).cities.size());
    }
}
