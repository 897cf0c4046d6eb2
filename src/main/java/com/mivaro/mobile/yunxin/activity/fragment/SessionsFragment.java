package com.mivaro.mobile.yunxin.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.BrandActivity;
import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.activity.NewSubscribeMsgActivity;
import com.mivaro.mobile.yunxin.activity.PointChatActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.adapter.NewsListAdapter;
import com.mivaro.mobile.yunxin.activity.adapter.SpaceItemDecoration;
import com.mivaro.mobile.yunxin.activity.adapter.YXSessionRecyclerAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.groupchat.event.ConversationUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMessageEvent;
import com.mivaro.mobile.yunxin.messagecenter.FestaivalBackgroundEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.NotifyUnreadMsgNumEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXBlockInfo;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.DeletePushConversationRunnable;
import com.mivaro.mobile.yunxin.ui.helper.DeleteSubscriptionConversationRunnable;
import com.mivaro.mobile.yunxin.ui.helper.comparator.ConversationEntityComparator;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.messagecenter.IFestivalBg;
import com.mivaro.mobile.yunxin.ui.messagecenter.MessageCenterFullScreenView;
import com.mivaro.mobile.yunxin.ui.network.logical.AdvertisementMsgInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSessionAnnouncementProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryAllSwitchMsgProcessor;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.event.ChannelAndChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.DeleteConversation;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReadMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXNotificationUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.DownGradeUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.ClickUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshBase;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshSwipeListView;
import com.mivaro.mobile.yunxin.view.pullrefresh.SwipeListView;
import com.mivaro.plugin.ResIdResolver;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.galvedor.lib.utils.YxDeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 会话列表
 */
public class SessionsFragment extends YunxinBaseFragment {
    /** 当前类的tag，用作log */
    protected static final String TAG = "SessionsFragment";
    /** 下拉后回复的处理 */
    private static final int MSG_CONVERSATION_REFRESH_COMPLETE = 0x11100;
    /** 查询会话队列完毕 */
    private static final int MSG_QUERY_CONVERSATION_FINISH = 0x11101;
    /** 顶层查询会话更新查询完成 */
    private static final int MSG_TOP_QUERY_CONVERSATION_FINISH = 0x11102;
    /** 标题未读消息个数 */
    private static final int MSG_TITLE_UNREAD_NUM_FINISH = 0x11104;
    private static final int REQUEST_PERMISSION_ID = 100090;

    /**
     * 这个用来表示弹出菜单中的item
     */
    private static final String[] SESSION_MENUS = {"删除"};

    private SuningBaseActivity mActivity;
    private Activity that;
    private Context mContext;
    private PullToRefreshSwipeListView mPullRefreshListView;
    private SwipeListView mSwipeListView;
    private NewsListAdapter mAdapter;
    private View mEmptyLayout;
    private View mSessionAnnouncementLayout;
    private RecyclerView mRecyclerView;
    private YXSessionRecyclerAdapter mConvergeAdapter;
    private int mConvergeItemSpace;
    // 当前用户会员编号
    private String mCustNo;

    private List<ConversationEntity> mConversationList = new ArrayList<>();
    private int mFirstVisiblePositionBefore = 0;
    private int mFirstVisiblePosition = 0;
    private ArrayList<ConversationEntity> mTopConversationList;
    private TextView mNoDataText;//无内容
    private ImageView mNoDataImage;//无内容
    private View mPushOpenLayout;//Push开启提醒弹出框
    private ImageView mCloseIv;
    private TextView mOpenTv;
    private TextView mSessionAnnouncementTv;
    private int mTitleUnreadNum = 0;
    private static List<DisturbInfoEntity> disturbInfoEntityList = null;//免打扰信息
    private List<ConversationEntity> advConversationEntities = null;

    private YXUserService.LoginResultListener loginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int status) {
            SuningLog.i(TAG, "_fun#onLoginResult : login status = " + status);
            // Only login status 3 closes the host activity; other statuses leave it open.
            if (status == 3 && mActivity != null) {
                mActivity.finish();
            }
        }
    };

    public SessionsFragment(){

    }

    /**
     * that comes from the activity passed in. The no-argument constructor leaves both null, and
     * onCreateView then finishes the host.
     */
    public SessionsFragment(SuningBaseActivity activity){
        super(activity);
        mActivity = activity;
        that = mActivity.that;
    }

    /**
     * All list changes arrive here from the event listener, the sync runnable and the network
     * processors. Messages that arrive after the host or its inner activity is finishing are
     * dropped, because the views may no longer be usable.
     */
    @Override
    public void handleMessage(Message msg) {
        //在界面finish之后，禁止handle消息的响应
        if (mActivity == null || mActivity.that == null || mActivity.isFinishing() || mActivity.that.isFinishing()) {
            SuningLog.w(TAG, "_class#mHandler:activity is finish");
            return;
        }

        if (msg.what == MSG_CONVERSATION_REFRESH_COMPLETE) {
            mPullRefreshListView.onRefreshComplete();
        } else if (msg.what == MSG_QUERY_CONVERSATION_FINISH) {
            mActivity.hideInnerLoadView();
            if (msg.obj != null) {
                showData(true);
                //noinspection unchecked
                refreshConversationList((List<ConversationEntity>) msg.obj);
            } else {
                showData(false);
            }
        } else if (msg.what == MSG_TOP_QUERY_CONVERSATION_FINISH) {
            if (msg.obj != null) {
                showData(true);
                //noinspection unchecked
                refreshTopFloor((ArrayList<ConversationEntity>) msg.obj);
            }
        } else if (msg.what == MSG_TITLE_UNREAD_NUM_FINISH) {
            if (null != msg.obj) {
                mTitleUnreadNum = (Integer) msg.obj;
                refreshTitleUnReadNum();
            }
        } else if (msg.what == 524288 || msg.what == 524375) {
            // This handles both the new message action and the commodity projection action. Chat
            // types "3" and "2" go to the point/group path, matched by contact; everything else
            // goes to the channel path, matched by channel id.
            if (msg.obj != null) {
                ReceiveMsgEvent event = (ReceiveMsgEvent) msg.obj;
                if ("3".equals(event.getChatType()) || "2".equals(event.getChatType())) {
                    newPointMsgOrConversation(event.getMsgEntity());
                } else {
                    newMsgOrConversation(event.getMsgEntity());
                }
            }
        } else if (msg.what == 524297) {
            if (msg.obj != null) {
                newPushMsgOrConversation((ReceiveMsgEvent) msg.obj);
            }
        } else if (msg.what == 524291) {
            if (msg.obj != null) {
                SendMsgEvent event = (SendMsgEvent) msg.obj;
                // Send status changes use the same chat type split as incoming messages.
                if ("3".equals(event.getChatType()) || "2".equals(event.getChatType())) {
                    newPointSendMsgConversation((SendMsgEvent) msg.obj);
                } else {
                    newSendMsgConversation((SendMsgEvent) msg.obj);
                }
            }
        } else if (msg.what == 524313) {
            if (msg.obj != null && msg.obj instanceof ReadMsgEvent) {
                handlerMsgReadEvent((ReadMsgEvent) msg.obj);
            }
        } else if (msg.what == 528384) {
            //取消会话列表排队，刷新会话列表
            TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                    YXUserService.getInstance(), mActivity));
        } else if (msg.what == 32885) {
            //关注
            TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                    YXUserService.getInstance(), mActivity));
        } else if (msg.what == 32886) {//服务通知
            TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                    YXUserService.getInstance(), mActivity));
        } else if (msg.what == 524292) {//排队消息通知
            // A queue notice changes no data here. It only restores the list and redraws it, so
            // queue placeholders read from the cache can show.
            if (mAdapter != null) {
                showData(true);
                mAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 589873) {
            if (msg.obj != null && msg.obj instanceof ConversationUpdateEvent) {
                TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                        YXUserService.getInstance(), mActivity));
            }
        } else if (msg.what == 589891) {
            TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                    YXUserService.getInstance(), mActivity));
        } else if (msg.what == 524384) {
            if (msg.obj != null && msg.obj instanceof String) {
                setSessionAnnouncement((String) msg.obj);
                // The fetch time is recorded even when the result is empty or not a string. An
                // empty result therefore also holds off new requests for the cache window.
                YunxinPreferenceUtil.saveLastSessionAnnouncementTime(that);
            } else {
                setSessionAnnouncement("");
                YunxinPreferenceUtil.saveLastSessionAnnouncementTime(that);
            }
        } else if (msg.what == 524432) {
            if (msg.obj != null) {
                // Ad conversations are kept separately and merged into every list refresh. The
                // first one is logged as exposed, and a resync is started so the ads show up in
                // the list.
                List<ConversationEntity> conversationEntities = (List<ConversationEntity>) msg.obj;
                this.advConversationEntities = conversationEntities;
                if (advConversationEntities != null && !advConversationEntities.isEmpty()) {
                    ConversationEntity conversationEntity = advConversationEntities.get(0);
                    YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl",
                            "14300$@$1430004$@$143000400$@$" + conversationEntity.getApsClickUrl());
                }
                TaskManager.execute(new SyncConversationListRunnable(that, mHandler,
                        YXUserService.getInstance(), mActivity));
            }
        }
    }

    private void refreshTitleUnReadNum() {
        // 未读消息，标题显示
        if (mTitleUnreadNum > 0) {
            // The count is capped for display: 5 shows "消息(5)" and 150 shows "消息(99+)". Zero or
            // negative shows the bare title.
            String tmpStr = (mTitleUnreadNum <= 99) ? String.valueOf(mTitleUnreadNum) : "99+";
            StringBuilder tempTitle = new StringBuilder("消息");
            tempTitle.append("(").append(tmpStr).append(")");
            mActivity.setPageTitle(tempTitle);
        } else {
            mActivity.setPageTitle("消息");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sessions, container, false);
        // Without an activity from the constructor, the host is asked to finish and the views
        // below are not set up.
        if (null == mActivity) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        if (mActivity != null) {
            mContext = mActivity.that;
            initView(view);
        }
        showPushView();
        // The announcement header exists only for app code "SNYG", matching initView.
        if (YunXinConfig.getInstance().getAppCode().equals("SNYG")) {
            //获取会话顶部消息提醒
            getSessionAnnouncement();
        }
        getAdvertisementMsgInfo(YxDeviceUtils.getDeviceIMEI(that));

        handleFestivalBgRes();

        if (DownGradeUtils.isNeedDownGrade(mActivity)) {
            YXBaseChatService.getInstance().queryGroupConversationList(mActivity);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "_fun#onResume");
        // A user who is not logged in is sent to login and none of the loading below runs.
        // loginListener decides whether the page stays open.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(loginListener);
            return;
        }

        //显示等待加载页面
        displayInnerLoadView();

        //显示标题按钮
        initTitleLayout();

        // The listener is registered on every resume and removed in onPause, so events arrive only
        // while the page is in the foreground.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG,
                MsgAction.ACTION_DELETE_CONVERSATION, MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                MsgAction.ACTION_IN_QUEUING_MSG, MsgAction.ACTION_IN_NEW_PUSH_MSG, MsgAction.ACTION_OUT_OP_GROUP,
                MsgAction.ACTION_IN_MSG_READ, MsgAction.ACTION_CONVERSATION_CANCEL_QUEUE,
                MsgAction.ACTION_CANCEL_MESSAGE, MsgAction.ACTION_COMMODITY_PROJECTION_MSG,
                MsgAction.ACTION_OUT_OP_SUBSCRIPTION, MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG,
                MsgAction.ACTION_CHANNEL_AND_CHAT_MSG, MsgAction.ACTION_GROUP_CONVERSATION_UPDATE, MsgAction.ACTION_GROUP_START}, listener);
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo userInfo) {
                    if (userInfo != null) {
                        mCustNo = userInfo.custNum;
                        if (!TextUtils.isEmpty(mCustNo)) {
                            if (DownGradeUtils.isNeedDownGrade(mActivity)) {
                                YXBaseChatService.getInstance().initFloorData(mActivity);
                            }
                            hideInnerLoadView();

                            QueryAllSwitchMsgProcessor queryAllSwitchMsgProcessor = new QueryAllSwitchMsgProcessor(mContext, new QueryAllSwitchMsgProcessor.OnQueryAllSwitchMsgListener() {
                                @Override
                                public void onResult(List<DisturbInfoEntity> list) {
                                    // A null switch result falls back to the mute list stored in
                                    // the database. A real result replaces the stored list
                                    // completely. The list sync starts only after this, so it
                                    // always sees mute data.
                                    if (list == null) {
                                        disturbInfoEntityList = DataBaseManager.queryMuteUsers(mContext);
                                    } else {
                                        disturbInfoEntityList = list;
                                        DataBaseManager.deleteMuteUsers(mContext);
                                        DataBaseManager.insertMuteUsers(mContext, list);
                                    }
                                    SuningLog.i(TAG, "disturbInfoEntityList=" + disturbInfoEntityList);
                                    //同步通道列表数据
                                    TaskManager.execute(new SyncConversationListRunnable(that, mHandler, YXUserService.getInstance(), mActivity));
                                }
                            });
                            queryAllSwitchMsgProcessor.post();

                        } else {
                            hideInnerLoadView();
                        }
                    }
                }

                @Override
                public boolean fail() {
                    hideInnerLoadView();
                    return super.fail();
                }
            });
        }
    }

    private void showPushView() {
        long lastPushDeleteTime = YunxinPreferenceUtil.getLastPushDeleteTime(that);
        // The prompt is hidden while a dismissal deadline is still in the future, or when
        // notifications are already enabled.
        if ((lastPushDeleteTime != 0 && System.currentTimeMillis() <= lastPushDeleteTime)
                || (YXNotificationUtils.isNotificationsEnabled(that))) {
            ViewUtils.setViewVisibility(mPushOpenLayout, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mPushOpenLayout, View.VISIBLE);
            StatisticsProcessor.setCustomEvent("exposure", "pageid$@$modid$@$eleid", "14300$@$1430004$@$2");
            if (null != mOpenTv) {
                mOpenTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14300$@$1430004$@$2");
                        YXNotificationUtils.enterNotificationSwitchPage(that);
                    }
                });
            }

            if (null != mCloseIv) {
                mCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430004$@$3");
                        ViewUtils.setViewVisibility(mPushOpenLayout, View.GONE);
                        // The push prompt stays dismissed for 604800000 ms (7 days) in "prd" and
                        // 600000 ms (10 minutes) elsewhere. showPushView compares against this
                        // stored deadline.
                        long deleteTime = System.currentTimeMillis() + ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? 604800000 : 600000);
                        YunxinPreferenceUtil.saveLastPushDeleteTime(that, deleteTime);
                    }
                });
            }
        }
    }

    private void getAdvertisementMsgInfo(String deviceIMEI) {
        // Ads are requested only when online and after any deletion deadline has passed.
        if (NetworkUtil.isNetworkAvailable(that)) {
            long advDeleteTime = YunxinPreferenceUtil.getLastAdvDeleteTime(that);
            if (advDeleteTime == 0 || System.currentTimeMillis() > advDeleteTime) {
                // The ad position id depends on the environment: "pre", "prexg", and all others.
                String positionId = "pre".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? "400000021" : "prexg".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? "400000068" : "400000052";
                AdvertisementMsgInfoProcessor advertisementMsgInfoProcessor = new AdvertisementMsgInfoProcessor(mActivity, mHandler);
                advertisementMsgInfoProcessor.post(positionId, deviceIMEI, LocationUtils.getCityCode(mActivity));
            }
        }
    }

    private void getSessionAnnouncement() {
        ViewUtils.setViewsVisibility(View.GONE, mSessionAnnouncementLayout);
        long lastGetTime = YunxinPreferenceUtil.getLastSessionAnnouncementTime(that);
        // Cached announcement content is reused only for a recent fetch: within half an hour in
        // "prd", within five minutes elsewhere. A stored time of 0 always triggers a new request.
        if (lastGetTime != 0 && (!"prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT) || DataUtils.isInHalfHour(lastGetTime))
                && ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT) || DataUtils.isInFiveMinute(lastGetTime))) {
            setSessionAnnouncement(YunxinPreferenceUtil.getSessionAnnouncementContent(that));
        } else {
            requestSessionAnnouncement();
        }
    }

    private void requestSessionAnnouncement() {
        GetSessionAnnouncementProcessor processor = new GetSessionAnnouncementProcessor(mActivity, mHandler);
        processor.execute();
    }

    private void setSessionAnnouncement(String sessionAnnouncement) {
        // Empty text, or content that does not parse, hides the header. Only content that parses
        // is cached for reuse.
        if (TextUtils.isEmpty(sessionAnnouncement)) {
            ViewUtils.setViewsVisibility(View.GONE, mSessionAnnouncementLayout);
        } else {
            final HashMap<String, String> contentMap = analyzeAnnouncementContent(sessionAnnouncement);
            if (contentMap == null || contentMap.isEmpty()) {
                ViewUtils.setViewsVisibility(View.GONE, mSessionAnnouncementLayout);
            } else {
                YunxinPreferenceUtil.saveSessionAnnouncementContent(that, sessionAnnouncement);
                ViewUtils.setViewsVisibility(View.VISIBLE, mSessionAnnouncementLayout);
                YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430005$@$143000502");
                mSessionAnnouncementTv.setText(contentMap.get("content"));
                mSessionAnnouncementLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430005$@$143000502");
                        String pageAction = contentMap.get("pageAction");
                        String pageUrl = contentMap.get("pageUrl");
                        String pageParam = contentMap.get("pageParam");
                        // pageAction "2" routes with a fixed "1002" and pageUrl as its parameter.
                        // "1" routes to pageUrl with pageParam. Any other value makes the header
                        // do nothing when clicked.
                        if ("2".equals(pageAction)) {
                            ActivityJumpUtils.pageRouter(mActivity.that, 9, "1002", pageUrl, null);
                        } else if ("1".equals(pageAction)) {
                            ActivityJumpUtils.pageRouter(mActivity.that, 9, pageUrl, pageParam, null);
                        }
                    }
                });
            }
        }
    }

    private HashMap<String, String> analyzeAnnouncementContent(String sessionAnnouncement) {
        // This returns null for malformed JSON. Missing keys become empty strings because
        // optString is used, so a map is returned for any valid JSON object.
        try {
            HashMap<String, String> contentMap = new HashMap<>(4);
            JSONObject jsonObject = new JSONObject(sessionAnnouncement);
            String content = jsonObject.optString("content");
            String pageAction = jsonObject.optString("pageAction");
            String pageUrl = jsonObject.optString("pageUrl");
            String pageParam = jsonObject.optString("pageParam");
            contentMap.put("content", content);
            contentMap.put("pageAction", pageAction);
            contentMap.put("pageUrl", pageUrl);
            contentMap.put("pageParam", pageParam);
            return contentMap;
        } catch (Throwable e) {
            return null;
        }
    }

    private void initTitleLayout() {
        TextView titleView = mActivity.findViewById(R.id.title);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        mActivity.findViewById(R.id.btn_back_img).setBackgroundResource(R.drawable.bg_festival_back);
        ImageView clearUnreadTv = mActivity.findViewById(R.id.title_middle_iv);
        clearUnreadTv.setVisibility(View.VISIBLE);
        clearUnreadTv.setImageResource(R.drawable.icon_festival_clear_unread);
        clearUnreadTv.setOnClickListener(clearUnreadCountListener);
    }

    private void hideInnerLoadView(){
        if (null != mActivity){
            mActivity.hideInnerLoadView();
        }
    }

    private void displayInnerLoadView(){
        if (null != mActivity){
            mActivity.displayInnerLoadView();
        }
    }

    @Override
    public void onPause() {
        SuningLog.i(TAG, "_fun#onPause");
        super.onPause();
        mFirstVisiblePositionBefore = (null == mSwipeListView) ? 0
                : mSwipeListView.getFirstVisiblePosition();
        // The scroll position is saved here for refreshConversationList to restore after the next
        // load.
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SuningLog.i(TAG, "_fun#onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("mCustNo", mCustNo);
    }


    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        // Pending messages are removed, including the delayed refresh-complete and any queued sync
        // results, so none are handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView(View view) {
        mPullRefreshListView = view.findViewById(R.id.pull_refresh_list);

        //设置可以下拉刷新功能
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {

                        if (mActivity != null)
                            mActivity.getUserInfo(new PluginUserInvokeListener() {
                                @Override
                                public void sucess(YXUserInfo userInfo) {
                                    if (userInfo != null) {
                                        mCustNo = userInfo.custNum;
                                        if (!TextUtils.isEmpty(mCustNo)) {
                                            if (YunXinConfig.getInstance().getAppCode().equals("SNYG")) {
                                                requestSessionAnnouncement();
                                                getAdvertisementMsgInfo(YxDeviceUtils.getDeviceIMEI(that));
                                            }
                                            TaskManager.execute(new SyncConversationListRunnable(that,
                                                    mHandler, YXUserService.getInstance(), mActivity));
                                        }
                                    }
                                }

                                @Override
                                public boolean fail() {
                                    return super.fail();
                                }
                            });
                        // The pull spinner is stopped after 2 s whether or not the user lookup or
                        // sync has finished.
                        mHandler.sendEmptyMessageDelayed(MSG_CONVERSATION_REFRESH_COMPLETE, 2000);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                        //nothing
                    }
                });

        mSwipeListView = mPullRefreshListView.getRefreshableView();
        mSwipeListView.setFooterDividersEnabled(true);

        LayoutInflater inflater = (LayoutInflater) that.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Headers are added in a fixed order: the top floor recycler, the push prompt, the
            // announcement (only for "SNYG"), then the empty-state view. showData later moves the
            // empty-state view to the end.
            View convergeLayout = inflater.inflate(R.layout.session_recyclerview_header, null);
            mRecyclerView = convergeLayout.findViewById(R.id.yx_session_recycle_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mSwipeListView.addHeaderView(convergeLayout);

            View pushView = inflater.inflate(R.layout.item_view_push, null);
            mPushOpenLayout = pushView;
            mOpenTv = mPushOpenLayout.findViewById(R.id.yx_open_tv);
            mCloseIv = mPushOpenLayout.findViewById(R.id.yx_close_iv);
            LinearLayout pushLayout = new LinearLayout(that);
            // The push prompt gets a fixed height of 108 px and an 18 px bottom margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 108);
            layoutParams.setMargins(0, 0, 0, 18);
            mPushOpenLayout.setLayoutParams(layoutParams);
            pushLayout.addView(mPushOpenLayout);
            mSwipeListView.addHeaderView(pushLayout);

            if (YunXinConfig.getInstance().getAppCode().equals("SNYG")) {
                //补加会话滚播的顶部提醒控件
                View announcementView = inflater.inflate(R.layout.item_view_announcement, null);
                mSessionAnnouncementLayout = announcementView;
                mSessionAnnouncementTv = mSessionAnnouncementLayout.findViewById(R.id.session_announcement_tv);

                LinearLayout announcementLayout = new LinearLayout(that);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mSessionAnnouncementLayout.setLayoutParams(layoutParams2);
                announcementLayout.addView(mSessionAnnouncementLayout);
                mSwipeListView.addHeaderView(announcementLayout);
            }

            View footerView = inflater.inflate(R.layout.session_none_date_footer, null);
            mEmptyLayout = footerView;
            mSwipeListView.addHeaderView(footerView);
        }

        // 最后使用者的number
        mCustNo = YXUserService.getInstance().getUserId();
        mAdapter = new NewsListAdapter(mContext, mConversationList, mCustNo);
        mPullRefreshListView.setAdapter(mAdapter);

        mSwipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {

                int count = parent.getCount();
                // Header rows have no conversation item, so the null check below skips them along
                // with position 0.
                if (position > 0 && position < count) {
                    final ConversationEntity entity = (ConversationEntity) parent.getItemAtPosition(position);
                    if (mActivity != null && !mActivity.isFinishing() && isResumed() && entity != null) {
                        String[] menus = SESSION_MENUS;
                        // Channel "1" never offers the delete menu. deleteConversation refuses it
                        // as well.
                        if ("1".equals(entity.getChannelId())) return true;
                        mActivity.displayListOpDialog(menus, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> menuList, View menuItem, int index,
                                                    long menuId) {
                                if (index == 0) {
                                    YunXinDepend.getInstance().setClickEvent("1430106");
                                    deleteConversation(entity);
                                }
                            }
                        });
                    }
                }
                return true;
            }
        });

        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps in quick succession are ignored, so the same chat is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ConversationEntity conversation = (ConversationEntity) parent.getItemAtPosition(position);
                if (conversation != null) {
                    //老年版，楼层名称较长，无法追加视图进行描述
                    if (!"SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                        if ("1".equals(conversation.getFloorType())) {
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430001$@$143000100");
                        } else if ("2".equals(conversation.getFloorType())) {
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000201");
                        }
                    }
                    //标识为Yes 的要变成 No
                    if ("2".equals(conversation.getChartType()) && "1".equals(conversation.getHasAt())) {
                        // Opening a group with an @ mention clears the flag both in memory and in
                        // the group database.
                        conversation.setHasAt("0");
                        GroupForYunxinHelper.getGroupDataBaseManager().updateGroupHasAtState(that, conversation.getContactId(), "0");
                    }
                    //为公告单独处理
                    if ("0".equals(conversation.getContactType())) {
                        // Contact types "0" and "-1" open the notice and rule pages, and type 5
                        // opens the ad link. All others open a chat screen in startPluginAty.
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "eYv$@$aZee6AaAAa$@$xxzxgg$@$xxgg");
                        YunXinDepend.getInstance().route(0, "notice", YunxinChatConfig.getInstance(mContext).getNoticeUrl(), null);
                    } else if ("-1".equals(conversation.getContactType())) {
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "eYv$@$aZee6AaAAa$@$xxzxgz$@$tkgz");
                        YunXinDepend.getInstance().route(0, "rule", YunxinChatConfig.getInstance(mContext).getRuleUrl(), null);
                    } else if (5 == conversation.getConversationType()) {
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430004$@$143000400");
                        ActivityJumpUtils.jumpPageRouter(mActivity.that, conversation.getApsClickUrl());
                    } else {
                        //老年版定制化，来替换原有的相应区域，无法追加视图进行描述
                        if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "eYv$@$aZee6AaAAa$@$xxzxkf$@$tkkf");
                        }
                        startPluginAty(conversation, false);
                    }
                }
            }
        });
    }

    /**
     * 参数：true：有顶部会话，隐藏默认背景；
     * false：无顶部会话，显示默认背景；
     *
     * @param isHasMsg
     */
    private void changeSessionBackground(boolean isHasMsg) {
        if (isHasMsg) {
            mActivity.findViewById(R.id.session_bg_no_top_conversation).setVisibility(View.GONE);
        } else {
            mActivity.findViewById(R.id.session_bg_no_top_conversation).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 顶层展现
     *
     * @param topConversationList 需要渲染的信息
     */
    private void refreshTopFloor(final ArrayList<ConversationEntity> topConversationList) {

        if (topConversationList == null || topConversationList.isEmpty()) {
            SuningLog.w(TAG, "_fun#refreshTopFloor:no topConversationList list");
            changeSessionBackground(false);
            return;
        }
        changeSessionBackground(true);
        mTopConversationList = topConversationList;

        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mTopConversationList != null && mTopConversationList.size() > 0) {
                for (int i = 0; i < mTopConversationList.size(); i++) {
                    String index = "14300$@$1430000$@$14300000" + i;
                    YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", index);
                }
            }
        }
        // A sort failure is swallowed, so the top floor is still shown, in whatever order the list
        // is left.
        try {
            //通道排序
            Collections.sort(mTopConversationList, new Comparator<ConversationEntity>() {
                @Override
                public int compare(ConversationEntity o1, ConversationEntity o2) {
                    // Entries are sorted by block sort, with ties broken by channel id, both
                    // parsed as integers.
                    Integer id1 = StringUtils.parseIntValue(o1.getBlockSort());
                    Integer id2 = StringUtils.parseIntValue(o2.getBlockSort());
                    int sortResult = id1.compareTo(id2);
                    //如果楼层排序相同，以ChannelId排序
                    if (sortResult == 0) {
                        id1 = StringUtils.parseIntValue(o1.getChannelId());
                        id2 = StringUtils.parseIntValue(o2.getChannelId());
                        sortResult = id1.compareTo(id2);
                    }
                    return sortResult;
                }
            });
        } catch (Exception e) {
            //java.lang.IllegalArgumentException: Comparison method violates its general contract!
        }

        // The adapter and item spacing are created once, using the size of the first list. Later
        // lists only replace the data, and the spacing is not computed again.
        if (mConvergeAdapter == null) {
            mConvergeItemSpace = ViewUtils.getConvergeItemSpace(getActivity(), mTopConversationList.size());
            if (mConvergeItemSpace > 0) {
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(mConvergeItemSpace);
                mRecyclerView.addItemDecoration(spaceItemDecoration);
            }
            mConvergeAdapter = new YXSessionRecyclerAdapter(mTopConversationList);
            mConvergeAdapter.setOnItemClickListener(new YXSessionRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps on positions beyond the current list are ignored.
                    if (mTopConversationList != null && position < mTopConversationList.size()) {
                        ConversationEntity conversation = mTopConversationList.get(position);
                        String index = "14300$@$1430000$@$14300000" + position;
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", index);
                        startPluginAty(conversation, false);
                    }
                }
            });
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mConvergeAdapter);
            }
        } else {
            mConvergeAdapter.notifyData(mTopConversationList);
        }
    }

    /**
     * 刷新会话列表窗口
     *
     * @param conversationList 需要渲染的会话列表
     */
    private void refreshConversationList(List<ConversationEntity> conversationList) {
        // With no list, the ads alone are shown. Otherwise the ads are appended to the given list,
        // which changes the caller's list object.
        if (conversationList == null) {
            conversationList = this.advConversationEntities;
        } else {
            if (this.advConversationEntities != null && ! this.advConversationEntities.isEmpty()) {
                conversationList.addAll(this.advConversationEntities);
            }
        }
        // The empty case resets the adapter before the finishing check, so an empty result always
        // clears the rows.
        if (conversationList == null || conversationList.isEmpty()) {
            SuningLog.w(TAG, "_fun#refreshConversationList:no conversation list");
            showData(false);
            mConversationList = new ArrayList<>();
            mAdapter.setItems(mConversationList);
            mAdapter.notifyDataSetChanged();
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || null == mAdapter) {
            SuningLog.w(TAG, "_fun#refreshConversationList:activity is finish");
            return;
        }

        showData(true);

        mConversationList = conversationList;

        if (!TextUtils.isEmpty(mCustNo)) {
            // Drafts are applied before queue placeholders. When a channel has both, the queue
            // placeholder ends up as the shown last message.
            handleNoSaveMsg();
            handleQueueMsg();
        }
        //排序处理，按照最后一条信息时间排序
        sortConversationList();

        mAdapter.setItems(mConversationList);
        int count = mConversationList.size();
        // This tries to keep the scroll position saved in onPause. The index is only used when it
        // still falls inside the new list.
        if (count > 0 && mFirstVisiblePositionBefore < count) {
            ConversationEntity previousFirstVisibleItem = mConversationList.get(mFirstVisiblePositionBefore);
            if (previousFirstVisibleItem != null) {
                mFirstVisiblePosition = mConversationList.indexOf(previousFirstVisibleItem);
                if (mFirstVisiblePosition >= 0 && mFirstVisiblePosition <= mConversationList.size() - 1) {
                    mSwipeListView.setSelection(mFirstVisiblePosition);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 使用缓存，更新未发送的队列消息
     */
    private void handleQueueMsg() {
        for (ConversationEntity conversation : mConversationList) {
            if (ConversationUtils.isPointOrGroupChat(conversation)) {
                continue;
            }
            String key = YunxinPreferenceUtil.getMsgKey(mCustNo, conversation.getChannelId(), "queue");
            String queueMsgCache = YunxinPreferenceUtil.getQueueMsg(mContext, key);
            if (!TextUtils.isEmpty(queueMsgCache)) {
                // The cache is a comma-separated string with the time at index 1. Fewer than two
                // parts, or a time that parses to 0, leaves the conversation's last message
                // untouched.
                String[] queueMsgs = queueMsgCache.split(",");
                if (queueMsgs.length < 2) {
                    continue;
                }

                // This placeholder has empty content and is shown as the last message while the
                // user waits in a queue.
                MsgEntity queueMsg = new MsgEntity();
                queueMsg.setMsgContent("");
                queueMsg.setMsgType("100");
                queueMsg.setMsgStatus(4);
                queueMsg.setMsgDirect(0);
                long msgTime = DataUtils.parseTimeToLong(queueMsgs[1]);
                if (msgTime == 0) {
                    continue;
                }
                queueMsg.setMsgTime(msgTime);
                conversation.setLastMsgEntity(queueMsg);
            }
        }
    }

    /**
     * 使用草稿缓存，更新会话的最后一条消息
     */
    private void handleNoSaveMsg() {
        for (ConversationEntity conversation : mConversationList) {
            if (ConversationUtils.isPointOrGroupChat(conversation)) {
                // Point and group chats keep their draft on the entity and use the conversation's
                // last message time. Channel chats read it from preferences instead.
                if (!TextUtils.isEmpty(conversation.getDraftContent())) {
                    MsgEntity draftEntity = new MsgEntity();
                    draftEntity.setMsgDirect(0);
                    draftEntity.setMsgContent(conversation.getDraftContent());
                    draftEntity.setMsgType("100");
                    draftEntity.setMsgDirect(0);
                    draftEntity.setMsgStatus(0);
                    draftEntity.setMsgTime(conversation.getLastMsgTime());
                    conversation.setLastMsgEntity(draftEntity);
                }
                continue;
            }

            String key = YunxinPreferenceUtil.getMsgKey(mCustNo,
                    conversation.getChannelId(), "nosave");
            String draftCacheMsg = YunxinPreferenceUtil.getDraftText(mContext, key);
            if (!TextUtils.isEmpty(draftCacheMsg)) {
                // The draft cache holds the content at index 0 and the time at index 1. Short or
                // untimed entries are skipped.
                String[] draftMsgArray = draftCacheMsg.split(",");
                if (draftMsgArray.length < 2)
                    continue;

                MsgEntity draftEntity = new MsgEntity();
                draftEntity.setMsgDirect(0);
                draftEntity.setMsgContent(draftMsgArray[0]);
                draftEntity.setMsgType("100");
                draftEntity.setMsgDirect(0);
                draftEntity.setMsgStatus(0);
                long msgTime = DataUtils.parseTimeToLong(draftMsgArray[1]);
                if (msgTime == 0) {
                    continue;
                }
                draftEntity.setMsgTime(msgTime);
                conversation.setLastMsgEntity(draftEntity);
            }
        }
    }

    /**
     * 排序会话列表
     */
    private void sortConversationList() {
        List<ConversationEntity> notTopList = new ArrayList<>();
        List<ConversationEntity> topList = new ArrayList<>();
        List<ConversationEntity> advList = new ArrayList<>();
        List<ConversationEntity> technologyList = new ArrayList<>();
        // 将会话列表分为顶楼置顶列表和其他列表
        for (ConversationEntity conversation : mConversationList) {
            // Null entries are dropped here, and the list is rebuilt without them.
            if (null == conversation) {
                continue;
            }
            // Every non-null entry is expected to have a channel id, since equals is called on it
            // directly. The resulting order is channels "2" and "3" first in their existing order,
            // then unpinned conversations sorted, then ad conversations (type 5), then pinned ones
            // (showUp not 0) sorted.
            if (conversation.getChannelId().equals("2") || conversation.getChannelId().equals("3")) {
                technologyList.add(conversation);
            } else if (5 == conversation.getConversationType()) {
                advList.add(conversation);
            } else {
                if (conversation.getShowUp() == 0) {
                    notTopList.add(conversation);
                } else {
                    topList.add(conversation);
                }
            }
        }

        // 将会话进行排序
        Collections.sort(notTopList, new ConversationEntityComparator());
        Collections.sort(topList, new ConversationEntityComparator());

        // 合并现在的排序列表
        mConversationList.clear();
        mConversationList.addAll(technologyList);
        mConversationList.addAll(notTopList);
        mConversationList.addAll(advList);
        mConversationList.addAll(topList);
    }


    private MessageEventListener listener = new MessageEventListener() {

        @Override
        public void onEvent(MessageEvent event) {
            Message msg = new Message();
            msg.obj = event;
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                msg.what = 524288;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_DELETE_CONVERSATION) {
                msg.what = MSG_TITLE_UNREAD_NUM_FINISH;
                // A deleted conversation reuses the title message and carries the new unread count
                // as an Integer.
                msg.obj = ((DeleteConversation) event).getUnreadNum();
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                msg.what = 524291;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_QUEUING_MSG) {
                msg.what = 524292;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_NEW_PUSH_MSG) {
                msg.what = 524297;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_OUT_OP_GROUP) {
                msg.what = 524312;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_MSG_READ) {
                msg.what = 524313;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_CONVERSATION_CANCEL_QUEUE) {
                msg.what = 528384;
                mHandler.sendMessage(msg);
            }else if (event.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG) {
                msg.what = 524375;
                mHandler.sendMessage(msg);
            }  else if (event.getAction() == MsgAction.ACTION_OUT_OP_SUBSCRIPTION) {
                msg.what = 32885;
                msg.obj = event;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG) {
                msg.what = 32886;
                mHandler.sendMessage(msg);
            } else if (event instanceof YXGroupMessageEvent) {
                // The group and cancel events are matched by type here, after the plain action
                // checks above. An event whose action matches an earlier branch is handled there
                // instead.
                YXGroupMessageEvent groupEvent = (YXGroupMessageEvent) event;
                if (groupEvent != null && groupEvent.getAction() == MsgAction.ACTION_GROUP_CONVERSATION_UPDATE) {
                    msg.what = 589873;
                    msg.obj = event;
                    mHandler.sendMessage(msg);
                }
            } else if (event instanceof MsgCancelEvent) {
                MsgCancelEvent msgEvent = (MsgCancelEvent) event;
                if (msgEvent != null && msgEvent.getAction() == MsgAction.ACTION_CANCEL_MESSAGE) {
                    msg.what = 589891;
                    msg.obj = event;
                    mHandler.sendMessage(msg);
                }
            }else if (event.getAction() == MsgAction.ACTION_CHANNEL_AND_CHAT_MSG) {
                ChannelAndChatEvent channelAndChatEvent = (ChannelAndChatEvent) event;
                // Only the first conversation whose channel id equals the event's channel group is
                // updated, in place. No message is posted, so the list is not redrawn here.
                if (null != channelAndChatEvent && null != mConversationList) {
                    for (ConversationEntity conversation : mConversationList) {
                        if (null != conversation && !TextUtils.isEmpty(conversation.getContactId())
                                && !TextUtils.isEmpty(conversation.getChannelId())
                                && conversation.getChannelId().equals(channelAndChatEvent.getChannelGroup())) {
                            String channelId = channelAndChatEvent.getChannelId();
                            String chatId = channelAndChatEvent.getChatId();
                            conversation.setSubChannelId(channelId);
                            conversation.setChatId(chatId);
                            break;
                        }
                    }
                }
            } else if (event.getAction() == MsgAction.ACTION_GROUP_START) {
                YXBaseChatService.getInstance().queryGroupConversationList(mActivity);
            }
        }
    };

    private MyHandler mHandler = new MyHandler(this);

    /**
     * 删除会话
     */
    private void deleteConversation(ConversationEntity conversation) {

        // 不能删除智能客服
        if ("1".equals(conversation.getChannelId())) {
            // The robot channel "1" can never be deleted.
            return;
        }

        if (ConversationUtils.isPointOrGroupChat(conversation)) {
            if ("2".equals(conversation.getChartType())) {
                GroupForYunxinHelper.getGroupChatMsgHelper().deleteGroupConversation(that,
                        conversation.getContactId());
            } else {
                // 删除点对点会话、联系人及消息
                DataBaseManager.deletePointConversation(that, conversation.getContactId());
                DataBaseManager.deleteContact(that, conversation.getContactId());
                DataBaseManager.deletePointMessage(that, conversation.getContactId());
            }
            // Point and group conversations are removed by contact id, which also drops any other
            // entry with the same contact.
            Iterator<ConversationEntity> iterator = mConversationList.iterator();
            while (iterator.hasNext()) {
                ConversationEntity item = iterator.next();
                if (item != null && !TextUtils.isEmpty(item.getContactId())
                        && item.getContactId().equals(
                        conversation.getContactId())) {
                    iterator.remove();
                }
            }
            // 更新未读消息数目
            TaskManager.execute(new MsgUnreadNumNoticeRunnable(that,
                    YXUserService.getInstance()));
            //删除推送会话列表
        } else if (1 == conversation.getConversationType()
                || (4 == conversation.getConversationType() && !"1".equals(String.valueOf(conversation.getIsSub())))) {
            // Deletion follows the conversation type. Type 1, and type 4 with isSub not 1, are
            // push conversations; 6 and 7 are deleted directly; 3, and type 4 with isSub 1, are
            // subscriptions; 5 is an ad; everything else is a channel chat.
            TaskManager.execute(new DeletePushConversationRunnable(that, YXUserService.getInstance(), conversation));
            //删除订阅会话列表
        } else if (6 == conversation.getConversationType() || 7 == conversation.getConversationType()) {
            DataBaseManager.deletePushMessage(that, conversation.getChannelId());
            DataBaseManager.deleteConversation(that, conversation.getChannelId());
            // 更新未读消息数目
            TaskManager.execute(new MsgUnreadNumNoticeRunnable(that,
                    YXUserService.getInstance()));
            //删除订阅会话列表
        } else if (3 == conversation.getConversationType() || (4 == conversation.getConversationType() && "1".equals(String.valueOf(conversation.getIsSub())))) {
            TaskManager.execute(new DeleteSubscriptionConversationRunnable(that, YXUserService.getInstance(), conversation));
            //删除广告会话
        }  else if (5 == conversation.getConversationType()) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430004$@$143000401");
            // Clearing the ad list keeps later refreshes from merging the ad back in before the
            // deadline.
            advConversationEntities = null;
            long advDeleteTime = System.currentTimeMillis();
            int aHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int aMinute = Calendar.getInstance().get(Calendar.MINUTE);
            int aSecond = Calendar.getInstance().get(Calendar.SECOND);
            // The ad stays hidden until a fixed hour: 04:00 in the "prd" environment, 11:00
            // elsewhere. For example, deleting at 10:30:00 in prd gives (1440 − (6·60 + 30))·60 −
            // 0 = 63000 s, or 17.5 h, so the suppression ends at 04:00 the next day. Outside prd
            // the same click gives (1440 − (−60 + 30))·60 = 88200 s, or 24.5 h, ending at 11:00
            // the next day. getAdvertisementMsgInfo does not request ads again before this time.
            advDeleteTime+= "prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? ((24 * 60 - ((aHour - 4) * 60 + aMinute)) * 60 - aSecond) * 1000: ((24 * 60 - ((aHour - 11) * 60 + aMinute)) * 60 - aSecond) * 1000;
            YunxinPreferenceUtil.saveLastAdvDeleteTime(that, advDeleteTime);
        } else {
            DataBaseManager.deleteConversation(that, conversation.getChannelId());
            DataBaseManager.deleteChatLabel(that, conversation.getChannelId());

            // 更新未读消息数目
            TaskManager.execute(new MsgUnreadNumNoticeRunnable(that,
                    YXUserService.getInstance(), conversation.getChannelId(), true, 0));

            // 清除排队消息状态
            String queueKey = YunxinPreferenceUtil.getMsgKey(mCustNo,
                    conversation.getChannelId(), "queue");
            // Queue, queue position and draft caches for this channel are cleared, so no
            // placeholder or draft is shown when the channel comes back.
            String draftKey = YunxinPreferenceUtil.getMsgKey(mCustNo,
                    conversation.getChannelId(), "nosave");
            String positionKey = YunxinPreferenceUtil.getQueueMsgKey(mCustNo,
                    conversation.getChannelId(),
                    "chat_lineup");
            YunxinPreferenceUtil.clearQueueMsg(that, queueKey, positionKey);
            YunxinPreferenceUtil.clearMsg(that, draftKey);
        }
        // This runs for every type: the entry is removed by equality and its notification
        // cancelled, then the empty state is updated.
        YunxinPreferenceUtil.clearLastupdate(that, conversation.getChannelId());
        Iterator<ConversationEntity> iterator = mConversationList.iterator();
        while (iterator.hasNext()) {
            ConversationEntity item = iterator.next();
            if (item.equals(conversation)) {
                iterator.remove();
                NoticeUtil.cancelNotice(that, item.getChannelId());
            }
        }

        if (mConversationList != null && !mConversationList.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
        mAdapter.setItems(mConversationList);
        mAdapter.notifyDataSetChanged();
    }

    protected void startPluginAty(ConversationEntity conversation, boolean fromNotice) {

        if (conversation == null || mActivity == null) {
            SuningLog.w(TAG, "_fun#startPluginAty:params is empty");
            return;
        }

        SuningLog.i(TAG, "_fun#startPluginAty:conversation = " + conversation);

        Intent intent = new Intent();
        intent.putExtra("fromNotice", fromNotice);
        intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conversation));
        intent.putExtra("comeFrompage", "default");
        //订阅通道点击重置角标数
        //推送通道点击重置角标数
        if (1 == conversation.getConversationType() || 4 == conversation.getConversationType() || 3 == conversation.getConversationType()) {
            // Opening a push or subscription entry resets its badge. With showNum 1, type 4 resets
            // the block state and, if subscribed, the subscription count. Type 3 with a shown
            // count resets the subscription count, and the rest reset the push count. Otherwise
            // only subscribed entries are reset.
            if (conversation.getShowNum() == 1) {
                if (4 == conversation.getConversationType()) {
                    YXBlockInfo.getInstance().updateUnReadStateByBlockId(that, conversation.getChannelId(), 0);
                    if (conversation.getIsSub() == 1) {//会话列表已订阅
                        DataBaseManager.updateSubscriptionConversationShowUnreadCount(that, conversation.getCategoryType(), 0, 0);
                    }
                } else if (3 == conversation.getConversationType() && conversation.getShowUnreadCount() > 0) {
                    DataBaseManager.updateSubscriptionConversationShowUnreadCount(that, conversation.getCategoryType(), 0, 0);
                } else {
                    DataBaseManager.updatePushConversationShowUnread(that, conversation.getChannelId(), 0);
                }
            } else {
                if (4 == conversation.getConversationType()) {
                    if (conversation.getIsSub() == 1) {//会话列表已订阅
                        DataBaseManager.updateSubscriptionConversationShowUnreadCount(that, conversation.getCategoryType(), 0, 0);
                    }
                } else if (3 == conversation.getConversationType() && conversation.getShowUnreadCount() > 0) {
                    DataBaseManager.updateSubscriptionConversationShowUnreadCount(that, conversation.getCategoryType(), 0, 0);
                }
            }
            if (3 == conversation.getConversationType() ||
                    4 == conversation.getConversationType() && conversation.getIsSub() == 1) {
                //订阅会话入口
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430009$@$143000900");
            }
            intent.putExtra("convergeItemSpace", mConvergeItemSpace);
            intent.setClass(mActivity, PushMessageActivity.class);
        } else if (6 == conversation.getConversationType()) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430008$@$143000800");
            intent.putExtra("categoryType", conversation.getCategoryType());
            intent.putExtra("categoryCode", PushUtils.unprefixPushChannelId(conversation.getChannelId()));
            intent.setClass(mActivity, NewSubscribeMsgActivity.class);
        } else if (7 == conversation.getConversationType()) {
            //品牌入口
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430008$@$143000800");
            intent.putExtra("categoryType", conversation.getCategoryType());
            intent.putExtra("categoryCode", PushUtils.unprefixPushChannelId(conversation.getChannelId()));
            intent.setClass(mActivity, BrandActivity.class);
            //点对点聊天="3",群聊="2"
        } else if ("3".equals(conversation.getChartType())) {
            // CLEAR_TOP brings back an existing chat screen rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, PointChatActivity.class);
        } else if ("2".equals(conversation.getChartType())) {
            intent.putExtra("groupId", conversation.getContactId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The group screen is named by class string, not by class reference.
            intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
        } else {
            intent.putExtra("bizSeq", "1000");
            intent.putExtra("bizCode", "100002001000000");
            intent.setClass(mActivity, ChatActivity.class);
        }

        mActivity.startPluginActivity(intent);
    }


    /**
     * 更新发送状态
     */
    protected void newSendMsgConversation(SendMsgEvent event) {
        if (event == null) {
            return;
        }
        String msgId = event.getMsgId();
        // A null entity means a status-only update. The last message is matched by message id and
        // only its status changes.
        MsgEntity entity = event.getEntity(); // 这个对象可能为空
        boolean isRefresh = false;
        // 刷新
        if (entity == null) {
            for (ConversationEntity conversation : mConversationList) {
                if (conversation != null && !TextUtils.isEmpty(conversation.getChannelId())
                        && conversation.getLastMsgEntity() != null
                        && !ConversationUtils.isPointOrGroupChat(conversation)) {
                    if (!TextUtils.isEmpty(conversation.getLastMsgEntity().getMsgId())
                            && conversation.getLastMsgEntity().getMsgId()
                            .equals(msgId)) {
                        conversation.getLastMsgEntity().setMsgStatus(event.getMsgStatus());
                        break;
                    }
                }
            }
            sortConversationList();
            mAdapter.setItems(mConversationList);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // 刷新
        String channelId = entity.getChannelId();
        for (ConversationEntity conversation : mConversationList) {
            if (conversation != null && !ConversationUtils.isPointOrGroupChat(conversation)
                    && !TextUtils.isEmpty(conversation.getChannelId())
                    && conversation.getChannelId().equals(channelId)) {
                conversation.setLastMsgEntity(entity);
                isRefresh = true;
                break;
            }
        }

        // A channel that is not in the list yet is loaded from the database and added.
        if (!isRefresh) {
            ConversationEntity conv = DataBaseManager.queryConversationEntityItem(that, channelId);
            if (conv != null) {
                mConversationList.add(conv);
            }
        }

        sortConversationList();
        mAdapter.setItems(mConversationList);
        mAdapter.notifyDataSetChanged();
    }

    protected void newPointSendMsgConversation(SendMsgEvent event) {
        if (event == null) {
            return;
        }
        String msgId = event.getMsgId();
        MsgEntity entity = event.getEntity();
        boolean isRefresh = false;
        // 刷新
        if (entity == null) {
            for (ConversationEntity conversation : mConversationList) {
                if (conversation != null && conversation.getLastMsgEntity() != null
                        && ConversationUtils.isPointOrGroupChat(conversation)
                        && !TextUtils.isEmpty(msgId)) {
                    if (msgId.equals(conversation.getLastMsgEntity().getMsgId())) {
                        conversation.getLastMsgEntity().setMsgStatus(event.getMsgStatus());
                        break;
                    }
                }
            }
            sortConversationList();
            mAdapter.setItems(mConversationList);
            mAdapter.notifyDataSetChanged();
            return;
        }

        String from = entity.getContactNo();
        for (ConversationEntity conversation : mConversationList) {
            if (conversation != null && !TextUtils.isEmpty(conversation.getContactId())
                    && ConversationUtils.isPointOrGroupChat(conversation)
                    && conversation.getContactId()
                    .equals(from)) {
                conversation.setLastMsgEntity(entity);
                isRefresh = true;
                break;
            }
        }

        // A point/group send for a contact not in the list is ignored and causes no reload.
        if (!isRefresh) {
            return;
        }


        sortConversationList();
        mAdapter.setItems(mConversationList);
        mAdapter.notifyDataSetChanged();
    }


    protected void newPointMsgOrConversation(MsgEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getContactNo())) {
            SuningLog.w(TAG, "_fun#newPointMsgOrConversation:invalid new message");
            return;
        }
        // Typing-status messages (type "103") do not change the list or the title count.
        if ("103".equals(entity.getMsgType())) //输入状态消息 直接return
            return;

        // The title count goes up for every accepted message, incoming or outgoing, until the next
        // sync replaces it.
        mTitleUnreadNum++;
        refreshTitleUnReadNum();

        String from = entity.getContactNo();//发送者

        boolean isRefresh = false;
        // 刷新
        for (ConversationEntity conversation : mConversationList) {
            if (null != conversation && !TextUtils.isEmpty(conversation.getContactId())
                    && ConversationUtils.isPointOrGroupChat(conversation)
                    && conversation.getContactId().equals(from)) {
                int unreadMsgCount = conversation.getUnreadMsgCount();
                // Only incoming (direct 1), unread (read state 0) messages increase the
                // conversation's unread count.
                if (entity.getMsgDirect() == 1 && entity.getReadState() == 0) {
                    conversation.setUnreadMsgCount(unreadMsgCount + 1);
                }
                conversation.setLastMsgEntity(entity);
                isRefresh = true;
                break;
            }
        }

        if (!isRefresh) {
            // An unknown contact is loaded from the database. If there is no stored conversation,
            // one is built from the contact record with unread 1 and saved.
            ConversationEntity conv = DataBaseManager.queryPointConversationByContactId(that,
                    entity.getContactNo());
            if (conv != null) {
                mConversationList.add(conv);
            } else {
                ContactEntity contactsInfo = DataBaseManager.queryContactById(that, entity.getContactNo());
                if (contactsInfo != null) {
                    conv = new ConversationEntity();
                    conv.setContactName(contactsInfo.getNickName());
                    conv.setContactId(contactsInfo.getContactId());
                    conv.setAppcode(contactsInfo.getAppCode());
                    conv.setContactUrl(contactsInfo.getPortraitUrl());
                    conv.setContactNo(contactsInfo.getContactId());
                    conv.setChartType("3");
                    conv.setAppcode(contactsInfo.getAppCode());
                    conv.setContactNo(contactsInfo.getContactId());
                    mConversationList.add(conv);
                    conv.setLastMsgEntity(entity);
                    conv.setUnreadMsgCount(1);
                    DataBaseManager.updatePointConversationLastMsgAndMsgCount(that, entity, 1);
                }
            }
        }

        if (!TextUtils.isEmpty(mCustNo)) {
            handleNoSaveMsg();
            handleQueueMsg();
        }

        sortConversationList();
        mAdapter.setItems(mConversationList);
        mAdapter.notifyDataSetChanged();

        if (mConversationList != null && !mConversationList.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * 新消息追加或新建消息列表
     *
     * @param entity 新消息实体
     */
    protected void newMsgOrConversation(MsgEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getChannelId())) {
            SuningLog.w(TAG, "_fun#newMsgOrConversation: invalid new message");
            return;
        }
        if ("103".equals(entity.getMsgType())) //输入状态消息 直接return
            return;

        mTitleUnreadNum++;
        refreshTitleUnReadNum();

        String channelId = entity.getChannelId();

        boolean isRefresh = false;
        // 刷新
        for (ConversationEntity conversation : mConversationList) {
            if (conversation != null && !TextUtils.isEmpty(conversation.getChannelId())
                    && !ConversationUtils.isPointOrGroupChat(conversation)
                    && conversation.getChannelId().equals(channelId)) {
                // Channel unread counts are read from the database rather than incremented, so
                // repeated events never count twice. Type 1 reads the push table.
                int unreadMsgCount = 0;
                if (1 == conversation.getConversationType()) {
                    unreadMsgCount = DataBaseManager.queryPushMessageUnReadNum(that, entity.getChannelId());
                    //未读数量
                } else {
                    unreadMsgCount = DataBaseManager.queryMessageUnReadNum(that, entity.getChannelId());
                    // Messages that MessageUtils.isXiaoBingMsg identifies do not overwrite the
                    // conversation's chat id or contact fields.
                    if (!MessageUtils.isXiaoBingMsg(entity)) {
                        conversation.setChatId(entity.getChatId());
                        conversation.setContactId(entity.getContactNo());
                        conversation.setContactNo(entity.getContactNo());
                    }
                }
                conversation.setUnreadMsgCount(unreadMsgCount);
                conversation.setLastMsgEntity(entity);
                isRefresh = true;
                break;
            }
        }

        if (!isRefresh) {
            ConversationEntity conv = null;
            // A push message loads a push conversation; any other message loads a channel
            // conversation.
            if (null != entity && entity instanceof PushMsgEntity) {
                conv = DataBaseManager.queryPushConversationEntityItem(that, entity.getChannelId());
            } else {
                conv = DataBaseManager.queryConversationEntityItem(that, entity.getChannelId());
            }
            if (conv != null) {
                mConversationList.add(conv);
            }
        }

        if (!TextUtils.isEmpty(mCustNo)) {
            handleNoSaveMsg();
            handleQueueMsg();
        }

        sortConversationList();
        mAdapter.setItems(mConversationList);
        mAdapter.notifyDataSetChanged();

        if (mConversationList != null && !mConversationList.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * 推送消息
     *
     * @param event event事件
     */
    protected void newPushMsgOrConversation(ReceiveMsgEvent event) {
        if (event == null || event.getMsgEntity() == null
                || !(event.getMsgEntity() instanceof PushMsgEntity)) {
            SuningLog.w(TAG, "_fun#newPushMsgOrConversation:invalid new push message");
            return;
        }
        // 重新同步会话列表
        TaskManager.execute(new SyncConversationListRunnable(that, mHandler, YXUserService.getInstance(), mActivity));

    }


    /**
     * 会话下所有人员的消息已读,定位通知刷新
     *
     * @param event event事件
     */
    private void handlerMsgReadEvent(ReadMsgEvent event) {
        if (event == null) {
            return;
        }

        SuningLog.i(TAG, "_fun#handMsgReadEvent:event = " + event);


        // Chat type "1" is found by channel id. Types "3" and "2" are both looked up as type "3"
        // by sender and app code, and the unread count is read again from the database.
        if ("1".equals(event.getChatType())) {
            ConversationEntity conversation = ConversationUtils.getConversationByChatType
                    (mConversationList, "1", event.getChannelId(), null);
            if (conversation != null) {
                conversation.setUnreadMsgCount(DataBaseManager.queryMessageUnReadNum(that,
                        conversation.getChannelId()));
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if ("3".equals(event.getChatType()) || "2".equals(event.getChatType())) {
            ConversationEntity conversation = ConversationUtils.getConversationByChatType
                    (mConversationList, "3", event.getFrom(), event.getFromAppCode());
            if (conversation != null) {
                conversation.setUnreadMsgCount(DataBaseManager.queryPointMessageUnreadNum(that,
                        conversation.getContactId()));
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 显示或隐藏无数据提示
     *
     * @param show 是否有数据
     */
    private void showData(boolean show) {
        try {
            // The empty-state view is always removed first, so repeated calls never add it as a
            // header twice. It is added back only for the no-data case.
            mSwipeListView.removeHeaderView(mEmptyLayout);
            if (!show) {
                mSwipeListView.addHeaderView(mEmptyLayout);
                try {
                    // A configured image id of 0 means none was set, and a plugin-resolved default
                    // drawable is used instead. Text is replaced only when configured.
                    if (YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                        mNoDataImage = mEmptyLayout.findViewById(R.id.session_none_data_img);
                        mNoDataImage.setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                    } else {
                        mNoDataImage = mEmptyLayout.findViewById(R.id.session_none_data_img);
                        mNoDataImage.setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100004)));
                    }
                    if (!TextUtils.isEmpty(YunXinConfig.getInstance().getMsgNoDataText())) {
                        mNoDataText = mEmptyLayout.findViewById(R.id.session_none_data_txt);
                        mNoDataText.setText(YunXinConfig.getInstance().getMsgNoDataText());
                    }
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 为了兼容节日背景问题
     */
    private void handleFestivalBgRes() {
        try {
            Gson gson = new Gson();
            String data = SuningSP.getInstance()
                    .getPreferencesVal("ebuy_head_atm", "");
            if (!TextUtils.isEmpty(data)) {
                FestaivalBackgroundEntity festaivalBackgroundEntity = gson.fromJson(data,
                        FestaivalBackgroundEntity.class);
                if (null != festaivalBackgroundEntity) {
                    FestaivalBackgroundEntity.XxzxHeadBean xxzxHead = festaivalBackgroundEntity.getXxzxHead();
                    if (null != xxzxHead) {
                        List<FestaivalBackgroundEntity.XxzxHeadBean.TagBeanXXXXXXX>
                                tag = xxzxHead.getTag();
                        if (null != tag && tag.size() > 0) {
                            if (null != tag.get(0) && !TextUtils.isEmpty(tag.get(0).getPicUrl())) {
                                ViewParent parent = mActivity.findViewById(R.id.base_view_header).getParent();
                                // The festival background is applied only when the header sits in
                                // a MessageCenterFullScreenView and the first tag has a picture.
                                // Any parsing or view error is logged and the default look stays.
                                if (parent instanceof MessageCenterFullScreenView) {
                                    ((MessageCenterFullScreenView) parent).resetBackground(YunxinEnvConfig.getYxFestivalBgUrl() + tag.get(0).getPicUrl(), new IFestivalBg() {
                                        @Override
                                        public void loadSuccess() {
                                            ((ImageView) mActivity.findViewById(R.id.navi_yi)).setImageResource(R.drawable.bg_festival_setting);
                                            ((ImageView) mActivity.findViewById(R.id.navi_yi_2)).setImageResource(R.drawable.yx_address_book);
                                            mActivity.findViewById(R.id.btn_back_img).setBackgroundResource(R.drawable.bg_festival_back);
                                            TextView titleView = mActivity.findViewById(R.id.title);
                                            titleView.setTextColor(Color.parseColor("#ffffff"));
                                            ((ImageView) mActivity.findViewById(R.id.title_middle_iv)).setImageResource(R.drawable.icon_festival_clear_unread);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getPagerStatistics() {
        return "云信消息-消息中心";
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-消息中心";
    }

    private View.OnClickListener clearUnreadCountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430007$@$143000700");
            // Everything is marked read in the database, and the cancel-queue message is reused to
            // force a full resync. With nothing unread, a toast is shown instead.
            if (DataBaseManager.queryUnreadMsgNum(that) > 0) {
                DataBaseManager.updateReadState(that);
                Message msg = Message.obtain();
                msg.what = 528384;
                mHandler.sendMessage(msg);
            } else {
                mActivity.displayToast("暂无未读消息");
            }
        }
    };

    /**
     * 同步会话列表
     */
    private static class SyncConversationListRunnable implements Runnable {
        /**
         * Being a static nested class, the runnable holds no implicit reference to the fragment.
         * It talks back to the UI only through the handler it is given.
         */
        private Context context;
        private Handler handler;
        private YXUserService service;
        private SuningBaseActivity mActivity;

        /**
         * These build placeholder entries for the fixed channels "1", "2" and "3". They carry only
         * id, name and contact type; the contact type later picks the click route in the item
         * listener.
         */
        private ConversationEntity getRobotChannel() {
            ConversationEntity robotConversation = new ConversationEntity();
            robotConversation.setChannelId("1");
            robotConversation.setContactName("智能客服Sunny");
            robotConversation.setContactType("7");
            return robotConversation;
        }

        private ConversationEntity getTwitterNoticesChannel() {
            ConversationEntity robotConversation = new ConversationEntity();
            robotConversation.setChannelId("2");
            robotConversation.setContactName("消息公告");
            robotConversation.setContactType("0");
            return robotConversation;
        }

        private ConversationEntity getTwitterRulesChannel() {
            ConversationEntity robotConversation = new ConversationEntity();
            robotConversation.setChannelId("3");
            robotConversation.setContactName("推客规则");
            robotConversation.setContactType("-1");
            return robotConversation;
        }

        /**
         * 这个方法用来判断是否已经有了机器人的默认数据了
         *
         * @param conversationEntities 会话列表
         */
        private boolean hasRobotChannel(List<ConversationEntity> conversationEntities) {
            // A null list counts as not containing the channel, so the caller adds it.
            if (null == conversationEntities) {
                return false;
            }
            for (ConversationEntity conversation : conversationEntities) {
                if (null != conversation && "1".equals(conversation.getChannelId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 这个方法用来判断是否已经有推客公告了
         */
        private boolean hasTwitterNotice(List<ConversationEntity> conversationEntities) {
            if (null == conversationEntities) {
                return false;
            }
            for (ConversationEntity conversation : conversationEntities) {
                if (null != conversation && "2".equals(conversation.getChannelId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 这个方法用来判断是否已经有推客规则了
         */
        private boolean hasTwitterRules(List<ConversationEntity> conversationEntities) {
            if (null == conversationEntities) {
                return false;
            }
            for (ConversationEntity conversation : conversationEntities) {
                if (null != conversation && "3".equals(conversation.getChannelId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @param context  上下文
         * @param handler  handler
         * @param service  登录服务
         * @param mActivity activity
         */
        public SyncConversationListRunnable(Context context, Handler handler,
                                            YXUserService service, SuningBaseActivity mActivity) {
            this.context = context;
            this.handler = handler;
            this.service = service;
            this.mActivity = mActivity;
        }

        /**
         * Builds the whole session list from the database, in this order: channel conversations,
         * blocked push and subscription conversations, expert, point-to-point and (if switched on)
         * group conversations. It then applies mute state, clears system notifications, reports
         * the unread total and posts the results.
         */
        @Override
        public void run() {

            SuningLog.i(TAG, "_class#SyncConversationListRunnable:start");
            // 查询会话列表
            List<ConversationEntity> conversationList = DataBaseManager.queryConversationList(context);
            // A null result from the database means there are no stored channel conversations. The
            // built-in channels are then added unconditionally according to their switches. In the
            // other branch each one is added only if a conversation with its channel id is not
            // already present, so none appears twice.
            if (conversationList == null) {
                conversationList = new ArrayList<>();
                //添加机器人频道
                if (YunXinSwitch.getConfigRobotSwitch(context)) {
                    conversationList.add(getRobotChannel());
                }
                if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                    //增加消息公告频道
                    if (YunXinSwitch.getConfigNeedShowNotice(context)) {
                        conversationList.add(getTwitterNoticesChannel());
                    }
                    if (YunXinSwitch.getConfigNeedShowRules(context)) {
                        //增加推客规则频道
                        conversationList.add(getTwitterRulesChannel());
                    }
                }
            } else {
                if (YunXinSwitch.getConfigRobotSwitch(context) && !hasRobotChannel(conversationList)) {
                    conversationList.add(getRobotChannel());
                }
                if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                    //没有公告才加
                    if (YunXinSwitch.getConfigNeedShowNotice(context) && !hasTwitterNotice(conversationList)) {
                        conversationList.add(getTwitterNoticesChannel());
                    }
                    //没有规则才加
                    if (YunXinSwitch.getConfigNeedShowRules(context) && !hasTwitterRules(conversationList)) {
                        conversationList.add(getTwitterRulesChannel());
                    }
                }
            }
            // 查询推送会话列表
            List<ConversationEntity> pushConversationList = DataBaseManager.queryPushConversationList(context, "");
            //查询订阅会话列表
            List<ConversationEntity> subscriptionList = YunxinChatConfig.getInstance(context).isNeedSubscription() ? DataBaseManager.querySubscriptionConversationList(context) : null;
            List<ConversationEntity> blockConversationList = null;
            List<ConversationEntity> topConversationList = new ArrayList<>();

            // Subscription conversations are merged into the push list before blocking, so both go
            // through one blockConversationList call. When there are no push conversations, only
            // the subscription list is blocked.
            if (pushConversationList != null) {
                if (subscriptionList != null) {
                    pushConversationList.addAll(subscriptionList);
                }
                blockConversationList = ConversationUtils.blockConversationList(context, pushConversationList);
            } else {
                if (subscriptionList != null) {
                    blockConversationList = ConversationUtils.blockConversationList(context, subscriptionList);
                }
            }
            SuningLog.i(TAG, "_class#SyncConversationListRunnable: blockConversationList = " + blockConversationList);
            // 组装楼层会话与顶部会话列表

            if (blockConversationList != null && !blockConversationList.isEmpty()) {
                // Blocked push and subscription conversations are split by floor type. Type "0"
                // goes to the horizontal top floor; every other type is mixed into the main list.
                for (ConversationEntity conversation:blockConversationList) {
                    if("0".equals(conversation.getFloorType())){
                        topConversationList.add(conversation);
                    }
                    else{
                        conversationList.add(conversation);
                    }
                }
            }
            // 合并专家列表
            List<ConversationEntity> expertConversationList = DataBaseManager.queryOfficalConversationList(context);//先放到底层
            if (expertConversationList != null) {
                conversationList.addAll(expertConversationList);
            }
            List<ConversationEntity> pointConversationList = DataBaseManager.queryPointConversationList(context);

            if (pointConversationList != null && !pointConversationList.isEmpty()) {
                conversationList.addAll(pointConversationList);
            }

            if (YxSwitchManager.getInstance().getGroupChatSwitch(context)) {
                // 合并群会话列表
                List<ConversationEntity> groupConversationList = DataBaseManager
                        .queryGroupConversationList(context);
                if (groupConversationList != null) {
                    for (ConversationEntity conversation : groupConversationList) {
                        if (conversation == null) {
                            continue;
                        }

                        // For groups, the latest message from the message table either fills in a
                        // missing last message or, when one exists, contributes only its tip
                        // flags. The stored last message otherwise wins.
                        MsgEntity tempEntity = DataBaseManager.queryConversationLastMsgEntity(
                                context, conversation.getContactId());

                        if (tempEntity != null) {
                            if (null == conversation.getLastMsgEntity()) {
                                conversation.setLastMsgEntity(tempEntity);
                            } else {
                                conversation.getLastMsgEntity().setIsShowTip(tempEntity.getIsShowTip());
                                conversation.getLastMsgEntity().setShowTip(tempEntity.getShowTip());
                            }
                        }
                    }

                }
                if (groupConversationList != null && !groupConversationList.isEmpty()) {
                    conversationList.addAll(groupConversationList);
                }
            }
            SuningLog.i(TAG, "_class#SyncConversationListRunnable:finish");

            // 免打扰信息
            if (disturbInfoEntityList != null && !disturbInfoEntityList.isEmpty()) {
                // Each mute entry with status 2 marks matching conversations as muted and
                // numberless. A top floor entry is matched by category id and its block mute state
                // is stored whatever the status. A list entry is matched by its unprefixed channel
                // id or its category id, and it is written to the database only for status 2. Each
                // loop stops at its first match.
                for (DisturbInfoEntity disturbInfoEntity : disturbInfoEntityList) {
                    if (!topConversationList.isEmpty()) {
                        for (ConversationEntity conversationEntity : topConversationList) {
                            if (disturbInfoEntity.getCategoryCode().equals(conversationEntity.getCategoryId())) {
                                SuningLog.i(TAG, "topConversationList disturbInfoEntity=" + disturbInfoEntity);
                                if (disturbInfoEntity.getStatus() == 2) {
                                    conversationEntity.setIsMute(1);
                                    conversationEntity.setShowNum(1);
                                }
                                DataBaseManager.updateBlockMute(context, conversationEntity.getCategoryId(), disturbInfoEntity.getStatus());
                                break;
                            }
                        }
                    }
                    if (conversationList != null && !conversationList.isEmpty()) {
                        for (ConversationEntity conversationEntity : conversationList) {
                            if (disturbInfoEntity.getCategoryCode().equals(PushUtils.unprefixPushChannelId(conversationEntity.getChannelId())) || disturbInfoEntity.getCategoryCode().equals(conversationEntity.getCategoryId())) {
                                SuningLog.i(TAG, "conversationList disturbInfoEntity=" + disturbInfoEntity);
                                if (disturbInfoEntity.getStatus() == 2) {
                                    conversationEntity.setIsMute(1);
                                    conversationEntity.setShowNum(1);
                                    DataBaseManager.updateConversationMute(context, PushUtils.unprefixPushChannelId(conversationEntity.getChannelId()), 1);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // 移除通知 返回 混合会话列表
            if (!conversationList.isEmpty()) {
                // Channel, point and group conversations have their system notifications cancelled
                // once they are shown here. Push and subscription types 1, 3 and 4 keep theirs.
                // Entries without a channel id are cancelled by contact id.
                for (ConversationEntity conversation : conversationList) {
                    if (conversation.getConversationType() == 4 || conversation.getConversationType() == 1 || conversation.getConversationType() == 3) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(conversation.getChannelId())) {
                        NoticeUtil.cancelNotice(context, conversation.getChannelId());
                    } else {
                        NoticeUtil.cancelNotice(context, conversation.getContactId());
                    }
                }
            }
            if (service != null) {
                List<ConversationEntity> notifyConversationList = new ArrayList<>();
                if(null != conversationList && !conversationList.isEmpty()) {
                    notifyConversationList.addAll(conversationList);
                }

                if(!topConversationList.isEmpty()){
                    notifyConversationList.addAll(topConversationList);
                }

                //加入免打扰会话未读数返回处理
                NotifyUnreadMsgNumEntity unreadMsgNumEntity = new NotifyUnreadMsgNumEntity();
                // Totals the badge across the list and top floor conversations. Entries with
                // showUnread 0 are skipped. A muted entry, or one with showNum 1, only turns on
                // the dot style and adds nothing to the count. A subscribed entry (type 3, or type
                // 4 with isSub 1) adds showUnreadCount. Everything else adds unreadMsgCount. For
                // example, a muted A with 3 unread plus B with 2 unread gives count 2. If A is the
                // only one, the count is 0 with MSG_UNREAD_STYLE_POINT.
                for (ConversationEntity conversation : notifyConversationList) {
                    if (conversation.getShowUnread() == 0) {    //  0：不显示 1：显示
                        continue;
                    }
                    if ((conversation.getShowNum() == 1 || conversation.getIsMute() == 1)
                            && conversation.getUnreadMsgCount() > 0) {   //是否显示未读数条      0：不显示    1：显示
                        unreadMsgNumEntity.setUnreadStyle(NotifyUnreadMsgNumEntity.MSG_UNREAD_STYLE_POINT);
                    } else if (3 == conversation.getConversationType() || (4 == conversation.getConversationType() && conversation.getIsSub() == 1)) {//会话列表已订阅
                        unreadMsgNumEntity.setUnreadNum(unreadMsgNumEntity.getUnreadNum() + conversation.getShowUnreadCount());
                    } else {
                        unreadMsgNumEntity.setUnreadNum(unreadMsgNumEntity.getUnreadNum() + conversation.getUnreadMsgCount());
                    }
                }
                // A real number takes precedence over the dot. Any positive count resets the style
                // to MSG_UNREAD_STYLE_NUM, even if a muted entry set MSG_UNREAD_STYLE_POINT earlier
                // in the loop.
                if(unreadMsgNumEntity.getUnreadNum() > 0){
                    unreadMsgNumEntity.setUnreadStyle(NotifyUnreadMsgNumEntity.MSG_UNREAD_STYLE_NUM);
                }
                SuningLog.i(TAG, "_class#SyncConversationListRunnable:new unreadMsgNumEntity = " + unreadMsgNumEntity);
                //未读数返回处理
                MessageUtils.notifyUpdateUnreadMsg(service, unreadMsgNumEntity);
                //更新标题未读数
                Message msg = Message.obtain();
                msg.what = MSG_TITLE_UNREAD_NUM_FINISH;
                msg.obj = unreadMsgNumEntity.getUnreadNum();
                // Any earlier result still waiting in the queue is dropped first. When several
                // syncs finish close together, the handler then applies only the newest title
                // count, top floor and list.
                handler.removeMessages(MSG_TITLE_UNREAD_NUM_FINISH);
                handler.sendMessage(msg);
            }

            // The top floor message is posted before the list message, so the header is filled
            // before the list below it is rebuilt.
            Message msgTop = new Message();
            msgTop.what = MSG_TOP_QUERY_CONVERSATION_FINISH;
            msgTop.obj = topConversationList;
            handler.removeMessages(MSG_TOP_QUERY_CONVERSATION_FINISH);
            handler.sendMessage(msgTop);

            // This list object becomes mConversationList on the UI side. refreshConversationList
            // appends the ad entries to it and sorts it in place, so the runnable must not touch
            // it after posting.
            Message msg = new Message();
            msg.what = MSG_QUERY_CONVERSATION_FINISH;
            msg.obj = conversationList;
            handler.removeMessages(MSG_QUERY_CONVERSATION_FINISH);
            handler.sendMessage(msg);
        }
    }

}
