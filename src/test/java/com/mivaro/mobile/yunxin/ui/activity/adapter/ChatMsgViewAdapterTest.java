package com.mivaro.mobile.yunxin.ui.activity.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare.LeftPicAndTextMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatMsgViewAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.view.message.oto.OTOLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.SaleProductListAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.robot.SxyProductListAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.robot.presale.RobotPreSaleMsgView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Chat with customer service: the chat list shows an O2O template message (142) and a robot pre-sale message (311) with their own views. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgViewAdapterTest {

    private static MsgEntity message(String id, String msgType, String content) {
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(id);
        msg.setMsgType(msgType);
        msg.setMsgDirect(1);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setMsgContent(content);
        return msg;
    }

    private static View show(String msgType, String content) {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", msgType, content));
        ChatMsgViewAdapter adapter = new ChatMsgViewAdapter(activity, list, null, null);
        return adapter.getView(0, null, new FrameLayout(activity));
    }

    @Test
    public void anO2OProductCardShowsItsTitleAndRows() {
        View view = show("142", "{\"templateCode\":\"1002\",\"customerContent\":{"
                + "\"title\":{\"text\":[{\"text\":\"New in store\"}]},"
                + "\"description\":[{\"text\":[{\"text\":\"Tea set\"},{\"text\":\" 99\"}]}],"
                + "\"buttons\":[{\"text\":\"Open\",\"color\":\"#FF5500\"}]}}");
        assertTrue(view.getClass().getName(), view instanceof OTOLeftMessageView);
        assertEquals("New in store", ((TextView) view.findViewById(R.id.appoint_title)).getText().toString());
        LinearLayout rows = view.findViewById(R.id.text_content);
        assertEquals(1, rows.getChildCount());
        assertEquals("Tea set 99", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Open", ((TextView) view.findViewById(R.id.appoint_btn)).getText().toString());
    }

    @Test
    public void anO2OCardWhoseTextSizeHasAUnitStillShowsItsRows() {
        View view = show("142", "{\"templateCode\":\"1002\",\"customerContent\":{"
                + "\"title\":{\"text\":[{\"text\":\"New in store\"}]},"
                + "\"description\":[{\"text\":[{\"text\":\"Tea set\",\"size\":\"14px\"}]}]}}");
        LinearLayout rows = view.findViewById(R.id.text_content);
        assertEquals(1, rows.getChildCount());
        assertEquals("Tea set", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRobotInvoiceReplyShowsTheInvoice() {
        View view = show("311", "{\"templateCode\":\"2011\",\"dialog\":{\"invoiceObj\":\"Invoice sent to a@b.c\"}}");
        assertTrue(view.getClass().getName(), view instanceof RobotPreSaleMsgView);
        TextView invoice = view.findViewById(R.id.invoice_view);
        assertEquals(View.VISIBLE, invoice.getVisibility());
        assertEquals("Invoice sent to a@b.c", invoice.getText().toString());
    }

    @Test
    public void aReusedRobotRowHidesTheEarlierInvoice() {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", "311", "{\"templateCode\":\"2011\",\"dialog\":{\"invoiceObj\":\"Invoice sent\"}}"));
        list.add(message("m2", "311", "{\"templateCode\":\"2005\",\"dialog\":{}}"));
        ChatMsgViewAdapter adapter = new ChatMsgViewAdapter(activity, list, null, null);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(View.GONE, row.findViewById(R.id.invoice_view).getVisibility());
    }

    @Test
    public void aReusedTemplateRowShowsTheNewMessagesButton() {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", "502", "{\"title\":\"Parcel\"}"));
        list.add(message("m2", "502", "{\"title\":\"Refund\",\"mainBtn\":{\"text\":\"Track\",\"status\":\"1\"}}"));
        ChatMsgViewAdapter adapter = new ChatMsgViewAdapter(activity, list, null, null);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        TextView button = row.findViewById(R.id.tv_main_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Track", button.getText().toString());
    }

    @Test
    public void aReminderMessageShowsItsProduct() {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", "309", "{\"cmmdtyName\":\"Kettle\",\"cmmdtyPrice\":\"99.00\",\"invitationType\":\"001\"}"));
        ChatMsgViewAdapter adapter = new ChatMsgViewAdapter(activity, list, new ConversationEntity(), null);
        View view = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Kettle", ((TextView) view.findViewById(R.id.title_TV)).getText().toString());
    }

    @Test
    public void anOrderCheckCardShowsTheConsignee() {
        View view = show("306", "{\"cmmdtyName\":\"Kettle\",\"consignee\":\"Li Lei\"}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.order_confirm_content).getVisibility());
        View consignee = view.findViewById(R.id.check_content_consignee);
        assertEquals("Li Lei", ((TextView) consignee.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void aGroupProductCardShowsItsProduct() {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", "405", "{\"content\":{\"productDesc\":\"Kettle\",\"productPrice\":\"99.00\"}}"));
        GroupChatMsgViewAdapter adapter = new GroupChatMsgViewAdapter(activity, list, null, null);
        View view = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Kettle", ((TextView) view.findViewById(R.id.commodity_card_content_description)).getText().toString());
    }

    @Test
    public void aGroupManagerIsOfferedTheManagerItemOnAReceivedArticle() {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        List<MsgEntity> list = new ArrayList<>();
        list.add(message("m1", "408", "{\"template\":\"2\",\"title\":\"News\"}"));
        GroupMemberEntity manager = new GroupMemberEntity();
        manager.setGroupMemberRole("1");
        LeftPicAndTextMessageView view = new LeftPicAndTextMessageView(activity);
        view.setCurrentMember(manager);
        view.showMessage(activity, list.get(0), new ConversationEntity(), list, 0);
        assertArrayEquals(new int[]{1, 5}, view.getMenuItems());
    }

    /** Shows the adapter's three products and footer, taps the footer, and gives what the list was told of the next page. */
    private static String heardOfTheNextPage(SuningBaseActivity activity, RecyclerView.Adapter<?> adapter, String bean) throws Exception {
        JsonServer server = new JsonServer();
        server.answer(new JSONObject().put("template", "{\"dialog\":{" + bean + "}}").toString());
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinSxyProductListQueryUrl");
        url.setAccessible(true);
        YunxinChatConfig config = YunxinChatConfig.getInstance(activity);
        Object before = url.get(config);
        url.set(config, server.url() + "productList.do");
        try {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> heard = new ArrayList<>();
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    heard.add(start + "+" + count);
                }
            });
            list.findViewHolderForAdapterPosition(3).itemView.performClick();
            for (int i = 0; i < 400 && adapter.getItemCount() == 4; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return heard.toString();
        } finally {
            url.set(config, before);
            server.stop();
        }
    }

    @Test
    public void theListIsToldOfTheNextPageOfSaleProducts() throws Exception {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        RobotMsgTemplate.SaleProductBean bean = new Gson().fromJson("{\"countPage\":\"2\",\"currentPage\":\"1\",\"saleProductList\":"
                + "[{\"productName\":\"A\"},{\"productName\":\"B\"},{\"productName\":\"C\"}]}", RobotMsgTemplate.SaleProductBean.class);
        SaleProductListAdapter adapter = new SaleProductListAdapter(activity, null, bean.getSaleProductList(), bean, new MsgEntity(), activity);
        assertEquals("[3+1]", heardOfTheNextPage(activity, adapter, "\"saleProductBean\":{\"countPage\":\"2\",\"saleProductList\":[{\"productName\":\"D\"}]}"));
    }

    @Test
    public void theListIsToldOfTheNextPageOfAfterSaleProducts() throws Exception {
        SuningBaseActivity activity = Robolectric.buildActivity(SuningBaseActivity.class).setup().get();
        RobotMsgTemplate.SxyProductBean bean = new Gson().fromJson("{\"countPage\":\"2\",\"currentPage\":\"1\",\"sxyProductList\":"
                + "[{\"productName\":\"A\"},{\"productName\":\"B\"},{\"productName\":\"C\"}]}", RobotMsgTemplate.SxyProductBean.class);
        SxyProductListAdapter adapter = new SxyProductListAdapter(activity, null, bean.getSxyProductList(), bean, new MsgEntity(), activity);
        assertEquals("[3+1]", heardOfTheNextPage(activity, adapter, "\"sxyProductBean\":{\"countPage\":\"2\",\"sxyProductList\":[{\"productName\":\"D\"}]}"));
    }
}
