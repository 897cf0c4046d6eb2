package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Customer service: the chat opens from the shop's service entry; texts typed and sent with the send button while the chat connection is down show in its list, listed as failed. */
@RunWith(RobolectricTestRunner.class)
// a phone's height: the shared chat layout splits its room between the two programs' lists
@Config(qualifiers = "h640dp")
public class ChatActivityTest {

    @Test
    public void textsSentWithoutAConnectionShowInTheListAsFailed() throws Exception {
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7305";
        YunxinChatConfig.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            YunXinUtils.launchChatActivityByChannelId(home);
            Intent open = shadowOf(home).getNextStartedActivity();
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            for (int i = 0; i < 80; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View send = chat.findViewById(R.id.send_btn);
            for (String text : new String[]{"Hello", "Where is my parcel?"}) {
                ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
                shadowOf(Looper.getMainLooper()).idle();
                Screen.tap(send);
            }
            // the send button goes with the sent text
            assertFalse(send.isShown());
            XListView list = chat.findViewById(R.id.xlistview);
            MsgEntity sent = null;
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 400 && (sent == null || sent.getMsgStatus() != 2
                    || !shown.contains("Hello") || !shown.contains("Where is my parcel?")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                ListAdapter adapter = list.getAdapter();
                for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                    Object item = adapter.getItem(p);
                    if (item instanceof MsgEntity && "Where is my parcel?".equals(((MsgEntity) item).getMsgContent())) {
                        sent = (MsgEntity) item;
                    }
                }
                shown.clear();
                Screen.shownTexts(list, shown);
            }
            assertNotNull("the text is not listed", sent);
            assertEquals(2, sent.getMsgStatus());
            // both texts are rows the chat's list shows
            assertTrue(shown.toString(), shown.contains("Hello") && shown.contains("Where is my parcel?"));
        } finally {
            userService.setLoginState(false);
        }
    }
}
