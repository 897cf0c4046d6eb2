/*
 * Shows the message center list and serves as the entry point for notification and push intents.
 * onCreate first passes the launch intent to doGoPushPageWhenNotify, which may open a chat, group
 * chat, notice, subscription or detail page and often finishes this activity. Only then does it
 * build the title bar and a view pager that holds one SessionsFragment. The routing code shares
 * three fields: isGoPush makes onResume skip the login check and is passed on as the fromNotice
 * extra, isFromPush makes back navigation route through page "1001" first, and statisticsTitle is
 * returned to the statistics layer. Background runnables update push read state and unread counts,
 * and onDestroy uploads click statistics.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FocusViewPageAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.SessionsFragment;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.task.LocalMessageClickUploadTask;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.LocalMessageClickStatisticsHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.GalveDorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BackHandledInterface only to satisfy its setSelectedFragment callback, which is left
 * empty here.
 */
public class NewsListActivity extends SuningBaseActivity implements BackHandledInterface {
    protected static final String TAG = "NewsListActivity";
    public static final String DEFAULT_TITLE = "消息";
    /**
     * Set to true when routing has handed off, or will hand off, to another page. onResume then
     * skips the login prompt. Every notice or subscription page opened here receives the value it
     * holds at that moment as its fromNotice extra.
     */
    private boolean isGoPush = false;
    private ImageView naviMenu;
    private ImageView naviMenu2;
    private SessionsFragment mSessionsFragment;
    private int mCurrentTabIndex = 0;
    private FocusViewPageAdapter mPageAdapter;
    private ViewPager mViewPager;
    private Context mContext;
    private SuningBaseActivity mActivity;
    /**
     * Returned by getStatisticsTitle. Routing sets it to "" when this page is only passed through,
     * and to "云信push_云信消息" when a push lands on the list.
     */
    private String statisticsTitle = "云信消息";
    private boolean isFromPush = false;  //是否是从push中跳出的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        setContentView(inflate(R.layout.activity_news_list));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        // mActivity must be set before routing, because doGoPushPageWhenNotify checks it for null
        // and starts every target page through it.
        mActivity = this;
        // Cleared before routing so that only doOutPushPageBusiness can turn it on for this
        // launch.
        isFromPush = false;
        try {
            // A routing failure is caught and logged, so the list view below is still built.
            doGoPushPageWhenNotify(getIntent());
        } catch (Exception e) {
            SuningLog.e(TAG, "doGoPushPageWhenNotify Exception = " + e);
        }
        // Runs even when routing has already called finish(), so the views exist for the short
        // time before the activity closes.
        initView();
        startChatService();
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "_fun#onResume");
        // Once routing has moved on to another page, the login prompt is skipped so it does not
        // appear over a page that is closing.
        if (isGoPush) {
            return;
        }
        boolean isLogin = isLogin();
        // A user who is not logged in is sent to login, and loginListener decides whether this
        // screen stays open afterwards.
        if (!isLogin && null != mActivity) {
            mActivity.gotoLogin(loginListener);
            SuningLog.i(TAG, "_fun#onResume:no login");
        }
    }

    @Override
    public void onDestroy() {
        // The click statistics are uploaded before super.onDestroy, while the activity context is
        // still alive.
        doPushAckCount();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the routing for an intent delivered to an existing instance. isFromPush is not
        // reset here, so a true value from an earlier push is kept.
        doGoPushPageWhenNotify(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores UnRestoreFragmentsState=true in the saved bundle, which the log line describes as
        // not restoring fragment state.
        if (null != outState) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            outState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public String getStatisticsTitle(){
        return statisticsTitle;
    }

    private void initView() {
        setPageTitle(DEFAULT_TITLE);
        naviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
        naviMenu.setVisibility(View.VISIBLE);
        naviMenu.setImageResource(R.drawable.bg_festival_setting);
        naviMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is sent before the settings page opens, so it is recorded even
                // if the launch fails.
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090000");
                startMessageSettingsActivity();
            }
        });
        //init yx address book
        naviMenu2 = (ImageView) mActivity.findViewById(R.id.navi_yi_2);
        // The address book button is shown, with an exposure event and a click handler, only when
        // the config switch allows it. Otherwise it is GONE.
        if (YunXinSwitch.getConfigNeedShowMyAddressBook(that)) {
            naviMenu2.setVisibility(View.VISIBLE);
            YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430006$@$143000600");
            naviMenu2.setImageResource(R.drawable.yx_address_book);
            naviMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430006$@$143000600");
                    startSubscriptionListActivity();
                }
            });
        } else {
            naviMenu2.setVisibility(View.GONE);
        }
        mActivity.findViewById(R.id.btn_right).setVisibility(View.GONE);
        mActivity.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened from an external push, back first routes to page
                // "1001" and finishes only in the router callback. Otherwise it just finishes.
                if (isFromPush) {
                    ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                        @Override
                        public void callBack() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager holds exactly one page, this SessionsFragment, so mCurrentTabIndex 0 always
        // selects it.
        mSessionsFragment = new SessionsFragment(this);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(mSessionsFragment);
        mPageAdapter = new FocusViewPageAdapter(getFragmentManager());
        mPageAdapter.setmFragmentList(fragments);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurrentTabIndex);
    }

    /**
     * 处理通知启动的跳转
     */
    private void doGoPushPageWhenNotify(Intent intent) {
        // A null intent means there is nothing to route, and the list stays with isGoPush false.
        if (null == intent) {
            SuningLog.w(TAG, "_fun#doGoPushPageWhenNotify:intent is null");
            isGoPush = false;
            return;
        }

        String pushChannelId = intent.getStringExtra("pushChannelId");

        String pushUserData = intent.getStringExtra("userData");
        String messageType = intent.getStringExtra("messageType");
        String categoryType = intent.getStringExtra("categoryType");
        String pushLastMsgId = intent.getStringExtra("pushLastMsgId");

        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");

        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushChannelId = " + pushChannelId);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushUserData = " + pushUserData);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushLastMsgId = " + pushLastMsgId);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:messageType = " + messageType);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:categoryType = " + categoryType);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:id = " + id);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:type = " + type);

        // Internal push handling takes over when the channel id is a recognised push channel or
        // messageType is "2". For example, messageType "2" always goes to doInnerPushPageBusiness,
        // whatever the channel id is. All other intents use the external branches below, tried in
        // order: userData JSON, then id plus type, then channel id.
        if (!PushUtils.isPushChannel(pushChannelId) && !String.valueOf(2).equals(messageType)) {
            if (!TextUtils.isEmpty(pushUserData)) { // 处理外部push的跳转业务
                doOutPushPageBusiness(pushUserData);
            } else if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) { //处理路由跳转
                // isGoPush is true only when the route opened a chat (type "1"). Any other type
                // leaves the list open.
                isGoPush = doGoRouteChat(id, type);
                if (isGoPush) {
                    finish();
                }
            } else {
                isGoPush = false;
                // A direct chat is opened only when a channel id is present and the activity is
                // not already finishing.
                if (!TextUtils.isEmpty(pushChannelId) && null != mActivity && !mActivity.isFinishing()) {
                    // messageType "0" opens a single chat for the channel, but only if a
                    // conversation row for it exists in the local database.
                    if (String.valueOf(0).equals(messageType)) {
                        ConversationEntity conversation = DataBaseManager.queryConversationByChannelId(that, pushChannelId);
                        if (null != conversation) {
                            Intent goIntent = new Intent(mActivity, ChatActivity.class);
                            goIntent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conversation));
                            goIntent.putExtra("comeFrompage", "default");
                            goIntent.putExtra("bizSeq", "1000");
                            goIntent.putExtra("bizCode", "100002001000000");
                            mActivity.startPluginActivity(goIntent);
                        }
                    } else if (String.valueOf(3).equals(messageType) &&
                            YxSwitchManager.getInstance().getGroupChatSwitch(that)) {
                        // messageType "3" is handled only while the group chat switch is on. The
                        // group conversation is looked up by the channel id used as a group id.
                        ConversationEntity conversation = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(that, pushChannelId);
                        if (null != conversation) {
                            // The at-flag is cleared both on the entity passed to the chat page
                            // and in the database, so the two agree.
                            conversation.setHasAt("0");
                            GroupForYunxinHelper.getGroupDataBaseManager().updateGroupHasAtState(that, pushChannelId, "0");
                            Intent goIntent = new Intent();
                            goIntent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conversation));
                            goIntent.putExtra("comeFrompage", "default");
                            // CLEAR_TOP reuses an existing group chat instance in the task instead
                            // of stacking a second one.
                            goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            goIntent.putExtra("groupId", conversation.getContactId());
                            // The group chat activity is addressed by class name string, so the
                            // compiler does not check this target.
                            goIntent.setClassName(mActivity, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
                            mActivity.startPluginActivity(goIntent);
                        }
                    }
                }
            }
        } else { //内部的push跳转
            // The intent is passed along whole so the handler can read pushLastMsgId itself.
            doInnerPushPageBusiness(intent, pushChannelId, pushUserData, messageType, categoryType);
        }
    }

    /**
     * 处理路由chatID
     *
     * @param pChatId
     * @param pTag    为"1"时跳转会话页
     * @return 是否已跳转
     */
    private boolean doGoRouteChat(String pChatId, String pTag) {
        // Only tag "1" opens ChatActivity, with isFrom1086=true and the id as gId. Any other tag
        // returns false and nothing is started.
        if ("1".equals(pTag)) {
            Intent chatIntent = new Intent(mActivity, ChatActivity.class);
            chatIntent.putExtra("isFrom1086", true);
            chatIntent.putExtra("gId", pChatId);
            mActivity.startPluginActivity(chatIntent);
            return true;
        }
        return false;
    }

    /**
     * 内部push跳转的处理
     */
    private void doInnerPushPageBusiness(Intent intent, String pushChannelId, String pushUserData, String messageType, String categoryType) {
        // 首先找到push消息
        String pushLastMsgId = intent.getStringExtra("pushLastMsgId");
        SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:pushLastMsgId = " + pushLastMsgId);
        // With no message id there is no push record to look up, so the category or channel page
        // is opened at once and the list closes.
        if (TextUtils.isEmpty(pushLastMsgId)) {
            statisticsTitle = "";
            isGoPush = true;
            if (String.valueOf(2).equals(messageType)) {
                // categoryType comes from the intent extra here and is parsed with
                // Integer.parseInt, so it must be an integer string when messageType is "2".
                goSubscribeMsgPager(pushChannelId, messageType, Integer.parseInt(categoryType));
            } else {
                goNoticeMsgPager(pushChannelId);
            }
            finish();
        } else {
            PushMsgEntity pushMsg = null;
            // A push record carried in userData is used first. The local database is queried by
            // message id only when userData is empty.
            if (!TextUtils.isEmpty(pushUserData)) { // 先找userData有没有
                pushMsg = PushUtils.getNoDisplayPushMsgFromUserData(pushUserData);
            } else { // 再从本地数据库找
                pushMsg = DataBaseManager.queryPushMessageByMsgId(that, pushLastMsgId);
            }
            if (null != pushMsg) {
                // Every push record that is found is reported to GalveDorManager with its message
                // id and "1", before any routing decision is made.
                GalveDorInfo info = new GalveDorInfo(pushMsg.getMsgId(), "1");
                GalveDorManager.collectPushInfo(that, info);
            }
            SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:pushMsg = " + pushMsg);
            String skipType = PushUtils.getPushSkipType(pushMsg);
            SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skipType = " + skipType);
            // When no record is found the list stays open, and only statisticsTitle changes.
            if (null == pushMsg) { //找不到push就停留在消息列表
                isGoPush = false;
                statisticsTitle = "云信push_云信消息";
            } else if ("2".equals(skipType)) { // 有显示，需要跳转到通知详情
                SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skip detail pager action = "
                        + pushMsg.getMsgAction());
                statisticsTitle = "";
                isGoPush = true;
                boolean isNeedReCalUnreadNum = true;
                // Path "1099" with non-empty params treats the params as the target channel code.
                if ("1099".equals(pushMsg.getMsgPath())
                        && !TextUtils.isEmpty(pushMsg.getMsgParams())) {
                    String pushChannelCode = pushMsg.getMsgParams();
                    // Unread counts are recalculated only if that channel code equals the channel
                    // the intent arrived on. For example, intent channel "A" with params "B" skips
                    // the recalculation.
                    isNeedReCalUnreadNum = TextUtils.equals(pushChannelId, pushMsg.getMsgParams());
                    if (String.valueOf(2).equals(messageType)) { // 如果是订阅消息通知，瞬间过掉它，去通知列表
                        // This return skips the unread recalculation and the finish() below, so
                        // the list stays visible with isGoPush false.
                        isGoPush = false;
                        statisticsTitle = "云信push_云信消息";
                        return;
                    } else {
                        pushChannelCode = PushUtils.prefixPushChannelId(pushChannelCode);
                        goNoticeMsgPager(pushChannelCode);
                    }
                } else if ("1".equals(pushMsg.getMsgAction()) || "2".equals(pushMsg.getMsgAction())) {
                    SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:go push detail");
                    // Message actions "1" and "2" are handled by the detail action router.
                    ActivityJumpUtils.analysisPushDetailAction(mActivity, pushMsg, 2, true);
                } else {
                    SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:go notice page");
                    if (String.valueOf(2).equals(messageType)) {
                        goSubscribeMsgPager(pushChannelId, messageType, pushMsg.getCategoryType());
                    } else {
                        goNoticeMsgPager(pushChannelId);
                    }
                }
                // Recalculation is needed only for a displayed, not yet read record (readState
                // other than 1) when the check above allows it. It runs on a new plain thread so
                // the database work stays off the UI thread.
                if (null != that && !PushUtils.isNoDisplay(pushMsg.getIsDisplay()) && pushMsg.getReadState() != 1 && isNeedReCalUnreadNum) {
                    new Thread(new ReCalPushMsgUnreadNumRunnable(that, YXUserService.getInstance(), pushMsg, messageType)).start();
                }
                // expireHref 不含 1086 时关闭消息列表页
                if(!isContain1086(pushMsg.getMsgExpand())){
                    // The list is closed unless the record's expand JSON has an expireHref
                    // containing "1086". In that case it stays underneath the opened page.
                    finish();
                }
            } else if ("-1".equals(skipType)) {
                // For skip type "-1" the router opens page "1001", and the list finishes only in
                // its callback.
                ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                    @Override
                    public void callBack() {
                        finish();
                    }
                });
            } else { //不显示进通知页
                SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skip notice pager");
                statisticsTitle = "";
                isGoPush = true;
                // Every other skip type opens the subscription page for messageType "2", and the
                // notice page otherwise, and then closes the list.
                if (String.valueOf(2).equals(messageType)) {
                    goSubscribeMsgPager(pushChannelId, messageType, pushMsg.getCategoryType());
                } else {
                    goNoticeMsgPager(pushChannelId);
                }
                finish();
            }
        }
    }

    /**
     * 处理云信外部推送
     */
    private void doOutPushPageBusiness(final String pushUserData) {
        SuningLog.i(TAG, "_fun#doOutPushPageBusiness:userData = " + pushUserData);
        try {
            // Invalid JSON jumps to the catch below, which falls back to the home page.
            JSONObject jsonObj = new JSONObject(pushUserData);
            String adId = jsonObj.optString("adId");
            String adTypeCode = jsonObj.optString("adTypeCode");
            // The "upns-id" value is used only by the generic branch, where it is handed to
            // PushOutMsgBusinessRunnable.
            String msgId = jsonObj.optString("upns-id");
            jsonObj.optString("msg-id");
            jsonObj.optString("sysFrom");
            if (!TextUtils.isEmpty(adTypeCode)) {
                // adTypeCode "1098" or "1086" keeps the list open and marks it as opened from a
                // push, which changes how back navigation behaves.
                if ("1098".equals(adTypeCode)
                        || "1086".equals(adTypeCode)) {
                    isGoPush = false;
                    statisticsTitle = "云信push_云信消息";
                    isFromPush = true;
                    return;
                } else if ("1099".equals(adTypeCode)) {
                    if (!TextUtils.isEmpty(adId)) {
                        // The adId format decides the target. For "abc" the single part is
                        // prefixed and opened as a notice channel. For "abc_5" the result is
                        // category "abc" with type 5. An adId of only underscores splits into zero
                        // parts and falls back to home.
                        String[] params = adId.split("_");
                        SuningLog.i(TAG, "_fun#doOutPushPageBusiness:adId = " + adId);
                        if (null != params) {
                            if (params.length > 0) {
                                // A single part is treated as the old format, a channel id on its
                                // own.
                                if (params.length == 1) {// 说明是老的参数方式
                                    SuningLog.i(TAG, "_fun#doOutPushPageBusiness:old params = " + params);
                                    String channelId = params[0];
                                    channelId = PushUtils.prefixPushChannelId(channelId);
                                    isGoPush = true;
                                    statisticsTitle = "";
                                    goNoticeMsgPager(channelId);
                                } else {
                                    isGoPush = true;
                                    statisticsTitle = "";
                                    SuningLog.i(TAG, "_fun#doOutPushPageBusiness:new params = " + params);
                                    String categoryCode = params[0];
                                    String categoryType = params[1];
                                    // For the two-part form, a positive parsed type opens the
                                    // subscription page with that category. A type of 0 or less,
                                    // as in "abc_0", opens the prefixed "abc" as a notice channel.
                                    int type = StringUtils.parseIntValue(categoryType);
                                    if (type > 0) {
                                        SuningLog.i(TAG, "_fun#doOutPushPageBusiness:categoryCode = " + categoryCode
                                                + ",categoryType=" + categoryType);
                                        goSubscribeMsgPager(categoryCode, String.valueOf(2), type);
                                    } else {
                                        categoryCode = PushUtils.prefixPushChannelId(categoryCode);
                                        goNoticeMsgPager(categoryCode);
                                    }
                                }
                                // The list closes after either the old-format or the new-format
                                // page is opened.
                                finish();
                            } else {
                                // Every fallback to home sets the same state: statisticsTitle "",
                                // isGoPush true, finish, then start the home activity.
                                statisticsTitle = "";
                                isGoPush = true;
                                finish();
                                startHomeActivity();
                            }
                        } else {
                            statisticsTitle = "";
                            isGoPush = true;
                            finish();
                            startHomeActivity();
                        }
                    } else {
                        statisticsTitle = "";
                        isGoPush = true;
                        finish();
                        startHomeActivity();
                    }
                } else {
                    // Any other ad type first records the message id in the background, then
                    // routes through the page router with the ad type and id. The list finishes
                    // only when the router calls back.
                    TaskManager.execute(new PushOutMsgBusinessRunnable(that, YXUserService.getInstance(), msgId));
                    ActivityJumpUtils.pageRouter(that, 2, adTypeCode, adId, null, new ActivityJumpUtils.CallBack() {
                        @Override
                        public void callBack() {
                            statisticsTitle = "";
                            isGoPush = true;
                            finish();
                        }
                    });
                }
            } else { // 没有给出adTypeCode，回到首页
                // Without an adTypeCode there is no target, so the user is sent to the home page.
                statisticsTitle = "";
                isGoPush = true;
                finish();
                startHomeActivity();
            }
        } catch (Exception e) {
            // Any exception while handling the payload leads to the same home fallback as a
            // missing adTypeCode.
            SuningLog.w(TAG, "_fun#doOutPushPageBusiness:occurred exception " + e);
            statisticsTitle = "";
            isGoPush = true;
            finish();
            startHomeActivity();
        }
    }

    /**
     * Conversation type 1 with an empty messageType makes startPluginAty always choose
     * PushMessageActivity.
     */
    private void goNoticeMsgPager(String pushChannelId) {
        ConversationEntity conversation = new ConversationEntity();
        conversation.setChannelId(pushChannelId);
        conversation.setConversationType(1);
        startPluginAty(conversation, isGoPush, "", 0);
    }

    /**
     * Conversation type 3. Every caller in this class passes messageType "2", so startPluginAty
     * opens NewSubscribeMsgActivity with the given category.
     */
    private void goSubscribeMsgPager(String pushChannelId, String messageType, int categoryType) {
        ConversationEntity conversation = new ConversationEntity();
        conversation.setChannelId(pushChannelId);
        conversation.setConversationType(3);
        startPluginAty(conversation, isGoPush, messageType, categoryType);
    }

    private void startMessageSettingsActivity() {
        Intent intent = new Intent(mActivity, MessageSettingsActivity.class);
        startPluginActivity(intent);
    }

    protected void startPluginAty(ConversationEntity conversation, boolean isFromNotice, String messageType, int categoryType) {
        // Nothing is started without a channel id. For example, a notice target built from an
        // empty adId part stops here.
        if (null == conversation || TextUtils.isEmpty(conversation.getChannelId())) {
            SuningLog.w(TAG, "_fun#startPluginAty:params is empty");
            return;
        }
        // Subscription pages get the category type and code as separate extras. Other pages get
        // the conversation as a "map" extra.
        if (String.valueOf(2).equals(messageType)) {
            Intent intent = new Intent(mActivity, NewSubscribeMsgActivity.class);
            intent.putExtra("categoryType", categoryType);
            intent.putExtra("categoryCode", conversation.getChannelId());
            intent.putExtra("fromNotice", isFromNotice);
            intent.putExtra("from", "push");
            startPluginActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, PushMessageActivity.class);
            intent.putExtra("fromNotice", isFromNotice);
            intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conversation));
            intent.putExtra("comeFrompage", "default");
            startPluginActivity(intent);
        }
    }

    private void doPushAckCount() {
        // Without a network connection the upload is skipped, and no retry is made from here.
        if (null == that || !NetworkUtil.isNetworkAvailable(that)) {
            SuningLog.i(TAG, "_fun#doPushAckCount: network is invalid");
            return;
        }
        // Builds the click-statistics upload from the push token, current user id, device push
        // category and stored click data, then posts it.
        new LocalMessageClickUploadTask(that).token(GalveDorManager.getCurrentToken(that))
                .userId(getCurrentUserId())
                .channelType(String.valueOf(GalveDorManager.getDevicePushCategory(that)))
                .clickData(LocalMessageClickStatisticsHelper.getInstance().getClickData(true))
                .post();
    }

    private String getCurrentUserId() {
        YXUserInfo userInfo = YunxinChatConfig.getInstance(that).getUserInfo();
        String currentUserId = userInfo == null ? "" : userInfo.custNum;
        // The config's customer number is preferred, and the user service id is used only when
        // that number is null or empty. For example, custNum "" falls back to
        // YXUserService.getUserId().
        return TextUtils.isEmpty(currentUserId) ? YXUserService.getInstance().getUserId() : currentUserId;
    }

    private void startSubscriptionListActivity() {
        Intent intent = new Intent(mActivity, AddressBookActivity.class);
        mActivity.startPluginActivity(intent);
    }

    /**
     * 异步将push消息标记为已读并重新计算未读数
     */
    private static class ReCalPushMsgUnreadNumRunnable implements Runnable {
        /**
         * A static nested class keeps no implicit reference to the enclosing activity. Its only
         * context is the one passed in.
         */
        private Context context;
        private YXUserService userService;
        private PushMsgEntity pushMsg;
        private String pushMsgType;

        public ReCalPushMsgUnreadNumRunnable(Context context, YXUserService userService, PushMsgEntity pushMsg, String pushMsgType) {
            this.context = context;
            this.userService = userService;
            this.pushMsg = pushMsg;
            this.pushMsgType = pushMsgType;
        }

        @Override
        public void run() {
            if (null == pushMsg) {
                return;
            }

            // Marks the record as read (state 1) by message id before unread counts are refreshed,
            // so the refreshed count no longer includes it.
            DataBaseManager.updatePushMessageReadStateByMsgId(context, pushMsg.getMsgId(), 1);
            // For subscription messages the subscription conversation's unread count is also
            // updated for the record's category type.
            if (String.valueOf(2).equals(pushMsgType)) {
                DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, pushMsg.getCategoryType(), -1, 1);
            }
            // 通知未读消息数量更新
            if (null != userService) {
                // Listeners are told about the new unread count only when a user service is
                // present.
                MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
            }
        }
    }

    /**
     * 异步处理外部push消息：已存在则标记为已读，否则只插入消息id
     */
    private static class PushOutMsgBusinessRunnable implements Runnable {
        private Context context;
        private YXUserService userService;
        /**
         * The message id from the payload's "upns-id". Nothing is done when it is empty.
         */
        private String messageId; //标记id

        private PushOutMsgBusinessRunnable(Context context, YXUserService userService, String messageId) {
            this.context = context;
            this.userService = userService;
            this.messageId = messageId;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(messageId)) {
                // Whether the id is already stored decides between marking the existing row read
                // and inserting a row that holds only the id.
                PushMsgEntity existMsg = DataBaseManager.queryPushMessageByMsgId(context, messageId);
                SuningLog.i(TAG, "PushOutMsgBusinessRunnable:push message is existMsg = " + existMsg + ",messageId = " + messageId);
                if (null != existMsg) {
                    // Uses the update variant named for an unlogged id. The unread notification is
                    // sent right after it.
                    DataBaseManager.updatePushMessageReadStateByMsgIdUnloginId(context, messageId, 1);
                    MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));

                    // Only records with a positive category type belong to a subscription, so only
                    // those update a subscription unread count.
                    if (existMsg.getCategoryType() > 0) {
                        DataBaseManager.updateSubscriptionConversationShowUnreadCount(context,
                                existMsg.getCategoryType(), -1, 1);
                    }
                } else {
                    // Stores only the id, so the message is known locally when its full record
                    // arrives.
                    DataBaseManager.insertPushMsgOnlyMsgId(context, messageId);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From a push, back routes to page "1001" first and performs the normal back action only
        // in the router callback.
        if (isFromPush) {
            ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                @Override
                public void callBack() {
                    // NewsListActivity.super is required inside the anonymous class to reach the
                    // activity's inherited onBackPressed instead of recursing into this override.
                    NewsListActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
    /**
     * An empty implementation, so fragment selection reports have no effect here.
     */
    @Override
    public void setSelectedFragment(YunxinBaseFragment pSelectedFragment) {
    }

    /**
     * Created with the activity instance, so it is non-null whenever onResume passes it to
     * gotoLogin.
     */
    private YXUserService.LoginResultListener loginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int loginStatus) {
            SuningLog.i(TAG, "_fun#onLoginResult : login status = " + loginStatus);
            // Only login status 3 closes this screen. Any other result leaves it open.
            if (loginStatus == 3 && null != mActivity) {
                mActivity.finish();
            }
        }
    };

    /**
     * Wraps the given layout in the shared activity_message_center shell. The shell header becomes
     * titleLayout, and pResId is inflated into content_container.
     */
    private View inflate(int pResId) {
        // addInnerLoadView is called before the shell is inflated.
        addInnerLoadView();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_message_center, null);
        titleLayout = view.findViewById(R.id.base_view_header);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.content_container);
        // Passing fl as the root attaches the inflated content to the container immediately.
        inflater.inflate(pResId, fl);
        return view;
    }

    /**
     * Returns true only when expand is a JSON object whose expireHref contains "1086". For
     * example, {"expireHref":"x1086y"} returns true, while empty text or a missing key returns
     * false.
     */
    private boolean isContain1086(String expand) {
        if(!TextUtils.isEmpty(expand)) {
            try {
                JSONObject jsonObj = new JSONObject(expand);
                String expireHref = jsonObj.optString("expireHref");
                if(!TextUtils.isEmpty(expireHref) && expireHref.contains("1086")) {
                    return true;
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and treated as not containing "1086", so the caller
                // closes the list.
                e.printStackTrace();
            }
        }
        return false;
    }
}
