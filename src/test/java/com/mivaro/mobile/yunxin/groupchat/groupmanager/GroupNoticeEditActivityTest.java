package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Manage a group: a group owner publishes the group notice; it is sent, kept as the group's notice, and the notice page shows it with its date. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeEditActivityTest {

    @Test
    public void aPublishedNoticeIsSentAndKept() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"success\":true}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7601";
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        config.setUserInfo(user);
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinUpdateGroupNoteUrl");
        url.setAccessible(true);
        Object before = url.get(config);
        url.set(config, server.url() + "modifyGroupNote.do");
        try {
            Intent intent = new Intent(context, GroupNoticeEditActivity.class).putExtra("groupId", "g5");
            GroupNoticeEditActivity activity = Robolectric.buildActivity(GroupNoticeEditActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.group_notice_edit_et)).setText("Meet at 8");
            activity.findViewById(R.id.tx_title_calcel).performClick();
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            String sent = server.bodies.get(0);
            assertTrue(sent, sent.contains("groupId=g5") && sent.contains("noteContent=Meet"));
            assertEquals("Meet at 8", GroupMessageUtils.decodeGroupNotice(
                    YXGroupChatDataBaseManager.queryGroupNotice(context, "g5")).getNoteContent());

            GroupNoticeActivity notice = Robolectric.buildActivity(GroupNoticeActivity.class,
                    new Intent(context, GroupNoticeActivity.class).putExtra("groupId", "g5")).setup().get();
            assertEquals("Meet at 8", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
            String time = ((TextView) notice.findViewById(R.id.time_tv)).getText().toString();
            assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        } finally {
            url.set(config, before);
            server.stop();
        }
    }

    @Test
    public void aSavedEditIsStillReportedAfterALaterEditIsLeftUnsaved() {
        GroupNoticeActivity notice = Robolectric.buildActivity(GroupNoticeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("groupId", "g6")).setup().get();
        notice.onActivityResult(10000, Activity.RESULT_OK, null);
        notice.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        notice.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
    }
}
