package com.mivaro.mobile.yunxin.groupchat.grouplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerActivity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui.GroupCouponListActivity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** Group chat: a group of "my groups" opens its chat once the server's group conversation is stored; a text sent with the send button while the chat connection is down is listed as failed, and the manage icon opens the group's page; the group owner sends a coupon from the "more" panel. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest {

    private JsonServer server;
    private YunxinChatConfig config;
    private Field[] fields;
    private Object[] before;
    private UserService userService;

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7306";
        config = YunxinChatConfig.getInstance(context);
        config.setUserInfo(user);
        fields = new Field[]{YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinMyGroupListQueryUrl"),
                YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetGroupConversationUrl"),
                YunxinEnvConfig.class.getDeclaredField("groupManagerInfoUrl"),
                YunxinEnvConfig.class.getDeclaredField("groupCouponListUrl")};
        String[] paths = {"getCustNoGroupsPage.do", "queryUserConversationById.do", "queryGroupInfo.do", "queryCouponListByGroup.do"};
        before = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            Object owner = i == 0 ? null : config;
            before[i] = fields[i].get(owner);
            fields[i].set(owner, server.url() + paths[i]);
        }
        userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
    }

    @After
    public void tearDown() throws Exception {
        userService.setLoginState(false);
        for (int i = 0; i < fields.length; i++) {
            fields[i].set(i == 0 ? null : config, before[i]);
        }
        server.stop();
    }

    @Test
    public void aGroupOpensItsChatAndATextIsListedAsFailed() throws Exception {
        GroupChatActivity chat = openGroupChat("g9", "");
        // the chat's list and its input bar have room
        XListView messages = chat.findViewById(R.id.xlistview);
        assertTrue(messages.getHeight() > 0);
        assertTrue(chat.findViewById(R.id.et_sendmessage).getHeight() > 0);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello tea lovers");
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(chat.findViewById(R.id.send_btn));
        MsgEntity[] sent = new MsgEntity[1];
        waitFor(() -> {
            ListAdapter adapter = messages.getAdapter();
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                Object item = adapter.getItem(p);
                if (item instanceof MsgEntity && "Hello tea lovers".equals(((MsgEntity) item).getMsgContent())) {
                    sent[0] = (MsgEntity) item;
                }
            }
            return sent[0] != null && sent[0].getMsgStatus() == 2;
        });
        assertNotNull(sent[0]);
        // the title bar's manage icon opens the group's page
        Screen.tap(chat.findViewById(R.id.navi_yi));
        assertEquals(GroupManagerActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnersMorePanelOffersCouponsAndPicksOne() throws Exception {
        // a group not stored yet, whose conversation names this user the group's owner (role 2)
        String group = "g" + System.nanoTime();
        GroupChatActivity chat = openGroupChat(group, ",\"specialUsers\":[{\"userId\":\"7306\",\"userRole\":\"2\"}]");
        chat.findViewById(R.id.quick_ask_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView more = null;
        for (GridView grid : grids(chat.getWindow().getDecorView())) {
            if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                    && grid.getAdapter().getItem(0) instanceof MoreChatItemViewMgr.Item) {
                more = grid;
            }
        }
        assertTrue(more.isShown());
        int coupon = -1;
        for (int p = 0; p < more.getAdapter().getCount(); p++) {
            if ("优惠券".equals(((MoreChatItemViewMgr.Item) more.getAdapter().getItem(p)).getName())) {
                coupon = p;
            }
        }
        assertTrue("no coupon entry", coupon >= 0);
        more.performItemClick(null, coupon, coupon);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupCouponListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(group, pick.intent.getStringExtra("group_id"));

        server.answer("{\"couponList\":[{\"activityId\":\"a1\",\"couponValue\":\"5\",\"couponRuleName\":\"5 off 50\"},"
                + "{\"activityId\":\"a2\",\"couponValue\":\"20\",\"couponRuleName\":\"20 off 200\"}]}");
        GroupCouponListActivity coupons = Robolectric.buildActivity(GroupCouponListActivity.class, pick.intent).setup().get();
        ListView list = coupons.findViewById(R.id.group_coupon_list_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("20元 20 off 200", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertTrue(shadowOf(coupons).getResultIntent().getStringExtra("act_info").contains("\"activityId\":\"a2\""));
    }

    /** Opens the group from "my groups", as a user does; conversationExtra goes into the server's conversation answer. */
    private GroupChatActivity openGroupChat(String group, String conversationExtra) throws Exception {
        server.answer("{\"code\":\"0\",\"data\":{\"totalPage\":1,\"dataList\":[{\"groupId\":\"" + group + "\",\"groupName\":\"Tea lovers\"}]}}");
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        XListView rows = groups.findViewById(R.id.xlistview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        server.answer("{\"body\":{\"returnCode\":\"Y\",\"conversation\":{\"groupId\":\"" + group + "\",\"groupName\":\"Tea lovers\",\"groupMemberNum\":\"2\""
                + conversationExtra + "}},\"success\":true,\"groupInfo\":{\"groupId\":\"" + group + "\",\"groupName\":\"Tea lovers\",\"groupType\":2}}");
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, first);
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(groups).getNextStartedActivity()) != null);
        assertEquals(GroupChatActivity.class.getName(), open[0].getComponent().getClassName());
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        return chat;
    }

    private static java.util.List<GridView> grids(android.view.View view) {
        java.util.List<GridView> found = new java.util.ArrayList<>();
        if (view instanceof GridView) {
            found.add((GridView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(grids(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
