package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Share a commodity into groups: the groups the user may share to are asked for and handed to the share page. */
@RunWith(RobolectricTestRunner.class)
public class QueryShareGroupProcessorTest {

    private List<Object> query(String answer, JsonServer server) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field url = YunxinEnvConfig.class.getDeclaredField("queryShareGroupUrl");
        url.setAccessible(true);
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        Object before = url.get(config);
        url.set(config, server.url() + "queryUserShareGroup.do");
        server.answer(answer);
        final List<Object> heard = new ArrayList<>();
        try {
            new QueryShareGroupProcessor(context, new QueryShareGroupProcessor.CallBackListener() {
                @Override
                public void onResult(UserShareGroupEntity entity) {
                    heard.add(entity == null ? "none" : entity);
                }
            }).get("s9", "u9");
            for (int i = 0; i < 400 && heard.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            url.set(config, before);
        }
        return heard;
    }

    @Test
    public void theUsersGroupsAreHandedOn() throws Exception {
        JsonServer server = new JsonServer();
        try {
            List<Object> heard = query("{\"body\":\"{\\\"returnCode\\\":\\\"Y\\\",\\\"userGroups\\\":[{\\\"groupId\\\":\\\"g1\\\"}],"
                    + "\\\"recommendGroups\\\":[{\\\"catalogName\\\":\\\"Fans\\\"}]}\"}", server);
            UserShareGroupEntity entity = (UserShareGroupEntity) heard.get(0);
            assertEquals(1, entity.getUserGroups().size());
            assertEquals("Fans", entity.getRecommendGroups().get(0).getCatalogName());
            String sent = server.bodies.get(0);
            assertTrue(sent, sent.contains("sessionId=s9") && sent.contains("userId=u9"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerOtherThanYGivesNoGroups() throws Exception {
        JsonServer server = new JsonServer();
        try {
            assertEquals("none", query("{\"body\":\"{\\\"returnCode\\\":\\\"N\\\"}\"}", server).get(0));
        } finally {
            server.stop();
        }
    }
}
