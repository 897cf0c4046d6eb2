package com.mivaro.mobile.microshop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.Customer;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.MessageProbe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Customers: the store's customers are listed page by page from the clerk server. */
@RunWith(RobolectricTestRunner.class)
public class DataRequestManagerTest {

    private JsonServer server;
    private String baseUrl;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        DataRequestManager.getInstance().setHandler(page);
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void aPageOfCustomersIsListed() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"custNum\":\"c1\",\"name\":\"Anna\"},{\"custNum\":\"c2\",\"name\":\"Ben\"}]}");
        DataRequestManager.getInstance().requestCustomers("10", "10");

        @SuppressWarnings("unchecked")
        List<Customer> customers = (List<Customer>) page.await(865).obj;
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/suning-web-mobile/shopguide/queryCustomers.do?"));
        assertTrue(request, request.contains("offset=10") && request.contains("size=10"));
        assertEquals("Ben", customers.get(1).getName());
        assertEquals("c2", customers.get(1).getCustNum());
    }
}
