package com.mivaro.mobile.microshop.address.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.address.model.AddressBook;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choose a delivery address: the member's address book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContactInfoTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.MY_API_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAddressesOfTheMemberComeBack() throws Exception {
        server.answer("{\"result\":{\"contactPointList\":[{\"stateName\":\"Jiangsu\",\"cityName\":\"Nanjing\",\"city\":\"025\","
                + "\"address\":\"Zhongshan Rd 1\"},{\"cityName\":\"Suzhou\"}]}}");
        SuningNetResult result = JsonServer.run(new ContactInfoTask());

        assertEquals("/api/member/queryContactInfos.do", server.requests.get(0));
        AddressBook book = (AddressBook) result.getData();
        assertEquals(2, book.getContactPoints().size());
        assertEquals("025", book.getContactPoints().get(0).getCityCode());
        assertEquals("Zhongshan Rd 1", book.getContactPoints().get(0).getAddress());
    }

    @Test
    public void anAnswerWithoutResultFails() throws Exception {
        server.answer("{\"code\":\"0\"}");
        assertFalse(JsonServer.run(new ContactInfoTask()).isSuccess());
    }
}
