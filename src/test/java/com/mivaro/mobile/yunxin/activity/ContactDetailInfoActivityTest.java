package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts: a contact's page asks the contact service for the contact by id and shows the name it answers. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailInfoActivityTest {

    @Test
    public void theContactIsLookedUpByIdAndShown() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"contactId\":\"c42\",\"nickName\":\"Lina\"}}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7602";
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        config.setUserInfo(user);
        String before = config.chatTimelyYunXinQueryContactInfoUrl;
        config.chatTimelyYunXinQueryContactInfoUrl = server.url() + "getFrd.do";
        try {
            Intent intent = new Intent(context, ContactDetailInfoActivity.class)
                    .putExtra(ContactDetailInfoActivity.INTENT_KEY_FROM, ContactDetailInfoActivity.INTENT_KEY_FROM_QINGCHUNSHEQU)
                    .putExtra(ContactDetailInfoActivity.INTENT_KEY_VALUE_USER_ID, "c42");
            ContactDetailInfoActivity activity = Robolectric.buildActivity(ContactDetailInfoActivity.class, intent).setup().get();
            TextView name = activity.findViewById(R.id.name);
            for (int i = 0; i < 400 && !"Lina".contentEquals(name.getText()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Lina", name.getText().toString());
            String sent = server.bodies.get(0);
            assertTrue(sent, sent.contains("searchKey=c42") && sent.contains("searchType=1"));
        } finally {
            config.chatTimelyYunXinQueryContactInfoUrl = before;
            server.stop();
        }
    }

    @Test
    public void aContactOpenedFromRecommendedContactsIsLookedUp() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"contactId\":\"c43\",\"nickName\":\"Mira\"}}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        String before = config.chatTimelyYunXinQueryContactInfoUrl;
        config.chatTimelyYunXinQueryContactInfoUrl = server.url() + "getFrd.do";
        try {
            ContactEntity contact = new ContactEntity();
            contact.setContactId("c43");
            Intent intent = new Intent(context, ContactDetailInfoActivity.class).putExtra(ContactDetailInfoActivity.INTENT_KEY_VALUE, contact)
                    .putExtra(ContactDetailInfoActivity.INTENT_KEY_FROM, ContactDetailInfoActivity.INTENT_KEY_FROM_RECOMMEND);
            TextView name = Robolectric.buildActivity(ContactDetailInfoActivity.class, intent).setup().get().findViewById(R.id.name);
            for (int i = 0; i < 400 && !"Mira".contentEquals(name.getText()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Mira", name.getText().toString());
        } finally {
            config.chatTimelyYunXinQueryContactInfoUrl = before;
            server.stop();
        }
    }
}
