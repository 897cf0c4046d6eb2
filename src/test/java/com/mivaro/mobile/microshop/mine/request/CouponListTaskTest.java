package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeItemListBean;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeResultBean;
import com.mivaro.mobile.microshop.mine.bean.SendCouponBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Member coupons: the fans and relegation coupons to claim, claiming one and sending one to a fan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CouponListTaskTest {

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
    public void fansCouponsComeBeforeRelegationCoupons() throws Exception {
        UrlConfig.sucsUrl = server.url() + "sucs";
        server.answer("{\"code\":\"1\",\"relegationCouponList\":{\"data\":{\"couponList\":[{\"couponCode\":\"R1\"}]}},"
                + "\"fansCouponList\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"couponList\":[{\"couponCode\":\"F1\"}]}}}");
        SuningNetResult result = JsonServer.run(new CouponListTask());

        assertEquals("/sucs/api/tuike/memberMarket/queryCouponList.json", server.requests.get(0));
        GetVolumeItemListBean bean = (GetVolumeItemListBean) result.getData();
        assertEquals(2, bean.getVolumeList().size());
        assertEquals("F1", bean.getVolumeList().get(0).getCouponCode());
        assertEquals("R1", bean.getVolumeList().get(1).getCouponCode());
    }

    @Test
    public void relegationCouponsShowWhenTheFansListFails() throws Exception {
        UrlConfig.sucsUrl = server.url() + "sucs";
        server.answer("{\"code\":\"1\",\"fansCouponList\":{\"head\":{\"successFlg\":\"0\"}},"
                + "\"relegationCouponList\":{\"data\":{\"couponList\":[{\"couponCode\":\"R1\"}]}}}");
        GetVolumeItemListBean bean = (GetVolumeItemListBean) JsonServer.run(new CouponListTask()).getData();

        assertEquals(1, bean.getVolumeList().size());
        assertEquals("R1", bean.getVolumeList().get(0).getCouponCode());
    }

    @Test
    public void aClaimGivesTheServicesReturnCode() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"returnCode\":\"0\",\"retrunMessage\":\"ok\"}}");
        SuningNetResult result = JsonServer.run(new GetCouponTask("F1"));

        assertEquals("/sumis-web/tuikeMemberMarket/tuikeGetCoupon.json?couponCode=F1", server.requests.get(0));
        GetVolumeResultBean bean = (GetVolumeResultBean) result.getData();
        assertEquals("0", bean.getReturnCode());
        assertEquals("ok", bean.getRetrunMessage());
    }

    @Test
    public void aCouponIsSentToAFan() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"code\":\"1\"}}");
        SendCouponTask task = new SendCouponTask();
        task.setCouponParams("F1", "fan7");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/tuikeMemberMarket/tuikeSendCoupon.json?couponCode=F1&fanCustNum=fan7",
                server.requests.get(0));
        assertEquals("1", ((SendCouponBean) result.getData()).getCode());
    }
}
