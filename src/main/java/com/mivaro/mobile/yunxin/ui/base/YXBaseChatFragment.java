/*
 * Base chat fragment that wires together the host activity's title bar, the bottom input toolbar,
 * the message list, the smart-association suggestion panel and the shortcut label row. User
 * actions (typing, tool buttons, dialogs, activity results) all end in the sendMessage(type,
 * content, file, extras) hook, which subclasses fill in. Typed text goes through the association
 * listener to a SmartAssociationProcessor and back into the suggestion adapter. Tool buttons go
 * through a permission check to a do* method, then to an activity launch, and onActivityResult
 * routes the result by request code. mMsgList is the same list the adapter shows. listSelection
 * and mCurrentUnreadMsgNum track scroll and unread state, and isVoiceShow, isVoiceMode and
 * mIsToolCancel track which bottom panel is open. initView depends on mActivity, mPresenter and
 * mInputManagerUtils being set before it runs.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.activity.adapter.ChatMsgViewAdapter;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SmartAssociationEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.OrderListDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.ProductSelectListDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.WebViewDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.AlterationApplyDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.LogisticsProgressDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.RushDeliverCauseDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.coupon.SelectCouponsDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.helper.media.VoicePlayManager;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.helper.text.SmartAssociationWatcher;
import com.mivaro.mobile.yunxin.ui.network.logical.SmartAssociationProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.IPictureResultContract;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.OpenCameraUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.ChatFullScreenView;
import com.mivaro.mobile.yunxin.ui.view.dialog.AddNickNameDialog;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服聊天fragment基类
 */
public abstract class YXBaseChatFragment extends YXBaseFragment<YXChatContract.BaseChatView, YXChatPresenter>
        implements YXChatContract.BaseChatView, YXChatToolsView.IChatBottomViewListener, YXCommentLabelView.OnCommentClickListener,
        MoreChatItemViewMgr.ChatItemShowListener, IPictureResultContract.PictureResultListener, XListView.IXListViewListener {
    /**
     * Local broadcast action handled by the receiver from initReceiver. Its intent carries the
     * recorded video path in the "path" extra and a second value in "from", and the receiver turns
     * them into a video message. Any other action reaching that receiver, in practice the conflict
     * action also registered there, closes the screen through back().
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";
    public static final int MSG_QUERY_NUMBER = 30;
    /**
     * These request codes are mutable statics shared by every instance, and onActivityResult
     * compares against their current values on each call. They must stay distinct from one
     * another. Any code that matches none of them falls through to the camera and low-version
     * album handlers.
     */
    public static int REQUEST_CODE_AFTER_ORDER_SELECT_JUMP_CHANNEL = 12; // 订单选择
    public static int REQUEST_CODE_APPOINT_HTML_BACK = 15;
    public static int REQUEST_CODE_IMAGE_SELECT = 11;
    public static int REQUEST_CODE_ORDER_SELECT = 10;
    public static int REQUEST_CODE_PRODUCT_SELECTED = 13;
    public static int REQUEST_CODE_RED_PACKET = 17;
    public static int REQUEST_CODE_RED_PACKET_RAIN = 16;
    public static int REQUEST_CODE_TEMPLATE_HTML_BACK = 14;
    private static final String TAG = "YXBaseChatFragment";
    /**
     * Host activity. The no-argument constructor never assigns it, which is why most methods here
     * check it for null and do nothing when it is missing.
     */
    protected SuningBaseActivity mActivity;
    protected BaseChatMsgAdapter mAdapter; // 对话消息适配器
    protected XListView xListView; // 消息列表
    protected RecyclerView shortcutBtnRecyclerView; // 快捷按钮列表
    /**
     * The adapter built in createMsgAdapter receives this exact list instance. In-place edits such
     * as deleteMessage or download progress updates therefore show up after notifyDataSetChanged,
     * but assigning a new list to this field would leave the adapter on the old one.
     */
    protected List<MsgEntity> mMsgList = new ArrayList<>(); // 对话列表数据
    /**
     * Shared by reference with ShortcutButtonListAdapter, so showLabel refills it in place with
     * clear and addAll rather than replacing it.
     */
    protected List<ChatLabelEntity> chatLabels = new ArrayList<>();
    protected YXChatToolsView mBottomView; // 底部布局
    protected LinearLayout mBottomLL; // 底部布局
    protected InputMethodManager mInputMethodManager;// 软键盘管理类
    protected YXUserInfo mUserInfo; // 用户信息
    protected ConversationEntity mConversation;// 会话信息
    protected LinearLayout mSAContent;
    protected ListView mSAListView;
    protected SmartAssociationAdapter mAssociationAdapter;
    protected ShortcutButtonListAdapter shortcutBtnAdapter;
    protected YXCommentLabelView mCommentLabelView;
    protected RelativeLayout mTitleLL;
    protected TextView mTitleView;
    protected TextView mOlderTitleView;
    protected TextView btnEnterShop;
    protected ImageView mTitleIcon;
    protected ImageView mOlderTitleIcon;
    /**
     * isVoiceShow is true while the voice recording panel is open. mIsToolCancel is true after
     * clickPlus has opened the tools panel, so the next clickPlus or recoveryBottomView takes the
     * closing path. isVoiceMode is re-read from preferences each time the voice UI is decided.
     */
    protected boolean isVoiceShow; // 语音输入面板是否显示
    protected boolean mIsToolCancel; // 底部弹出导航栏是否显示
    protected boolean mIsQueryChannel; // 是否查询渠道
    protected boolean isVoiceMode; // 录音模式还是键盘模式
    protected AudioManager audioManager;
    protected ImageView mBtnSetNotice;
    /**
     * While the order dialog is not showing, onScroll sets this to the index just past the last
     * visible row (first visible position plus visible count). scrollToBottom resets it to 0, and
     * lastMsgIsShow may overwrite it with the first visible position. The jump-to-bottom height
     * bookkeeping uses it as well.
     */
    protected int listSelection = 0;
    /**
     * deleteMessage decrements this by one for each removed message, keeping it as an offset in
     * step with the list size for code that pages history.
     */
    protected int startIndex = 0;
    protected int mCurrentUnreadMsgNum = 0;
    /**
     * orderJump overwrites this with the navigation code of the channel that opened the order
     * dialog.
     */
    protected String mNavServiceCode;// 某些会话id截取的导航,在订单和商品选择之后进行更改为弹窗上的导航
    protected View mHeadView;
    protected ProductSelectListDialogHelper mProductListDialogHelper;
    protected OrderListDialogHelper orderListDialogHelper;
    protected LogisticsProgressDialogHelper mLogisticsProgressDialogHelper;
    protected RushDeliverCauseDialogHelper mRushDeliverCauseDialogHelper;
    protected SelectCouponsDialogHelper mSelectCouponsDialogHelper;
    protected View mIvJumpBottom;
    protected InputManagerUtils mInputManagerUtils;
    protected View mNewMsgLayout;
    protected TextView mNewMsgNumTV;
    protected View mChatLabel;
    protected View mShortcutView;
    /**
     * Activity context taken from the host activity's own that field. It is used for system
     * services, preferences, dialogs, permission checks and the local broadcast manager.
     */
    protected Activity that;
    private OpenCameraUtils mOpenCameraUtils;
    private YXCommunicationReceiver mCommunicationReceiver;
    private boolean isAssociate = false;
    private AddNickNameDialog addNickNameDialog;
    private AlterationApplyDialogHelper mAlterationApplyDialogHelper;
    private WebViewDialogHelper mWebViewDialog;
    /**
     * Records which listener the cached product dialog helper was built with: true for the send
     * listener, false for the jump listener. showProductListForJump and showProductListForSend
     * rebuild the helper whenever the requested mode differs from the cached one.
     */
    private boolean mProductListForSend; // 商品列表弹窗当前是否为发送商品所建
    /**
     * Keeps the host activity and its context. The voice-mode preference is read again in
     * initBottomTools, doVoice and onTouchDown, so those later reads decide the UI.
     */
    public YXBaseChatFragment(SuningBaseActivity mActivity) {
        super(mActivity);
        isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
        this.mActivity = mActivity;
        that = mActivity.that;
    }

    /**
     * Leaves mActivity and that unassigned, so the null guards on them throughout the class take
     * their early-return paths until a subclass assigns them.
     */
    public YXBaseChatFragment() {
        isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
    }

    /**
     * 设置当前会话
     */
    protected void setCurrentConversation() {
        // The adapter exists only after initXListView, so calling this earlier has no effect on
        // the list.
        if (mAdapter != null) {
            mAdapter.setCurConversation(mConversation);
        }
    }

    //----------------------------------------------- 智能联想 ------------------------------------------------------
    //智能联想监听方法回调,text 监听到的用户输入文本
    private SmartAssociationWatcher.OnAssociationInputListener mAssociationListener = new SmartAssociationWatcher.OnAssociationInputListener() {
        // Belongs to the anonymous listener and lives as long as it does. The customer-service
        // association request (type "0") is therefore sent at most once per listener, while type
        // "1" requests are sent on every qualifying input.
        boolean isFirst = true;

        @Override
        public void onTextInput(String text) {
            // Does nothing until the conversation, user info, suggestion views and toolbar all
            // exist and isSupportSmartAssociate allows association.
            if (mConversation == null || mUserInfo == null || mAssociationAdapter == null || mSAListView == null || mSAContent == null
                    || !isSupportSmartAssociate() || mBottomView == null) {
                return;
            }
            // Blanks are removed before the length test. For example, "a b c" becomes "abc"
            // (length 3) and qualifies for a request. An empty result or one longer than 6
            // characters clears the suggestions and hides the panel.
            String assData = StringUtils.delBlank(text);
            if (TextUtils.isEmpty(assData) || assData.length() > 6) {
                mAssociationAdapter.replaceAll(null);
                mSAContent.setVisibility(View.GONE);
            } else if (YxSwitchManager.getInstance().getSwitch(mActivity, "associateSwitch", true)) {
                // isAssociate comes from the previous response's isAssociation flag. Once a
                // response has flagged "1", or when the contact type is "1", every later input
                // requests type "1" association.
                if (isAssociate
                        || "1".equals(mConversation.getContactType())) {
                    requestSmartAssociation(assData, "1");//易点客联想
                } else {
                    if (isFirst) {
                        requestSmartAssociation(assData, "0");//客服联想
                        isFirst = false;
                    }
                }
            }
        }
    };

    /**
     * Sends nothing when offline or without a host activity. A new processor is created for each
     * request, and its callback writes straight into the suggestion adapter and panel, so a slower
     * earlier response can overwrite a newer one.
     */
    private void requestSmartAssociation(final String dealInput, String associateType) {
        if (NetworkUtil.isNetworkAvailable(that) && mActivity != null) {
            SmartAssociationProcessor mSAProcessor = new SmartAssociationProcessor(mActivity.that, new SmartAssociationProcessor.OnSmartAssosiationQueryListener() {
                @Override
                public void onResult(SmartAssociationEntity entity) {//联想回调
                    if (entity == null) {
                        return;
                    }
                    // An empty or missing suggestion list hides the panel. A non-empty one shows
                    // it, and changeKey passes the input that produced the request so the adapter
                    // can mark it in each row.
                    List<String> sData = entity.getSmartContents();// 根据此字段是否为空来判断显示和隐藏状态
                    if (sData != null && sData.size() != 0) {
                        mSAContent.setVisibility(View.VISIBLE);
                        mAssociationAdapter.changeKey(dealInput);
                        mAssociationAdapter.replaceAll(sData);
                    } else {
                        mAssociationAdapter.replaceAll(null);
                        mSAContent.setVisibility(View.GONE);
                    }
                    //isAssociation:1.【易点卡】联想回来的结果  2.【客服】联想回来的结果
                    if ("1".equals(entity.getIsAssociation())) {
                        isAssociate = true;
                    } else {
                        isAssociate = false;
                    }
                }
            });
            // The company type is derived from the conversation's contact type together with the
            // presenter's self-shop check, and is sent with the shop code and association type.
            mSAProcessor.post(dealInput, ConversationUtils.getConversationCompanyType(mConversation.getContactType(), mPresenter.isSelfShop(mConversation)),
                    mConversation.getShopCode(), associateType);

        }
    }

    @Override
    public void onPause() {
        // 停止播放语音
        VoicePlayManager.getInstance(mActivity).stopPlayVoice();
        super.onPause();
    }

    /**
     * The order matters. initBottomTools must run before initChatAssociation and initXListView
     * because both read mBottomView's edit text and expression button. initGifViewPager must
     * follow initXListView so the adapter exists to receive the gif resource map.
     */
    protected void initView(View view) {
        initSystemManager();
        initTitleView();
        initBottomTools(view);
        initJumpToBottom(view);
        initNewMsgView(view);
        initChatLabel(view);
        initChatAssociation(view);
        initXListView(view);
        initGifViewPager();
        initReceiver();
    }

    /**
     * 初始化系统服务
     */
    private void initSystemManager() {
        // Without the host activity the managers stay null. A failure while fetching them is
        // logged and also leaves them null, which the null checks in hideKeyboard, etc. then
        // handle.
        if (mActivity == null) {
            return;
        }
        try {
            mInputMethodManager = (InputMethodManager) mActivity.that.getSystemService(Context.INPUT_METHOD_SERVICE);
            audioManager = (AudioManager) mActivity.that.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            SuningLog.e("YXBaseChatFragment", "initSystemManager occurred exception");
        }
    }

    /**
     * 初始化来新消息View
     *
     * @param view
     */
    private void initNewMsgView(final View view) {
        // Tapping the new-message badge jumps to the bottom without animation, which also clears
        // the unread count and hides the badge.
        mNewMsgLayout = view.findViewById(R.id.rl_new_message);
        mNewMsgNumTV = (TextView) view.findViewById(R.id.txt_new_message_num);
        mNewMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom(false);
            }
        });
    }

    /**
     * 初始化跳转到底部View
     */
    private void initJumpToBottom(View view) {
        // The jump icon scrolls with animation: a smooth scroll followed by a snap 200 ms later in
        // scrollToBottom.
        mIvJumpBottom = view.findViewById(R.id.iv_jump_bottom);
        mIvJumpBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom(true);
            }
        });
    }

    /**
     * 初始化底部工具栏相关
     *
     * @param view
     */
    private void initBottomTools(View view) {
        // 底部布局
        mBottomView = (YXChatToolsView) view.findViewById(R.id.bottom_tools_view);
        mBottomLL = (LinearLayout) view.findViewById(R.id.bottom_view_ll);
        mBottomView.init(mActivity);
        mBottomView.initData(mActivity);
        mBottomView.setListener(this);
        mBottomView.setOnChatItemShowListener(this);
        // Passes mInputManagerUtils as it is at this moment, so setInputManagerUtils must be
        // called before initView or the toolbar receives null.
        mBottomView.setInputManagerUitls(mInputManagerUtils);
        // Long-pressing the input field routes through etcLongClick, which can switch the toolbar
        // out of voice mode before showing the keyboard.
        if (mBottomView.getContentEditText() != null) mBottomView
                .getContentEditText().setOnLongClickListener(etcLongClick);
        isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
        // Restores the voice-start layout when the user last left the chat in voice mode,
        // according to the stored preference.
        if (isVoiceMode) {
            mBottomView.showVoiceStartUI(true);
        }
        addBottomToolBackground();
    }

    /**
     * Overridable hook. The base version paints the toolbar white.
     */
    protected void addBottomToolBackground() {
        mBottomView.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white)); // 底部区域的背景色
    }

    /**
     * 初始化智能联想相关
     *
     * @param view
     */
    private void initChatAssociation(View view) {
        if (mActivity == null) {
            return;
        }
        mAssociationAdapter = new SmartAssociationAdapter(mActivity.that);
        mSAContent = (LinearLayout) view.findViewById(R.id.sa_content);
        mSAListView = (ListView) view.findViewById(R.id.sa_listview);
        // Every text change in the input field is forwarded to mAssociationListener, which decides
        // whether to request suggestions.
        mBottomView.setAssociationListener(mAssociationListener);
        // 智能联想列表项点击事件
        if (mSAListView != null) {
            mSAListView.setAdapter(mAssociationAdapter);
            mSAListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards against clicks arriving after the adapter has been emptied by a newer
                    // input.
                    if (mAssociationAdapter.getCount() == 0) {
                        return;
                    }
                    if (mAssociationAdapter.getItem(position) != null && mBottomView != null && mBottomView.getContentEditText() != null) {
                        String itemContent = "";
                        // Suggestion strings may carry HTML markup, and fromHtml reduces them to
                        // plain text. If the item cannot be parsed, for instance because it is not
                        // a String, its toString is sent instead. The chosen text is sent as a
                        // text message (type 0), and the input is cleared afterwards.
                        try {
                            itemContent = Html
                                    .fromHtml((String) mAssociationAdapter.getItem(position)).toString();
                        } catch (Exception e) {
                            itemContent = mAssociationAdapter.getItem(position).toString();
                        }
                        sendMessage(0, itemContent, null, "");
                        mBottomView.getContentEditText().setText("");
                    }
                }
            });
        }
        // 输入框状态监听
        mBottomView.getContentEditText().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (InputManagerUtils.isInputMethodShow() && mBottomView != null
                        && mBottomView.getContentEditText() != null && mBottomView.getContentEditText().isFocused()) {
                    showAssociateView(true);
                } else {
                    showAssociateView(false);
                }
            }
        });
    }

    private void initChatLabel(View view) {
        mChatLabel = view.findViewById(R.id.chat_label);
        mShortcutView = view.findViewById(R.id.shortcut_view);
        mCommentLabelView = (YXCommentLabelView) view.findViewById(R.id.comment_label_view);
        mCommentLabelView.setOnCommentClick(this);
        // Called before the support check so the comment entry background and the shortcut area
        // start in the right state for the current, usually empty, label list.
        canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView);
        // When a subclass turns labels off, the shortcut area is set to GONE and the recycler is
        // never set up. shortcutBtnAdapter stays null, which showLabel checks for.
        if (!isSupportChatLabel()) {
            mShortcutView.setVisibility(View.GONE);
            return;
        }
        shortcutBtnRecyclerView = (RecyclerView) view.findViewById(R.id.shortcut_button_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
        shortcutBtnRecyclerView.setVisibility(View.VISIBLE);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置RecyclerView 布局
        shortcutBtnRecyclerView.setLayoutManager(layoutManager);
        // The adapter shares the chatLabels list, so showLabel only needs to refill the list and
        // notify.
        shortcutBtnAdapter = new ShortcutButtonListAdapter(that, chatLabels, mPresenter);
        //设置RecyclerView 适配器
        shortcutBtnRecyclerView.setAdapter(shortcutBtnAdapter);
        shortcutBtnAdapter.setItemClickListener(new ShortcutButtonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                if (mActivity == null) {
                    return;
                }
                if (chatLabels == null) return;
                // Position is checked against the live list because labels can be replaced between
                // binding and the click.
                if (position >= 0 && position < chatLabels.size()) {
                    ChatLabelManager.getInstance().clickChatLabel(mActivity, YXBaseChatFragment.this, chatLabels.get(position));
                }
            }
        });
    }

    protected boolean isSupportChatLabel() {
        return true;
    }

    /**
     * Returns true when there are no labels. showLabel then skips the adapter refresh. With no
     * labels, or when labels are unsupported, the comment entry is told to use its no-label
     * background and the shortcut area is set to INVISIBLE, which keeps its layout space. For
     * example, an empty list returns true and hides the row.
     */
    protected boolean canNotUpdateLabelView(List<ChatLabelEntity> chatLabels, YXCommentLabelView mCommentLabelView, View mShortcutView) {
        boolean showLabel = (chatLabels == null || chatLabels.isEmpty());
        if (mCommentLabelView != null) {
            //是否展示评价入口 showLabel = true 异常情况也要隐藏标签
            this.mCommentLabelView.notifyUpdateLabelBackground(showLabel || !isSupportChatLabel());
        }
        if (mShortcutView != null) {
            mShortcutView.setVisibility(showLabel || !isSupportChatLabel() ? View.INVISIBLE : View.VISIBLE);
        }
        return showLabel;
    }

    @Override
    public void onScrollToBottom() {
        if (xListView == null) {
            return;
        }
        // Posted so the scroll runs after the list has laid out any rows added in the same frame.
        // Scrolling immediately would land short of them.
        xListView.post(new Runnable() {
            @Override
            public void run() {
                scrollToBottom(false);
            }
        });
    }


    @Override
    public void onUpdateCommentLabelEnable(boolean enable) {
        if (mCommentLabelView != null) {
            mCommentLabelView.notifyUpdateEnable(enable);
        }
    }

    @Override
    public void onUpdateCommentLabelVisibility(boolean visibility) {
        if (mCommentLabelView != null) {
            mCommentLabelView.notifyUpdateVisibility(visibility);
        }
        if (shortcutBtnRecyclerView != null) {
            // Reserves 71 dp of right padding on the shortcut row while the comment entry is
            // visible and removes it when hidden. For example, at density 3 this is 213 px.
            int paddingRight = visibility ? DimenUtils.dip2px(that, 71) : 0;
            shortcutBtnRecyclerView.setPadding(0, 0, paddingRight, 0);
        }
    }

    /**
     * 滑动到底部
     */
    protected void scrollToBottom(boolean isAnimated) {
        // Clears the scroll position and unread counter, hides the badge, marks every loaded
        // message read and stops the presenter's read checks. The animated path smooth-scrolls
        // first, then snaps with notifyToBottom 200 ms later so tall last rows end fully in view.
        listSelection = 0;
        mCurrentUnreadMsgNum = 0;
        hideNewMsgView();
        if (mPresenter != null) {
            mPresenter.setJudgeMsgIsRead(false);
        }
        MessageUtils.updateDataListToRead(mMsgList);
        if (isAnimated && xListView != null) {
            xListView.smoothScrollToPosition(mAdapter.getCount() - 1);
            xListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyToBottom();
                }
            }, 200);
        } else {
            notifyToBottom();
        }
    }

    protected void notifyToBottom() {
        notifyToBottom(0);
    }

    /**
     * Places the last row's top at minus the given height (the screen height when 0), so the list
     * clamps to its end and shows the bottom of a tall last message rather than its top. For
     * example, with a 1920 px screen the offset is -1920. On API 20 or lower, or if that call
     * throws, it falls back to setSelection, which aligns the row's top.
     */
    protected void notifyToBottom(int height) {
        if (xListView != null && mAdapter != null && mActivity != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    int mHeight = height == 0 ? YXSystemUIUtils.getScreenHeight(mActivity.that) : height;
                    xListView.setSelectionFromTop(mAdapter.getCount() - 1, -mHeight);
                } catch (Exception e) {
                    xListView.setSelection(mAdapter.getCount() - 1);
                }
            } else {
                xListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }

    private void initReceiver() {
        // The video-recorded action is logged as a click event and sent as a video message. Any
        // other action on this receiver closes the screen.
        mCommunicationReceiver = new YXCommunicationReceiver(new YXCommunicationReceiver.CommunicationReceiverListener() {
            @Override
            public void onReceiver(String action, Intent intent) {
                if (!TextUtils.isEmpty(action) && INTENT_ACTION_RECORD_SUCCESS.equals(action)) {
                    File videoFile = new File(intent.getStringExtra("path"));
                    String imageUrl = intent.getStringExtra("from");
                    YunXinDepend.getInstance().setClickEvent("1430223");
                    onActivityForResultForVideoComplete(videoFile, imageUrl);
                } else {
                    back();
                }
            }
        });
        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it.
        // onDestroyView unregisters it.
        IntentFilter intentFilter = new IntentFilter("intent.action.message.conflict");
        intentFilter.addAction(INTENT_ACTION_RECORD_SUCCESS);
        LocalBroadcastManager.getInstance(that).registerReceiver(mCommunicationReceiver, intentFilter);
    }

    /**
     * 初始化统一标题栏
     */
    protected void initTitleView() {
        // These views come from the host activity's layout, not the fragment's, so the activity
        // must contain these ids. Each title gets a maximum width of the screen width minus 220
        // dp. For example, a 1080 px screen at density 3 gives 1080 - 660 = 420 px. A reported
        // width of 0 leaves the widths unchanged.
        if (mActivity != null) {
            LinearLayout layout = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            mTitleLL = (RelativeLayout) mActivity.findViewById(R.id.base_view_header);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);
            mOlderTitleView = (TextView) mActivity.findViewById(R.id.older_title_tv);
            int sw = DimenUtils.getWindowDisplayWidth(mActivity.that.getWindowManager());
            if (sw != 0) {
                int dp = sw - DimenUtils.dip2px(mActivity.that, 220);
                mTitleView.setMaxWidth(dp);
                mOlderTitleView.setMaxWidth(dp);
            }
            mTitleIcon = (ImageView) mActivity.findViewById(R.id.title_middle_iv);
            mTitleIcon.setImageDrawable(null);
            mOlderTitleIcon = (ImageView) mActivity.findViewById(R.id.older_title_middle_iv);
            Button rightButton = (Button) mActivity.findViewById(R.id.btn_right);
            rightButton.setVisibility(View.GONE);
            btnEnterShop = (TextView) mActivity.findViewById(R.id.enter_shop);
            mBtnSetNotice = ((ImageView) mActivity.findViewById(R.id.notice_setting));
        }
    }

    /**
     * Shows the unread badge in place of the jump icon. Counts above 999 are shown as "..." so the
     * badge keeps its size.
     */
    protected void showNewMsgView(int num) {
        if (mNewMsgNumTV != null && mNewMsgLayout != null) {
            mNewMsgLayout.setVisibility(View.VISIBLE);
            mIvJumpBottom.setVisibility(View.GONE);
            if (num > 999) {
                mNewMsgNumTV.setText("...");
            } else {
                mNewMsgNumTV.setText(String.valueOf(num));
            }
        }
    }

    protected void hideNewMsgView() {
        if (mNewMsgNumTV != null && mNewMsgLayout != null) {
            mNewMsgNumTV.setText("0");
            mNewMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the default title bar look: background, status bar, logo, text colour and back
     * icon. Any exception, for example from views that are not yet found, is logged and ignored.
     */
    public void revertNormalStatusBar() {
        try {
            mTitleLL.setBackgroundResource(R.color.yx_pub_title_back);//返回时，改变状态栏颜色
            changeStatusBarBackground(mTitleLL, false);
            mTitleIcon.setVisibility(View.VISIBLE);//返回时，恢复商店logo
            mTitleView.setTextColor(Color.parseColor("#FF222222"));//返回时，恢复主题字体颜色
            View backImg = mTitleLL.findViewById(R.id.btn_back_img);
            backImg.setBackgroundResource(R.drawable.btn_image_back);

        } catch (Exception e) {
            SuningLog.e("YXBaseChatFragment", "revertNormalStatusBar occurred exception");
        }
    }

    /**
     * Only acts when the title bar sits inside a ChatFullScreenView, which then resets its
     * background for full-screen or normal mode.
     */
    protected void changeStatusBarBackground(View view, boolean needFullScreen) {
        if (view == null) {
            return;
        }
        ViewParent parent = mTitleLL.getParent();
        if (parent instanceof ChatFullScreenView) {
            ((ChatFullScreenView) parent).resetBackground(needFullScreen);
        }
    }

    /**
     * 在聊天列表没有历史消息时，获取历史消息本地消息为空的时候会添加无消息提示
     */
    public boolean listViewAddNoMsgTip() {
        // A header count above 1 means a header beyond the list's own one is already present, so
        // nothing is added and false is returned. The adapter is detached while the header changes
        // because ListView before API 19 rejects addHeaderView after setAdapter. The tip view is
        // inflated once, reused, removed before re-adding so it never appears twice, and added as
        // non-selectable.
        if (that == null || xListView == null || mAdapter == null || xListView.getHeaderViewsCount() > 1) {
            return false;
        }
        xListView.setAdapter(null);
        if (mHeadView != null) {
            xListView.removeHeaderView(mHeadView);
        } else {
            mHeadView = that.getLayoutInflater().inflate(R.layout.chat_no_hismsg_tip_layout, null);
        }
        if (mHeadView != null) {
            TextView tvHisTip = (TextView) mHeadView.findViewById(R.id.tv_his_tip);
            tvHisTip.setVisibility(View.VISIBLE);
            xListView.addHeaderView(mHeadView, null, false);
        }
        xListView.setAdapter(mAdapter);
        return true;
    }

    protected void checkYunXinNickName() {
        if (mPresenter != null) {
            mPresenter.checkYunXinNickName(that, mUserInfo);
        }
    }

    // 输入框长按
    private View.OnLongClickListener etcLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Lets controlBottomView leave voice mode first, then asks for the keyboard. Returning
            // false lets the field's default long-press handling, such as text selection,
            // continue.
            controlBottomView(); // Mark：获取焦点，显示软键盘
            if (mBottomView != null && mInputMethodManager != null
                    && mInputMethodManager.isActive() && mBottomView.getContentEditText() != null) {
                mInputMethodManager.showSoftInput(mBottomView.getContentEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
            return false;
        }
    };

    /**
     * Only the first result is examined. A grant for RECORD_AUDIO toggles the voice panel through
     * doVoice. A denial, or refusing the helper's explanation dialog, clears the stored voice-mode
     * preference so the toolbar falls back to keyboard mode.
     */
    public void checkVoicePermission() {
        YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that, new String[]{
                Manifest.permission.RECORD_AUDIO}, 2701,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {

                    @Override
                    public void onPermissionResult(List<PermissionResult> results) {
                        if (results == null || results.size() == 0) {
                            return;
                        }
                        PermissionResult result = results.get(0);
                        if (result.isGranted() && Manifest.permission.RECORD_AUDIO.equals(result.getPermissionName())) {
                            doVoice();
                        } else {
                            YunxinPreferenceUtil.setChatVoiceMode(that,
                                    false);
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean agree) {
                        if (!agree) {
                            YunxinPreferenceUtil.setChatVoiceMode(that, false);
                        }
                    }
                });
    }

    /**
     * Acts as a toggle. When the stored preference is voice mode and the voice panel is closed, it
     * opens the panel, hides the gif and more panels, and resets the tools button. Otherwise it
     * switches back to keyboard mode and clears isVoiceShow.
     */
    public void doVoice() {
        if (mBottomView == null || mBottomLL == null || mBottomView.getMoreChatItemMgr() == null || mActivity == null) {
            return;
        }
        isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
        mBottomView.showVoiceStartUI(false);
        if (isVoiceMode && !isVoiceShow) {
            isVoiceShow = true;
            YunXinDepend.getInstance().setClickEvent("1430206");
            mBottomView.controlGifInputBottomView(false, false, false);
            mBottomView.setModeVoice();
            // The slide-in animation plays only when the bottom area was collapsed, meaning
            // neither the keyboard nor the more panel was open.
            if (!InputManagerUtils.isInputMethodShow() && !mBottomView.getMoreChatItemMgr().isShow()) {
                mBottomLL.startAnimation(AnimationUtils.loadAnimation(mActivity.that, R.anim.activity_translate_in));
            }
            mBottomView.getMoreChatItemMgr().show(false);
            mBottomView.showRecordVoice(mActivity, mConversation);
            changePlusState();
        } else {
            isVoiceShow = false;
            mBottomView.controlGifInputBottomView(false, true, false);
            mBottomView.setModeKeyboard(true);
        }
    }

    /**
     * 恢复工具按钮的旋转状态
     */
    private void changePlusState() {
        if (mBottomView == null || mBottomView.getToolsBtn() == null) {
            return;
        }
        if (mIsToolCancel) {
            mBottomView.getToolsBtn().setRotation(0);
            mIsToolCancel = false;
            mBottomView.getToolsBtn().setBackgroundResource(R.drawable.close_tools);
            Animation anim = AnimationUtils.loadAnimation(that, R.anim.chat_tools_rotate_contrary);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBottomView.getToolsBtn().setRotation(45);
                    mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
                }
            });
            mBottomView.getToolsBtn().startAnimation(anim);
        }
    }

    @Override
    public void hideKeyboard() {
        // A null window token means the field is not attached to a window, and the request is
        // skipped.
        if (mInputMethodManager != null && mBottomView != null && mBottomView.getContentEditText() != null
                && mBottomView.getContentEditText().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(mBottomView.getContentEditText().getWindowToken(), 0);
        }
    }


    /**
     * Only the first result is checked. A denial is ignored here, so nothing is shown to the user
     * from this path.
     */
    public void checkImagePermission() {
        YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE}, 2704,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {

                    @Override
                    public void onPermissionResult(List<PermissionResult> results) {

                        if (results == null || results.size() == 0) {
                            return;
                        }
                        PermissionResult result = results.get(0);
                        if (result.isGranted() && Manifest.permission.READ_EXTERNAL_STORAGE.equals(result.getPermissionName())) {
                            SuningLog.d(TAG, "READ_EXTERNAL_STORAGE permissions is already available");
                            doImage();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean agree) {

                    }
                });
    }


    /**
     * On API 20 and above, the shared Bimp.tempSelectBitmap buffer is cleared before opening the
     * album so that onActivityResultForImageSelect sends only the new picks. On API 19 and below,
     * OpenCameraUtils opens the system album and reports back through this fragment as its picture
     * listener.
     */
    public void doImage() {
        YunXinDepend.getInstance().setClickEvent("1430203");
        YunXinDepend
                .getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                        "14306$@$1430603$@$143060300");
        if (Build.VERSION.SDK_INT > 19) {
            if (Bimp.tempSelectBitmap != null) {
                Bimp.tempSelectBitmap.clear();
            }
            ActivityJumpUtils.goToAlbumActivityForResult(mActivity, REQUEST_CODE_IMAGE_SELECT);
        } else {
            if (mOpenCameraUtils == null) {
                mOpenCameraUtils = new OpenCameraUtils(that);
            }
            mOpenCameraUtils.setPictureResultListener(this);
            mOpenCameraUtils.openSystemPhotoAlbumforLowVersion();
        }
    }

    public void checkCameraPermission() {
        YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that, new String[]{
                Manifest.permission.CAMERA}, 2703,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> results) {
                        if (results == null || results.size() == 0) {
                            return;
                        }
                        PermissionResult result = results.get(0);
                        if (result.isGranted() && Manifest.permission.CAMERA.equals(result.getPermissionName())) {
                            doCamera();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean agree) {

                    }
                });
    }

    public void doCamera() {
        // The capture goes to a temporary file named with a jpg extension. The result comes back
        // through onActivityResult's fall-through to onActivityResultForCamera.
        SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), that);
    }

    /**
     * Both CAMERA and RECORD_AUDIO must be granted. For example, two results with one grant count
     * 1 of 2, and recording does not start.
     */
    public void checkVideoPermission() {
        YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                2702,
                new YXPermissionHelperCreater.YunXinPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> results) {

                        if (results == null || results.size() == 0) {
                            return;
                        }
                        int grantedNum = 0;
                        for (PermissionResult result : results) {
                            if (result.isGranted()) {
                                grantedNum += 1;
                            }
                        }
                        if (grantedNum == results.size()) {
                            doVideo();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean agree) {

                    }
                });
    }

    /**
     * Re-checks camera hardware and microphone permission before opening the recorder. If either
     * check fails, the user is told that camera and microphone access are needed.
     */
    public void doVideo() {
        if (CameraHelper.checkCameraHardware(that)
                && CameraHelper.checkVoicePermission(that)) {
            ActivityJumpUtils.goToVideoRecord(mActivity);
        } else {
            displayToast("当您使用小视频时需要系统授权相机和麦克风访问权限");
        }
    }

    /**
     * Empty text and a missing host activity are both ignored, so callers can pass unchecked
     * strings.
     */
    public void displayToast(CharSequence chars) {
        if (mActivity != null && !TextUtils.isEmpty(chars)) {
            mActivity.displayToast(chars);
        }
    }

    @Override
    public void displayInnerLoadView() {
        if (mActivity != null) {
            mActivity.displayInnerLoadView();
        }
    }

    @Override
    public void hideInnerLoadView() {
        if (mActivity != null) {
            mActivity.hideInnerLoadView();
        }
    }

    public void displayToast(int id) {
        if (mActivity != null) {
            mActivity.displayToast(id);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除消息
     *
     * @param position  列表位置
     * @param entityObj 消息实体
     */
    @Override
    public void deleteMessage(int position, MsgEntity entityObj) {
        // Rejects positions past the end. For example, with 5 messages, position 5 fails because 4
        // < 5. On removal, startIndex drops by one, the adapter is invalidated to rebuild all
        // rows, and the list is re-selected at the deleted position to stay near it.
        if (mMsgList == null || mMsgList.isEmpty() || (mMsgList.size() - 1) < position) {
            return;
        }
        startIndex--;
        mMsgList.remove(position);
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
        if (xListView != null) {
            xListView.setSelection(position);
        }
    }

    @Override
    public void refreshChatFragment() {
        notifyDataSetChanged();
    }

    /**
     * Handles request codes 0 to 5, separate from the 27xx codes passed to the permission helper.
     * Each code needs exactly one result equal to 0 (granted). Code 3 (camera) continues to
     * doVideo only when requestIfNeedPermission for RECORD_AUDIO with code 4 returns true. Code 4
     * then handles the microphone grant, and code 5 places the pending call.
     */
    @Override
    public void doRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        SuningLog.i(TAG, "#fun_onRequestPermissionsResult:requestCode is " + requestCode
                + ",permissions = " + permission + ",grantResults = " + grantResult);
        if (requestCode == 0) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                doVoice();
            } else {
                YunxinPreferenceUtil.setChatVoiceMode(that, false);
                displayToast("当您使用语音时需要系统授权麦克风访问权限");
            }
        } else if (requestCode == 1) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                doImage();
            } else {
                displayToast("当您使用图片时需要系统授权存储访问权限");
            }
        } else if (requestCode == 2) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                doCamera();
            } else {
                displayToast("当您使用拍照时需要系统授权相机访问权限");
            }
        } else if (requestCode == 3) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                if (RuntimeUtils.requestIfNeedPermission(that, Manifest.permission.RECORD_AUDIO,
                        4)) {
                    doVideo();
                }
            } else {
                displayToast("当您使用小视频时需要系统授权相机访问权限");
            }
        } else if (requestCode == 4) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                doVideo();
            } else {
                displayToast("当您使用小视频时需要系统授权麦克风访问权限");
            }
        } else if (requestCode == 5) {
            if (grantResult != null && grantResult.length == 1
                    && grantResult[0] == 0) {
                RuntimeUtils.call(that, RuntimeUtils.REQUEST_CALL_URL);
            } else {
                displayToast("当您使用拨打电话时需要系统授权拨打电话访问权限");
            }
        }
    }

    @Override
    public void camera() {
        checkCameraPermission();
    }

    @Override
    public void gallery() {
        checkImagePermission();
    }

    @Override
    public void video() {checkVideoPermission();
    }

    @Override
    public void doSelectAppoint() {
    }

    @Override
    public void arbitration() {
    }

    @Override
    public void appoint(TemplateMsgEntity.EventObj eventObj) {

    }

    /**
     * The capability queries below all answer false in this base class. Subclasses that support
     * super status or orders override them.
     */
    @Override
    public boolean isSuper() {
        return false;
    }

    @Override
    public boolean hasOrder() {
        return false;
    }

    @Override
    public boolean hasOrderCode() {
        return false;
    }

    @Override
    public boolean hasOrderNo() {
        return false;
    }

    @Override
    public void assignServerTag(boolean assign) {

    }

    @Override
    public void giveRedPacket() {

    }

    @Override
    public void order(ChannelItemEntity channalEntity, boolean isShowAllOrder, boolean unDisplayGoodMsg, String isForceSeat, String oldChatId, String newChannelGroup) {
        // A missing channel, or missing channel and navigation codes, become empty strings so
        // orderJump always receives non-null ids. The channel name, server code and biz code are
        // passed as they are.
        if (channalEntity != null) {
            orderJump(TextUtils.isEmpty(channalEntity.getChannelId()) ? "" : channalEntity.getChannelId(),
                    (!TextUtils.isEmpty(channalEntity.getNavServiceCode())) ? channalEntity.getNavServiceCode() : "", isShowAllOrder,
                    unDisplayGoodMsg, channalEntity.getChannelName(), isForceSeat, oldChatId, newChannelGroup, channalEntity.getNavServerCode(), channalEntity.getSpecialBizCode());
        } else {
            orderJump("", "", isShowAllOrder, unDisplayGoodMsg, null, isForceSeat, oldChatId, newChannelGroup, null, null);
        }
    }

    @Override
    public void showProductList(ChannelItemEntity channelItemData, String isForceSeat, String oldChatId, String newChannelGroup) {
        showProductListForJump(channelItemData, isForceSeat, oldChatId, newChannelGroup);
    }

    /**
     * Stores the navigation code, then shows the order dialog for the current customer number. The
     * helper and its listener are built only on the first call, so the channel id, channel name,
     * force-seat and group values that goChatFragment uses are the ones captured then.
     */
    public void orderJump(final String channelId, String navServiceCode, final boolean isShowAllOrder, final boolean unDisplayGoodMsg, final String channelNavi,
                          final String isForceSeat, final String oldChatId, final String newChannelGroup, final String navServerCode, final String specialBizCode) {
        YunXinDepend.getInstance().setClickEvent("1430205");
        YunXinDepend
                .getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                        "14306$@$1430603$@$143060304");

        mNavServiceCode = navServiceCode;
        if (orderListDialogHelper == null) {
            orderListDialogHelper = new OrderListDialogHelper(that, new OrderListDialogHelper.OrderListDialogListener() {
                @Override
                public void doHideKeyboard() {

                }

                @Override
                public void doDisplayToast(String msg) {
                    displayToast(msg);
                }

                @Override
                public void goChatFragment(OrderItemInfoDetailEntity orderDetailEntity) {
                    // The base getNavServiceCode returns an empty string. Subclasses supply the
                    // code that decides which conversation the chosen order opens.
                    String itemNavServiceCode = getNavServiceCode();
                    goChat(
                            itemNavServiceCode,//选择的导航不同，则会话id也不同，注意，此会话id为客户选择的导航后 生成的会话id
                            channelId,
                            orderDetailEntity.getOrderId(),
                            "",
                            "",
                            orderDetailEntity.getVendorCode(),
                            unDisplayGoodMsg,
                            true,
                            channelNavi,
                            isForceSeat, oldChatId,
                            newChannelGroup,
                            navServerCode,
                            specialBizCode);
                }

                @Override
                public void createRobotEntity(MsgEntity entity) {

                }

                @Override
                public void sendMsg(int messageType, String content) {
                    sendMessage(messageType, content, null, content);
                }
            });
        }
        // The user info check comes after helper creation. Without a customer number, only the
        // failure toast is shown.
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        orderListDialogHelper.showOrders(mUserInfo.custNum, isShowAllOrder, mPresenter);
    }


    /**
     * The helper is created once with the first listener passed in. Later calls reuse it and only
     * show the new entity.
     */
    protected void AlterationApplyDialogJump(MsgEntity entity, AlterationApplyDialogHelper.SendMsgListener listener) {
        if (mAlterationApplyDialogHelper == null) {
            mAlterationApplyDialogHelper = new AlterationApplyDialogHelper(that, listener);
        }
        mAlterationApplyDialogHelper.showView(entity);
    }

    public void showProductListForJump(final ChannelItemEntity channelItemData, final String isForceSeat, final String oldChatId,
                                       final String newChannelGroup) {
        YunXinDepend.getInstance().setClickEvent("1430205");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                "14306$@$1430603$@$143060304");
        // Rebuilds the helper when none exists or when it was last built for sending, so its
        // listener routes picks to goChat instead of sending them.
        if (mProductListDialogHelper == null || mProductListForSend) {
            mProductListForSend = false;
            mProductListDialogHelper = new ProductSelectListDialogHelper(that,
                    new ProductSelectListDialogHelper.IProductListDialogListener() {
                        @Override
                        public void goChatFragment(final OrderItemInfoDetailEntity orderDetailEntity) {
                            String itemNavServiceCode = getNavServiceCode();
                            // Uses the 16-argument goChat overload so the product number, and the
                            // vendor code as shop code, reach the host intent.
                            goChat(
                                    itemNavServiceCode,// 选择的导航不同，则会话id也不同，注意，此会话id为客户选择的导航后 生成的会话id
                                    null,
                                    orderDetailEntity.getOrderId(), "", "",
                                    orderDetailEntity.getVendorCode(), true, true, "", isForceSeat, oldChatId, newChannelGroup,
                                    channelItemData.getNavServerCode(), channelItemData.getSpecialBizCode(),
                                    orderDetailEntity.getPartNumber(), orderDetailEntity.getVendorCode());
                        }

                        @Override
                        public void sendMsg(int messageType, String content) {
                        }

                        @Override
                        public void goChatByProduct(ProductListDialogEntity productListDialogEntity) {
                            String itemNavServiceCode = getNavServiceCode();
                            goChat(itemNavServiceCode, null, null, "", "", null, true, true, "", isForceSeat, oldChatId, newChannelGroup,
                                    channelItemData.getNavServerCode(), channelItemData.getSpecialBizCode(),
                                    productListDialogEntity.getCmmdtyCode(), productListDialogEntity.getShopCode());
                        }
                    });
        }
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        mProductListDialogHelper.showProductList(mUserInfo.custNum, true, mPresenter);
    }

    @Override
    public void updateConversationInfo(ChannelInfoEntity channelInfo) {

    }

    /**
     * Builds or rebuilds the helper for send mode when the cached one was built for jumping. Picks
     * arrive through sendMsg and are sent with the content also as extras. This mode opens the
     * dialog through showOrders rather than showProductList.
     */
    public void showProductListForSend() {
        YunXinDepend.getInstance().setClickEvent("1430205");
        YunXinDepend.getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                        "14306$@$1430603$@$143060304");
        if (mProductListDialogHelper == null || !mProductListForSend) {
            mProductListForSend = true;
            mProductListDialogHelper = new ProductSelectListDialogHelper(that, new ProductSelectListDialogHelper.IProductListDialogListener() {
                @Override
                public void goChatFragment(OrderItemInfoDetailEntity entity) {

                }

                @Override
                public void goChatByProduct(ProductListDialogEntity entity) {

                }

                @Override
                public void sendMsg(int messageType, String content) {
                    sendMessage(messageType, content, null, content);
                }
            });
        }
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        mProductListDialogHelper.showOrders(mUserInfo.custNum, mPresenter);
    }

    @Override
    public void updateGoodsOrderMsg(ProductsInfoEntity info) {

    }

    @Override
    public void changeToTransferOtherChannel(String channelStr) {
    }

    @Override
    public void changeToTransferOtherChannel(String s, boolean b) {

    }

    @Override
    public void bindCustomerManager() {

    }

    /**
     * The helper is created on the first call with the chat id of the conversation at that moment,
     * so mConversation must already be set. Chosen coupons are sent as message type 13.
     */
    public void couponJump(Template2MsgEntity template2MsgEntity) {
        if (mSelectCouponsDialogHelper == null) {
            mSelectCouponsDialogHelper = new SelectCouponsDialogHelper(that, mConversation.getChatId(), new SelectCouponsDialogHelper.CouponsDialogCallBack() {
                @Override
                public void onSendCoupon(String content) {
                    sendMessage(13, content, null, "");
                }
            });
        }
        mSelectCouponsDialogHelper.showView(template2MsgEntity);
    }

    @Override
    public void gotoCouponListPage() {
        couponJump(null);
    }

    /**
     * The dialog helper is created once and refilled with setData before every show, so each call
     * displays the latest template.
     */
    protected void LogisticsProgressDialogJump(Template2MsgEntity template2MsgEntity) {
        if (mLogisticsProgressDialogHelper == null) {
            mLogisticsProgressDialogHelper = new LogisticsProgressDialogHelper(that);
        }
        mLogisticsProgressDialogHelper.setData(template2MsgEntity);
        mLogisticsProgressDialogHelper.showDialog();
    }

    /**
     * The helper and its send listener are fixed on the first call. Later calls only replace the
     * data before showing.
     */
    protected void RushDeliverCauseDialogJump(Template2MsgEntity template2MsgEntity, RushDeliverCauseDialogHelper.SendMsgListener sendMsgListener) {
        if (mRushDeliverCauseDialogHelper == null) {
            mRushDeliverCauseDialogHelper = new RushDeliverCauseDialogHelper(that, sendMsgListener);
        }
        mRushDeliverCauseDialogHelper.setData(template2MsgEntity);
        mRushDeliverCauseDialogHelper.showDialog();
    }

    @Override
    public void goLogisticsProgressDialog(Template2MsgEntity template2MsgEntity) {
        LogisticsProgressDialogJump(template2MsgEntity);
    }

    @Override
    public void order() {
        // Opens the order dialog with no channel context, so every id and routing value passed on
        // is empty or null.
        orderJump("", "", false, false, null, null, null, null, null, null);
    }

    @Override
    public void evaluation() {
    }

    @Override
    public void sendMessage() {
        // A user blocked from sending gets a notice and has the input cleared, and nothing is
        // sent.
        if (ConnectionManager.getInstance().isUserDisable() && mActivity != null && mBottomView != null) {//禁言
            displayToast("您因发送违规内容，无法发送消息，如有疑问，请联系4000000000");
            mBottomView.getContentEditText().setText("");
            return;
        }
        // In voice mode, the voice panel is closed before the typed text is sent, so the toolbar
        // returns to its text layout.
        if (isVoiceMode) {
            if (mBottomView != null) {
                isVoiceShow = false;
                mBottomView.hideFromVoiceMode(isVoiceMode);
                mBottomView.controlGifInputBottomView(false, false, false);
            }
        }
        checkEditTextContent();// 发送文本信息
    }

    /**
     * 检查输入编辑框的内容，内容不为空并且联网可用才可继续发送信息
     */
    protected void checkEditTextContent() {
        if (mBottomView == null || mBottomView.getContentEditText() == null) {
            return;
        }
        String message = mBottomView.getContentEditText().getText().toString().trim();
        if (checkDeviceNetwork()) {
            if (mUserInfo != null) {
                mBottomView.getContentEditText().setText("");
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                if (message.startsWith("www.")) {
                    message = "https://" + message;
                }
                sendMessage(0, message, null, "");//发送内容
            } else {
                displayToast(getString(R.string.get_user_info_failed));
            }
        }
    }

    /**
     * Shows a network failure notice when no connection is available. Callers treat false as a
     * reason to stop.
     */
    public boolean checkDeviceNetwork() {
        if (NetworkUtil.isNetworkAvailable(that)) {
            return true;
        } else {
            displayToast("网络连接失败，请检查网络设置");
            return false;
        }
    }

    @Override
    public void clickVoice() {
        checkVoicePermission();
    }

    @Override
    public void recognizeClose() {
        // Returns the toolbar from speech recognition to keyboard mode and shows the voice icon
        // again.
        if (mBottomView == null || mBottomLL == null || mBottomView.getMoreChatItemMgr() == null || mActivity == null) {
            return;
        }
        isVoiceShow = false;
        mBottomView.controlGifInputBottomView(false, true, false);
        mBottomView.setModeKeyboard(true);
        mBottomView.showVoiceIcon(true);
    }

    @Override
    public void sendVoice(VoiceRecorder recorder) {
        if (recorder != null) {
            // Sends the recorded audio file as message type 5 with empty content.
            sendMessage(5, "", new File(recorder.getVoiceFilePath()), "");
        }
    }

    @Override
    public void clickPlus() {
        // Any missing toolbar part or host activity turns the click into a no-op.
        if (mBottomView == null || mBottomLL == null || mBottomView.getToolsBtn() == null || mBottomView.getGifView() == null
                || mBottomView.getMoreChatItemMgr() == null || mBottomView.getExpressionButton() == null
                || mActivity == null) {
            return;
        }
        mBottomView.getToolsBtn().setRotation(0);//hide_tools
        // Opening path: it marks the panel open, stops voice recording and the gif panel, and
        // slides the bottom area in if it was collapsed. If the more panel is hidden,
        // controlGifInputBottomView opens it. If it is already shown, the panel is refreshed
        // immediately when no keyboard is up; otherwise the keyboard is hidden first and the panel
        // is shown from the input-method hide callback.
        if (!mIsToolCancel) {
            mBottomView.getExpressionButton().setBackgroundResource(R.drawable.bg_chat_tools_emoji);
            mIsToolCancel = true;
            YunXinDepend
                    .getInstance()
                    .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                            "14306$@$1430602$@$143060202");
            mBottomView.dismissRecordVoice();
            mBottomView.getGifView().hideGifView();
            if (!InputManagerUtils.isInputMethodShow()
                    && !mBottomView.getMoreChatItemMgr().isShow()) {
                mBottomLL.startAnimation(AnimationUtils.loadAnimation(mActivity.that,
                        R.anim.activity_translate_in));
            }
            if (mBottomView.getMoreChatItemMgr() != null) {
                if (!mBottomView.getMoreChatItemMgr().isShow()) {// 打开导航面板
                    mBottomView.controlGifInputBottomView(false, false, true);
                } else {
                    if (that != null) {
                        if (!InputManagerUtils.isInputMethodShow()) {
                            mBottomView.getMoreChatItemMgr().show(true);
                            if (mBottomView.getMoreChatItemMgr().getAdapter() != null) {
                                mBottomView.getMoreChatItemMgr().getAdapter().notifyDataSetChanged();
                            }
                            if (mInputMethodManager != null && mBottomView.getContentEditText() != null) {
                                mInputMethodManager.hideSoftInputFromWindow(
                                        mBottomView.getContentEditText().getWindowToken(),
                                        0);
                            }

                        } else {//键盘收起，表情框显示
                            if (mInputMethodManager != null && mBottomView.getContentEditText() != null) {
                                mInputMethodManager.hideSoftInputFromWindow(mBottomView.getContentEditText().getWindowToken(), 0);
                            }
                            if (mInputManagerUtils != null) {
                                // Waiting for the hide callback stops the more panel and the
                                // keyboard from competing for the same space. onTouchDown
                                // unregisters this listener if the user touches the list first.
                                mInputManagerUtils.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {
                                    @Override
                                    public void hide() {
                                        //Mark:等键盘收起之后再展示更多面板
                                        mBottomView.getMoreChatItemMgr().show(true);
                                        if (mBottomView.getMoreChatItemMgr().getAdapter() != null) {
                                            mBottomView.getMoreChatItemMgr().getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
                    Animation anim = AnimationUtils.loadAnimation(that, R.anim.chat_tools_rotate);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mBottomView != null && mBottomView.getToolsBtn() != null) {
                                mBottomView.getToolsBtn().setBackgroundResource(R.drawable.close_tools);
                                mBottomView.getToolsBtn().clearAnimation();
                            }
                        }
                    });
                    mBottomView.getToolsBtn().startAnimation(anim);
                }
            }
            if (isVoiceShow) {
                mBottomView.setModeKeyboard(false);
                isVoiceShow = false;
            }
            mBottomView.showVoiceStartUI(false);

        } else {
            // Closing path: it slides the bottom area down, plays the reverse rotation, and
            // dismisses the panels when the rotation ends.
            mIsToolCancel = false;

            // Slide distance is the bottom area's height minus the edit row and the shortcut row.
            // For example, 600 - 120 - 80 = 400 px down, leaving only the edit row and shortcuts
            // visible.
            int scH = (mShortcutView == null) ? 0 : mShortcutView.getHeight();
            TranslateAnimation Y_Animation = new TranslateAnimation(0f, 0f, 0f,
                    (mBottomLL.getHeight() - mBottomView.getEditLayout().getHeight()) - scH);
            Y_Animation.setDuration(50);
            // fillAfter keeps the translated position until onAnimationEnd clears the animation
            // and hides the panels, which avoids a jump back to full height in between.
            Y_Animation.setFillAfter(true);
            Y_Animation.setInterpolator(new AccelerateDecelerateInterpolator());
            mBottomLL.startAnimation(Y_Animation);
            mBottomView.getToolsBtn().setBackgroundResource(R.drawable.close_tools);
            Animation anim = AnimationUtils.loadAnimation(that, R.anim.chat_tools_rotate_contrary);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mBottomView != null && mBottomView.getToolsBtn() != null) {
                        mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
                        mBottomView.getToolsBtn().setRotation(45);
                        if (mBottomView.getExpressionButton() != null) {
                            mBottomView.getExpressionButton().setBackgroundResource(R.drawable.bg_chat_tools_emoji);
                        }
                        mBottomLL.clearAnimation();
                        mBottomLL.invalidate();
                        mBottomView.getMoreChatItemMgr().dismiss();
                        if (mBottomView.getGifView().getBottomBiaoQinLayout() != null) {
                            mBottomView.getGifView().getBottomBiaoQinLayout().setVisibility(View.GONE);
                        }
                        mBottomView.hideFromVoiceMode(isVoiceMode);
                    }
                }
            });
            mBottomView.getToolsBtn().startAnimation(anim);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(mBottomView
                        .getContentEditText().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void controlBottomView() {
        if (mBottomView == null) {
            return;
        }
        if (mBottomView.isShowVoiceStartUI()) {
            checkVoicePermission();
        } else {
            mBottomView.controlGifInputBottomView(false, true, false);
            changePlusState();
            if (isVoiceShow) {
                mBottomView.hideVoiceMode();
                isVoiceShow = false;
            }
        }
    }

    @Override
    public void emoji() {
        if (mBottomView == null || mBottomLL == null || mActivity == null) {
            return;
        }
        // The toolbar decides the new voice-panel state when toggling the emoji panel. The bottom
        // area slides in only if it was collapsed, and the tools button is reset afterwards.
        isVoiceShow = mBottomView.showEmoji(isVoiceShow);
        if (!InputManagerUtils.isInputMethodShow() && !mBottomView.getMoreChatItemMgr().isShow()) {
            mBottomLL.startAnimation(AnimationUtils.loadAnimation(mActivity.that, R.anim.activity_translate_in));
        }
        if (!mBottomView.getMoreChatItemMgr().isShow()) {
            mBottomView.getMoreChatItemMgr().show(false);
        }
        mBottomView.showVoiceStartUI(false);
        changePlusState();
    }

    @Override
    public void doRobotPreSaleClickEvent(Template2MsgEntity template2MsgEntity, Template2MsgEntity.EventObj eventObj, String handOverEventContent) {

    }

    @Override
    public void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String handOverEventContent) {

    }

    @Override
    public void doSelectProduct() {
        showProductListForSend();
    }


    protected void initXListView(View view) {
        xListView = (XListView) view.findViewById(R.id.xlistview);
        if (mActivity != null) {
            // The adapter is created only when the host activity exists, so without one the list
            // gets a null adapter.
            mAdapter = createMsgAdapter();
        }
        xListView.setAdapter(mAdapter);
        // TRANSCRIPT_MODE_NORMAL auto-scrolls to new rows only while the last row is already
        // visible. Pull-to-refresh is enabled for history, load-more is disabled, and the list
        // starts in the refreshing state.
        xListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);
        xListView.setBottomViewAndSoftInput(mInputMethodManager, mBottomView.getExpressionButton());
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {

            // Keyed by the number of rows below the last visible one, which is total count minus
            // listSelection. Each entry keeps the height and bottom of the last visible child seen
            // at that offset, approximating the heights of rows hidden below.
            private SparseArray<ItemRecord> recordSp = new SparseArray<>(0);

            @Override
            public void onXScrolling(View view) {
                // do nothing
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the last row while idle clears the unread counter and badge. The
                // scroll-state hook runs either way.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view != null && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    mCurrentUnreadMsgNum = 0;
                    hideNewMsgView();
                }
                handleSpecialScroll();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // listSelection is frozen while the order dialog is open so its scrolling does not
                // disturb the chat list's position bookkeeping.
                if (orderListDialogHelper == null || !orderListDialogHelper.isShow()) {
                    listSelection = firstVisibleItem + visibleItemCount;
                }
                View lastChild = view.getChildAt(view.getChildCount() - 1);
                if (null != lastChild) {//实时记住每条item 的高度，方便算滑动时的距离
                    int index = totalItemCount - listSelection;
                    ItemRecord itemRecord = recordSp.get(index);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecord();
                    }
                    itemRecord.height = lastChild.getHeight();
                    itemRecord.bottom = lastChild.getBottom();
                    recordSp.append(index, itemRecord);
                }
                if (isExceedHalfScreen(view, totalItemCount)) {
                    ViewUtils.setViewVisibility(mIvJumpBottom, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mIvJumpBottom, View.GONE);
                }
            }

            // Adds up the recorded heights of the rows below the screen, skipping offsets never
            // recorded, and returns true once the total exceeds half the display height. It then
            // adds the hidden part of the last visible child (its bottom minus the list height).
            // For example, with half height 1000, 400 + 500 + (1900 - 1700) = 1100 shows the jump
            // icon. Any exception counts as false.
            private boolean isExceedHalfScreen(AbsListView view, int totalItemCount) {
                try {
                    int allHeight = 0;
                    int screenHalfHeight = getResources().getDisplayMetrics().heightPixels / 2;
                    for (int mPosDown = totalItemCount; mPosDown > listSelection; mPosDown--) {
                        ItemRecord mItemRecord = recordSp.get(totalItemCount - mPosDown);
                        if (null != mItemRecord) {
                            allHeight += mItemRecord.height;
                            if (allHeight > screenHalfHeight) {
                                return true;
                            }
                        }
                    }
                    ItemRecord item = recordSp.get(totalItemCount - listSelection);
                    if (null != item) {
                        int firstHide = item.bottom - view.getHeight();
                        if (allHeight + firstHide > screenHalfHeight) {
                            return true;
                        }
                    }
                } catch (Exception ignore) {
                }
                return false;
            }

            class ItemRecord {
                int height = 0;
                int bottom = 0;
            }
        });
    }

    /**
     * Overridable factory. The base version gives the adapter mMsgList itself, the current
     * conversation and the presenter, which is why this must run after those are set.
     */
    protected BaseChatMsgAdapter createMsgAdapter() {
        return new ChatMsgViewAdapter(mActivity, mMsgList, mConversation, mPresenter);
    }

    /**
     * Hook run after every scroll-state change. It does nothing in the base class.
     */
    protected void handleSpecialScroll() {
    }

    /**
     * 未登录时跳转登录
     */
    protected boolean checkNeedLogin() {
        // Returns true only when there is no host activity. Otherwise it returns false even while
        // login is launched. A login result of 1 loads the user info, 3 closes the screen, and any
        // other value is ignored.
        if (mActivity == null) {
            return true;
        }
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                @Override
                public void onLoginResult(int isSucess) {
                    if (isSucess == 1) {
                        getLoginInfo();
                    } else if (isSucess == 3) {
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                }
            });
        }
        return false;
    }

    protected void getLoginInfo() {
        if (mActivity == null) {
            return;
        }
        // The loading view is hidden on failure, on a null user, or in onSuccessUserInfo.
        // Subclasses overriding that method must still hide it.
        displayInnerLoadView();
        mActivity.getUserInfo(new PluginUserInvokeListener() {
            @Override
            public void sucess(YXUserInfo userInfo) {
                mUserInfo = userInfo;
                if (mUserInfo != null) {
                    onSuccessUserInfo();
                } else {
                    hideInnerLoadView();
                }
            }

            @Override
            public boolean fail() {
                hideInnerLoadView();
                return super.fail();
            }
        });
    }

    protected void onSuccessUserInfo() {
        hideInnerLoadView();
    }

    // 获取并显示快捷标签
    protected void showLabel() {
        if (mConversation != null && mUserInfo != null) {
            // Prefers the sub-channel id and falls back to the channel id. An empty lookup result
            // keeps the labels already shown instead of clearing them.
            String channelId = (TextUtils.isEmpty(mConversation.getSubChannelId())
                    || mConversation.getSubChannelId() == null) ? mConversation.getChannelId() :
                    mConversation.getSubChannelId();
            List<ChatLabelEntity> labelEntityList = ChatLabelManager.getInstance().getChatLabel(
                    that, mConversation.getContactType(), mUserInfo.custNum, channelId);
            if (chatLabels != null && labelEntityList != null && !labelEntityList.isEmpty()) {
                chatLabels.clear();
                chatLabels.addAll(labelEntityList);
            }
        }
        if (canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView)) {
            return;
        }
        SuningLog.i(TAG, "fun#showLabel:" + chatLabels);
        if (shortcutBtnAdapter != null) {
            shortcutBtnAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化表情栏
     */
    protected void initGifViewPager() {
        // Shares the toolbar's gif resource map with the adapter so message rows can render gif
        // expressions. It needs mAdapter, so it runs after initXListView.
        if (mBottomView == null) {
            return;
        }
        mBottomView.initGifViewPager(that);
        if (mBottomView.getGifView() == null) {
            return;
        }
        HashMap<String, GifResourseEntity> gifresMap = mBottomView.getGifView().getGifresMap();
        if (mAdapter != null) {
            mAdapter.setGifresMap(gifresMap);
        }
    }

    @Override
    public void onTouchDown() {
        // Cancels any pending wait for the keyboard to hide, set up by clickPlus, and re-applies
        // the voice-start layout from preferences. While the keyboard is up it stops there.
        // Otherwise it collapses the bottom area when the more panel is open.
        if (mInputManagerUtils != null) {
            mInputManagerUtils.unRegisterInputMethodListener();
        }
        if (mBottomView != null) {
            isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
            mBottomView.showVoiceStartUI(isVoiceMode);
        }
        if (InputManagerUtils.isInputMethodShow()) {
            return;
        }
        if (mBottomView == null || mBottomView.getMoreChatItemMgr().isShow()) {
            recoveryBottomView();
        }
    }

    @Override
    public YXUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public Context getThat() {
        return that;
    }

    @Override
    public void showAddNickNameDialog() {
        if (mActivity == null) {
            return;
        }
        // Cancelling finishes the host activity, so the chat is left without a nickname. Saving
        // hides the keyboard and passes the typed name to the presenter, and the dialog is closed
        // later through dismissAddNickNameDialog.
        addNickNameDialog = mActivity.displayAddNickNameDialog("为保护您的个人隐私，请设置昵称", "取消", new AddNickNameDialog.OnAddNickNameClickListener() {
            @Override
            public void onClick(View view, EditText editText) {
                if (editText != null) {
                    editText.setCursorVisible(false);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }, "保存", new AddNickNameDialog.OnAddNickNameClickListener() {
            @Override
            public void onClick(View view, EditText editText) {
                if (editText == null) {
                    return;
                }
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                editText.setCursorVisible(false);
                if (mPresenter != null) {
                    mPresenter.addYunXinNickName(editText.getText().toString());
                }
            }
        });
    }

    @Override
    public void displayToast(String message) {
        if (mActivity != null && !TextUtils.isEmpty(message)) {
            mActivity.displayToast(message);
        }
    }

    @Override
    public void dismissAddNickNameDialog() {
        // Skips dismissal once the activity is finishing.
        if (addNickNameDialog != null && mActivity != null && !mActivity.isFinishing()) {
            addNickNameDialog.dismiss();
        }
    }

    //点击标题栏返回，退出会话聊天界面
    @Override
    public void back() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public SuningBaseActivity getSuningActivity() {
        return mActivity;
    }

    protected void onActivityResultForCamera(Intent data, int requestCode, int resultCode) {
        // SystemPhotoSelector decides from the request and result codes whether this is its
        // capture. Only then is the photo sent as message type 1.
        SystemPhotoSelector.getInstance().handlePhotoSelect(that, requestCode, resultCode, data, new
                SystemPhotoSelector.PhotoSelectCallback() {
                    @Override
                    public void handleResult(File file) {
                        YunXinDepend.getInstance().setClickEvent("1430220");
                        sendMessage(1, "", file, "");
                    }
                });
    }

    /**
     * Sends every picked image as message type 1, each with compression turned off when the
     * original-image option is set. The shared buffer is then cleared so the next selection starts
     * empty.
     */
    protected void onActivityResultForImageSelect(Intent data) {
        if (data == null)
            return;
        if (Bimp.tempSelectBitmap == null)
            return;
        YunXinDepend.getInstance().setClickEvent("1430219");
        int size = Bimp.tempSelectBitmap.size();
        for (int i = 0; i < size; i++) {
            ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
            PictureUtils.setIsCompress(!Bimp.isSendOribinal());
            sendMessage(1, "", new File(imageItem.getImagePath()), "");
        }
        Bimp.tempSelectBitmap.clear();
    }

    protected void onActivityResultForOrderSelect(Intent data) {
        if (data == null) {
            return;
        }
        // The "datas" extra holds one map per chosen order. Each map becomes an order card and is
        // sent as type 7 JSON. Null maps, failed conversions and empty JSON are skipped.
        List<Map<String, String>> selectedOrderList = (List<Map<String, String>>) data.getSerializableExtra("datas");
        if (selectedOrderList == null || selectedOrderList.size() <= 0) {
            return;
        }
        for (int i = 0; i < selectedOrderList.size(); i++) {
            Map<String, String> map = selectedOrderList.get(i);
            if (map == null) {
                continue;
            }
            OrderCardInfoEntity orderCardInfoEntity = ChatUtils.getOrderCardInfo(map);
            if (orderCardInfoEntity == null) {
                continue;
            }
            String order = MessageUtils.convertOrderEntityToJson(orderCardInfoEntity);
            if (!TextUtils.isEmpty(order)) {
                YunXinDepend.getInstance().setClickEvent("1430221");
                sendMessage(7, order, null, "");
            }
        }
    }
    protected void onActivityForResultForVideoComplete(File videoFile, String imageUrl) {
        if (videoFile == null) {
            return;
        }
        // Sends the recorded file as message type 6 with null content and extras.
        sendMessage(6, null, videoFile, null);
    }


    protected void onActivityForResultAfterOrderSelectJumpChannel(Intent data) {
        if (data == null) {
            return;
        }
        // Needs the host intent because goChat writes the routing extras into it. The order code,
        // category, delivery type and vendor code come from the result.
        if (mActivity == null || mActivity.getIntent() == null) {
            return;
        }
        String orderId = data.getStringExtra("orderCode");
        String commCat = data.getStringExtra("commodityCategory");
        String deliverType = data.getStringExtra("deliveryType");
        String vendorCode = data.getStringExtra("vendorCode");
        goChat(getNavServiceCode(), "", orderId, commCat, deliverType, vendorCode, "", "", "");
    }

    protected void onActivityForResultForO2OProductSelect(Intent data) {
    }

    protected void onActivityForResultForO2OTemplateH5BackSelect(Intent data) {
    }

    protected void onActivityForResultForO2OAppointH5BackSelect(Intent data) {
    }

    /**
     * 红包雨
     */

    protected void onActivityForResultForRedPacketRain(Intent data) {
    }

    /**
     * 红包
     */

    protected void onActivityForResultForRedPacket(Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely. Each known code is handled only with non-null
        // data, and anything else, including known codes with null data, falls through to the
        // camera handler.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ORDER_SELECT && data != null) {
            onActivityResultForOrderSelect(data);
            return;
        }
        if (requestCode == REQUEST_CODE_IMAGE_SELECT && data != null) {
            onActivityResultForImageSelect(data);// 相册发送图片
            return;
        }
        if (requestCode == REQUEST_CODE_AFTER_ORDER_SELECT_JUMP_CHANNEL && data != null) {
            onActivityForResultAfterOrderSelectJumpChannel(data);
            return;
        }
        if (requestCode == REQUEST_CODE_PRODUCT_SELECTED && data != null) {
            onActivityForResultForO2OProductSelect(data);
            return;
        }
        if (requestCode == REQUEST_CODE_TEMPLATE_HTML_BACK && data != null) {
            onActivityForResultForO2OTemplateH5BackSelect(data);
            return;
        }
        if (requestCode == REQUEST_CODE_APPOINT_HTML_BACK && data != null) {
            onActivityForResultForO2OAppointH5BackSelect(data);
            return;
        }
        if (requestCode == REQUEST_CODE_RED_PACKET_RAIN && data != null) {
            onActivityForResultForRedPacketRain(data);
            return;
        }
        if (requestCode == REQUEST_CODE_RED_PACKET && data != null) {
            onActivityForResultForRedPacket(data);
            return;
        }
        onActivityResultForCamera(data, requestCode, resultCode);// 拍照发送图片
        // On API 19 and below, album picks from OpenCameraUtils arrive with their own request code
        // and are passed back to the same OpenCameraUtils instance.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && requestCode == OpenCameraUtils.REQUEST_CODE_ALBUM_LOW_VERSION
                && data != null && mOpenCameraUtils != null) {
            mOpenCameraUtils.onPictureResultForActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so key events are never consumed here and the host handles them.
        return false;
    }

    @Override
    public void goWebView(String url) {
        // For these two app codes, in-chat web views are not opened at all.
        if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())
                || "XSD".equals(YunXinConfig.getInstance().getAppCode())) {
            return;
        }
        goWebView(url, null);
    }

    @Override
    public void goWebView(String url, BusyWebView.YunXinCallBack callBack) {
        if (TextUtils.isEmpty(url) || that == null || "SNLM".equals(YunXinConfig.getInstance().getAppCode())
                || "XSD".equals(YunXinConfig.getInstance().getAppCode())) {
            return;
        }
        // One WebViewDialogHelper is created and reused for every URL. closeWebView destroys its
        // content but keeps the instance.
        if (mWebViewDialog == null) {
            mWebViewDialog = new WebViewDialogHelper(that);
        }
        mWebViewDialog.showWebView(url, callBack);
    }

    @Override
    public void closeWebView() {
        if (mWebViewDialog != null) {
            mWebViewDialog.destroy();
        }
    }

    @Override
    public void onLoadMore() {
        // do nothing
    }


    @Override
    public void onRefresh() {
        // do nothing
    }

    @Override
    public void onSelectToBottom() {
        if (xListView == null) {
            return;
        }
        boolean lastIsShow = lastMsgIsShow();
        // Snaps to the bottom only when the last message is already visible and the list is not
        // scrolling, so a user reading older messages keeps their place.
        if (lastIsShow && xListView.isScrollStop()) {
            notifyToBottom();
        }
    }

    /**
     * 判断消息列表的最后一条数据是否展示出
     *
     * @return boolean
     */
    public boolean lastMsgIsShow() {
        if (mAdapter == null) {
            return false;
        }
        if (xListView == null) {
            return false;
        }
        // Fast path that trusts the last onScroll value. For example, first 15 plus 5 visible
        // gives 20, and 20 ≥ 19 for 20 rows. Otherwise the list's own positions decide, and
        // listSelection is overwritten with the first visible position.
        if (listSelection >= mAdapter.getCount() - 1) {
            return true;
        }
        int lastMsgNum = mAdapter.getCount() - 1;
        int lastVisiblePosition = xListView.getLastVisiblePosition();
        listSelection = xListView.getFirstVisiblePosition();
        SuningLog.i(TAG, "lastVisiblePosition = " + lastVisiblePosition + "--FirstVisiblePosition = " + listSelection + " lastItemPosition = " + lastMsgNum);
        return lastVisiblePosition >= lastMsgNum;
    }

    /**
     * 输入框获得焦点且软键盘显示时才显示智能联想
     */
    protected void showAssociateView(boolean show) {
        // Only toggles visibility of suggestions already loaded and never requests new ones. The
        // same rule as onTextInput applies: the de-blanked text must be 1 to 6 characters.
        if (mConversation == null || mUserInfo == null || mAssociationAdapter == null || mSAListView == null || mSAContent == null
                || !isSupportSmartAssociate() || mAssociationAdapter.getCount() == 0 || mBottomView == null || mBottomView.getContentEditText() == null) {
            return;
        }
        String assData = StringUtils.delBlank(mBottomView.getContentEditText().getText().toString());
        if (show && !TextUtils.isEmpty(assData) && assData.length() <= 6) {
            mSAContent.setVisibility(View.VISIBLE);
        } else {
            mSAContent.setVisibility(View.GONE);
        }
    }

    /**
     * For contact type "1", association follows a stored switch. Other contact types always allow
     * it, and with no conversation it is off.
     */
    protected boolean isSupportSmartAssociate() {
        if (mConversation != null) {
            if ("1".equals(mConversation.getContactType())) {
                //客服智能联想由开关控制
                return YxSwitchManager.getInstance().getNeedYXAssociateSwitch(that);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSelectToPosition(int position) {
        if (xListView == null) {
            return;
        }
        // 最后一行被选中
        boolean lastIsShow = lastMsgIsShow();
        // Re-selects only when the updated row is the last message and the user is already at the
        // bottom with the list at rest.
        if (lastIsShow && xListView.isScrollStop()) {
            if (mMsgList != null && mMsgList.size() > 0) {
                if (position == mMsgList.size() - 1) {
                    xListView.setSelection(position);
                }
            }
        }
    }

    @Override
    public void changeFocus(boolean show) {
        // Does nothing while the input is empty. With text, focusing puts the cursor after the
        // last character.
        if (mBottomView == null || mBottomView.getContentEditText() == null
                || TextUtils.isEmpty(mBottomView.getContentEditText().getText().toString())) {
            return;
        }
        if (show) {
            mBottomView.getContentEditText().requestFocus();
            mBottomView.getContentEditText().setSelection(
                    mBottomView.getContentEditText().getText().toString().length());
        } else {
            mBottomView.getContentEditText().clearFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBottomView != null) {
            // The toolbar stops its own voice state and returns whether the voice panel counts as
            // shown afterwards.
            isVoiceShow = mBottomView.onStop(isVoiceShow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the local receiver from initReceiver and lets the presenter release its
        // work.
        if (that != null && mCommunicationReceiver != null) {
            LocalBroadcastManager.getInstance(that).unregisterReceiver(mCommunicationReceiver);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * 恢复底部功能键盘的高度
     */
    public void recoveryBottomView() {
        // If clickPlus opened the panel, clickPlus is reused to close it, since its closing path
        // flips mIsToolCancel back.
        if (mIsToolCancel) {
            clickPlus();
            return;
        }
        if (mBottomView == null || mBottomLL == null) {
            return;
        }

        // Counts the shortcut row's height only when labels are supported. The 200 ms slide then
        // uses the same distance formula as clickPlus.
        int scH = (mShortcutView == null || !isSupportChatLabel()) ? 0 : mShortcutView.getHeight();
        TranslateAnimation Y_Animation = new TranslateAnimation(0f, 0f, 0f,
                (mBottomLL.getHeight() - mBottomView.getEditLayout().getHeight()) - scH);
        Y_Animation.setDuration(200);
        Y_Animation.setFillAfter(true);
        Y_Animation.setInterpolator(new AccelerateDecelerateInterpolator());
        Y_Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mBottomView.getToolsBtn() != null) {
                    mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
                }
                if (mBottomView.getExpressionButton() != null) {
                    mBottomView.getExpressionButton().setBackgroundResource(R.drawable.bg_chat_tools_emoji);
                }
                mBottomLL.clearAnimation();
                mBottomLL.invalidate();
                if (mBottomView.getMoreChatItemMgr() != null) {
                    mBottomView.getMoreChatItemMgr().dismiss();
                }
                if (mBottomView.getGifView() != null) {
                    mBottomView.getGifView().getBottomBiaoQinLayout().setVisibility(View.GONE);
                }
                mBottomView.hideFromVoiceMode(isVoiceMode);
            }
        });
        mBottomLL.startAnimation(Y_Animation);
        isVoiceShow = false;
        if (mBottomView.getContentEditText() != null) {
            mBottomView.getContentEditText().clearFocus();
        }
    }

    public void goChat(String navServiceCode, String channelID, String orderId, String commCat, String deliverType,
                       String vendorCode, boolean unDisplayGoodMsg, boolean isFromChannel, String channelNavi, String isForceSeat,
                       String oldChatId, String newChannelGroup, String navServerCode, String specialBizCode) {
        SuningLog.e(TAG, "goChat : " + navServiceCode + "," + channelID + "," + orderId + "," + commCat + "," + deliverType
                + "," + vendorCode + "," + unDisplayGoodMsg);
        if (mActivity != null) {
            // Routing data is written into the host activity's own intent, so keys not written in
            // this call keep values from earlier calls. The host must implement
            // IChatActivityHandleFragment for the cast below. Navigation and order extras are
            // written only when mIsQueryChannel is set.
            Intent intent = mActivity.getIntent();
            if (intent != null) {
                intent.putExtra("isFromChannel", isFromChannel);
                channelID = getNeededChannelId(channelID, vendorCode);
                SuningLog.e(TAG, "gId : " + channelID);
                intent.putExtra("gId", channelID);
                if (mIsQueryChannel) {
                    intent.putExtra("navServiceCode", navServiceCode);
                    intent.putExtra("routeModel", "1");
                    if (!TextUtils.isEmpty(orderId)) {
                        intent.putExtra("orderCode", orderId);
                        intent.putExtra("orderNo", orderId);
                        intent.putExtra("commodityCategory", commCat);
                        intent.putExtra("deliveryType", deliverType);
                        intent.putExtra("vendorCode", vendorCode);
                    }
                }
                if (unDisplayGoodMsg) {
                    intent.putExtra("comeFrompage", "default");
                }
                intent.putExtra("specialService", "");
                String channelNum = "";
                // serverInterfaceType is "1" when a channel id remains after getNeededChannelId
                // and "2" otherwise.
                if (!TextUtils.isEmpty(channelID)) {
                    channelNum = "1";
                } else {
                    channelNum = "2";
                }
                intent.putExtra("serverInterfaceType", channelNum);
                intent.putExtra("channelNavi", channelNavi);
                // Force-seat value "1" turns off the robot and carries the previous chat id and
                // new channel group.
                if ("1".equals(isForceSeat)) {
                    intent.putExtra("showRobot", false);
                    intent.putExtra("oldChatId", oldChatId);
                    intent.putExtra("newChannelGroup", newChannelGroup);
                }
                intent.putExtra("isForceSeat", isForceSeat);
                intent.putExtra("navServerCode", navServerCode);
                intent.putExtra("specialBizCode", specialBizCode);
            }
            SuningLog.i(getClass().getSimpleName(), "---" + this.getClass().getSimpleName() + ":goChat--selectedChannelId----:"
                    + channelID);
            ((IChatActivityHandleFragment) mActivity).showChatFragment();
            recoveryBottomView();
            hideKeyboard();
        }
    }

    public void goChat(String navServiceCode, String channelID, String orderId, String commCat, String deliverType,
                       String vendorCode, String isForceSeat, String oldChatId, String newChannelGroup) {
        // Convenience overload: goods messages stay displayed, the call counts as coming from a
        // channel, and the name, server code and biz code are all null.
        goChat(navServiceCode, channelID, orderId, commCat, deliverType, vendorCode, false, true,
                null, isForceSeat, oldChatId, newChannelGroup, null, null);
    }

    public void goChat(String navServiceCode, String channelID, String orderId, String commCat, String deliverType,
                       String vendorCode, boolean unDisplayGoodMsg, boolean isFromChannel, String channelNavi, String isForceSeat,
                       String oldChatId, String newChannelGroup, String navServerCode, String specialBizCode,
                       String prodNo, String shopCode) {
        SuningLog.e(TAG, "goChat : " + navServiceCode + "," + channelID + "," + orderId + "," + commCat + "," + deliverType
                + "," + vendorCode + "," + unDisplayGoodMsg + "," + isFromChannel + "," + channelNavi + "," + isForceSeat
                + "," + oldChatId + "," + navServerCode + "," + specialBizCode + "," + prodNo + "," + shopCode);
        if (mActivity != null) {
            Intent intent = mActivity.getIntent();
            if (intent != null) {
                intent.putExtra("isFromChannel", isFromChannel);
                channelID = getNeededChannelId(channelID, vendorCode);
                SuningLog.e(TAG, "gId : " + channelID);
                intent.putExtra("gId", channelID);
                if (mIsQueryChannel) {
                    intent.putExtra("navServiceCode", navServiceCode);
                    intent.putExtra("routeModel", "1");
                    if (!TextUtils.isEmpty(orderId)) {
                        intent.putExtra("orderCode", orderId);
                        intent.putExtra("orderNo", orderId);
                        intent.putExtra("commodityCategory", commCat);
                        intent.putExtra("deliveryType", deliverType);
                        intent.putExtra("vendorCode", vendorCode);
                    }
                }
                if (unDisplayGoodMsg) {
                    intent.putExtra("comeFrompage", "default");
                }
                intent.putExtra("specialService", "");
                intent.putExtra("serverInterfaceType", TextUtils.isEmpty(channelID) ? "2" : "1");
                intent.putExtra("channelNavi", channelNavi);
                if ("1".equals(isForceSeat)) {
                    intent.putExtra("showRobot", false);
                    intent.putExtra("oldChatId", oldChatId);
                    intent.putExtra("newChannelGroup", newChannelGroup);
                }
                intent.putExtra("isForceSeat", isForceSeat);
                intent.putExtra("navServerCode", navServerCode);
                intent.putExtra("specialBizCode", specialBizCode);
                intent.putExtra("prodNo", prodNo);
                intent.putExtra("shopCode", shopCode);
            }
            SuningLog.i(getClass().getSimpleName(), "---" + this.getClass().getSimpleName() + ":goChat--selectedChannelId----:"
                    + channelID);
            ((IChatActivityHandleFragment) mActivity).showChatFragment();
            recoveryBottomView();
            hideKeyboard();
        }
    }

    /**
     * Hooks for subclasses. The base versions give an empty navigation code and pass the channel
     * id through unchanged, ignoring the vendor code.
     */
    protected String getNavServiceCode() {
        String itemNavServiceCode = "";
        return itemNavServiceCode;
    }

    public String getNeededChannelId(String channelID, String vendorCode) {
        return channelID;
    }

    /**
     * 更新消息下载进度
     */
    protected void handleMsgDownloadProgress(MessageEvent event) {
        if (event != null) {
            String msgID = event.getMsgId();
            // Assumes every progress event is an ImageMsgEvent. Progress is written onto the
            // matching message in mMsgList, and the list is refreshed.
            ImageMsgEvent imgEvent = (ImageMsgEvent) event;
            MessageUtils.setMsgDownLoadProgress(mMsgList, msgID, imgEvent.getProgress());
            notifyDataSetChanged();
        }
    }

    /**
     * 消息下载完成
     */
    protected void handleMsgDownloadComplete(MessageEvent event) {
        if (event != null) {
            String msgID = event.getMsgId();
            // Marks the message with this id as downloaded in mMsgList, then refreshes the rows.
            MessageUtils.setMsgDownLoadComplete(mMsgList, msgID);
            notifyDataSetChanged();
        }
    }

    public void setInputManagerUtils(InputManagerUtils inputManagerUtils) {
        // Must be called before initView, because initBottomTools hands this value to the toolbar
        // and clickPlus and onTouchDown rely on it.
        mInputManagerUtils = inputManagerUtils;
    }

    //------------------------------------------------ UI提供的YXChatContract.ChatView 对外接口 -------------------------------------------
    @Override
    public void updateMessage(MsgEntity message) {
    }

    @Override
    public void calculationUnReadMessage(int num) {
    }

    @Override
    public void handleEvaluateResult(boolean success, EvaluationEntity evaluationEntity) {

    }

    @Override
    public void onResendMessage(int position, MsgEntity entity) {
    }

    @Override
    public void sendLocalMsg(String queustion, String content) {
    }

    @Override
    public void sendCancelMessage(MsgEntity entityObj) {

    }

    /**
     * Every send path in this class ends here: type 0 text, 1 images, 5 voice, 6 video, 7 order
     * cards and 13 coupons. The base version does nothing, so a subclass must override it for
     * anything to be sent.
     */
    @Override
    public void sendMessage(int msgType, String content, File localFile, String extras) {

    }

    @Override
    public void sendGoodsLinkMsg(String url) {

    }

    @Override
    public void updateChannelInfo(ChannelBizInfoEntity channelNavEntity) {
    }

    @Override
    public void sendSuggestQuestion(String questionList) {
    }

    @Override
    public void createOrderCheckTipMsg(MsgEntity entity) {
    }

    @Override
    public void createMarketingRecommendMsg(MarketingRecommendEntity rec) {
    }

    @Override
    public String getPagerStatistics() {
        // No statistics page name in the base class. Subclasses supply one.
        return null;
    }
 }
