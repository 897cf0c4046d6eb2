package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.RedPacketsCreateShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share a red packet: the answer gives the link and the mini program's code picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RedPacketShareTaskTest {

    @Test
    public void theCodePictureOfAYgShareIsRead() throws Exception {
        JsonServer server = new JsonServer();
        UrlConfig.sucsUrl = server.url().substring(0, server.url().length() - 1);
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        server.answer("{\"spResult\":{\"data\":{\"spYgQRCode\":\"http://img.example/code.png\",\"spYgUrl\":\"pages/r\"}}}");
        RedPacketShareTask task = new RedPacketShareTask();
        task.setRedPacketParams("rp1", "cms1", "0", "http://m.shop.example/rp");
        RedPacketsCreateShareBean bean = (RedPacketsCreateShareBean) JsonServer.run(task).getData();
        server.stop();

        assertEquals("/api/tuike/redPacket/queryYGSharingUrl.json", server.requests.get(0).split("\\?")[0]);
        assertEquals("http://img.example/code.png", bean.getMiniShareUrl());
    }
}
