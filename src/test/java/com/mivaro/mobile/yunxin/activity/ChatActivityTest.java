package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer service: the chat opens from the shop's service entry; a text sent while the chat connection is down is listed as failed. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aTextSentWithoutAConnectionIsListedAsFailed() throws Exception {
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7305";
        YunxinChatConfig.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        UserService userService = SuningApplication.initServices().getUserService();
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
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Where is my parcel?");
            chat.findViewById(R.id.send_btn).performClick();
            XListView list = chat.findViewById(R.id.xlistview);
            MsgEntity sent = null;
            for (int i = 0; i < 400 && (sent == null || sent.getMsgStatus() != 2); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                ListAdapter adapter = list.getAdapter();
                for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                    Object item = adapter.getItem(p);
                    if (item instanceof MsgEntity && "Where is my parcel?".equals(((MsgEntity) item).getMsgContent())) {
                        sent = (MsgEntity) item;
                    }
                }
            }
            assertNotNull("the text is not listed", sent);
            assertEquals(2, sent.getMsgStatus());
        } finally {
            userService.setLoginState(false);
        }
    }
}
