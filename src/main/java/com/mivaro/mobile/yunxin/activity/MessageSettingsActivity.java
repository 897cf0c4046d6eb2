/*
 * Runs the message notification settings screen. It holds a server-backed new-message switch with
 * per-category switches under it, local pop-up, voice and vibrate switches, a night do-not-disturb
 * switch with a start/end time picker dialog, and a button that wipes stored conversations.
 * Server-backed clicks check the network, show the inner loading view and post through a processor
 * that is given mHandler; results return as Message codes to mHandler, which hides the loader and
 * only then changes switch state and preferences. Most switch states live in their ImageView's
 * Boolean tag, but night disturb uses isNightDisturbSwitchOpen. Night disturb times pass between
 * the picker fields, the "start至end" text of mNightDisturbTimeTV and the preferences.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.activity.adapter.CategorySwitchAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.NightDisturbEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.PushSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.SetNightDisturbTimeProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.loopview.YXLoopView;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingsActivity extends SuningBaseActivity {

    private static final String TAG = "MessageSettingsActivity";

    private ImageView newMessageRemindSwitch;

    private ImageView mVoiceSwitchView;

    private ImageView mVibrateSwitchView;

    private ImageView mNightDisturbSwitchView;

    /**
     * Shown state of the night disturb switch. It is set from a loaded entity's status and flipped
     * by setCategorySwitchSuccess when the server confirms code "FC0001".
     */
    private boolean isNightDisturbSwitchOpen;

    private Button mClearChatMessageBtn;

    private TextView mCategoryTxtView;

    private ListView mCategoryListView;

    private CategorySwitchAdapter mCategorySwitchAdapter;

    private ImageView mPopSwitchView;

    //消息提醒开关layout
    private RelativeLayout mMessageRemindSwitchRel;

    //弹窗提醒layout
    private RelativeLayout mPopSwitchRel;

    //夜间免打扰
    private LinearLayout mNightDisturbLL;
    //夜间免打扰时间设置layout
    private RelativeLayout mNightDisturbTimeLayout;
    //夜间免打扰时间弹层
    private AlertDialog mNightDisturbTimeSelectPW;
    //夜间免打扰开始时间
    private String mNightDisturbStartTime = "23:00";
    //夜间免打扰结束时间
    private String mNightDisturbEndTime = "07:00";
    //夜间免打扰时间
    private TextView mNightDisturbTimeTV;
    //左侧时间
    private TextView mLeftTimeTV;
    //右侧时间
    private TextView mRightTimeTV;

    /**
     * The hour wheel lists "00" to "23" and the minute wheel "00" to "59"; both lists are filled
     * once, when the dialog is first built. mHourPickerStr and mMinutePickerStr hold the current
     * wheel choice, and showSelectedTime joins them into "HH:mm".
     */
    private YXLoopView mHourPicker;
    private List<String> mHours = new ArrayList<>();
    private String mHourPickerStr = "00";
    private YXLoopView mMinutePicker;
    private List<String> mMinutes = new ArrayList<>();
    private String mMinutePickerStr = "00";

    /**
     * True while the dialog edits the start time (left tab), false while it edits the end time. It
     * decides which field showSelectedTime writes and which time showPickerTime loads.
     */
    private boolean isLeft = true;

    private View mContentView;

    private Animation mShowAnim;
    private Animation mCloseAnim;

    public static final String CHAT_MESSAGE_SWITCH_CATEGORY = "M001";

    /**
     * Filled only by refreshCategoryListSwitch from a successful category load; the adapter and
     * setCategorySwitchSuccess work on this same list instance.
     */
    private List<CategorySwitchEntity> mCategorySwitchList;

    /**
     * Posted by the clear-messages task once all three delete passes have finished, so the toast
     * appears after the deletes rather than before them.
     */
    private static final int CLEAR_MESSAGE_COMPLETED = 0x01;

    /**
     * Receives the results of every processor started here, plus the clear-completed signal.
     * Messages that arrive after the activity is finishing are dropped, so no view or preference
     * is touched on a closing screen. Each numeric code picks a single branch, and branches that
     * follow a request with a loader hide it first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (that == null || that.isFinishing()) {
                return;
            }
            final int message = msg.what;
            if (589833 == message) {
                setNewMessageSwitchSuccess();
            } else if (589840 == message) {
                setNewMessageSwitchFailed();
            } else if (589831 == message) {
                hideInnerLoadView();
                // The obj of this message is cast without a check, so the sender must put a List
                // of CategorySwitchEntity in it; a null or empty list hides the category section
                // in refreshCategoryListSwitch.
                List<CategorySwitchEntity> list = (List<CategorySwitchEntity>) msg.obj;
                refreshCategoryListSwitch(list);
            } else if (589832 == message) {
                hideInnerLoadView();
                ViewUtils.setViewVisibility(mCategoryTxtView, View.GONE);
                ViewUtils.setViewVisibility(mCategoryListView, View.GONE);
            } else if (458839 == message) {
                String categoryCode = (String) msg.obj;
                setCategorySwitchSuccess(categoryCode);
            } else if (458840 == message) {
                String categoryCode = (String) msg.obj;
                setCategorySwitchFailed(categoryCode);
            } else if (CLEAR_MESSAGE_COMPLETED == message) {
                displayToast("清理完成");
            } else if (589878 == message) {
                // The night disturb load passes its entity, if any, in obj and a status in arg1. A
                // missing entity is still handled, because showNightDisturbTimeSelectView then
                // falls back to stored preferences or hides the section.
                if (msg.obj != null && msg.obj instanceof NightDisturbEntity) {
                    showNightDisturbTimeSelectView((NightDisturbEntity) msg.obj, msg.arg1);
                } else {
                    showNightDisturbTimeSelectView(null, msg.arg1);
                }
            } else if (589879 == message) {
                hideInnerLoadView();
                // The times saved here are the ones the dialog's OK button sent, which are still
                // held in the two fields, so the label and the preferences only change after the
                // server accepts them.
                mNightDisturbTimeTV.setText(mNightDisturbStartTime + "至" + mNightDisturbEndTime);
                YunxinPreferenceUtil.setNightDisturbStartTime(that, mNightDisturbStartTime);
                YunxinPreferenceUtil.setNightDisturbEndTime(that, mNightDisturbEndTime);
            } else if (589880 == message) {
                hideInnerLoadView();
                displayToast("设置失败，请稍后重试");
            }
        }
    };

    /**
     * Called only after the server confirms, so it flips the switch from its current tag. The
     * click handler sent the opposite of this same tag, which keeps the two in step.
     */
    private void setNewMessageSwitchSuccess() {
        setNewMessageRemindSwitch(!((Boolean) newMessageRemindSwitch.getTag()));
    }

    /**
     * Stores the state in the tag, redraws the switch and persists it through NoticeUtil. Turning
     * it on shows the category section and loads its switches; turning it off hides the section
     * and any loader.
     */
    private void setNewMessageRemindSwitch(boolean open) {
        newMessageRemindSwitch.setTag(open);

        setSwitchStyle(newMessageRemindSwitch, open);

        NoticeUtil.setNewMessageRemindSwitch(that, open);
        if (open) {
            ViewUtils.setViewVisibility(mCategoryTxtView, View.VISIBLE);
            ViewUtils.setViewVisibility(mCategoryListView, View.VISIBLE);
            requestCategorySwitchState();
        } else {
            hideInnerLoadView();
            ViewUtils.setViewVisibility(mCategoryTxtView, View.GONE);
            ViewUtils.setViewVisibility(mCategoryListView, View.GONE);
        }
    }

    private void setSwitchStyle(View switchView, boolean isOpen) {
        if (switchView != null) {
            // An exposure event is recorded on every restyle, for every switch that passes through
            // here, including the initial draws from initData.
            YunXinDepend.getInstance().setCustomEvent("exposure","pageid$@$modid$@$eleid$@$targeturl","14309$@$1430900$@$143090006");
            if (isOpen) {
                switchView.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                switchView.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }

    private void setNewMessageSwitchFailed() {
        hideInnerLoadView();
        displayToast("网络连接失败，请检查网络设置");
    }

    private void setCategorySwitchSuccess(String categoryCode) {
        hideInnerLoadView();
        if (categoryCode != null) {
            // Code "FC0001" belongs to the night disturb switch, which shares the category success
            // message. Its success toggles isNightDisturbSwitchOpen, shows the time row only when
            // the switch is open, and returns before the category list is searched.
            if ("FC0001".equals(categoryCode) && mNightDisturbSwitchView != null) {
                isNightDisturbSwitchOpen = !isNightDisturbSwitchOpen;
                setSwitchStyle(mNightDisturbSwitchView, isNightDisturbSwitchOpen);
                if (isNightDisturbSwitchOpen) {
                    ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.GONE);
                }
                YunxinPreferenceUtil.setNightDisturbSwitch(that, !isNightDisturbSwitchOpen);
                return;
            }
            // The first entry whose code matches is toggled in place, and the loop stops there.
            // Only code M001 also mirrors the new value into the chat-message preference.
            // notifyDataSetChanged then redraws the list from the mutated entities.
            for (CategorySwitchEntity entity : mCategorySwitchList) {
                if (categoryCode.equals(entity.getCategoryCode())) {
                    boolean currentState = entity.isCategorySwitch();
                    entity.setCategorySwitch(!currentState);
                    if (CHAT_MESSAGE_SWITCH_CATEGORY.equals(categoryCode)) {
                        YunxinPreferenceUtil.setChatMessageRemindSwitch(that, !currentState);
                    }
                    break;
                }
            }
            if (mCategorySwitchAdapter != null) {
                mCategorySwitchAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setCategorySwitchFailed(String categoryCode) {
        hideInnerLoadView();
        displayToast("设置失败哦");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the layout and title before initView looks up its views; initData must run after
        // initView because it writes to those views.
        setContentView(R.layout.activity_message_setting, true);

        setPageTitle("消息提醒设置");

        YunXinDepend.getInstance().setCustomEvent("exposure","pageid$@$modid$@$eleid$@$targeturl","14309$@$1430900$@$143090000");

        initView();
        initData();
    }

    private void initView() {
        setBackBtnOnClickListener(null);
        mMessageRemindSwitchRel = (RelativeLayout) findViewById(R.id.new_message_switch_layout);

        newMessageRemindSwitch = (ImageView) findViewById(R.id.new_message_switch);
        newMessageRemindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid$@$targeturl","14309$@$1430900$@$143090001");

                // The value sent is the opposite of the current tag, with a null tag counted as
                // off. For example, tag true sends "0". The tag itself is not changed here; it
                // flips only when the success message arrives.
                int on = 1;
                if (v.getTag() != null && (Boolean) v.getTag()) {
                    on = 0;
                }

                if (!NetworkUtil.isNetworkAvailable(that)) {

                    displayToast("网络不可用，请检查网络设置");
                    return;
                }
                displayInnerLoadView();
                PushSwitchProcessor pushSwitch = new PushSwitchProcessor(that, mHandler);
                // The request carries the current push token. The reply goes to mHandler, which
                // either flips the switch or shows the network failure toast.
                pushSwitch.post(PushUtils.getCurrentToken(that), on == 0 ? "0" : "1");
            }
        });
        //消息提醒分类列表展示

        mCategoryTxtView = (TextView) findViewById(R.id.categoryTxtView);
        mCategoryListView = (ListView) findViewById(R.id.categoryListView);

        mPopSwitchRel = (RelativeLayout) findViewById(R.id.pop_switch_layout);
        mPopSwitchView = (ImageView) findViewById(R.id.pop_switch);
        mPopSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid$@$targeturl","14309$@$1430900$@$143090004");

                // The pop, voice and vibrate switches are local only: they toggle at once from the
                // tag and persist, with no server call and no loader.
                boolean switchOn = false;
                if (v.getTag() != null && (Boolean) v.getTag()) {
                    switchOn = true;
                }
                setPopSwitch(!switchOn, true);
            }
        });

        mVoiceSwitchView = (ImageView) findViewById(R.id.voice_switch);
        mVoiceSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid$@$targeturl","14310$@$1431000$@$143100001");

                boolean switchOn = false;

                if (v.getTag() != null && (Boolean) v.getTag()) {
                    switchOn = true;
                }
                setVoiceSwitch(!switchOn, true);

            }
        });

        mVibrateSwitchView = (ImageView) findViewById(R.id.vibrate_switch);
        mVibrateSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid$@$targeturl","14310$@$1431000$@$143100002");

                boolean switchOn = false;

                if (v.getTag() != null && (Boolean) v.getTag()) {
                    switchOn = true;
                }

                setVibrateSwitch(!switchOn, true);
            }
        });
        mClearChatMessageBtn = (Button) findViewById(R.id.clear_chat_message_btn);
        mClearChatMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090005");

                // Deleting happens only after the user confirms in the alert. The work is handed
                // to TaskManager, and completion is reported through mHandler so the toast is
                // shown from the handler.
                View.OnClickListener delListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The three passes run one after another, each over its own
                                // conversation list. The completion message is sent after all
                                // three have returned.
                                deleteChatConversation(); //删除云信消息
                                deletePointConversation();//删除平台消息
                                deleteGroupConversation();//删除群组消息
                                mHandler.sendEmptyMessage(CLEAR_MESSAGE_COMPLETED);
                            }
                        });
                    }
                };
                displayChatAlertMessage("清空聊天消息后，消息内容将无法恢复，是否清空？", "取消", null, "确认", delListener, true);
            }
        });

        mNightDisturbLL = (LinearLayout) findViewById(R.id.night_disturb_layout);

        mNightDisturbSwitchView = (ImageView) findViewById(R.id.night_disturb_switch);
        mNightDisturbSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090006");

                if (!NetworkUtil.isNetworkAvailable(that)) {
                    displayToast("网络连接失败，请检查网络设置");
                    return;
                }
                displayInnerLoadView();
                ConfigPushProcessor processor = new ConfigPushProcessor(that, mHandler);
                // Status "4" is sent when the switch is shown open and "2" when it is shown
                // closed, asking the server for the opposite state. The result comes back as the
                // category success or failure message with code "FC0001".
                int status = 4;
                if (!isNightDisturbSwitchOpen) {
                    status = 2;
                }
                processor.post("FC0001", status);
            }
        });
        mNightDisturbTimeLayout = (RelativeLayout) findViewById(R.id.night_disturb_time_setting_layout);
        mNightDisturbTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090007");

                // Opens the picker dialog, building it on first use, and seeds it from the current
                // time label.
                showNightDisturbTimeSelectPW();
            }
        });
        mNightDisturbTimeTV = (TextView) findViewById(R.id.night_disturb_time_setting_tv);

        //SNYFB 环境下隐藏推送消息设置界面
        if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
             ViewUtils.setViewsVisibility(View.GONE,mMessageRemindSwitchRel);
             ViewUtils.setViewsVisibility(View.GONE, mPopSwitchRel);
             ViewUtils.setViewsVisibility(View.GONE, mNightDisturbTimeLayout);
             ViewUtils.setViewsVisibility(View.GONE, mClearChatMessageBtn);
             ViewUtils.setViewsVisibility(View.GONE, mCategoryTxtView);
             ViewUtils.setViewsVisibility(View.GONE, mCategoryListView);
        }

    }

  /**
    * 删除云信聊天消息
    */
    private void deleteChatConversation() {

        // Only conversations whose chart type is "1" and whose channel id is non-empty are
        // removed. For each one, the database rows, the stored queue, nosave and last-update
        // preference entries and any posted notification are cleared, all keyed by the current
        // user id and the channel id.
        List<ConversationEntity> conversations = DataBaseManager.queryConversationList(that);

        if (conversations != null) {
            for (ConversationEntity conversationEntity : conversations) {
                if (conversationEntity != null) {
                    String channelId = conversationEntity.getChannelId();
                    if (!TextUtils.isEmpty(channelId) && "1".equals(conversationEntity.getChartType())) {
                        DataBaseManager.deleteConversation(that, channelId);
                        DataBaseManager.deleteChatLabel(that, channelId);

                        String myUid = YXUserService.getInstance().getUserId();
                        String settingKey = YunxinPreferenceUtil.getMsgKey(myUid, channelId, "queue");
                        String noSaveKey = YunxinPreferenceUtil.getMsgKey(myUid, channelId, "nosave");
                        String queueKey = YunxinPreferenceUtil.getQueueMsgKey(myUid, channelId, "chat_lineup");
                        YunxinPreferenceUtil.clearQueueMsg(that, settingKey, queueKey);
                        YunxinPreferenceUtil.clearMsg(that, noSaveKey);
                        YunxinPreferenceUtil.clearLastupdate(that, channelId);
                        NoticeUtil.cancelNotice(that, channelId);
                    }
                }
            }
        }
    }

  /**
    * 删除群消息
    */
    private void deleteGroupConversation() {
        // Runs only when the group chat switch is on. Each group conversation of chart type "2"
        // with a contact id is handed to the group message helper for deletion.
        if(YxSwitchManager.getInstance().getGroupChatSwitch(that)){
            List<ConversationEntity> groupConversations = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationList(that);

            if (groupConversations != null) {
                for (ConversationEntity conversationEntity : groupConversations) {
                    if (conversationEntity != null) {
                        String contactId = conversationEntity.getContactId();
                        if (!TextUtils.isEmpty(contactId) && "2".equals(conversationEntity.getChartType())) {
                            GroupForYunxinHelper.getGroupChatMsgHelper().deleteGroupConversation(that,contactId);
                        }
                    }
                }
            }
        }

    }

  /**
    * 删除平台消息
    */
    private void deletePointConversation() {
        // Entries of chart type "3" are deleted by contact id from the conversation, contact and
        // message stores. The last-update preference and the notification are cleared by the
        // entry's channel id instead.
        List<ConversationEntity> pointConversations = DataBaseManager.queryPointConversationList(that);

        if (pointConversations != null) {
            for (ConversationEntity conversationEntity : pointConversations) {
                if (conversationEntity != null) {
                    String contactId = conversationEntity.getContactId();
                    if (!TextUtils.isEmpty(contactId) && "3".equals(conversationEntity.getChartType())) {
                        DataBaseManager.deletePointConversation(that, contactId);
                        DataBaseManager.deleteContact(that, contactId);
                        DataBaseManager.deletePointMessage(that, contactId);
                        YunxinPreferenceUtil.clearLastupdate(that, conversationEntity.getChannelId());
                        NoticeUtil.cancelNotice(that, conversationEntity.getChannelId());
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
    }

    /**
     * jumpClick true persists the new state. initData passes false, because it is only redrawing a
     * value it has just read from preferences, so nothing is written back.
     */
    private void setPopSwitch(boolean switchOn, boolean jumpClick) {
        mPopSwitchView.setTag(switchOn);
        setSwitchStyle(mPopSwitchView, switchOn);
        if (jumpClick) {
            YunxinPreferenceUtil.setPopRemindSwitch(that, switchOn);
        }
    }

    private void setVoiceSwitch(boolean switchOn, boolean jumpClick) {
        mVoiceSwitchView.setTag(Boolean.valueOf(switchOn));
        setSwitchStyle(mVoiceSwitchView, switchOn);
        if (jumpClick) {
            YunxinPreferenceUtil.saveVoiceSwitch(that, switchOn);
        }
    }

    private void setVibrateSwitch(boolean switchOn, boolean jumpClick) {
        mVibrateSwitchView.setTag(Boolean.valueOf(switchOn));
        setSwitchStyle(mVibrateSwitchView, switchOn);
        if (jumpClick) {
            YunxinPreferenceUtil.saveVibrateSwitch(that, switchOn);
        }
    }

    private void initData() {
        // The stored push switch decides whether the category switches are loaded. Under app code
        // "SNYFB" the switch is neither drawn nor used to load categories.
        boolean isOpen = NoticeUtil.getNewMessageRemindSwitch(that);

        if (!"SNYFB".equals(YunXinConfig.getInstance().getAppCode())){
            
            setNewMessageRemindSwitch(isOpen);
        }

        setPopSwitch(YunxinPreferenceUtil.getPopRemindSwitch(that), false);

        boolean voiceSwitch = YunxinPreferenceUtil.getVoiceSwitch(that);
        setVoiceSwitch(voiceSwitch, false);
        boolean vibrateSwitch = YunxinPreferenceUtil.getVibrateSwitch(that);
        setVibrateSwitch(vibrateSwitch, false);

        if (isOpen && !"SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
            requestCategorySwitchState();
        }
    }

    /**
     * Without a network connection this returns quietly, leaving the category section as it is.
     * Otherwise it shows the loader and asks for the category list for the current user and
     * session.
     */
    private void requestCategorySwitchState() {
        if (!NetworkUtil.isNetworkAvailable(that)) {
            return;
        }
        displayInnerLoadView();
        GetCategoryDirProcessor processor = new GetCategoryDirProcessor(that, mHandler);
        processor.post(YXUserService.getInstance().getUserId(), ConnectionManager.getInstance().getSessionId());
    }

    private void refreshCategoryListSwitch(List<CategorySwitchEntity> list) {
        SuningLog.d(TAG, "_fun#refreshCategoryListSwitch: is=" + list);
        // An empty or null list hides the category heading and list. A non-empty list replaces
        // mCategorySwitchList and builds a new adapter, so later success messages toggle entities
        // in this list.
        if (list == null || list.isEmpty()) {
            mCategoryTxtView.setVisibility(View.GONE);
            mCategoryListView.setVisibility(View.GONE);
        } else {
            mCategoryTxtView.setVisibility(View.VISIBLE);
            ViewUtils.setViewVisibility(mCategoryListView, View.VISIBLE);
            this.mCategorySwitchList = list;
            mCategorySwitchAdapter = new CategorySwitchAdapter(that, mCategorySwitchList);
            mCategoryListView.setAdapter(mCategorySwitchAdapter);
            mCategorySwitchAdapter.setOnSwitchClickListener(new CategorySwitchAdapter.OnSwitchClickListener() {
                @Override
                public void onClick(int pos) {
                    // Positions outside the current list are ignored, so a stale click after a
                    // reload cannot index past its end.
                    if (pos < 0 || pos >= mCategorySwitchList.size()) {
                        return;
                    }
                    switchCategory(mCategorySwitchList.get(pos));
                }
            });
            mCategorySwitchAdapter.notifyDataSetChanged();
            // Only the last entry is checked for code M001. For example, if a three-item list ends
            // with M001 switched on, the chat-message preference is set true; if M001 sits
            // anywhere else, the preference is left unchanged.
            CategorySwitchEntity entity = mCategorySwitchList.get(mCategorySwitchList.size() - 1);
            if (entity.getCategoryCode().equals(CHAT_MESSAGE_SWITCH_CATEGORY)) {
                YunxinPreferenceUtil.setChatMessageRemindSwitch(that, entity.isCategorySwitch());
            }
        }
    }

    private void switchCategory(CategorySwitchEntity entity) {
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络不可用,请检查网络设置");
            return;
        }
        displayInnerLoadView();
        ConfigPushProcessor processor = new ConfigPushProcessor(that, mHandler);
        // Follows the same mapping as the night disturb click: an entity whose switch is on sends
        // "2", and one that is off sends "4". The entity is not changed until the success message
        // for its code arrives.
        int status = 4;
        if (entity.isCategorySwitch()) {
            status = 2;
        }
        processor.post(entity.getCategoryCode(), status);
    }

    private void showNightDisturbTimeSelectView(NightDisturbEntity entity, int status) {
        // arg1 of 1 with no entity clears the main night disturb preference; every other case sets
        // it. For example, status 1 with a null entity stores false, no entity is rebuilt, and the
        // whole night disturb section is hidden.
        if (status == 1) {
            if (entity == null) {
                YunxinPreferenceUtil.setNightDisturbMainSwitch(that, false);
            } else {
                YunxinPreferenceUtil.setNightDisturbMainSwitch(that, true);
            }
        } else {
            YunxinPreferenceUtil.setNightDisturbMainSwitch(that, true);
        }
        // With no entity but the main preference on, an entity is rebuilt entirely from stored
        // status and times. With an entity, each non-empty field overwrites its preference and
        // each empty field is filled from it, so the view below always reads a merged entity.
        if (entity == null) {
            if (YunxinPreferenceUtil.getNightDisturbMainSwitch(that)) {
                entity = new NightDisturbEntity();
                entity.setStatus(YunxinPreferenceUtil.getNightDisturbSwitch(that) ? "4" : "2");
                entity.setStartTime(YunxinPreferenceUtil.getNightDisturbStartTime(that));
                entity.setEndTime(YunxinPreferenceUtil.getNightDisturbEndTime(that));
            }
        } else {
            if (!TextUtils.isEmpty(entity.getStatus())) {
                YunxinPreferenceUtil.setNightDisturbSwitch(that, "4".equals(entity.getStatus()));
            } else {
                entity.setStatus(YunxinPreferenceUtil.getNightDisturbSwitch(that) ? "4" : "2");
            }
            if (!TextUtils.isEmpty(entity.getStartTime())) {
                YunxinPreferenceUtil.setNightDisturbStartTime(that, entity.getStartTime());
            } else {
                entity.setStartTime(YunxinPreferenceUtil.getNightDisturbStartTime(that));
            }
            if (!TextUtils.isEmpty(entity.getEndTime())) {
                YunxinPreferenceUtil.setNightDisturbEndTime(that, entity.getEndTime());
            } else {
                entity.setEndTime(YunxinPreferenceUtil.getNightDisturbEndTime(that));
            }
        }
        // The section is shown only when a status is present. The label and the two time fields
        // change only when both times are non-empty. Status "4" draws the switch closed and hides
        // the time row; status "2" draws it open and shows the row. Any other status leaves the
        // switch as it was.
        if (entity != null && !TextUtils.isEmpty(entity.getStatus())) {
            ViewUtils.setViewVisibility(mNightDisturbLL, View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getStartTime()) && !TextUtils.isEmpty(entity.getEndTime())) {
                mNightDisturbStartTime = entity.getStartTime();
                mNightDisturbEndTime = entity.getEndTime();
                String startAndEndTime = entity.getStartTime() + "至" + entity.getEndTime();
                ViewUtils.setViewText(mNightDisturbTimeTV, startAndEndTime);
            }
            if ("4".equals(entity.getStatus())) {//关闭开关
                isNightDisturbSwitchOpen = false;
                setSwitchStyle(mNightDisturbSwitchView, false);
                ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.GONE);
            } else if ("2".equals(entity.getStatus())) {//打开开关
                isNightDisturbSwitchOpen = true;
                setSwitchStyle(mNightDisturbSwitchView, true);
                ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.VISIBLE);

                YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090007");
            }
        } else {
            ViewUtils.setViewVisibility(mNightDisturbLL, View.GONE);
        }
    }

    private void showNightDisturbTimeSelectPW() {
        if (that == null || isFinishing()) {
            return;
        }
        // The dialog and its views are built once and then reused; later calls only replay the
        // show animation and show the existing dialog.
        if (mNightDisturbTimeSelectPW == null) {
            mContentView = LayoutInflater.from(that).inflate(R.layout.pw_setting_night_disturb_time_select, null);

            mLeftTimeTV = (TextView) mContentView.findViewById(R.id.leftTime);
            mLeftTimeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching tabs only acts on a real change: the wheels jump to the other time
                    // and the tab colours are swapped.
                    if (!isLeft) {
                        isLeft = true;
                        showPickerTime(mNightDisturbStartTime);
                        showSelectedTimeView();
                    }
                }
            });

            mRightTimeTV = (TextView) mContentView.findViewById(R.id.rightTime);
            mRightTimeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLeft) {
                        isLeft = false;
                        showPickerTime(mNightDisturbEndTime);
                        showSelectedTimeView();
                    }
                }
            });

            mHours.clear();
            mMinutes.clear();
            // One loop fills both lists. For example, i = 7 adds "07" to both, i = 15 adds "15" to
            // both, and i = 42 adds "42" to minutes only, giving 24 hours and 60 minutes.
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    mHours.add("0" + i);
                    mMinutes.add("0" + i);
                } else if (i < 24) {
                    mHours.add("" + i);
                    mMinutes.add("" + i);
                } else {
                    mMinutes.add("" + i);
                }
            }

            mHourPicker = (YXLoopView) mContentView.findViewById(R.id.loopViewLeft);
            mHourPicker.setListener(new YXLoopView.YXOnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // An index outside the list falls back to "00". Every selection rewrites the
                    // time being edited at once, so cancelling the dialog does not restore the
                    // earlier value of the field.
                    if (index >= 0 && index < mHours.size()) {
                        mHourPickerStr = mHours.get(index);
                    } else {
                        mHourPickerStr = "00";
                    }
                    showSelectedTime();
                }
            });
            mHourPicker.setItems(mHours);

            mMinutePicker = (YXLoopView) mContentView.findViewById(R.id.loopViewRight);
            mMinutePicker.setListener(new YXLoopView.YXOnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index >= 0 && index < mMinutes.size()) {
                        mMinutePickerStr = mMinutes.get(index);
                    } else {
                        mMinutePickerStr = "00";
                    }
                    showSelectedTime();
                }
            });
            mMinutePicker.setItems(mMinutes);

            mShowAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
            mContentView.startAnimation(mShowAnim);

            mCloseAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);

            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNightDisturbTimeSelectPW();
                }
            };
            mContentView.findViewById(R.id.out_area).setOnClickListener(cancelListener);
            mContentView.findViewById(R.id.cancelTV).setOnClickListener(cancelListener);
            mContentView.findViewById(R.id.okTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Equal start and end times show a toast and return without closing the
                    // dialog. Otherwise the times are posted when the network is available and the
                    // dialog closes even when it is not. The label and preferences are updated
                    // only by the handler's success branch.
                    if (mNightDisturbTimeTV != null && !TextUtils.isEmpty(mNightDisturbStartTime) && !TextUtils.isEmpty(mNightDisturbEndTime)) {
                        if (mNightDisturbStartTime.equals(mNightDisturbEndTime)) {
                            displayToast("时间不可一致");
                            return;
                        }
                        if (NetworkUtil.isNetworkAvailable(that)) {
                            displayInnerLoadView();
                            String userId = YXUserService.getInstance().getUserId();
                            SetNightDisturbTimeProcessor processor = new SetNightDisturbTimeProcessor(that, mHandler);
                            processor.post(userId, mNightDisturbStartTime, mNightDisturbEndTime);
                        } else {
                            displayToast("网络不可用,请检查网络设置");
                        }
                    }
                    hideNightDisturbTimeSelectPW();
                }
            });
            mNightDisturbTimeSelectPW = new AlertDialog.Builder(that).create();
            // setContentView is called after show(). The window is then stretched to full screen,
            // its padding removed and its default dimming cleared, with the content view's own
            // outside area taking outside taps.
            mNightDisturbTimeSelectPW.show();
            mNightDisturbTimeSelectPW.setContentView(mContentView);
            if (mNightDisturbTimeSelectPW.getWindow() != null && mNightDisturbTimeSelectPW.getWindow().getDecorView() != null) {
                mNightDisturbTimeSelectPW.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            }
            mNightDisturbTimeSelectPW.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));//半透明
            mNightDisturbTimeSelectPW.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mNightDisturbTimeSelectPW.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            mContentView.startAnimation(mShowAnim);
            mNightDisturbTimeSelectPW.show();
        }

        // The label, for example "23:00至07:00", is split on "至" into start "23:00" and end
        // "07:00". These reset both fields and tab texts, and the wheels are moved to the side
        // being edited, which discards any picks left from a cancelled earlier session.
        if (mNightDisturbTimeTV != null) {
            String timeStr = mNightDisturbTimeTV.getText().toString();
            if (!TextUtils.isEmpty(timeStr)) {
                String[] timeArrays = timeStr.split("至");
                if (timeArrays.length > 1) {
                    mNightDisturbStartTime = timeArrays[0];
                    mNightDisturbEndTime = timeArrays[1];
                    ViewUtils.setViewText(mLeftTimeTV, "从" + timeArrays[0]);
                    ViewUtils.setViewText(mRightTimeTV, "至" + timeArrays[1]);
                    showPickerTime(isLeft ? timeArrays[0] : timeArrays[1]);
                }
            }
        }
    }

    private void hideNightDisturbTimeSelectPW() {
        // The close animation runs first. The dialog is cancelled in a Runnable posted from the
        // animation's end callback, so the cancel runs on a later message-loop turn, after that
        // callback has returned. The view's animation is then cleared for the next show.
        if (mNightDisturbTimeSelectPW == null || mCloseAnim == null || mContentView == null) {
            return;
        }
        mContentView.startAnimation(mCloseAnim);
        mCloseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        mNightDisturbTimeSelectPW.cancel();
                        mContentView.clearAnimation();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showSelectedTime() {
        if (isLeft) {
            mNightDisturbStartTime = mHourPickerStr + ":" + mMinutePickerStr;
            ViewUtils.setViewText(mLeftTimeTV, "从" + mNightDisturbStartTime);
        } else {
            mNightDisturbEndTime = mHourPickerStr + ":" + mMinutePickerStr;
            ViewUtils.setViewText(mRightTimeTV, "至" + mNightDisturbEndTime);
        }
    }

    /**
     * Colours the tab being edited as selected and the other as normal; it does nothing until the
     * dialog has created both tabs.
     */
    private void showSelectedTimeView() {
        if (mLeftTimeTV != null && mRightTimeTV != null) {
            if (isLeft) {
                mLeftTimeTV.setTextColor(getResources().getColor(R.color.yx_white));
                mLeftTimeTV.setBackgroundResource(R.drawable.bg_left_btn_selected);
                mRightTimeTV.setTextColor(getResources().getColor(R.color.yx_color_FF5500));
                mRightTimeTV.setBackgroundResource(R.drawable.bg_right_btn_normal);
            } else {
                mLeftTimeTV.setTextColor(getResources().getColor(R.color.yx_color_FF5500));
                mLeftTimeTV.setBackgroundResource(R.drawable.bg_left_btn_normal);
                mRightTimeTV.setTextColor(getResources().getColor(R.color.yx_white));
                mRightTimeTV.setBackgroundResource(R.drawable.bg_right_btn_selected);
            }
        }
    }

    private void showPickerTime(String timeStr) {
        // Text without ":" is ignored. For example, "07:30" sets the hour to "07" and the minute
        // to "30", then scrolls each wheel to the index of that string in its list.
        if (!TextUtils.isEmpty(timeStr) && timeStr.contains(":")) {
            String[] timeArrays = timeStr.split(":");
            mHourPickerStr = timeArrays[0];
            mMinutePickerStr = timeArrays[1];
            mHourPicker.setCurrentPosition(mHours.indexOf(mHourPickerStr));
            mMinutePicker.setCurrentPosition(mMinutes.indexOf(mMinutePickerStr));
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-设置";
    }
}
