package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommissionResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Commission of an old-for-new commodity: the commodity's codes go to the commission query, its rate comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommodityMarkTaskTest {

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
    public void theOldForNewCommissionRateComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"successFlag\":\"1\",\"commissionRate\":\"6.5\"}}");
        CommodityMarkTask task = new CommodityMarkTask();
        task.setCommodityCode("000123");
        task.setSupplierCode("0070");
        task.setCategoryCode("");
        task.setStoreCode("S1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis/commodityMark/gateway/queryOldForNewCommodityCommission.do?commodityCode=000123"
                + "&supplierCode=0070&storeCode=S1&memberType=1&promotionChannel=2", server.requests.get(0));
        assertEquals("6.5", ((CommissionResult) result.getData()).getCommissionRate());
    }
}
