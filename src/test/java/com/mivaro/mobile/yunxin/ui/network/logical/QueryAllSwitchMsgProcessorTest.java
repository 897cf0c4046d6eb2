package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Message centre: on entry the list fetches which message categories the user muted (status 2 or 4 only). */
@RunWith(RobolectricTestRunner.class)
public class QueryAllSwitchMsgProcessorTest {

    @Test
    public void onlyMutedCategoriesComeBack() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"orders\":\"2\",\"promos\":\"1\",\"logistics\":\"4\"}}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context);
        YXUserService.getInstance().setUserId("7201");
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetAllSwitchUrl");
        url.setAccessible(true);
        Object before = url.get(null);
        url.set(null, server.url() + "getAllSwitch.do");
        Object[] got = new Object[1];
        try {
            new QueryAllSwitchMsgProcessor(context, list -> got[0] = list == null ? "failed" : list).post();
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(got[0]);
            List<DisturbInfoEntity> muted = (List<DisturbInfoEntity>) got[0];
            assertEquals(2, muted.size());
            for (DisturbInfoEntity entity : muted) {
                assertEquals("orders".equals(entity.getCategoryCode()) ? 2 : 4, entity.getStatus());
            }
            assertEquals("7201", new JSONObject(server.bodies.get(0)).getString("custNo"));
        } finally {
            url.set(null, before);
            YXUserService.getInstance().setUserId(null);
            server.stop();
        }
    }
}
