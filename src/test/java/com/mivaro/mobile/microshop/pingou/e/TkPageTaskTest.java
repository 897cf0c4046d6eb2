package com.mivaro.mobile.microshop.pingou.e;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgTabFloor;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Browse the group-buy channel: the channel's two tab floors from the CMS page tkpg. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TkPageTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTabsOfBothFloorsAreRead() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"modelFullCode\":\"jxtab1\",\"floorData\":[{\"name\":\"Food\"},{\"name\":\"Home\"}]},"
                + "{\"modelFullCode\":\"banner\",\"floorData\":[{\"name\":\"x\"}]},{\"modelFullCode\":\"JXTAB2\",\"floorData\":[{\"name\":\"Hot\"}]}]}");
        SuningNetResult result = JsonServer.run(new TkPageTask());

        assertEquals("/lib/scms/api/app/tkpg.json?pageId=tkpg", server.requests.get(0));
        PgTabFloor floor = (PgTabFloor) result.getData();
        assertEquals(2, floor.getTab1Items().size());
        assertEquals("Home", floor.getTab1Items().get(1).getName());
        assertEquals("Hot", floor.getTab2Items().get(0).getName());
    }
}
