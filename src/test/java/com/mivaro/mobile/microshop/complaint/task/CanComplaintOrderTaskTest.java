package com.mivaro.mobile.microshop.complaint.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Complain for a customer: the orders that can still be complained about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CanComplaintOrderTaskTest {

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
    public void theComplainableOrdersAreListed() throws Exception {
        server.answer("{\"data\":{\"customerWorkers\":[{\"orderId\":\"o1\",\"omsOrdId\":\"m1\",\"subsWorkers\":[{}]}]}}");
        CanComplaintOrderTask task = new CanComplaintOrderTask();
        task.initParams("1", "o1", 1, 10);
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/complaint/can_complaint_order_list.json", server.requests.get(0));
        assertEquals("orderType=1&orderId=o1&pageNumber=1&pageSize=10", server.bodies.get(0));
        ComplaintOrderBean.DataBean.OrderBean order = ((ComplaintOrderBean) result.getData()).getData().getCustomerWorkers().get(0);
        assertEquals("o1", order.getOrderId());
        assertEquals("m1", order.getOmsOrdId());
        assertEquals(1, order.getSubsWorkers().size());
    }
}
