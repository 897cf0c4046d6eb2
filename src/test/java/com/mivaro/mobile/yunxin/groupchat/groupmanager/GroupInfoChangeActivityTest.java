package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Manage a group: the owner taps the name row of the group's info page and renames the group; the name is sent and the info page shows it. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoChangeActivityTest {

    @Test
    public void aGroupIsRenamedFromItsInfoPage() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"success\":true}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        Field url = YunxinEnvConfig.class.getDeclaredField("groupNickNameChangeUrl");
        Object before = url.get(config);
        url.set(config, server.url() + "modifyGroupName.do");
        try {
            Intent intent = new Intent(context, GroupInfoChangeActivity.class).putExtra("group_id", "g8").putExtra("group_name", "Tea lovers");
            GroupInfoChangeActivity info = Robolectric.buildActivity(GroupInfoChangeActivity.class, intent).setup().get();
            Screen.tap(info.findViewById(R.id.rl_group_info_change_group_name_layout));
            ShadowActivity.IntentForResult rename = shadowOf(info).getNextStartedActivityForResult();
            GroupNameChangeActivity page = Robolectric.buildActivity(GroupNameChangeActivity.class, rename.intent).setup().get();
            ((EditText) page.findViewById(R.id.et_group_name)).setText("GreenTeaClub");
            Screen.tap(page.findViewById(R.id.tx_title_calcel));
            for (int i = 0; i < 400 && !page.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String sent = server.bodies.get(0);
            assertTrue(sent, sent.contains("groupId=g8") && sent.contains("groupName=GreenTeaClub"));
            shadowOf(info).receiveResult(rename.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            assertEquals("GreenTeaClub", ((TextView) info.findViewById(R.id.tv_group_info_change_group_name)).getText().toString());
        } finally {
            url.set(config, before);
            server.stop();
        }
    }

    @Test
    public void aFailedIconUploadEndsTheLoadingAndSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, GroupInfoChangeActivity.class).putExtra("group_id", "g8").putExtra("group_name", "Tea lovers");
        GroupInfoChangeActivity info = Robolectric.buildActivity(GroupInfoChangeActivity.class, intent).setup().get();
        View loading = info.findViewById(com.mivaro.mobile.yunxin.R.id.yx_view_loading);
        info.showPicture(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "/no/such/icon.jpg");
        assertTrue(loading.isShown());
        for (int i = 0; i < 400 && loading.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShown());
        assertEquals("修改图片失败！", ShadowToast.getTextOfLatestToast());
    }
}
